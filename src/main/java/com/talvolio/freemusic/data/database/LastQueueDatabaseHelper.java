/*
 * Keeps the current playback queue in its own SQLite database, separate from DatabaseHelper's, so
 * the queue can be restored later. saveQueues empties song_table and writes each Song as one row:
 * it casts to OnlineSong or OfflineSong by isOnline and records that choice in is_online. getQueue
 * reads every row and rebuilds the matching subclass from that flag. Both public methods are
 * synchronized, so a save and a load on the shared getInstance helper never interleave. Each
 * closes the database when done, and the next getWritableDatabase or getReadableDatabase call
 * reopens it.
 */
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
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.List;

public class LastQueueDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "songhistory";

    /**
     * Changing this value sends existing installs through onUpgrade or onDowngrade, and both of
     * those drop the stored queue.
     */
    private static final int VERSION = 1;

    public static final String SONG_TABLE_NAME = "song_table";


    /**
     * Set once by getInstance; helpers built with the public constructor are separate objects that
     * lock on themselves, not on this one.
     */
    @Nullable
    private static LastQueueDatabaseHelper sInstance = null;

    public LastQueueDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(@NonNull final SQLiteDatabase db) {
        // Every column is NOT NULL, so saveQueues must supply each one; that is why each branch
        // fills the columns the other song type lacks with 0 or an empty string.
        final StringBuilder query = new StringBuilder();
        query.append("CREATE TABLE IF NOT EXISTS ").append(SONG_TABLE_NAME).append("(");
        query.append(AudioColumns._ID).append(" INT NOT NULL,");
        query.append(AudioColumns.TITLE).append(" STRING NOT NULL,");
        query.append(AudioColumns.TRACK).append(" INT NOT NULL,");
        query.append(AudioColumns.YEAR).append(" INT NOT NULL,");
        query.append(AudioColumns.DURATION).append(" LONG NOT NULL,");
        query.append(AudioColumns.DATA).append(" STRING NOT NULL,");
        query.append(AudioColumns.DATE_ADDED).append(" LONG NOT NULL,");
        query.append(AudioColumns.ALBUM_ID).append(" INT NOT NULL,");
        query.append(AudioColumns.ALBUM).append(" STRING NOT NULL,");
        query.append(AudioColumns.ARTIST_ID).append(" INT NOT NULL,");
        query.append(AudioColumns.ALBUM_ART).append(" STRING NOT NULL,");
        query.append(AudioColumns.LIKE_COUNT).append(" LONG NOT NULL,");
        query.append(AudioColumns.PLAY_COUNT).append(" LONG NOT NULL,");
        query.append(AudioColumns.CREATED_AT).append(" STRING NOT NULL,");
        query.append(AudioColumns.IS_ONLINE).append(" INT NOT NULL,");
        query.append(AudioColumns.ARTIST).append(" STRING NOT NULL);");
        db.execSQL(query.toString());
    }

    @Override
    public void onUpgrade(@NonNull final SQLiteDatabase db, final int i, final int i2) {
        // Any version change discards the saved queue and leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(@NonNull final SQLiteDatabase db, final int i, final int i2) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }


    /**
     * @param context The {@link Context} to use
     * @return The shared instance of this class.
     */
    @NonNull
    public static synchronized LastQueueDatabaseHelper getInstance(
            @NonNull final Context context) {
        if (sInstance == null) {
            // Wraps the application context, which lives as long as the process, so the shared
            // helper keeps no reference to the Activity or other context passed in.
            sInstance = new LastQueueDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void saveQueues(@NonNull final List<Song> queue) {
        Log.d("kimkakamain", "save song" + queue.size());
        final SQLiteDatabase database = getWritableDatabase();

        // The clear runs in its own transaction and commits before any insert starts. If a later
        // batch fails, the old queue is already gone and only the batches that committed remain.
        database.beginTransaction();
        try {
            database.delete(SONG_TABLE_NAME, null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // An empty queue leaves the table empty, and the early return skips the batch loop.
        if(queue.size()==0){
            database.close();
            return;
        }
        int offset = 0;
        // Inserts go in batches of at most 20 rows per transaction: with 45 songs the batches
        // cover indices 0-19, 20-39 and 40-44, and offset ends at 60, which is what the final log
        // line prints.
        while (offset < queue.size()) {
            database.beginTransaction();
            try {
                final int NUM_PER_TRANSACTION = 20;
                for (int i = offset; i < queue.size() && i < offset + NUM_PER_TRANSACTION; i++) {
                    Song song = queue.get(i);
                    final ContentValues values = new ContentValues(10);
                    values.put(AudioColumns._ID, song.getId());
                    values.put(AudioColumns.TITLE, song.getTitle());
                    values.put(AudioColumns.DURATION, song.getDuration());
                    if(song.isOnline()){
                        OnlineSong onlineSong = (OnlineSong) song;
                        // When StringUtils.isEmpty reports the artwork url empty, the text null is
                        // stored instead, because the column rejects a SQL NULL; getQueue returns
                        // that text as the artwork.
                        values.put(AudioColumns.ALBUM_ART, StringUtils.isEmpty(onlineSong.getArtworkUrl())?"null":onlineSong.getArtworkUrl());
                        // A missing permalink falls back to a fixed stream address, so the NOT
                        // NULL data column always gets a value.
                        values.put(AudioColumns.DATA, onlineSong.getPermalink_url()!=null?onlineSong.getPermalink_url():"https://soundcloud.com/stream");
                        values.put(AudioColumns.LIKE_COUNT,onlineSong.getFavoriteCount());
                        values.put(AudioColumns.PLAY_COUNT,onlineSong.getPlaybackCount());
                        // Written as text in the pattern yyyy-MM-dd HH:mm:ss, which getQueue also
                        // uses to parse it back; the two patterns must stay identical.
                        values.put(AudioColumns.CREATED_AT, DateTimeUtils.convertDateToString(onlineSong.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
                        values.put(AudioColumns.ARTIST, onlineSong.getUsername());

                        values.put(AudioColumns.TRACK, 0);
                        values.put(AudioColumns.YEAR, 0);
                        values.put(AudioColumns.DATE_ADDED, 0);
                        values.put(AudioColumns.ALBUM_ID, 0);
                        values.put(AudioColumns.ALBUM, "");
                        values.put(AudioColumns.ARTIST_ID, 0);
                        values.put(AudioColumns.IS_ONLINE, 1);
                    }else {
                        // The cast requires that isOnline() be false only for OfflineSong
                        // instances; any other subclass throws ClassCastException, and the catch
                        // below then rolls back this whole batch.
                        OfflineSong offlineSong = (OfflineSong)song;
                        values.put(AudioColumns.DATA, offlineSong.getUrl());
                        values.put(AudioColumns.ALBUM_ART, StringUtils.isEmpty(offlineSong.getAlbumArt())?"null":offlineSong.getAlbumArt());
                        values.put(AudioColumns.TRACK, offlineSong.getTrackNumber());
                        values.put(AudioColumns.YEAR, offlineSong.getYear());
                        values.put(AudioColumns.DATE_ADDED, offlineSong.getDateAdded());
                        values.put(AudioColumns.ALBUM_ID, offlineSong.getAlbumId());
                        values.put(AudioColumns.ALBUM, offlineSong.getAlbum());
                        values.put(AudioColumns.ARTIST_ID, offlineSong.getArtistId());
                        values.put(AudioColumns.ARTIST, offlineSong.getArtist());
                        values.put(AudioColumns.LIKE_COUNT,0);
                        values.put(AudioColumns.PLAY_COUNT,0);
                        values.put(AudioColumns.CREATED_AT, "");
                        values.put(AudioColumns.IS_ONLINE, 0);
                    }
                    // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a
                    // constraint, for example a null title meeting NOT NULL. Such a row is skipped
                    // while the rest of its batch still commits.
                    long id = database.insert(SONG_TABLE_NAME, null, values);
                    Log.d("kimkakamain", "save song " + id);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d("kimkakamain", e.getMessage());
            } finally {
                database.endTransaction();
            }
            // Advances by the same 20 as the batch size inside the loop; the two numbers must
            // change together or rows get skipped or written twice.
            offset = offset + 20;
        }

        Log.d("kimkakamain", "save song position " + offset);
        database.close();
    }

    @NonNull
    public synchronized ArrayList<Song> getQueue(Context context){
        ArrayList<Song> songs = new ArrayList<>();
        final SQLiteDatabase database = getReadableDatabase();
        // Selects every column of every row with no ORDER BY, so the order of rows is left to
        // SQLite.
        final Cursor cursor = database.query(SONG_TABLE_NAME,null,null,null,null,null,null);
        Log.d("kimkakamain", "cusr" + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name; getColumnIndex returns -1 for a missing name, so
                // song_table must contain every column read here.
                int isOnline = cursor.getInt(cursor.getColumnIndex(AudioColumns.IS_ONLINE));
                int duration = cursor.getInt(cursor.getColumnIndex(AudioColumns.DURATION));
                int id = cursor.getInt(cursor.getColumnIndex(AudioColumns._ID));
                String url = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                String title = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
                String art = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ART));
                String created_at = cursor.getString(cursor.getColumnIndex(AudioColumns.CREATED_AT));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));
                long playCount = cursor.getLong(cursor.getColumnIndex(AudioColumns.PLAY_COUNT));
                long likeCount = cursor.getLong(cursor.getColumnIndex(AudioColumns.LIKE_COUNT));
                String artist = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                // Rows with is_online 1 become OnlineSong and any other value becomes OfflineSong,
                // matching the 1 and 0 that saveQueues writes.
                if (isOnline == 1) {
                    OnlineSong song = new OnlineSong(id);
                    song.setArtworkUrl(url);
                    song.setTitle(title);
                    song.setDuration(duration);
                    song.setArtworkUrl(art);
                    song.setPlaybackCount(playCount);
                    song.setFavoriteCount(likeCount);
                    song.setPermalink_url(url);
                    song.setUsername(artist);
                    // Only online rows reach this parse; offline rows store an empty created_at.
                    song.setCreatedDate(DateTimeUtils.getDateFromString(created_at, "yyyy-MM-dd HH:mm:ss"));
                    songs.add(song);
                } else {
                    // Offline rows restore title, art, duration, date added, artist and url; the
                    // track, year, album, album id and artist id columns are stored but not read
                    // back here.
                    OfflineSong song = new OfflineSong(id, url);
                    song.setTitle(title);
                    song.setAlbumArt(art);
                    song.setDuration(duration);
                    song.setDateAdded(dateAdded);
                    song.setArtist(artist);
                    song.setUrl(url);
                    songs.add(song);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return songs;
    }

    /**
     * Column names shared by onCreate, saveQueues and getQueue; onCreate builds song_table from
     * sixteen of them.
     */
    public interface AudioColumns {
        /**
         * The unique ID for a row.
         */
        String _ID = "_id";
        /**
         * The data stream for the file
         */
        String DATA = "_data";
        /**
         * The size of the file in bytes
         */
        String SIZE = "_size";
        /**
         * The display name of the file
         */
        String DISPLAY_NAME = "_display_name";
        String TITLE = "title";
        /**
         * The MIME-type of the file, if known
         */
        String MIME_TYPE = "mime_type";
        /**
         * The timestamp for when the file is first added
         */
        String DATE_ADDED = "date_added";
        /**
         * The artist who created the audio file, if any
         */
        String ARTIST = "artist";
        /**
         * The composer of the audio file, if any
         */
        String COMPOSER = "composer";
        /**
         * The album the audio file is from, if any
         */
        String ALBUM = "album";
        String TRACK = "track";
        /**
         * The year the audio file was recorded, if any
         */
        String YEAR = "year";
        String DURATION = "duration";
        /**
         * 1 for a streamed song, 0 for a local file
         */
        String IS_ONLINE = "is_online";
        String ALBUM_ID = "album_id";
        String GENRE = "genre";
        String ALBUM_ART = "album_art";
        String ARTIST_ID = "artist_id";
        String DATE_MODIFIED = "date_modified";
        String LIKE_COUNT = "like_count";
        String PLAY_COUNT = "play_count";
        String CREATED_AT = "created_at";
    }
}
