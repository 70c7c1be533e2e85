/*
 * Callback a Model implements to react when the current song changes.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.talvolio.freemusic.data.model.Song;

public interface ModelAutoUpdateWhenSongChange {
    //当Song改变时自动调用此方法，决定某个Model是否需要更新自身状态
    void onSongChanged(Song song);
}
