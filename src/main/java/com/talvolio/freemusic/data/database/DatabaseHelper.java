/*
 * Creates and rebuilds the app's main SQLite database through Android's SQLiteOpenHelper. That
 * helper calls onCreate the first time the database file is opened, and onUpgrade when
 * DATABASE_VERSION is above the stored version. onCreate issues one CREATE TABLE per table, using
 * names from DatabaseConstants. onUpgrade drops those tables and calls onCreate again, so an
 * upgrade rebuilds the schema empty instead of migrating rows. SQLiteOpenHelper runs both
 * callbacks inside one transaction, so a failing statement leaves the earlier database untouched.
 */
package com.talvolio.freemusic.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseConstants {
    /**
     * File name of the database; changing it makes the helper open a new, empty file instead of
     * the existing one.
     */
    protected static final String DATABASE_NAME = "Imusic3DDatabase";
    /**
     * Raising this number is what makes existing installs run onUpgrade, which drops and recreates
     * the tables listed there and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("kimkakadatabase", "oncreate");
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows in the playlist, playlist
        // song and hide folder tables. The other tables use a plain INTEGER PRIMARY KEY, where a
        // newly assigned id can reuse the highest deleted one.
        String CREATE_PLAY_LIST_TABLE = "CREATE TABLE " + TABLE_PLAY_LIST + " ( "
                + PlaylistColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PlaylistColumns.NAME +" TEXT,"
                + PlaylistColumns.IMAGE_URL + " TEXT); ";
        sqLiteDatabase.execSQL(CREATE_PLAY_LIST_TABLE);
        // Rows pair a playlist id with a song id plus an orders number; no foreign key or
        // uniqueness constraint is declared, so the same pair can be stored twice and rows remain
        // after their playlist row is deleted.
        String CREATE_PLAYLIST_SONG_TABLE = "CREATE TABLE " + TABLE_PLAY_LIST_SONG + " ( "
                + PlaylistSongColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PlaylistSongColumns.PLAYLIST_ID + " INTEGER,"
                + PlaylistSongColumns.ORDER + " INTEGER,"
                + PlaylistSongColumns.SONG_ID + " INTEGER); ";
        sqLiteDatabase.execSQL(CREATE_PLAYLIST_SONG_TABLE);
        String CREATE_HIDE_FOLDER_TABLE = "CREATE TABLE " + TABLE_HIDE_FOLDER + " ( "
                + HideFolderColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + HideFolderColumns.NAME + " TEXT,"
                + HideFolderColumns.URL + " TEXT); ";
        sqLiteDatabase.execSQL(CREATE_HIDE_FOLDER_TABLE);
        // The song id is the primary key, so inserting an id that already exists fails with a
        // constraint error instead of adding a second row.
        String CREATE_SONG_TABLE = "CREATE TABLE " + TABLE_SONG + " ( "
                + SongColumns.ID + " INTEGER PRIMARY KEY, "
                + SongColumns.TITLE + " TEXT,"
                + SongColumns.ARTWORK_URL + " TEXT,"
                + SongColumns.DURATION + " INTEGER,"
                + SongColumns.CREATE_AT + " TEXT,"
                + SongColumns.GENRES + " TEXT,"
                + SongColumns.LIKE_COUNT + " INTEGER,"
                + SongColumns.PLAYBACK_COUNT + " TEXT,"
                + SongColumns.USER_NAME + " TEXT,"
                + SongColumns.DESCRIPTION+ " TEXT"
                + "); ";
        sqLiteDatabase.execSQL(CREATE_SONG_TABLE);
        // themeVersion and themeSize are INTEGER columns, so they compare numerically: 10 sorts
        // above 9, which would not hold for TEXT.
        String CREATE_VISUALIZER_TABLE = "CREATE TABLE " + TABLE_VISUALIZER_PRESET + " ( "
                + VisualizerPresetColumns.ID + " INTEGER PRIMARY KEY, "
                + VisualizerPresetColumns.NAME + " TEXT,"
                + VisualizerPresetColumns.BASE_PATH + " TEXT,"
                + VisualizerPresetColumns.THEME_VERSION + " INTEGER,"
                + VisualizerPresetColumns.THEME_SIZE + " INTEGER,"
                + VisualizerPresetColumns.JSON_CONFIG + " TEXT,"
                + VisualizerPresetColumns.PREVIEW_IMAGE+ " TEXT,"
                + VisualizerPresetColumns.PREVIEW_THUMB_IMAGE+ " TEXT"
                + "); ";
        sqLiteDatabase.execSQL(CREATE_VISUALIZER_TABLE);
        String CREATE_MAIN_THEME_TABLE = "CREATE TABLE " + TABLE_MAIN_THEME + " ( "
                + MainThemeColumns.ID + " INTEGER PRIMARY KEY, "
                + MainThemeColumns.NAME + " TEXT,"
                + MainThemeColumns.COLOR_PRIMARY + " INTEGER,"
                + MainThemeColumns.COLOR_ACCENT + " INTEGER,"
                + MainThemeColumns.COLOR_TEXT_HEADER + " INTEGER,"
                + MainThemeColumns.COLOR_TEXT_PRIMARY + " INTEGER,"
                + MainThemeColumns.COLOR_TEXT_SECOND + " INTEGER,"
                + MainThemeColumns.COLOR_BACKGROUND_ITEM_NORMAL + " INTEGER,"
                + MainThemeColumns.COLOR_BACKGROUND_ITEM_ODD + " INTEGER,"
                + MainThemeColumns.COLOR_BACKGROUND_ITEM_SELECTED + " INTEGER,"
                + MainThemeColumns.COLOR_BACKGROUND_LIST + " INTEGER,"
                + MainThemeColumns.IS_DARK + " INTEGER,"
                + MainThemeColumns.PREVIEW_IMAGE+ " TEXT"
                + "); ";
        sqLiteDatabase.execSQL(CREATE_MAIN_THEME_TABLE);
        String CREATE_AUDIO_EFFECT = "CREATE TABLE " + TABLE_AUDIO_EFFECT + " ( "
                + AudioPresetColumns.ID + " INTEGER PRIMARY KEY, "
                + AudioPresetColumns.NAME + " TEXT,"
                + AudioPresetColumns.IS_EQUALIZER_ENABLE + " TEXT,"
                + AudioPresetColumns.EQUALIZER_PRESET + " INTEGER,"
                + AudioPresetColumns.ENVIRONMENT_PRESET + " INTEGER,"
                + AudioPresetColumns.BASSBOOST + " INTEGER,"
                + AudioPresetColumns.VIRTUALIZER + " INTEGER,"
                + AudioPresetColumns.EQUALIZER_BAND_1 + " INTEGER,"
                + AudioPresetColumns.EQUALIZER_BAND_2 + " INTEGER,"
                + AudioPresetColumns.EQUALIZER_BAND_3 + " INTEGER,"
                + AudioPresetColumns.EQUALIZER_BAND_4 + " INTEGER,"
                + AudioPresetColumns.EQUALIZER_BAND_5 + " INTEGER"
                + "); ";
        sqLiteDatabase.execSQL(CREATE_AUDIO_EFFECT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        // oldV and newV are only logged; every version change runs the same drop-and-recreate,
        // whatever the versions are.
        Log.d("kimkakadatabase", "onUpgrade" + oldV + " " + newV);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST_SONG);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SONG);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_VISUALIZER_PRESET);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +TABLE_MAIN_THEME);
        // The hide folder table is dropped here too, so when onCreate runs again its CREATE TABLE
        // for that table succeeds.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HIDE_FOLDER);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +TABLE_AUDIO_EFFECT);
        // Reusing onCreate keeps the rebuilt schema identical to a fresh install.
        onCreate(sqLiteDatabase);
    }
}
