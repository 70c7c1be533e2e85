/*
 * Contract for a layer of Model objects: models are added and listed, the layer can be masked by
 * another layer or a single model, and it is updated with spectrum data and two timing values,
 * resized, released and drawn to a SpriteBatch.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

public interface Layer
{

    abstract void drawToScreen(SpriteBatch batch);

    abstract void setMask(Layer maskLayer);

    abstract void setMask(Model maskModel);

    abstract java.util.List<Model> getModelsList();

    abstract void update(float[] spectrum, float dt, float time);

    abstract void resize();

    abstract void release();

    abstract void addModel(Model model);

    abstract Pixmap.Format formatFromString(String s);

    abstract Texture getTexture();

    abstract Color getColor();

}
