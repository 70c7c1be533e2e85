/*
 * Shakes registered models along a single cosine phase, with the amplitude on each axis scaled by
 * a smoothed spectrum band level.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.VisualizerScreenLib.Model.SinCosTable;
import com.talvolio.freemusic.data.VisualizerData;

public class EffectShakeWithSpectrum extends Effect {
	float scaleX = 0;
	float scaleY = 0;
	int index = 0;
	float k = 0;
	float dx = 0;
	float dy = 0;
	int t = 0;
	float[] cos = null;
	int speed = 1;
	float kk = 0.8f;

	public EffectShakeWithSpectrum(float max_x, float max_y, int index, int speed) {
		this.scaleX = max_x;
		this.scaleY = max_y;
		this.speed = speed;
		t = (int) (Math.random() * 720 * 500);
		cos = SinCosTable.getCosTable();
		this.index = index;
		if (this.index < 0 || this.index >= VisualizerData.p.length)
			this.index = 0;
	}

	@Override
	public void addModel(Model model) {
		list.add(model);
	}

	@Override
	public void update(float[] peaks) {
		t += speed;
		// The phase wraps at 720 here, so the large random start set by the constructor is reduced
		// on the first update.
		t %= 720;
		// Unlike the scaling effects, the band's x is not divided by 64, so k follows the raw
		// level.
		k += 0.3f * (VisualizerData.p[index].x - k);
		dx = cos[t] * scaleX * k;
		dy = cos[t] * scaleY * k;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Model m = list.get(i);
			m.dx += dx;
			m.dy += dy;
		}
	}
}
