/*
 * Moves each registered model by cosine offsets on x and y. Each axis has its own phase and step,
 * scaled by maxX and maxY.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.VisualizerScreenLib.Model.SinCosTable;

public class EffectRandomShake extends Effect {
	float maxX = 0;
	float maxY = 0;
	int index = 0;
	float dx = 0;
	float dy = 0;
	int tx = 0;
	int ty = 0;
	float[] cos = null;
	int speedX = 1;
	int speedY = 1;

	public EffectRandomShake(float maxX, float maxY, int speedX, int speedY, int tx, int ty) {
		this.maxX = maxX;
		this.maxY = maxY;
		this.index %= 256;
		this.speedX = speedX;
		this.speedY = speedY;
		cos = SinCosTable.getCosTable();
		// A negative phase argument means a random start in 0..1439, chosen separately for each
		// axis.
		if (tx < 0)
			this.tx = (int) (Math.random() * 720 * 2);
		else
			this.tx = tx;
		if (ty < 0)
			this.ty = (int) (Math.random() * 720 * 2);
		else
			this.ty = ty;
	}

	@Override
	public void addModel(Model model) {
		list.add(model);
	}

	@Override
	public void update(float[] peaks) {
		tx += speedX;
		tx %= 720 * 2;
		ty += speedY;
		ty %= 720 * 2;
		dx = cos[tx] * maxX;
		dy = cos[ty] * maxY;
		for (Model m : list) {
			// The offsets are added to dx and dy rather than assigned, so several effects on the
			// same model combine.
			m.dx += dx;
			m.dy += dy;
		}
	}
}
