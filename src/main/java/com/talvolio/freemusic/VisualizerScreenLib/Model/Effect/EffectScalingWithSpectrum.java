/*
 * Scales registered models on both axes with a smoothed level from one spectrum band.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.data.VisualizerData;

public class EffectScalingWithSpectrum extends Effect {
	float scale = 1;
	int index = 0;
	float k = 1;
	float kk = 0.99f;

	public EffectScalingWithSpectrum(float scale, int index) {
		this.scale = scale;
		this.index = index;
		// Both axes get the same factor of 1 + k * scale.
		if (this.index < 0 || this.index >= VisualizerData.p.length)
			this.index = 0;
	}

	@Override
	public void update(float[] peaks) {
		// Moves k 30% of the way toward the band's x over 64 on each update; with x = 128 and k =
		// 1, k becomes 1.3.
		k += 0.3f * (VisualizerData.p[index].x / 64 - k);
		float sx = k * scale + 1;
		float sy = 1 + k * scale;
		for (Model m : list) {
			m.scaleX = sx;
			m.scaleY = sy;
		}
	}
}
