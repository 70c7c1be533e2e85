/*
 * Manages playlist rows in the tbPlayList table, each holding a name and an optional image url.
 * Rows are inserted with create, which reports success, or createInt, which returns the new row
 * id. They are looked up by id, by name in three different ways, or listed in id order. Deleting a
 * playlist also asks PlaylistSongDao to drop the songs tied to that id. Each method opens the
 * database, runs one statement and closes it before returning.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.freemusic.data.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDao extends BaseDao<Playlist, Integer> {

    private static PlaylistDao instance = null;

    /**
     * Creates the shared instance lazily under the class lock. Later contexts are ignored.
     */
    public static synchronized PlaylistDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlaylistDao(context);
        }
        return instance;
    }

    public PlaylistDao(Context context) {
        super(context, "tbPlayList");
    }

    @Override
    public boolean create(Playlist playlist) {
        boolean result;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", playlist.getName());
        // imageUrl is left out when null, so the insert leaves that column at its default.
        if (playlist.getImageUrl() != null) {
            contentValues.put("imageUrl", playlist.getImageUrl());
        }
        database = getWritableDatabase();
        result = database.insert(tableName, null, contentValues) > 0;
        database.close();
        return result;
    }

    public long createInt(Playlist playlist) {
        long result;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", playlist.getName());
        if (playlist.getImageUrl() != null) {
            contentValues.put("imageUrl", playlist.getImageUrl());
        }
        database = getWritableDatabase();
        // Returns the raw row id, or -1 if the insert fails, instead of a boolean.
        result = database.insert(tableName, null, contentValues);
        database.close();
        return result;
    }

    @Override
    public boolean update(Playlist playlist) {
        boolean result;
        ContentValues values = new ContentValues();
        values.put("name", playlist.getName());
        // Unlike create, imageUrl is always written here, so a null image url clears the stored
        // one.
        values.put("imageUrl", playlist.getImageUrl());
        String where = String.format("id = ?", new Object[0]);
        // The playlist id is turned into text with Long.toString and bound to the placeholder.
        // Returns true when a row with that id changed.
        String[] selectionArgs = new String[]{Long.toString(playlist.getId())};
        database = getWritableDatabase();
        result = database.update(tableName, values, where, selectionArgs) > 0;
        database.close();
        return result;
    }

    @Override
    public Playlist findById(Integer id) {
        Playlist playlist = null;
        // The id is concatenated straight into the SQL. A null id produces "id = null", which
        // matches no row, so null is returned. An unknown id also returns null.
        String query = "SELECT * FROM " + tableName + " WHERE id = " + id;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String iconUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            playlist = new Playlist(name, iconUrl);
            // The id is taken from the argument rather than read back from the row.
            playlist.setId(id);
        }
        cursor.close();
        database.close();
        return playlist;
    }

    public Playlist findByName(String playlistName) {
        Playlist playlist = null;
        // LIKE matches ASCII letters without regard to case and treats % and _ in the name as
        // wildcards, so "rock" also finds "Rock". Only the first row found is returned, and null
        // when none match.
        String query = "SELECT * FROM " + tableName + " WHERE name LIKE ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{playlistName});
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String iconUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            playlist = new Playlist(id, name, iconUrl);
        }
        cursor.close();
        database.close();
        return playlist;
    }

    public int getIdByName(String playlistName) {
        int id = 0;
        // Each single quote is doubled so the name stays inside the quoted SQL literal below. For
        // example, Rock 'n' Roll becomes Rock ''n'' Roll.
        playlistName = playlistName.replace("'", "''");
        String query = "SELECT * FROM " + tableName + " WHERE name = '" + playlistName + "'";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
        }
        cursor.close();
        database.close();
        // Returns 0 when no playlist has exactly that name.
        return id;
    }

    public Playlist getPlaylistByName(String name) {
        Playlist playlist = null;
        // An exact, case-sensitive match with a bound parameter, unlike the LIKE used in
        // findByName. Returns null when no row matches.
        String query = "SELECT * FROM " + tableName + " WHERE name = ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{name});
        if (cursor.moveToFirst()) {
            int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            String playListName = cursor.getString(cursor.getColumnIndex("name"));
            String iconUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            playlist = new Playlist(id, playListName, iconUrl);
        }
        cursor.close();
        database.close();
        return playlist;
    }

    public List<Playlist> getList() {
        List<Playlist> playlists = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                Playlist playlist = new Playlist(id, name, imageUrl);
                playlists.add(playlist);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return playlists;
    }

    /**
     * Only the names are collected, in ascending id order.
     */
    public List<String> getListString() {
        List<String> playlists = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                playlists.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return playlists;
    }

    public boolean isContainsPlaylistName(String playListName) {
        String query = "SELECT * FROM " + tableName + " WHERE name = ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{playListName});
        // Any positive row count means the name is already taken.
        int n = cursor.getCount();
        cursor.close();
        database.close();
        return 0 < n;
    }

    public boolean delete(Context context, long id) {
        boolean result;
        SQLiteDatabase database = getWritableDatabase();
        // Returns true when a row was removed. Only then, after this connection is closed, are the
        // playlist's songs deleted through PlaylistSongDao, so an unknown id leaves song rows
        // untouched.
        result = database.delete(tableName, "id ='" + id + "'", null) > 0;
        database.close();
        if (result) {
            PlaylistSongDao.getInstance(context).deleteByPlaylistId(context, id);
        }
        return result;
    }
}
