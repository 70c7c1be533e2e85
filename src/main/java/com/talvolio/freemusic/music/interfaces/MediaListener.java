/*
 * Groups two callback interfaces: song lifecycle and play-state events, and periodic duration and
 * position reports.
 */
package com.talvolio.freemusic.music.interfaces;

public class MediaListener {

    public interface  SongChangeListener {
        void onSongChange();
        void onSongStarted();
        void onSongError();
        void onSongStateChange(boolean isPlay);
    }

    public interface SongProgressChange {
        void progressChange(int duration, int position);
    }

}
