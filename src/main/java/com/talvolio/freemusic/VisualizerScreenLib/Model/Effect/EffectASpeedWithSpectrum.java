package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.data.VisualizerData;

public class EffectASpeedWithSpectrum extends Effect {
	float scale = 1;
	int index = 0;
	float k = 1;
	float kk = 0.99f;

	/**
	 * An index outside VisualizerData.p falls back to band 0.
	 */
	public EffectASpeedWithSpectrum(float scale, int index) {
		this.scale = scale;
		this.index = index;
		if (this.index < 0 || this.index >= VisualizerData.p.length)
			this.index = 0;
	}

	@Override
	public void update(float[] peaks) {
		// k is smoothed toward the band's x divided by 64, which gives an animation speed of 1 + k *
		// scale.
		k += 0.3f * (VisualizerData.p[index].x / 64 - k);

		float aSpeed = 1 + k * scale;
		for (Model m : list) {
			m.scaleSpeed = aSpeed;
		}
	}
}
