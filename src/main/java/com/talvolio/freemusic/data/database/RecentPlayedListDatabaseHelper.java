package com.talvolio.freemusic.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talvolio.freemusic.UIMain.ulti.DateTimeUtils;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.data.database.dao.SystemSongDao;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a capped history of played songs, online and offline, in one table; a replayed song moves
 * to the top rather than appearing twice.
 */
public class RecentPlayedListDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The name of database file.
     */
    public static final String DATABASE_NAME = "recent_played";
    /**
     * Database version. Growing number to upgrade database.
     */
    private static final int VERSION = 1;
    /**
     * Name of table in DB.
     */
    public static final String SONG_TABLE_NAME = "recent_played_tb";
    /**
     * The max number of items.
     */
    private static final int MAX_ITEMS = 60;

    /**
     * The only instance of this class.
     */
    @Nullable
    private static RecentPlayedListDatabaseHelper sInstance = null;

    public interface AudioColumns {
        /**
         * Id
         * <P>Type: INTEGER</P>
         */
        String _ID = "_id";
        /**
         * The title of the song
         * <P>Type: TEXT</P>
         */
        String TITLE = "title";

        /**
         * Time played
         * <P>Type: INTEGER</P>
         */
        String TIME_PLAYED = "time_play";

        /**
         * The position of the media item in the list of tracks in the album.
         * <P>Type: INTEGER</P>
         */
        String TRACK = "track";

        /**
         * The year the audio file was recorded
         * <P>Type: INTEGER</P>
         */
        String YEAR = "year";

        /**
         * The duration of the media file being played.
         * <P>Type: INTEGER</P>
         */
        String DURATION = "duration";

        /**
         * The file path of an offline song or the permalink url of an online song.
         * <P>Type: TEXT</P>
         */
        String DATA = "_data";

        /**
         * The MIME type of the audio item being played.
         * <P>Type: TEXT</P>
         */
        String MIME_TYPE = "mime_type";

        /**
         * The size of the file in bytes
         * <P>Type: INTEGER</P>
         */
        String SIZE = "_size";

        /**
         * The display name of the file
         * <P>Type: TEXT</P>
         */
        String DISPLAY_NAME = "_display_name";

        /**
         * The time the file was added
         * <P>Type: INTEGER</P>
         */
        String DATE_ADDED = "date_added";

        /**
         * The time the file was last modified
         * <P>Type: INTEGER</P>
         */
        String DATE_MODIFIED = "date_modified";

        /**
         * The artist of the song
         * <P>Type: TEXT</P>
         */
        String ARTIST = "artist";

        /**
         * The album of the song
         * <P>Type: TEXT</P>
         */
        String ALBUM = "album";

        /**
         * Id of artist
         * <P>Type: INTEGER</P>
         */
        String ARTIST_ID = "artist_id";

        /**
         * Id of album
         * <P>Type: INTEGER</P>
         */
        String ALBUM_ID = "album_id";

        /**
         * The composer of the song
         * <P>Type: TEXT</P>
         */
        String COMPOSER = "composer";

        /**
         * Indicates if the song is online
         * <P>Type: INTEGER (boolean)</P>
         */
        String IS_ONLINE = "is_online";

        /**
         * The genre of the audio file
         */
        String GENRE = "genre";

        /**
         * Indicates url of album art
         * <P>Type: TEXT</P>
         */
        String ALBUM_ART = "album_art";

        /**
         * Indicates total of like count
         * <P>Type: INTEGER</P>
         */
        String LIKE_COUNT = "like_count";

        /**
         * Indicates total of play count
         * <P>Type: INTEGER</P>
         */
        String PLAY_COUNT = "play_count";

        /**
         * Indicates time create file online
         * <P>Type: TEXT</P>
         */
        String CREATED_AT = "created_at";
    }


    public RecentPlayedListDatabaseHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + SONG_TABLE_NAME
                + "("
                + AudioColumns._ID + " INT NOT NULL,"
                + AudioColumns.TITLE + " STRING NOT NULL,"
                + AudioColumns.TIME_PLAYED + " LONG NOT NULL,"
                + AudioColumns.TRACK + " INT NOT NULL,"
                + AudioColumns.YEAR + " INT NOT NULL,"
                + AudioColumns.DURATION + " LONG NOT NULL,"
                + AudioColumns.DATA + " STRING NOT NULL,"
                + AudioColumns.DATE_ADDED + " LONG NOT NULL,"
                + AudioColumns.ALBUM_ID + " INT NOT NULL,"
                + AudioColumns.ALBUM + " STRING NOT NULL,"
                + AudioColumns.ARTIST_ID + " INT NOT NULL,"
                + AudioColumns.ALBUM_ART + " STRING NOT NULL,"
                + AudioColumns.LIKE_COUNT + " LONG NOT NULL,"
                + AudioColumns.PLAY_COUNT + " LONG NOT NULL,"
                + AudioColumns.CREATED_AT + " STRING NOT NULL,"
                + AudioColumns.IS_ONLINE + " INT NOT NULL,"
                + AudioColumns.ARTIST + " STRING NOT NULL);");
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int currentVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int currentVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Get the instance of this class to ensure there is only one instance of this class.
     *
     * @param context The {@link Context} to create this class (if it hasn't been created).
     * @return The only instance of this class.
     */
    @NonNull
    public static synchronized RecentPlayedListDatabaseHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new RecentPlayedListDatabaseHelper(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Replaces any row with the same id, stamps it with the current time and trims the table to
     * MAX_ITEMS. Null is ignored, and any failure after opening the database is logged and
     * swallowed, so callers never see an exception.
     */
    public synchronized void addSong(Song song) {
        if (song == null)
            return;
        final SQLiteDatabase database = this.getWritableDatabase();
        try {

            // Deleting first is what keeps ids unique, since the table declares no primary key or
            // unique constraint.
            database.delete(SONG_TABLE_NAME, AudioColumns._ID + " = ?",
                    new String[]{String.valueOf(song.getId())});

            final ContentValues values = new ContentValues(17);

            values.put(AudioColumns._ID, song.getId());
            values.put(AudioColumns.TITLE, song.getTitle());
            values.put(AudioColumns.DURATION, song.getDuration());
            values.put(AudioColumns.TIME_PLAYED, System.currentTimeMillis());
            // The cast relies on isOnline() being true only for OnlineSong and false only for
            // OfflineSong; any other Song subclass throws inside the try and is only logged.
            if (song.isOnline()) {
                OnlineSong onlineSong = (OnlineSong) song;

                // Every column is NOT NULL, so an empty art url is stored as the text "null"
                // rather than SQL NULL, which would make the insert fail.
                values.put(AudioColumns.ALBUM_ART, StringUtils.isEmpty(onlineSong.getArtworkUrl()) ? "null" : onlineSong.getArtworkUrl());

                values.put(AudioColumns.DATA, onlineSong.getPermalink_url());
                values.put(AudioColumns.LIKE_COUNT, onlineSong.getFavoriteCount());
                values.put(AudioColumns.PLAY_COUNT, onlineSong.getPlaybackCount());
                values.put(AudioColumns.CREATED_AT,
                        DateTimeUtils.convertDateToString(onlineSong.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
                values.put(AudioColumns.ARTIST, onlineSong.getUsername());

                // Offline-only columns get zero or empty values because the NOT NULL schema
                // rejects missing ones.
                values.put(AudioColumns.TRACK, 0);
                values.put(AudioColumns.YEAR, 0);
                values.put(AudioColumns.DATE_ADDED, 0);
                values.put(AudioColumns.ALBUM_ID, 0);
                values.put(AudioColumns.ALBUM, "");
                values.put(AudioColumns.ARTIST_ID, 0);
                values.put(AudioColumns.IS_ONLINE, 1);

            } else {
                OfflineSong offlineSong = (OfflineSong) song;

                values.put(AudioColumns.DATA, offlineSong.getUrl());

                values.put(AudioColumns.ALBUM_ART, StringUtils.isEmpty(offlineSong.getAlbumArt()) ? "null" : offlineSong.getAlbumArt());


                values.put(AudioColumns.TRACK, offlineSong.getTrackNumber());
                values.put(AudioColumns.YEAR, offlineSong.getYear());
                values.put(AudioColumns.DATE_ADDED, offlineSong.getDateAdded());
                values.put(AudioColumns.ALBUM_ID, offlineSong.getAlbumId());
                values.put(AudioColumns.ALBUM, offlineSong.getAlbum());
                values.put(AudioColumns.ARTIST_ID, offlineSong.getArtistId());
                values.put(AudioColumns.ARTIST, offlineSong.getArtist());
                // Online-only columns get zero or empty values for the same NOT NULL reason.
                values.put(AudioColumns.LIKE_COUNT, 0);
                values.put(AudioColumns.PLAY_COUNT, 0);
                values.put(AudioColumns.CREATED_AT, "");
                values.put(AudioColumns.IS_ONLINE, 0);
            }
            // insert() reports failure by returning -1 rather than throwing, so a rejected row
            // (for example a null title or artist) is silently dropped.
            database.insert(SONG_TABLE_NAME, null, values);


            Cursor cursor = null;
            try {
                // keep only the MAX_ITEMS most recently played songs
                cursor = database.query(SONG_TABLE_NAME, new String[]{
                                AudioColumns.TIME_PLAYED},
                        null,
                        null,
                        null,
                        null,
                        AudioColumns.TIME_PLAYED + " ASC");

                // Worked example: with 63 rows sorted oldest first, the cursor moves to index 3,
                // the oldest row to keep, and every row played strictly earlier (indexes 0 to 2)
                // is deleted, leaving 60. Rows sharing that timestamp all survive, so the count
                // can exceed MAX_ITEMS.
                if (cursor != null && cursor.getCount() > MAX_ITEMS) {
                    cursor.moveToPosition(cursor.getCount() - MAX_ITEMS);
                    database.delete(SONG_TABLE_NAME,
                            AudioColumns.TIME_PLAYED + " < ?",
                            new String[]{String.valueOf(cursor.getLong(0))});

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.d("devlogdata", "loi" + e.getMessage());
        }
        // The database is closed after every call, so the next caller reopens it.
        database.close();
    }

    /**
     * Returns songs newest first; offline entries whose ids are not found by SystemSongDao are
     * left out, while online entries are always kept.
     */
    @NonNull
    public synchronized ArrayList<Song> getRecentPlayedList(Context context) {
        ArrayList<Song> listOnline = new ArrayList<>();
        List<Song> listOffline = new ArrayList<>();
        final SQLiteDatabase database = getReadableDatabase();
        final Cursor cursor = database.query(SONG_TABLE_NAME, null, null, null,
                null, null, AudioColumns.TIME_PLAYED + " DESC");
        Log.d("devlogmain", "cusr" + cursor.getCount());
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                boolean isOnline = cursor.getInt(cursor
                        .getColumnIndex(AudioColumns.IS_ONLINE)) == 1;

                // getInt truncates durations and ids that do not fit in 32 bits, and both are
                // later cast to int anyway.
                long duration = cursor.getInt(cursor
                        .getColumnIndex(AudioColumns.DURATION));
                long id = cursor.getInt(cursor
                        .getColumnIndex(AudioColumns._ID));
                String data = cursor.getString(cursor
                        .getColumnIndex(AudioColumns.DATA));
                String title = cursor.getString(cursor
                        .getColumnIndex(AudioColumns.TITLE));

                String artPath = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ART));
                String dateAdded = cursor.getString(cursor.getColumnIndex(AudioColumns.CREATED_AT));
                long dateAdd = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));
                long playCount = cursor.getLong(
                        cursor.getColumnIndex(AudioColumns.PLAY_COUNT));
                long likeCount = cursor.getLong(
                        cursor.getColumnIndex(AudioColumns.LIKE_COUNT));
                long timePlayed = cursor.getLong(cursor.getColumnIndex(AudioColumns.TIME_PLAYED));
                String autist = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));

                if (isOnline) {
                    OnlineSong song = new OnlineSong((int) id);
                    // The artwork url set here is overwritten on the following lines by the stored
                    // album art value.
                    song.setArtworkUrl(data);
                    song.setTitle(title);
                    song.setDuration((int) duration);
                    song.setArtworkUrl(artPath);
                    song.setPlaybackCount(playCount);
                    song.setFavoriteCount(likeCount);
                    song.setPermalink_url(data);
                    song.setTimePlayed(timePlayed);
                    song.setUsername(autist);
                    song.setCreatedDate(DateTimeUtils.getDateFromString(dateAdded, "yyyy-MM-dd HH:mm:ss"));
                    listOnline.add(song);
                } else {
                    OfflineSong song = new OfflineSong((int) id, data);

                    song.setTitle(title);
                    song.setAlbumArt(artPath);
                    song.setDuration((int) duration);
                    song.setDateAdded(dateAdd);
                    song.setArtist(autist);
                    song.setTimePlayed(timePlayed);
                    song.setUrl(data);
                    // Offline songs go into both lists; listOffline only carries the ids to look
                    // up on the device.
                    listOnline.add(song);
                    listOffline.add(song);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();


        // drop offline songs that no longer exist on the device
        if (listOffline.size() != 0) {
            String[] ids = new String[listOffline.size()];
            for (int i = 0; i < listOffline.size(); i++) {
                ids[i] = listOffline.get(i).getId() + "";

            }
            listOffline = SystemSongDao.getInstance(context.getApplicationContext()).findByIds(ids);
        }

        // Each device match is removed once it is used, so two history rows can never consume the
        // same match. The index is stepped back after a removal so the next element is not
        // skipped.
        for (int i = 0; i < listOnline.size(); i++) {
            if (!listOnline.get(i).isOnline()) {
                boolean check = false;
                for (int j = 0; j < listOffline.size(); j++) {
                    if (listOffline.get(j).getId() == listOnline.get(i).getId()) {
                        listOffline.remove(j);
                        check = true;
                        break;
                    }
                }

                if (!check) {
                    listOnline.remove(i);
                    i--;
                }
            }
        }

        return listOnline;
    }


}
