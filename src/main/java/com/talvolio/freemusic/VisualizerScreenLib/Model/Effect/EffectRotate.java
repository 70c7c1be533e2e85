/*
 * Turns every registered model by a fixed angle step on each update, ignoring the peaks.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;

public class EffectRotate extends Effect {
	float speed = 0;

	public EffectRotate(float speed) {
		this.speed = speed;
	}

	@Override
	public void update(float[] peaks) {
		for(Model m : list){
			m.angle += speed;
		}
	}
}
