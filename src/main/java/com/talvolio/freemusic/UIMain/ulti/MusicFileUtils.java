package com.talvolio.freemusic.UIMain.ulti;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.data.model.offline.OfflineFile;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

public class MusicFileUtils {
    public static final String TAG = "musiculti";

    /**
     * Returns the folder's visible entries, subfolders first and then audio files, each group
     * sorted by name; an unreadable or missing folder yields an empty list.
     */
    public static List<OfflineFile> getListFileFromPath(Context context, String path) {
        // Extensions are matched in lower case; the duplicate entries do not change the result.
        List<String> arrext = new ArrayList<>();
        arrext.add("mp3");
        arrext.add("wav");
        arrext.add("wma");
        arrext.add("webm");
        arrext.add("ogg");
        arrext.add("aac");
        arrext.add("m4a");
        arrext.add("aac");
        arrext.add("flac");
        arrext.add("wma");
        arrext.add("amr");
        arrext.add("mp2");

        // Both lists hold paths without their leading slash, which is why the checks below compare
        // against getAbsolutePath().substring(1).
        List<String> hiddenFileDirectory = HideFolderDao.getInstance(context).getListString();
        List<String> songFolder = LocalMusicProvider.getInstance().getFolderUrls();
        for(String dir : hiddenFileDirectory) {
            MyLog.d(TAG,dir);
        }


        List<OfflineFile> listFile = new ArrayList<>();
        List<OfflineFile> listDirectory = new ArrayList<>();
        List<OfflineFile> listAudio = new ArrayList<>();


        File dir = new File(path);
        File[] listArray = dir.listFiles();

        if (listAudio != null) {
            if (listArray != null) {

                // String compareTo is case sensitive, so "Zebra" sorts before "apple".
                Arrays.sort(listArray, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                for (int i = 0; i < listArray.length; i++) {
                    // Names starting with a dot are skipped for folders and files alike.
                    if (listArray[i].getName().startsWith(".")) {
                        continue;
                    }

                    if (listArray[i].isDirectory()) {
                        MyLog.d(TAG,listArray[i].getAbsolutePath().substring(1));
                        OfflineFile offlineFile = new OfflineFile(listArray[i].getAbsolutePath(),
                                listArray[i].getName(), true);
                        // For /sdcard/Music the lookup key is "sdcard/Music".
                        if (hiddenFileDirectory.contains(listArray[i].getAbsolutePath().substring(1))) {
                            offlineFile.setIsHidden(true);
                        }
                        if (songFolder.contains(listArray[i].getAbsolutePath().substring(1))) {
                            offlineFile.setSongFolder(true);
                        }
                        listDirectory.add(offlineFile);
                    } else {
                        // Files without a dot have no extension and are left out.
                        if (listArray[i].getName().lastIndexOf(".") != -1) {
                            // Only the text after the last dot counts, so "live.take.MP3" gives
                            // "MP3", which matches after lowercasing below.
                            String ext = listArray[i].getName().substring(listArray[i].getName().lastIndexOf(".") + 1);

                            if (arrext.contains(ext.toLowerCase())) {
                                listAudio.add(new OfflineFile(listArray[i].getAbsolutePath(), listArray[i].getName(), false));
                            }
                        }
                    }
                }
                // Adding folders before audio keeps folders at the top whatever their names.
                listFile.addAll(listDirectory);
                listFile.addAll(listAudio);
            }
        }

        return listFile;
    }

    /**
     * Fallback id from String.hashCode: the same path always gives the same id, but two different
     * paths can share one.
     */
    public static int genIdForSongPath(String path) {
        return path.hashCode();
    }

    /**
     * Returns null when a cursor is found but has no row; otherwise the title is always the file
     * name, even when tags supply one.
     */
    public static OfflineSong getSongForFile(File file, Context context) {

        Uri filePathUri = Uri.fromFile(file);
        if (filePathUri == null) {

            OfflineSong song = new OfflineSong(genIdForSongPath(file.getAbsolutePath()), file.getAbsolutePath());
            song.setTitle(file.getName());

            return song;

        }
        OfflineSong song = null;

        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
        };

        Cursor cursor;
        // A content URI only logs here; the same resolver query below covers both schemes.
        if (filePathUri.getScheme().equals("content")) {
            Log.d("kimkakafile", "content");
        }
        try {
            // A provider that refuses access throws SecurityException; it is treated like an empty
            // answer, leading to the path-based fallback when no cursor remains.
            cursor = context.getContentResolver().query(filePathUri, projection, null, null, null);
        } catch (SecurityException e){
            cursor = null;
        }

        // For file URIs the resolver result is replaced by a cursor built from the file's own
        // tags, so the fields below come from that one-row MatrixCursor.
        if (filePathUri.getScheme().equals("file")) {
            cursor = getCursorForFileQuery(filePathUri.getPath(), projection);
            Log.d("kimkakafile", "file");
        }

        if (cursor != null) {

            if (cursor.moveToNext()) {

                // Columns are looked up by name, so the row must carry every projected column;
                // getCursorForFileQuery fills all nine.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                song = new OfflineSong(id, path);

                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long albumid = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                int track = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                song.setTitle(title);
                song.setArtist(artist);
                song.setAlbum(album);
                song.setAlbumId(albumid);
                song.setTrackNumber(track);
                song.setDuration(duration);
                // Album art is asked for only after the album id is set, since the provider
                // receives the whole song.
                song.setAlbumArt(LocalMusicProvider.getInstance().getAlbumArtOfSong(song));

            }
            cursor.close();
        } else {
            Log.d("kimkakafile", "file cusor null");
            // Same fallback as the null-URI branch: hashed path as id and the file name as title.
            song = new OfflineSong(genIdForSongPath(file.getAbsolutePath()), file.getAbsolutePath());
            song.setTitle(file.getName());
        }
        if (song!= null){
            song.setTitle(file.getName());
        }
        return song;
    }

