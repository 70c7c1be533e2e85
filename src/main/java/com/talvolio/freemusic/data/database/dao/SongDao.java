/*
 * Keeps online songs in the tbSong table so that playlist links can refer to them by id. create
 * writes a song with its own id and a text timestamp. findById and getListByIds rebuild OnlineSong
 * objects from those rows, parsing the numeric columns from text. deleteIfNoNeed reads
 * tbPlaylistSong directly and removes a song only when no link still points at it, which is the
 * rule PlaylistSongDao also applies after deleting links. Each method opens a connection into the
 * inherited database field and closes it before returning.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.freemusic.UIMain.ulti.DateTimeUtils;
import com.talvolio.freemusic.data.database.DatabaseConstants;
import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.List;

public class SongDao extends BaseDao<OnlineSong, Integer> implements DatabaseConstants {
    private static SongDao instance;

    public static synchronized SongDao getInstance(Context context) {
        if (instance == null) instance = new SongDao(context);
        return instance;
    }

    public SongDao(Context context) {
        super(context, "tbSong");
    }

    @Override
    public boolean create(OnlineSong item) {
        ContentValues cv = new ContentValues();
        // The id is stored as given rather than generated, because getListByIds and findById match
        // it against the song_id values kept in tbPlaylistSong.
        cv.put("id", item.getId());
        cv.put("artwork_rul", item.getArtworkUrl());
        cv.put("title", item.getTitle());
        // The same pattern is used when reading back, so the two must stay in sync.
        cv.put("createdAt", DateTimeUtils.convertDateToString(item.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        cv.put("duration", item.getDuration());
        cv.put("description", item.getDescription());
        cv.put("genres", item.getGenre());
        cv.put("playbackCount", item.getPlaybackCount());
        // getFavoriteCount is stored under likeCount and read back into setFavoriteCount.
        cv.put("likeCount", item.getFavoriteCount());
        cv.put("userName", item.getUsername());
        database = getWritableDatabase();
        boolean result = database.insert(tableName, null, cv) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(OnlineSong item) {
        return false;
    }

    /**
     * Returns the song with that id, or null. Duration is parsed as an int and both counters as
     * longs from their text form, so a null column throws NumberFormatException.
     */
    @Override
    public OnlineSong findById(Integer integer) {
        String sql = "SELECT * FROM " + tableName + " WHERE " +
                "id = " + integer;
        OnlineSong result = null;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            int songId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork_rul"));
            String createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
            int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
            long playcount = Long.parseLong(cursor.getString(cursor.getColumnIndex("playbackCount")));
            long likeCount = Long.parseLong(cursor.getString(cursor.getColumnIndex("likeCount")));
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            result = new OnlineSong(songId);
            result.setTitle(title);
            result.setArtworkUrl(artwork);
            result.setCreatedDate(DateTimeUtils.getDateFromString(createdAt, "yyyy-MM-dd HH:mm:ss"));
            result.setDuration(duration);
            result.setPlaybackCount(playcount);
            result.setFavoriteCount(likeCount);
            result.setUsername(userName);
            result.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        }
        cursor.close();
        database.close();
        return result;
    }

    /**
     * Builds one IN query with the ids inserted as they are. For ids 7 and 5 the clause is WHERE
     * id in (7, 5), and the rows come back as 5, 7. Callers pass at least one id, since an empty
     * array would produce in (). Ids with no row are simply absent from the result.
     */
    public List<OnlineSong> getListByIds(String[] ids) {
        List<OnlineSong> results = new ArrayList<>();
        StringBuilder select = new StringBuilder();
        select.append("WHERE id in (");
        for (int l = 0; l < ids.length; l++) {
            if (l != ids.length - 1) {
                select.append(ids[l]).append(", ");
            } else {
                select.append(ids[l]);
            }
        }
        select.append(") ");
        String sql = "SELECT * FROM " + tableName + " " + select.toString() + " ORDER BY " +
                "id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int songId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String artwork = cursor.getString(cursor.getColumnIndex("artwork_rul"));
                String createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
                int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration")));
                long playcount = Long.parseLong(cursor.getString(cursor.getColumnIndex("playbackCount")));
                long likeCount = Long.parseLong(cursor.getString(cursor.getColumnIndex("likeCount")));
                String userName = cursor.getString(cursor.getColumnIndex("userName"));
                OnlineSong result = new OnlineSong(songId);
                result.setTitle(title);
                result.setArtworkUrl(artwork);
                result.setCreatedDate(DateTimeUtils.getDateFromString(createdAt, "yyyy-MM-dd HH:mm:ss"));
                result.setDuration(duration);
                result.setPlaybackCount(playcount);
                result.setFavoriteCount(likeCount);
                result.setUsername(userName);
                result.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                results.add(result);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }

    /**
     * Returns false while any tbPlaylistSong row still references the song; otherwise returns the
     * result of delete. The link table is named here directly rather than taken from
     * PlaylistSongDao.
     */
    public boolean deleteIfNoNeed(long songId) {
        boolean result;
        database = getReadableDatabase();
        String sql = "SELECT * FROM tbPlaylistSong WHERE song_id"
                + " = '" + songId + "'";
        Cursor cursor = database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        if (count <= 0) {
            // The long id is narrowed to int to match the Integer key type.
            result = delete((int) songId);
        } else {
            result = false;
        }
        return result;
    }
}
