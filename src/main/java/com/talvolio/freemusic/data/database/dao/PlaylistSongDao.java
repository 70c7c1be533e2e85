/*
 * Stores and queries the links between playlists and songs in the tbPlaylistSong table, where each
 * row holds a song_id, a playlist_id and an orders value. Every method opens its own connection
 * into the inherited database field and closes it before returning. deleteByPlaylistIdAndSongId
 * calls findById first, so each query must finish before the next one opens. A link's song is
 * either a local MediaStore track or an online song stored by SongDao, and isOnlineBoolean decides
 * which lookup it goes to. getListSongFromPlayList fetches both kinds in two batches and merges
 * them back into link order, and the delete methods also remove a stored online song once no link
 * refers to it.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.data.database.DatabaseConstants;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.PlaylistSong;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongDao extends BaseDao<PlaylistSong, Integer> implements DatabaseConstants {
    /**
     * Created on the first getInstance call; a context passed on any later call is ignored.
     */
    private static PlaylistSongDao instance;

    public static synchronized PlaylistSongDao getInstance(Context context) {
        if (instance == null) instance = new PlaylistSongDao(context);
        return instance;
    }

    public PlaylistSongDao(Context context) {
        super(context, "tbPlaylistSong");
    }

    //link a song to a playlist
    @Override
    public boolean create(PlaylistSong item) {
        ContentValues cv = new ContentValues();
        cv.put("song_id", item.getSongId());
        cv.put("playlist_id", item.getPlaylistId());
        cv.put("orders", item.getOrders());
        database = getWritableDatabase();
        // insert returns the new row id or -1 on failure, so only a positive id counts as success.
        boolean result = database.insert(tableName, null, cv) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(PlaylistSong item) {
        return false;
    }

    @Override
    public PlaylistSong findById(Integer integer) {
        return null;
    }

    /**
     * Finds the playlist whose name equals the localized favourites string. Returns false when
     * that playlist does not exist yet or holds no link to songId.
     */
    public boolean isFavorite(Context context, int songId) {
        String favourite = context.getString(R.string.favourites);
        Playlist playlist = PlaylistDao.getInstance(context).getPlaylistByName(favourite);
        if (playlist == null) {
            return false;
        }
        PlaylistSong playlistSong = findById(playlist.getId(), songId);
        if (playlistSong == null) return false;
        return true;
    }

    /**
     * Returns the first link that matches both ids, or null when none exists; the ids go into the
     * SQL as quoted literals. Each column is read as text and parsed, so a null or non-numeric
     * value throws NumberFormatException.
     */
    public PlaylistSong findById(long playlistId, long songId) {
        String sql = "SELECT * FROM " + tableName + " WHERE " +
                "playlist_id = '" + playlistId + "' AND " +
                "song_id = '" + songId + "'";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        PlaylistSong playlistSong = null;
        if (cursor.moveToFirst()) {
            int id = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex("id")));
            int newPlaylistId = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex("playlist_id")));
            int newSongId = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex("song_id")));
            int order = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex("orders")));
            playlistSong = new PlaylistSong(id, newSongId, newPlaylistId, order, true);
        }
        cursor.close();
        database.close();
        return playlistSong;
    }

    /**
     * Returns every link of the playlist, or an empty list. No ORDER BY is given, so the orders
     * value is carried on each item but does not sort the list.
     */
    public List<PlaylistSong> getListByPlaylistId(long playlistId) {
        List<PlaylistSong> results = new ArrayList<>();
        String sql = "SELECT * FROM " + tableName + " WHERE " +
                "playlist_id = '" + playlistId + "'";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("id")));
                int newPlaylistId = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("playlist_id")));
                int newSongId = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("song_id")));
                int order = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("orders")));
                PlaylistSong playlistSong = new PlaylistSong(id, newSongId, newPlaylistId, order, true);
                results.add(playlistSong);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }

    /**
     * True when at least one row links the song to the playlist; unlike findById, the ids are
     * compared unquoted.
     */
    public boolean isContainSongInPlaylist(int idPlayList, int idSong) {
        String query = "SELECT * FROM " + tableName + " WHERE "
                + "playlist_id = " + idPlayList + " AND "
                + "song_id = " + idSong;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        if (count != 0) return true;
        else return false;
    }

    /**
     * True when the song is linked from any playlist at all.
     */
    public boolean isContainsSongId(long id) {
        String query = "SELECT * FROM " + tableName + " WHERE song_id = " + "'" + id + "'";
        database = getReadableDatabase();
        boolean result = false;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        database.close();
        return result;
    }

    /**
     * Same test as isContainSongInPlaylist, with the arguments in song-then-playlist order.
     */
    public boolean isContainsSongIdAndPlaylistId(long songId, long playlistId) {
        String query = "SELECT * FROM " + tableName + " WHERE playlist_id = " + "'" + playlistId + "'" + " AND song_id = "
                + "'" + songId + "'";
        boolean result = false;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        database.close();
        return result;

    }

    /**
     * Resolves the playlist's links to Song objects in link order, mixing local tracks and stored
     * online songs.
     */
    public List<Song> getListSongFromPlayList(Context context, long playlistId) {
        List<PlaylistSong> list = getListByPlaylistId(playlistId);
        List<Song> songs = new ArrayList<>();
        List<OnlineSong> onlineSongList = new ArrayList<>();
        List<Song> offlineSongList = new ArrayList<>();
        int localSong = 0;
        int driveSong = 0;
        // The first pass counts each kind so the id arrays below can be sized exactly. A lookup
        // runs only for a kind that has at least one link, which also keeps SongDao from building
        // an empty IN list.
        for (int l = 0; l < list.size(); l++) {
            if (!list.get(l).isOnlineBoolean()) {
                localSong++;
            } else {
                driveSong++;
            }
        }
        if (localSong != 0) {
            String[] ids = new String[localSong];
            int index = 0;
            for (int l = 0; l < list.size();
                 l++) {
                if (!list.get(l).isOnlineBoolean()) {
                    ids[index] = ("" + list.get(l).getSongId());
                    index++;
                }
            }
            // MediaStore leaves out tracks of 15 seconds or less, so links to such tracks drop out
            // of the result.
            offlineSongList = SystemSongDao.getInstance(context.getApplicationContext()).findByIds(ids);
        }
        if (driveSong != 0) {
            String[] ids = new String[driveSong];
            int index = 0;
            for (int l = 0; l < list.size(); l++) {
                if (list.get(l).isOnlineBoolean()) {
                    ids[index] = ("" + list.get(l).getSongId());
                    index++;
                }
            }
            // SongDao returns these sorted by id, not in link order.
            onlineSongList = SongDao.getInstance(context).getListByIds(ids);
        }
        // Rebuild the result in playlist order
        for (int l = 0; l < list.size(); l++) {
            long songId;
            songId = list.get(l).getSongId();
            // Each match is removed from its batch so later searches scan fewer items. Example:
            // links online 7, local 3, online 5 give batches [5, 7] and [3], and the loop yields
            // 7, 3, 5. A link whose song was not returned adds nothing.
            if (list.get(l).isOnlineBoolean()) {
                for (int k = 0; k < onlineSongList.size(); k++) {
                    if (onlineSongList.get(k).getId() == songId) {
                        songs.add(onlineSongList.get(k));
                        onlineSongList.remove(k);
                        break;
                    }
                }
            } else {
                for (int k = 0; k < offlineSongList.size(); k++) {
                    if (offlineSongList.get(k).getId() == songId) {
                        songs.add(offlineSongList.get(k));
                        offlineSongList.remove(k);
                        break;
                    }
                }
            }
        }
        return songs;
    }

    /**
     * Returns only the playlist's online songs, in ascending id order as SongDao yields them, or
     * an empty list when there are none.
     */
    public List<OnlineSong> getListOnlineSongFromPlayList(Context context, long playlistId) {
        List<PlaylistSong> list = getListByPlaylistId(playlistId);
        List<OnlineSong> songs = new ArrayList<>();
        int driveSong = 0;
        for (int l = 0; l < list.size(); l++) {
            if (list.get(l).isOnlineBoolean()) {
                driveSong++;
            }
        }
        if (driveSong != 0) {
            String[] ids = new String[driveSong];
            int index = 0;
            for (int l = 0; l < list.size();
                 l++) {
                if (list.get(l).isOnlineBoolean()) {
                    ids[index] = ("" + list.get(l).getSongId());
                    index++;
                }
            }
            songs = SongDao.getInstance(context).getListByIds(ids);
        }
        return songs;
    }

    public boolean deleteByPlaylistIdAndSongId(Context context, long playlistId, long songId) {
        // The link is read before it is deleted, because afterwards no row is left to tell whether
        // the song was online.
        PlaylistSong playlistSong = findById(playlistId, songId);
        boolean result = false;
        database = getWritableDatabase();
        if ((database.delete(tableName, "playlist_id ='"
                + playlistId + "' AND song_id = '"
                + songId + "'", null)) > 0) {
            result = true;
        }
        database.close();
        // The stored online song is removed once no playlist references it any more
        boolean isCanDelete = false;
        database = getReadableDatabase();
        // The stored song is kept when no link was deleted, when the link was not online, or when
        // another row with the same song_id remains. That count covers every playlist and both
        // kinds of link.
        if (playlistSong == null || !result || !playlistSong.isOnlineBoolean()) {
            isCanDelete = false;
        } else {
            String query = "SELECT * FROM " + tableName + " WHERE song_id = '"
                    + songId + "'";
            Cursor cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.close();
            if (count <= 0) {
                isCanDelete = true;
            } else {
                isCanDelete = false;
            }
        }
        database.close();
        if (isCanDelete) {
            // The long id is narrowed to int to match SongDao's Integer key.
            SongDao.getInstance(context).delete((int) songId);
        }
        return result;
    }

    public boolean deleteByPlaylistId(Context context, long playlistId) {

        // The online songs are collected before the links are deleted, since afterwards they can
        // no longer be found by playlist.
        List<OnlineSong> songs = getListOnlineSongFromPlayList(context, playlistId);
        boolean result = false;
        database = getWritableDatabase();
        if ((database.delete(tableName, "playlist_id ='" + playlistId + "'", null)) > 0) {
            result = true;
        }
        database.close();
        List<String> idList = new ArrayList<>();
        database = getReadableDatabase();
        // Only after a successful delete is each collected song with no remaining link anywhere
        // queued for removal.
        if (result) {
            for (Song onlineSong : songs) {
                String query = "SELECT * FROM " + tableName + " WHERE song_id = '"
                        + onlineSong.getId() + "'";
                Cursor cursor = database.rawQuery(query, null);
                int count = cursor.getCount();
                cursor.close();
                if (count <= 0) {
                    idList.add("" + onlineSong.getId());
                }
            }
        }
        database.close();
        if (idList.size() > 0 && result) {
            Log.d("playlistdata", idList.toArray(new String[0]).length + "length");
            // All orphaned online songs are removed in one deleteMuti call.
            SongDao.getInstance(context).deleteMuti(idList.toArray(new String[0]));
        }
        return result;
    }
}
