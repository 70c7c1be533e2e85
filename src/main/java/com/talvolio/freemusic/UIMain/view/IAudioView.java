/*
 * Single callback asking the implementing screen to update its seekbar preset with an animation.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IAudioView {
    void updateSeekbarPresetWithAnimate();
}
