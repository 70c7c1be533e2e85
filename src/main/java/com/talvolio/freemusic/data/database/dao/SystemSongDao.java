/*
 * Reads local audio tracks from the device's MediaStore by id and turns each row into an
 * OfflineSong that carries album art from LocalMusicProvider. Unlike the other DAOs it has no
 * table of its own and only queries the content resolver through the context given at
 * construction.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemSongDao {
    private Context context;
    private static SystemSongDao instance;

    public static synchronized SystemSongDao getInstance(Context context) {
        if (instance == null) instance = new SystemSongDao(context);
        return instance;
    }

    public SystemSongDao(Context context) {
        this.context = context;
    }

    public List<Song> findByIds(String[] ids) {
        List<Song> result=new ArrayList<>();
        // One ? placeholder per id, each bound from ids itself. Three ids give _id in (?,?,?) AND
        // duration > 15000, which leaves out tracks of 15 seconds or less.
        String where = String.format("_id in (%s) AND " + MediaStore.Audio.Media.DURATION + " > " + 15 * 1000,
                TextUtils.join(",", Collections.nCopies(ids.length, "?")));
        String[] selections = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION};
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Rows come back in the provider's default order, not in the order of ids. A null cursor
        // yields an empty list.
        Cursor cursor = context.getContentResolver().query(uri, selections, where, ids, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                int trackNumber = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                int songDuration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                OfflineSong song = new OfflineSong(id, path, null, title, songDuration, album, trackNumber);
                song.setAlbumId(albumId);
                // The album id is set before the art lookup, which receives the whole song.
                song.setAlbumArt(LocalMusicProvider.getInstance().getAlbumArtOfSong(song));
                song.setArtist(artist);
                result.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return result;
    }

}
