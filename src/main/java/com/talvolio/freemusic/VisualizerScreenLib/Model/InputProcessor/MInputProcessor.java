/*
 * Touch callbacks in float coordinates, each returning true when the event was handled.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor;

public interface MInputProcessor {
    boolean touchDown(float x, float y, int pointer, int button);
    boolean touchUp(float x, float y, int pointer, int button);
    boolean touchDragged(float x, float y, int pointer);
}
