/*
 * Holds the table and column names of the app's main SQLite database as string constants, which
 * DatabaseHelper concatenates into its CREATE TABLE and DROP TABLE statements. Interface fields
 * are implicitly public static final and nested classes implicitly public static, so
 * DatabaseHelper, by implementing this interface, uses the table names unqualified and reaches
 * columns as PlaylistColumns.ID and the like. Each string is the literal SQL identifier.
 * SQLiteOpenHelper runs onCreate only for a new database file, so after a rename, existing
 * installs keep the old name unless the database version also changes.
 */
package com.talvolio.freemusic.data.database;

public interface DatabaseConstants {
    /**
     * DatabaseHelper.onUpgrade drops tables by these same names, so after a rename the upgrade
     * drops nothing under the new name and leaves the old table in place.
     */
    String TABLE_PLAY_LIST = "tbPlayList";
    String TABLE_PLAY_LIST_SONG = "tbPlaylistSong";
    String TABLE_SONG = "tbSong";
    String TABLE_VISUALIZER_PRESET = "tbVPresetFolder";
    String TABLE_LOCK_SCREEN = "tblockscreen";
    String TABLE_MAIN_THEME = "tbMainTheme";
    String TABLE_AUDIO_EFFECT = "tbAudio";
    String TABLE_HIDE_FOLDER = "tbHideFolder";
    /**
     * Several column names repeat across these classes (id, name, basePath and others); each class
     * maps to its own table, so the same string in two classes names two separate columns.
     */
    class HideFolderColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String URL = "url";
    }

    class PlaylistColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IMAGE_URL = "imageUrl";
        public static final String SONG_IDS = "songIds";
    }

    class PlaylistSongColumns {
        public static final String ID = "id";
        public static final String PLAYLIST_ID = "playlist_id";
        public static final String SONG_ID = "song_id";
        /**
         * The column is named orders rather than order, which is a reserved SQL keyword and would
         * need quoting in every statement.
         */
        public static final String ORDER = "orders";
        public static final String IS_ONLINE = "is_online";
    }

    class SongColumns {
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String ARTWORK_URL = "artwork_rul";
        public static final String DURATION = "duration";
        public static final String CREATE_AT = "createdAt";
        public static final String GENRES = "genres";
        public static final String LIKE_COUNT = "likeCount";
        public static final String PLAYBACK_COUNT = "playbackCount";
        public static final String USER_NAME = "userName";
        public static final String DESCRIPTION = "description";
    }

    class VisualizerPresetColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String BASE_PATH = "basePath";
        public static final String THEME_VERSION = "themeVersion";
        public static final String THEME_SIZE = "themeSize";
        public static final String JSON_CONFIG = "jsonConfig";
        public static final String PREVIEW_IMAGE = "previewImage";
        public static final String PREVIEW_THUMB_IMAGE = "previewThumbImage";
    }

    class LockScreenThemeColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String BASE_PATH = "basePath";
        public static final String THEME_VERSION = "themeVersion";
        public static final String THEME_SIZE = "themeSize";
        public static final String JSON_CONFIG = "jsonConfig";
        public static final String THEME_TYPE = "themeType";
    }

    class AudioPresetColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IS_EQUALIZER_ENABLE = "isEqualizerEnable";
        public static final String EQUALIZER_PRESET = "equalizerPreset";
        public static final String ENVIRONMENT_PRESET = "environmentPreset";
        public static final String BASSBOOST = "bassboost";
        public static final String VIRTUALIZER = "virtualizer";
        /**
         * DatabaseHelper gives each of the five band columns the INTEGER type.
         */
        public static final String EQUALIZER_BAND_1 = "eBand1";
        public static final String EQUALIZER_BAND_2 = "eBand2";
        public static final String EQUALIZER_BAND_3 = "eBand3";
        public static final String EQUALIZER_BAND_4 = "eBand4";
        public static final String EQUALIZER_BAND_5 = "eBand5";
    }

    class MainThemeColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        /**
         * DatabaseHelper stores every colour column and isDark as INTEGER, since SQLite has no
         * dedicated colour or boolean type.
         */
        public static final String COLOR_PRIMARY = "cprimary";
        public static final String COLOR_ACCENT = "caccent";
        public static final String COLOR_TEXT_HEADER = "tHeader";
        public static final String COLOR_TEXT_PRIMARY = "tprimary";
        public static final String COLOR_TEXT_SECOND = "tSecond";
        public static final String COLOR_BACKGROUND_ITEM_NORMAL = "cItemNormal";
        public static final String COLOR_BACKGROUND_ITEM_ODD = "cItemOdd";
        public static final String COLOR_BACKGROUND_ITEM_SELECTED = "cItemSelected";
        public static final String COLOR_BACKGROUND_LIST = "cItemList";
        public static final String IS_DARK = "isDark";
        public static final String PREVIEW_IMAGE = "previewImage";
    }
}
