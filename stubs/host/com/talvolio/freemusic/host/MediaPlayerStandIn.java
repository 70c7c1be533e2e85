package com.talvolio.freemusic.host;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the phone's audio decoder behind android.media.MediaPlayer. Robolectric's
 * ShadowMediaPlayer runs the player's states, clock, seeks and completion, but has to be told each
 * data source's length: this describes a file path by the real file's length, read with
 * jaudiotagger, so that preparing, playing, seeking and completing take as long as on a phone. A
 * path that is no readable audio file gets no description, so setDataSource fails as it does on a
 * phone for a deleted or broken file. Stream URLs are not described (there is no network here).
 * {@link Retriever} describes the same files to MediaMetadataRetriever.
 */
public final class MediaPlayerStandIn {

    /** Time a phone takes to prepare a local file, in ms. */
    public static final int PREPARATION_DELAY = 50;

    private MediaPlayerStandIn() {
    }

    /**
     * Describes every data source by its file; Robolectric forgets this after each test, so call it
     * in each test's set-up (the start calls it once).
     */
    public static void install() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        ShadowMediaPlayer.setMediaInfoProvider(MediaPlayerStandIn::describe);
    }

    private static ShadowMediaPlayer.MediaInfo describe(DataSource source) {
        Integer duration = read(source).getAsInteger("duration");
        return duration == null ? null : new ShadowMediaPlayer.MediaInfo(duration, PREPARATION_DELAY);
    }

    /** What the media database stand-in reads from the source's file; nothing for no file. */
    private static ContentValues read(DataSource source) {
        File file = new File(ReflectionHelpers.<String>getField(source, "dataSource"));
        ContentValues values = new ContentValues();
        if (file.isFile()) {
            MediaStoreStandIn.readTags(file, values);
        }
        return values;
    }

    /**
     * The decoder behind MediaMetadataRetriever: a file opened with it is described to Robolectric's
     * ShadowMediaMetadataRetriever by the file itself, its title, album and artist tags and its
     * length. A path that is no readable audio file gets no description, so nothing is extracted.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        public void setDataSource(DataSource source) {
            ContentValues values = read(source);
            describe(source, MediaMetadataRetriever.METADATA_KEY_TITLE, values.getAsString("title"));
            describe(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, values.getAsString("album"));
            describe(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, values.getAsString("artist"));
            describe(source, MediaMetadataRetriever.METADATA_KEY_DURATION, values.getAsString("duration"));
            super.setDataSource(source);
        }

        private static void describe(DataSource source, int key, String value) {
            if (value != null) {
                addMetadata(source, key, value);
            }
        }
    }
}
