/*
 * Callback through which a Model receives the player's playing or paused state.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

public interface ModelAutoUpdateWhenSongStateChange {
    //当播放状态改变时自动调用，仅当实现了此接口的Model才可以接收到通知
    void onSongStateChanged(boolean isPlaying);
}
