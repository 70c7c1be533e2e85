/*
 * Records song plays and ranks songs by a score that favours recent weeks, in a SQLite database
 * reached through one shared helper instance. A count table keeps, per song id, play counts in
 * eight weekly buckets (bucket 0 is the current week), the week index the row was last aligned to,
 * and a weighted score. A song table caches metadata for online songs so they can be rebuilt from
 * the database alone. increasePlayCount shifts a row's buckets to the current week and adds a hit,
 * or creates the row. getTopPlayedResults first purges rows eight or more weeks old, then resolves
 * the highest-scoring ids to local or cached online songs, keeping score order.
 */
package com.talvolio.freemusic.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.talvolio.freemusic.UIMain.ulti.DateTimeUtils;
import com.talvolio.freemusic.data.database.dao.SystemSongDao;
import com.talvolio.freemusic.data.model.PlaylistSong;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MostPlayedDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "song_most_played";
    public static final String SONG_TABLE_NAME = "song_table";
    public static final String COUNT_TABLE_NAME = "count_table";
    private static final int NUM_WEEKS = 8;
    private static final int VERSION = 1;
    /**
     * Bounds for the weekly weight: a week's weight is 25 plus up to 50, so it always falls
     * between 25 and 75.
     */
    private static int INTERPOLATOR_BASE = 25;
    private static int INTERPOLATOR_HEIGHT = 50;
    /**
     * 604,800,000 ms, which still fits in an int.
     */
    private static int ONE_WEEK_IN_MS = 1000 * 60 * 60 * 24 * 7;
    @Nullable
    private static MostPlayedDatabaseHelper sInstance;
    @NonNull
    private static String WHERE_ID_EQUALS = CountColumns.SONG_ID + "=?";
    @NonNull
    private static Interpolator sInterpolator = new AccelerateInterpolator(1.5f);
    /**
     * Computed once, when the instance is built. Because the helper is a singleton, every update
     * and purge in the process uses the week that was current at creation.
     */
    private int mNumberOfWeeksSinceEpoch = (int) (System.currentTimeMillis() / ONE_WEEK_IN_MS);
    /**
     * Set after the first purge so that deleteOldData does its work at most once per instance.
     */
    private boolean mDatabaseUpdated = false;

    public MostPlayedDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Lazily creates the single instance from the application context, so an Activity passed in is
     * not retained.
     */
    @NonNull
    public static synchronized MostPlayedDatabaseHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new MostPlayedDatabaseHelper(context.getApplicationContext());
        }

        return sInstance;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // Caches metadata for online songs, keyed by the same id used in the count table.
        String songTableCreateQuery = "CREATE TABLE IF NOT EXISTS " + SONG_TABLE_NAME + " ( " + "id INTEGER PRIMARY KEY, title TEXT," +
                "artwork_rul TEXT,duration INTEGER,createdAt TEXT," +
                "genres TEXT,likeCount INTEGER,playbackCount TEXT,userName TEXT,description TEXT); ";
        db.execSQL(songTableCreateQuery);

        // The column order is id, is_online, week0 to week7, week_index and count.
        // getColumnIndexForWeek relies on this order, placing week i at cursor index i + 2.
        String query =
                "CREATE TABLE IF NOT EXISTS " + COUNT_TABLE_NAME + " ( " + "id INTEGER PRIMARY KEY, is_online INTEGER,";
        for (int week = 0; week < NUM_WEEKS; week++) {
            query += getColumnNameForWeek(week) + " INTEGER DEFAULT 0,";
        }
        query += "week_index INTEGER,count REAL DEFAULT 0); ";

        db.execSQL(query);
    }

    /**
     * Any version change drops both tables, so all play history is lost.
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + COUNT_TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + COUNT_TABLE_NAME);
        onCreate(db);
    }

    /**
     * A null song is ignored. Otherwise one hit is added inside updateExistingRow's transaction.
     */
    public synchronized void increasePlayCount(Song song) {
        if (song == null) return;
        Log.d("kimkakadatamost", "increase play count");
        SQLiteDatabase database = this.getWritableDatabase();
        updateExistingRow(database, song, true);
    }

    /**
     * Returns at most numResult songs (all songs if numResult is 0 or less) in descending score
     * order. Ids whose song can no longer be found locally or in the cache are skipped, so the
     * result can be shorter than the ranked list.
     */
    public synchronized List<Song> getTopPlayedResults(Context context, int numResult) {
        deleteOldData();
        List<PlaylistSong> listMostPlayed = getListCount(numResult);
        List<Song> localResult = new ArrayList<Song>();
        List<OnlineSong> onlineList = new ArrayList<>();
        List<Song> localMostList = new ArrayList<Song>();
        int localIdSize = 0;
        int onlineIdSize = 0;
        // Counts local and online ids first so that each id array can be sized exactly.
        for (int i = 0; i < listMostPlayed.size(); i++) {
            if (!listMostPlayed.get(i).isOnlineBoolean()) {
                localIdSize++;
            } else onlineIdSize++;
        }
        if (localIdSize != 0) {
            String[] localIds = new String[localIdSize];
            int index = 0;
            for (int i = 0; i < listMostPlayed.size(); i++) {
                if (!listMostPlayed.get(i).isOnlineBoolean()) {
                    localIds[index] = listMostPlayed.get(i).getSongId() + "";
                    index++;
                }
            }
            // Local songs are looked up through SystemSongDao. The order they come back in is not
            // relied on, because the merge loop below restores score order.
            localMostList = SystemSongDao.getInstance(context.getApplicationContext()).findByIds(localIds);
        }
        if (onlineIdSize != 0) {
            String[] onlineIds = new String[onlineIdSize];
            int indexNew = 0;
            for (int j = 0; j < listMostPlayed.size(); j++) {
                if (listMostPlayed.get(j).isOnlineBoolean()) {
                    onlineIds[indexNew] = listMostPlayed.get(j).getSongId() + "";
                    indexNew++;
                }
            }
            // Cached online songs come back ordered by id, not by score.
            onlineList = getListByIds(onlineIds);
        }
        // Walks the ranked list and picks each song's match from the matching source list, which
        // rebuilds score order across both sources.
        for (int i = 0; i < listMostPlayed.size(); i++) {
            long songId = listMostPlayed.get(i).getSongId();
            if (listMostPlayed.get(i).isOnlineBoolean()) {
                for (int k = 0; k < onlineList.size(); k++) {
                    if (onlineList.get(k).getId() == songId) {
                        localResult.add(onlineList.get(k));
                        // The matched song is removed so later searches scan fewer entries.
                        onlineList.remove(k);
                        break;
                    }
                }
            } else {
                for (int k = 0; k < localMostList.size(); k++) {
                    if (localMostList.get(k).getId() == songId) {
                        localResult.add(localMostList.get(k));
                        localMostList.remove(k);
                        break;
                    }
                }
            }
        }
        return localResult;
    }

    private List<PlaylistSong> getListCount(int numResult) {
        List<PlaylistSong> playlistSongs = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Reads only the id and online flag, highest score first. The LIMIT is omitted when
        // numResult is 0 or less.
        Cursor cursor = database.query(COUNT_TABLE_NAME,
                new String[]{CountColumns.SONG_ID, CountColumns.IS_ONLINE},
                null,
                null,
                null,
                null,
                CountColumns.SCORE + " DESC",
                numResult <= 0 ? null : String.valueOf(numResult));
        if (cursor != null && cursor.moveToFirst()) {
            int id = 0;
            int online = 0;
            do {
                id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CountColumns.SONG_ID)));
                online = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CountColumns.IS_ONLINE)));
                playlistSongs.add(new PlaylistSong(-1, id, -1, -1, online));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        database.close();
        return playlistSongs;
    }

    /**
     * A first play starts at the current-week weight. For example, getScoreMultiplierForWeek(0)
     * gives 25 + 50 × 1 = 75, with week0 = 1 and week_index = the current week.
     */
    private void createNewPlayedEntry(@NonNull SQLiteDatabase db, Song song) {

        float weightForCurrentWeek = getScoreMultiplierForWeek(0);
        // 3 is only the initial capacity. Five values are stored.
        ContentValues values = new ContentValues(3);
        values.put(CountColumns.SONG_ID, song.getId());
        values.put(CountColumns.SCORE, weightForCurrentWeek);
        values.put(CountColumns.IS_ONLINE, song.isOnline() ? 1 : 0);
        values.put(CountColumns.LAST_UPDATED_WEEK_INDEX, mNumberOfWeeksSinceEpoch);
        values.put(getColumnNameForWeek(0), 1);
        db.insert(COUNT_TABLE_NAME, null, values);
        // Online songs also have their metadata cached. The cast requires every song flagged
        // online to be an OnlineSong.
        if (song.isOnline()) {
            createSong(db, (OnlineSong) song);
        }
    }

    /**
     * Returns true when the insert yields a positive row id.
     */
    private boolean createSong(SQLiteDatabase db, OnlineSong song) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", song.getId());
        initialValues.put("artwork_rul", song.getArtworkUrl());
        initialValues.put("title", song.getTitle());
        // The date is stored as text in this pattern, and getListByIds parses it back with the
        // same pattern.
        initialValues.put("createdAt", DateTimeUtils.convertDateToString(song.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        initialValues.put("duration", song.getDuration());
        initialValues.put("description", song.getDescription());
        initialValues.put("genres", song.getGenre());
        initialValues.put("playbackCount", song.getPlaybackCount());
        initialValues.put("likeCount", song.getFavoriteCount());
        initialValues.put("userName", song.getUsername());
        return db.insert(SONG_TABLE_NAME, null, initialValues) > 0;
    }

    /**
     * Builds one "?" per id, e.g. three ids give "id in (?,?,?)". The caller only calls this with
     * a non-empty array.
     */
    private boolean deleteMutiSong(SQLiteDatabase db, String ids[]) {
        String whereClause = String.format("id in (%s)", TextUtils.join(",", Collections.nCopies(
                ids.length, "?")));
        return db.delete(SONG_TABLE_NAME, whereClause, ids) > 0;
    }

    /**
     * Rebuilds OnlineSong objects from the cache, sorted by id ascending. Description and genres
     * are stored but not read back here.
     */
    private List<OnlineSong> getListByIds(String[] ids) {
        List<OnlineSong> playlistSongs = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("WHERE id in (");
        for (int i = 0; i < ids.length; i++) {
            if (i != ids.length - 1)
                selection.append(ids[i] + ", ");
            else selection.append(ids[i]);
        }
        String sql = "SELECT * FROM " + SONG_TABLE_NAME + " " +
                selection.append(") ").toString() + " ORDER BY id ASC";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String artwork = cursor.getString(cursor.getColumnIndex("artwork_rul"));
                String createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
                int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
                long playbackCount = Long.parseLong(cursor.getString(cursor.getColumnIndex("playbackCount")));
                long likeCount = Long.parseLong(cursor.getString(cursor.getColumnIndex("likeCount")));
                String userName = cursor.getString(cursor.getColumnIndex("userName"));
                OnlineSong onlineSong = new OnlineSong(id);
                onlineSong.setTitle(title);
                onlineSong.setArtworkUrl(artwork);
                onlineSong.setCreatedDate(DateTimeUtils.getDateFromString(createdAt, "yyyy-MM-dd HH:mm:ss"));
                onlineSong.setDuration(duration);
                onlineSong.setPlaybackCount(playbackCount);
                onlineSong.setFavoriteCount(likeCount);
                onlineSong.setUsername(userName);
                playlistSongs.add(onlineSong);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return playlistSongs;
    }

    /**
     * Brings a song's count row up to the current week and, when addHit is set, adds one play.
     * weekDiff is the current week minus the stored week index. A difference of 8 or more drops
     * the row, a nonzero smaller difference shifts the buckets, and zero just increments. All
     * changes run in one transaction.
     */
    private void updateExistingRow(SQLiteDatabase db, Song song, boolean addHit) {
        String id = String.valueOf(song.getId());
        int minWeek = mNumberOfWeeksSinceEpoch - NUM_WEEKS;
        Log.d("kimkakadatamost", "current week = " + mNumberOfWeeksSinceEpoch);
        Log.d("kimkakadatamost", "min week = " + minWeek);
        db.beginTransaction();
        Cursor cursor = db.query(COUNT_TABLE_NAME, null, WHERE_ID_EQUALS, new String[]{id}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // For example, a row stored at week 2795 and read in week 2797 gives weekDiff = 2.
            int weekDiff = mNumberOfWeeksSinceEpoch - cursor.getInt(cursor.getColumnIndex(CountColumns.LAST_UPDATED_WEEK_INDEX));
            Log.d("kimkakadatamost", "weekDiff = " + weekDiff);
            // Every bucket would fall outside the eight-week window, so the row is deleted (with
            // its cached metadata for online songs) and restarted if a hit is being added.
            if (Math.abs(weekDiff) >= NUM_WEEKS) {
                Log.d("kimkakadatamost", "Math.abs(weekDiff) >= NUM_WEEKS  ");
                if (song.isOnline()) {
                    deleteOnlineEntry(db, String.valueOf(song.getId()));
                } else deleteEntry(db, String.valueOf(song.getId()));
                if (addHit) {
                    createNewPlayedEntry(db, song);
                }
            } else if (weekDiff != 0) {
                // shift the stored weekly counts so that index 0 is the current week
                int[] newPlayCounts = new int[NUM_WEEKS];
                // Moves old bucket i to i + weekDiff and drops buckets that pass week 7. With
                // weekDiff = 2, old week0 becomes week2, old week5 becomes week7, and old weeks 6
                // and 7 are lost.
                if (weekDiff > 0) {
                    for (int i = 0; i < NUM_WEEKS - weekDiff; i++) {
                        newPlayCounts[i + weekDiff] = cursor.getInt(getColumnIndexForWeek(i));
                    }
                } else if (weekDiff < 0) {
                    // A stored week ahead of the current one shifts the buckets the other way: new
                    // bucket i takes old bucket i - weekDiff, and the newest buckets are dropped.
                    for (int i = 0; i < NUM_WEEKS + weekDiff; i++) {
                        newPlayCounts[i] = cursor.getInt(getColumnIndexForWeek(i - weekDiff));
                    }
                }

                if (addHit) {
                    // The new hit always lands in the current week's bucket after the shift.
                    newPlayCounts[0] += 1;
                }

                float score = calculateScore(newPlayCounts);


                // Every week weight is at least 25, so the score drops below 0.01 only when all
                // shifted buckets are zero. The row is then removed instead of stored.
                if (score < 0.01f) {
                    if (song.isOnline()) {
                        deleteOnlineEntry(db, String.valueOf(song.getId()));
                    } else deleteEntry(db, String.valueOf(song.getId()));
                } else {
                    ContentValues values = new ContentValues(2 + NUM_WEEKS);
                    values.put(CountColumns.LAST_UPDATED_WEEK_INDEX, mNumberOfWeeksSinceEpoch);
                    values.put(CountColumns.SCORE, score);
                    for (int i = 0; i < NUM_WEEKS; i++) {
                        values.put(getColumnNameForWeek(i), newPlayCounts[i]);
                    }

                    db.update(COUNT_TABLE_NAME, values, WHERE_ID_EQUALS, new String[]{id});
                }
            } else if (addHit) {
                // Same week: adds one current-week weight (75) to the stored score, with no full
                // recalculation.
                ContentValues values = new ContentValues(2);
                values.put(CountColumns.SCORE, cursor.getFloat(cursor.getColumnIndex(CountColumns.SCORE)) + getScoreMultiplierForWeek(0));
                values.put(getColumnNameForWeek(0), cursor.getInt(getColumnIndexForWeek(0)) + 1);
                db.update(COUNT_TABLE_NAME, values, WHERE_ID_EQUALS, new String[]{id});
            }
        } else if (addHit) {
            // No row exists yet, so one is created only when a hit is being added.
            Log.d("kimkakadatamost", "createNewPlayedEntry");
            createNewPlayedEntry(db, song);
        }

        if (cursor != null) {
            cursor.close();
        }

        // The transaction is marked successful on every path that reaches here, including when
        // nothing changed.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Removes rows last aligned eight or more weeks ago, together with their cached online
     * metadata, so the ranking does not count them.
     */
    private void deleteOldData() {
        if (mDatabaseUpdated) return;
        SQLiteDatabase db = getWritableDatabase();

        // For example, in week 2800 minWeek is 2793: a row at 2792 (8 weeks old) is deleted and a
        // row at 2793 is kept. This matches the cutoff in updateExistingRow.
        int minWeek = mNumberOfWeeksSinceEpoch - NUM_WEEKS + 1;

        db.beginTransaction();

        String sql = "SELECT * FROM " + COUNT_TABLE_NAME + " WHERE " + CountColumns.LAST_UPDATED_WEEK_INDEX + " < " + minWeek;
        Log.d("kimkakadatamost", "sql = " + sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<PlaylistSong> playlistSongs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            int id = 0;
            int online = 0;
            do {
                id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CountColumns.SONG_ID)));
                online = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CountColumns.IS_ONLINE)));
                playlistSongs.add(new PlaylistSong(-1, id, -1, -1, online));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d("kimkakadatamost", "playlistSongs = " + playlistSongs.size());
        List<String> ids = new ArrayList<>();
        // Only online rows have entries in the song table to remove.
        for (PlaylistSong playlistSong : playlistSongs) {
            if (playlistSong.isOnlineBoolean()) {
                ids.add(playlistSong.getSongId() + "");
            }
        }
        if (ids.size() > 0)
            deleteMutiSong(db, ids.toArray(new String[0]));
        // Deletes by the same week condition that the select used, so the removed rows match the
        // ids collected above.
        db.delete(COUNT_TABLE_NAME, CountColumns.LAST_UPDATED_WEEK_INDEX + " < ?", new String[]{
                String.valueOf(minWeek)});

        db.setTransactionSuccessful();
        db.endTransaction();

        mDatabaseUpdated = true;
    }

    /**
     * Deletes a song's count row and, for online songs, its cached metadata.
     */
    private void removeItem(Song song) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (song.isOnline()) {
            deleteOnlineEntry(db, String.valueOf(song.getId()));
        } else {
            deleteEntry(db, String.valueOf(song.getId()));
        }
        db.close();
    }

    /**
     * Empties both tables but keeps their schema.
     */
    public synchronized void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(COUNT_TABLE_NAME, null, null);
        db.delete(SONG_TABLE_NAME, null, null);
        db.close();
    }

    private void deleteEntry(@NonNull SQLiteDatabase db, String id) {
        db.delete(COUNT_TABLE_NAME,
                WHERE_ID_EQUALS,
                new String[]{id});

    }

    /**
     * The same id is removed from both tables, since the song table uses the count table's id.
     */
    private void deleteOnlineEntry(@NonNull SQLiteDatabase db, String id) {
        db.delete(COUNT_TABLE_NAME,
                WHERE_ID_EQUALS,
                new String[]{id});
        db.delete(SONG_TABLE_NAME,
                WHERE_ID_EQUALS,
                new String[]{id});
    }

    /**
     * The score is the sum of each bucket's count times its week weight. Two plays this week and
     * one four weeks ago give 2 × 75 + 1 × 31.25 = 181.25.
     */
    private static float calculateScore(@Nullable int[] weeklyPlayCounts) {
        if (weeklyPlayCounts == null) {
            return 0;
        }
        float score = 0;
        // Entries past NUM_WEEKS are ignored.
        int minSize = Math.min(weeklyPlayCounts.length, NUM_WEEKS);
        for (int i = 0; i < minSize; i++) {
            score += weeklyPlayCounts[i] * getScoreMultiplierForWeek(i);
        }

        return score;
    }

    /**
     * Maps a week age to a weight by running 1 - weeks/8 through the accelerate curve. Week 0
     * gives 75, and week 4 (input 0.5, curve 0.125) gives 31.25.
     */
    private static float getScoreMultiplierForWeek(int weeks) {
        float input = (float) weeks / (float) NUM_WEEKS;
        float weight = INTERPOLATOR_BASE + INTERPOLATOR_HEIGHT * sInterpolator.getInterpolation(1 - input);
        return weight;
    }

    /**
     * Produces the bucket column names week0 through week7.
     */
    private static String getColumnNameForWeek(int column) {
        return CountColumns.WEEK_PLAY_COUNT + String.valueOf(column);
    }

    /**
     * Valid only for cursors that return all columns in table order.
     */
    private static int getColumnIndexForWeek(int column) {
        return column + 2;
    }


    /**
     * The column names shared by the count table's queries.
     */
    public interface CountColumns {
        String SONG_ID = "id";
        String IS_ONLINE = "is_online";
        String WEEK_PLAY_COUNT = "week";
        String LAST_UPDATED_WEEK_INDEX = "week_index";
        /**
         * The score is stored in the REAL column named "count".
         */
        String SCORE = "count";

    }
}
