/*
 * Drives the alpha of registered models from a smoothed spectrum band level. The level is added to
 * each model's alpha as recorded at registration, and the result is clamped to 0..1.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.data.VisualizerData;

import java.util.ArrayList;
import java.util.List;

public class EffectAlphaWithSpectrum extends Effect {
	float scale = 1;
	int index = 0;
	float k = 1;
	List<Float> alphas = new ArrayList<>();
	float kk = 0.99f;

	public EffectAlphaWithSpectrum(float scale, int index) {
		this.scale = scale;
		this.index = index;
		if (this.index < 0 || this.index >= VisualizerData.p.length)
			this.index = 0;
	}

	@Override
	public void addModel(Model model) {
		list.add(model);
		alphas.add(model.color.a);
	}

	@Override
	public void update(float[] peaks) {
		k += 0.3f * (VisualizerData.p[index].x / 64 - k);
		float deaAlpha = k * scale;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Model m = list.get(i);
			// The offset is added to the alpha saved by addModel, not the current one, so it does
			// not build up across frames.
			float a = alphas.get(i) + deaAlpha;
			if (a > 1)
				a = 1;
			else if (a < 0)
				a = 0;
			m.color.a = a;
		}
	}
}
