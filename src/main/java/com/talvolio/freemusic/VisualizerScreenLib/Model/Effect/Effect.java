/*
 * Base for effects that keep a list of models and change their fields on each update call.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.Effect;

import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;

import java.util.ArrayList;
import java.util.List;

public abstract class Effect {
	protected List<Model> list = new ArrayList<>();
	public void addModel(Model model){
		list.add(model);
	}
	public abstract void update(float[] peaks);
}