    /**
     * Builds a cursor with the same columns as the projection from tags read off the file. It is
     * empty when no duration can be read, which makes getSongForFile return null for that file.
     */
    private static Cursor getCursorForFileQuery(String path, String[] projection) {
        MatrixCursor fileCursor = new MatrixCursor(projection);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A failure is only logged; the extract calls below still run on the retriever.
            retriever.setDataSource(path);
        } catch (Exception e) {
            Log.w("kimkaka", "Failed to extract metadata from " + path + e.getMessage());
        }

        String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Tags are copied into locals first, because the retriever cannot be used once
            // released.
            retriever.release();
        } catch (Exception e) {
            Log.w("kimkaka", "Failed to release retriever " + e.getMessage());
        }

        if (duration != null) {

            // The id is negated and offset by 2 so it cannot clash with positive MediaStore ids or
            // -1, and the checksum is cut to keep it an int. For example, a checksum of 5 gives -7.
            CRC32 crc = new CRC32();
            crc.update(path.getBytes());

            // Indexes follow the projection order: 0 id, 1 title, 2 artist, 3 album, 4 album id, 5
            // year, 6 track, 7 path, 8 duration.
            Object[] row = new Object[9];
            // Negative id derived from the path checksum
            row[0] = -1 * (2 + crc.getValue() % (Integer.MAX_VALUE - 1));
            row[7] = path;
            // Title stays null when the file has no title tag, while artist and album default to
            // empty strings.
            row[1] = null;
            row[2] = "";
            row[3] = "";
            row[4] = 0;
            row[5] = 0;
            row[6] = 0;
            row[8] = 0;

            if (title != null) {
                row[1] = title;
            }

            if (artist != null) {
                row[2] = artist;
            }

            if (album != null) {
                row[3] = album;
            }
            if (duration != null) {
                // The duration tag is a decimal string of milliseconds, for example "215000".
                row[8] = Long.parseLong(duration, 10);
            }
            fileCursor.addRow(row);
        }

        return fileCursor;
    }

    /**
     * Reads the first column of the first row of the given URI, keeps the part after its last
     * colon, and looks that value up as an image _id to return its _data path. For a first value
     * "image:42" it queries _id = 42. Null comes back when either query finds nothing.
     */
    public static String getImagePath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {

            String document_id = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            if (document_id == null) {
                return path;
            }
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);

            if (cursor != null) {
                // isAfterLast is checked after moveToFirst, so an empty result leaves path null
                // instead of reading a missing row.
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                }
                cursor.close();
            }

        }

        return path;
    }


    /**
     * Replaces the album's art entry: the old row for the album id is deleted first, then a row
     * pointing at filePath is inserted.
     */
    public static void updateAlbumImage(Context context, String filePath, Album album) {

        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

        context.getContentResolver().delete(ContentUris.withAppendedId(sArtworkUri, album.getId()), null, null);

        ContentValues values = new ContentValues();
        values.put("album_id", album.getId());
        values.put("_data", filePath);

        Uri uri =
                context
                        .getContentResolver()
                        .insert(
                                Uri.parse("content://media/external/audio/albumart"),
                                values
                        );

        // The album object changes only when the insert returns a row URI, so a failed insert
        // leaves its art URL as it was.
        if (uri != null) {
            album.setArlUrl(filePath);
        }
    }


    /**
     * Removes one song: its rows from MediaStore and its file from storage. A missing delete
     * permission ends in a "Cannot delete song" toast instead of an exception.
     */
    public static void deleteFromDevice(final Context context, final int id) {
        final String select = "_id";
        final String[] projection = new String[]{"_id", "_data"};
        final StringBuilder selectionBuilder = new StringBuilder();
        // For id 17 the selection is "_id IN (17)".
        selectionBuilder.append(select).append(" IN (").append(id).append(")");

        try {
            // The paths are queried before the rows are deleted, since afterwards the _data values
            // could no longer be read.
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                            selectionBuilder.toString(), null, null);
            if (cursor != null) {
                try {
                    context.getContentResolver()
                            .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    selectionBuilder.toString(), null);
                } catch (SecurityException e) {
                    // The cursor is closed before the exception goes on to the outer catch, which
                    // shows the failure toast.
                    cursor.close();
                    throw e;
                }
                String filePath;
                cursor.moveToFirst();
                // Every branch moves the cursor forward, so the loop ends even when a file cannot
                // be deleted.
                while (!cursor.isAfterLast()) {
                    filePath = cursor.getString(1);
                    try {
                        File file = new File(filePath);
                        if (!file.delete()) {
                            Log.e("MusicUtils", "Failed to delete file " + filePath);
                        }
                        cursor.moveToNext();
                    } catch (final SecurityException ex) {
                        cursor.moveToNext();
                    } catch (NullPointerException e) {
                        Log.e("MusicUtils", "Failed to find file " + filePath);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            Toast.makeText(context, "Song deleted", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Log.e("MusicUtils", "No permission to delete song " + id, e);
            Toast.makeText(context, "Cannot delete song", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the single-id version, but the ids travel as selection arguments.
     */
    public static void deleteFromDevice(final Context context, final String[] id) {
        String select = "_id";
        final String[] projection = new String[]{"_id", "_data"};
        StringBuilder selectionBuilder = new StringBuilder();
        // One placeholder per id: three ids give "_id IN (?,?,?)".
        selectionBuilder.append(select).append(" IN ").append(String.format("(%s)", TextUtils.join(",", Collections.nCopies(id.length, "?"))));

        try {
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                            selectionBuilder.toString(), id, null);
            if (cursor != null) {
                try {
                    context.getContentResolver()
                            .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    selectionBuilder.toString(), id);
                } catch (SecurityException e) {
                    cursor.close();
                    throw e;
                }
                String filePath;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    filePath = cursor.getString(1);
                    try {
                        File file = new File(filePath);
                        if (!file.delete()) {
                            Log.e("MusicUtils", "Failed to delete file " + filePath);
                        }
                        cursor.moveToNext();
                    } catch (final SecurityException ex) {
                        cursor.moveToNext();
                    } catch (NullPointerException e) {
                        Log.e("MusicUtils", "Failed to find file " + filePath);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            // The count shown is the number of ids passed in, not the number of rows found or
            // files deleted.
            Toast.makeText(context, id.length + " Song deleted", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Log.e("MusicUtils", "No permission to delete songs", e);
            Toast.makeText(context, "Cannot delete songs", Toast.LENGTH_SHORT).show();
        }
    }

}
