/*
 * Swings each registered model's angle around the angle it had when registered. It reads a cosine
 * table advanced by speed steps per update and scales the result by maxAngle.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.VisualizerScreenLib.Model.SinCosTable;

import java.util.ArrayList;
import java.util.List;

public class EffectAngleRandomShake extends Effect {
	float maxAngle = 0;
	int index = 0;
	float d = 0;
	int t = 0;
	float[] cos = null;
	int speed = 1;
	List<Float> angles = new ArrayList<>();

	public EffectAngleRandomShake(float max_angle, int speed, int t) {
		this.maxAngle = max_angle;
		this.speed = speed;
		cos = SinCosTable.getCosTable();
		// A negative t picks a random start phase.
		if (t < 0)
			this.t = (int) (Math.random() * 720 * 2);
		else
			this.t = t;
	}

	@Override
	public void addModel(Model model) {
		list.add(model);
		angles.add(model.angle);
	}

	@Override
	public void update(float[] peaks) {
		t += speed;
		// Wraps t into 0..1439, so the table index repeats with a period of 1440.
		t %= 720 * 2;
		d = cos[t] * maxAngle;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Model m = list.get(i);
			m.angle = angles.get(i) + d;
		}
	}
}
