/*
 * An in-memory SQLite provider that answers the MediaStore audio and image uris for tests. It is
 * filled by a tag scan of the music folder when it is created and by Scanner calls afterwards. It
 * departs from MediaStore in its sort keys, the uris it knows, what delete and openFile do to
 * files, getType, and the timing of the scanner.
 */
package com.talvolio.freemusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.reference.GenreTypes;
import org.jaudiotagger.tag.wav.WavTag;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Android's media database, the MediaStore provider of authority "media", which
 * Robolectric lacks. It answers the MediaStore.Audio uris (any volume: media, albums, artists,
 * genres and their members, playlists and their members, album art) and images/media from an
 * in-memory SQLite database with MediaStore's column names, so the app's projections, selections
 * and sort orders work as given. At creation it scans the audio files under the folder given to
 * {@link #register(File)} or {@link #setMusicFolder(File)}, reading their tags (title, artist,
 * album, year, track, genre, duration, embedded art) with jaudiotagger. Inserts, updates and
 * deletes go to the tables; deleting a song or playlist also drops its member rows. Album art is
 * opened from the album_art row, else from the art embedded in one of the album's files.
 * {@link Scanner} stands in for the phone's media scanner on this database.
 */
public class MediaStoreStandIn extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "m4b", "mp4", "aac", "ogg", "oga", "opus", "flac", "wav", "wma", "webm",
            "amr", "mp2", "aif", "aiff"));
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
    private static final Pattern NUMERIC_GENRE = Pattern.compile("\\(?(\\d+)\\)?");
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");

    // The audio columns after _id; the members views repeat them after their own columns.
    private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, title_key,"
            + " artist, artist_key, artist_id, album, album_key, album_id, year, track, duration,"
            + " date_added, date_modified, is_music, is_ringtone, is_notification, is_alarm, is_podcast";

    private static final int AUDIO = 1, AUDIO_ID = 2, AUDIO_ID_GENRES = 3, ALBUMS = 4, ALBUMS_ID = 5,
            ARTISTS = 6, ARTISTS_ID = 7, GENRES = 8, GENRES_ID = 9, GENRES_MEMBERS = 10, PLAYLISTS = 11,
            PLAYLISTS_ID = 12, PLAYLISTS_MEMBERS = 13, PLAYLISTS_MEMBERS_ID = 14, ALBUMART = 15,
            ALBUMART_ID = 16, IMAGES = 17, IMAGES_ID = 18;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        TAGGER_LOG.setLevel(Level.OFF);
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#/genres", AUDIO_ID_GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRES_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRES_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", PLAYLISTS_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", PLAYLISTS_MEMBERS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart", ALBUMART);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUMART_ID);
        MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "*/images/media/#", IMAGES_ID);
    }

    private static File musicFolder;
    private static MediaStoreStandIn current;

    private SQLiteDatabase db;

    /**
     * The folder whose audio files (sub-folders included) the next stand-in created scans; null
     * for an empty library.
     */
    public static void setMusicFolder(File folder) {
        musicFolder = folder;
    }

    /**
     * Points the stand-in at the folder and registers it with Robolectric for authority "media".
     */
    public static MediaStoreStandIn register(File folder) {
        setMusicFolder(folder);
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        current = this;
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, artist_key TEXT,"
                + " artist_id INTEGER, album TEXT, album_key TEXT, album_id INTEGER, year INTEGER,"
                + " track INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                + " is_alarm INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                + " genre_id INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                + " date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                + " audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, date_added INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id,"
                + " count(*) AS numsongs, count(*) AS number_of_songs, min(year) AS minyear, max(year) AS maxyear,"
                + " album_art._data AS album_art FROM audio LEFT JOIN album_art USING (album_id)"
                + " WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " count(DISTINCT album_id) AS number_of_albums, count(*) AS number_of_tracks FROM audio"
                + " WHERE is_music != 0 GROUP BY artist_id");
        db.execSQL("CREATE VIEW audio_genres AS SELECT genres._id AS _id, name, audio_id FROM audio_genres_map"
                + " JOIN genres ON genres._id = audio_genres_map.genre_id");
        db.execSQL("CREATE VIEW genre_members AS SELECT audio._id AS _id, audio._id AS audio_id, genre_id, "
                + AUDIO_COLUMNS + " FROM audio_genres_map JOIN audio ON audio._id = audio_genres_map.audio_id");
        db.execSQL("CREATE VIEW playlist_members AS SELECT audio_playlists_map._id AS _id, playlist_id, audio_id,"
                + " play_order, " + AUDIO_COLUMNS + " FROM audio_playlists_map"
                + " JOIN audio ON audio._id = audio_playlists_map.audio_id");
        if (musicFolder != null) {
            db.beginTransaction();
            try {
                scanFolder(musicFolder);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return true;
    }

    private void scanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file);
            } else if (AUDIO_EXTENSIONS.contains(extensionOf(file))) {
                scanFile(file);
            }
        }
    }

    private static String extensionOf(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Adds one file's row from its tags; a file jaudiotagger cannot read gets its name as title.
     */
    private void scanFile(File file) {
        ContentValues values = new ContentValues();
        String genre = readTags(file, values);
        setGenre(insertAudio(values), genre);
    }

    /**
     * Reads a file's path, size, dates, length and tags into values; returns its genre, or null.
     * A file jaudiotagger cannot read gets no length and no tags.
     */
    static String readTags(File file, ContentValues values) {
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        String genre = null;
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            values.put("duration", Math.round(audioFile.getAudioHeader().getPreciseTrackLength() * 1000));
            Tag tag = audioFile.getTag();
            if (tag != null) {
                putText(values, "title", first(tag, FieldKey.TITLE));
                putText(values, "artist", first(tag, FieldKey.ARTIST));
                putText(values, "album", first(tag, FieldKey.ALBUM));
                values.put("year", leadingNumber(first(tag, FieldKey.YEAR)));
                values.put("track", leadingNumber(first(tag, FieldKey.TRACK)));
                genre = genreName(first(tag, FieldKey.GENRE));
            }
        } catch (Exception e) {
            // Not readable by jaudiotagger: the row keeps the names taken from the path.
        }
        return genre;
    }

    /**
     * A tag's field; a WAV file's RIFF INFO chunk is read where its ID3 chunk lacks the field (a
     * save with jaudiotagger can leave an empty ID3 chunk beside the INFO one).
     */
    private static String first(Tag tag, FieldKey key) {
        String text = tag.getFirst(key);
        if ((text == null || text.isEmpty()) && tag instanceof WavTag && ((WavTag) tag).getInfoTag() != null) {
            text = ((WavTag) tag).getInfoTag().getFirst(key);
        }
        return text;
    }

    private void setGenre(long id, String genre) {
        if (genre != null) {
            ContentValues member = new ContentValues();
            member.put("audio_id", id);
            member.put("genre_id", idOf("genres", genre));
            db.insert("audio_genres_map", null, member);
        }
    }

    /**
     * The media scanner's work on one file: reads its tags again into its row, or a new row for a
     * file not in the database, and returns the row's uri; null for a file that is not there.
     */
    private Uri rescan(File file) {
        if (!file.isFile()) return null;
        ContentValues values = new ContentValues();
        String genre = readTags(file, values);
        String path = file.getAbsolutePath();
        String known = firstValue("audio", "_id", "_data = ?", path);
        long id;
        if (known == null) {
            id = insertAudio(values);
        } else {
            id = Long.parseLong(known);
            fillAudio(values);
            values.remove("date_added");
            db.update("audio", values, "_id = ?", new String[]{known});
            db.delete("audio_genres_map", "audio_id = ?", new String[]{known});
        }
        setGenre(id, genre);
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    /**
     * Stands in for the phone's media scanner (MediaScannerConnection.scanFile), which Robolectric
     * only records: each file's tags are read again into the media database stand-in registered
     * last, and the callback hears each path with its row's uri (null when the file is not there).
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Each callback runs inside this call, one path after another, and the mimeTypes hints
            // are ignored. On a phone, MediaScannerConnection.scanFile returns at once and reports
            // each path later on another thread, so code that waits for the callback sees it here
            // before scanFile returns.
            for (String path : paths) {
                Uri uri = current == null ? null : current.rescan(new File(path));
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        }
    }

    private static void putText(ContentValues values, String column, String text) {
        if (text != null && text.trim().length() > 0) values.put(column, text.trim());
    }

    private static int leadingNumber(String text) {
        Matcher matcher = LEADING_NUMBER.matcher(text == null ? "" : text);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    /**
     * ID3 genres may be stored as "(17)" or "17"; those become the genre's name.
     */
    private static String genreName(String text) {
        if (text == null || text.trim().length() == 0) return null;
        Matcher matcher = NUMERIC_GENRE.matcher(text.trim());
        if (matcher.matches()) {
            String name = GenreTypes.getInstanceOf().getValueForId(Integer.parseInt(matcher.group(1)));
            if (name != null) return name;
        }
        return text.trim();
    }

    /**
     * Inserts a media row, filling what MediaStore's scanner would: names from the path when
     * missing, the sort keys and the album and artist ids.
     */
    private long insertAudio(ContentValues values) {
        fillAudio(values);
        return db.insert("audio", null, values);
    }

    private void fillAudio(ContentValues values) {
        File file = new File(values.getAsString("_data"));
        String name = file.getName();
        if (!values.containsKey("_display_name")) values.put("_display_name", name);
        if (!values.containsKey("title")) {
            values.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        if (values.getAsString("artist") == null) values.put("artist", "<unknown>");
        if (values.getAsString("album") == null) values.put("album", file.getParentFile().getName());
        if (!values.containsKey("mime_type")) values.put("mime_type", mimeTypeOf(file));
        if (!values.containsKey("date_added")) values.put("date_added", System.currentTimeMillis() / 1000);
        // The sort keys here are plain lowercase text. MediaStore fills title_key, artist_key and
        // album_key with MediaStore.Audio.keyFor collation keys instead, so queries that sort or
        // match on a key can order rows differently than on a phone.
        values.put("title_key", values.getAsString("title").toLowerCase(Locale.ROOT));
        values.put("artist_key", values.getAsString("artist").toLowerCase(Locale.ROOT));
        values.put("album_key", values.getAsString("album").toLowerCase(Locale.ROOT));
        values.put("artist_id", idOf("artist_ids", values.getAsString("artist")));
        values.put("album_id", idOf("album_ids", values.getAsString("album")));
    }

    private static String mimeTypeOf(File file) {
        String extension = extensionOf(file);
        if (extension.equals("mp3")) return "audio/mpeg";
        if (extension.equals("m4a") || extension.equals("m4b") || extension.equals("mp4")) return "audio/mp4";
        if (extension.equals("wav")) return "audio/x-wav";
        return "audio/" + extension;
    }

    /**
     * The id of the name in a table of unique names, added when new.
     */
    private long idOf(String table, String name) {
        Cursor cursor = db.query(table, new String[]{"_id"}, "name = ?", new String[]{name}, null, null, null);
        try {
            if (cursor.moveToFirst()) return cursor.getLong(0);
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        return db.insert(table, null, values);
    }

    /**
     * Where a uri's rows are read (table or view) and written, and the column its numeric segment
     * selects.
     */
    private static final class Target {
        final String readTable;
        final String writeTable;
        final String scopeColumn;
        final String scopeValue;

        Target(String readTable, String writeTable, String scopeColumn, String scopeValue) {
            this.readTable = readTable;
            this.writeTable = writeTable;
            this.scopeColumn = scopeColumn;
            this.scopeValue = scopeValue;
        }

        String where(String selection) {
            if (scopeColumn == null) return selection;
            return scopeColumn + " = ?" + (selection == null || selection.length() == 0 ? "" : " AND (" + selection + ")");
        }

        String[] whereArgs(String[] selectionArgs) {
            if (scopeColumn == null) return selectionArgs;
            List<String> args = new ArrayList<>();
            args.add(scopeValue);
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
            return args.toArray(new String[0]);
        }
    }

    private static Target targetOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return new Target("audio", "audio", null, null);
            case AUDIO_ID:
                return new Target("audio", "audio", "_id", segments.get(3));
            case AUDIO_ID_GENRES:
                return new Target("audio_genres", "audio_genres_map", "audio_id", segments.get(3));
            case ALBUMS:
                return new Target("albums", null, null, null);
            case ALBUMS_ID:
                return new Target("albums", null, "_id", segments.get(3));
            case ARTISTS:
                return new Target("artists", null, null, null);
            case ARTISTS_ID:
                return new Target("artists", null, "_id", segments.get(3));
            case GENRES:
                return new Target("genres", "genres", null, null);
            case GENRES_ID:
                return new Target("genres", "genres", "_id", segments.get(3));
            case GENRES_MEMBERS:
                return new Target("genre_members", "audio_genres_map", "genre_id", segments.get(3));
            case PLAYLISTS:
                return new Target("playlists", "playlists", null, null);
            case PLAYLISTS_ID:
                return new Target("playlists", "playlists", "_id", segments.get(3));
            case PLAYLISTS_MEMBERS:
                return new Target("playlist_members", "audio_playlists_map", "playlist_id", segments.get(3));
            case PLAYLISTS_MEMBERS_ID:
                return new Target("playlist_members", "audio_playlists_map", "_id", segments.get(5));
            case ALBUMART:
                return new Target("album_art", "album_art", null, null);
            case ALBUMART_ID:
                return new Target("album_art", "album_art", "album_id", segments.get(3));
            case IMAGES:
                return new Target("images", "images", null, null);
            case IMAGES_ID:
                return new Target("images", "images", "_id", segments.get(3));
            default:
                // Video, files, downloads and every other MediaStore uri end here with an
                // exception, where the real provider answers them.
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target target = targetOf(uri);
        Cursor cursor = db.query(target.readTable, projection, target.where(selection),
                target.whereArgs(selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // Runs the query now, as ContentResolver.query does on a device, so rows read after a
        // delete are the ones that were there at the query.
        cursor.getCount();
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        Target target = targetOf(uri);
        values = new ContentValues(values);
        long id;
        if (match == AUDIO) {
            id = insertAudio(values);
        } else if (match == ALBUMART) {
            id = db.insertWithOnConflict("album_art", null, values, SQLiteDatabase.CONFLICT_REPLACE) < 0
                    ? -1 : values.getAsLong("album_id");
        } else if (match == PLAYLISTS || match == GENRES || match == IMAGES) {
            if (match == PLAYLISTS && !values.containsKey("date_added")) {
                values.put("date_added", System.currentTimeMillis() / 1000);
                values.put("date_modified", System.currentTimeMillis() / 1000);
            }
            id = db.insert(target.writeTable, null, values);
        } else if (match == PLAYLISTS_MEMBERS || match == GENRES_MEMBERS) {
            values.put(target.scopeColumn, target.scopeValue);
            id = db.insert(target.writeTable, null, values);
        } else {
            throw new UnsupportedOperationException("Insert into " + uri);
        }
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = targetOf(uri);
        int count;
        if (target.writeTable == null) {
            count = updateAlbums(target, values, selection, selectionArgs);
        } else {
            count = db.update(target.writeTable, values, target.where(selection), target.whereArgs(selectionArgs));
        }
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * An album row is a view over its songs: a new name goes to the songs and album_art to the
     * album's art row.
     */
    private int updateAlbums(Target target, ContentValues values, String selection, String[] selectionArgs) {
        List<String> ids = ids(target.readTable, target.where(selection), target.whereArgs(selectionArgs));
        for (String id : ids) {
            if (values.containsKey("album_art")) {
                ContentValues art = new ContentValues();
                art.put("album_id", id);
                art.put("_data", values.getAsString("album_art"));
                db.insertWithOnConflict("album_art", null, art, SQLiteDatabase.CONFLICT_REPLACE);
            }
            if (values.containsKey("album")) {
                ContentValues song = new ContentValues();
                song.put("album", values.getAsString("album"));
                song.put("album_key", values.getAsString("album").toLowerCase(Locale.ROOT));
                db.update("audio", song, "album_id = ?", new String[]{id});
            }
        }
        return ids.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        Target target = targetOf(uri);
        if (target.writeTable == null) throw new UnsupportedOperationException("Delete from " + uri);
        String where = target.where(selection);
        String[] whereArgs = target.whereArgs(selectionArgs);
        if (match == AUDIO || match == AUDIO_ID) {
            for (String id : ids("audio", where, whereArgs)) {
                db.delete("audio_playlists_map", "audio_id = ?", new String[]{id});
                db.delete("audio_genres_map", "audio_id = ?", new String[]{id});
            }
        } else if (match == PLAYLISTS || match == PLAYLISTS_ID) {
            for (String id : ids("playlists", where, whereArgs)) {
                db.delete("audio_playlists_map", "playlist_id = ?", new String[]{id});
            }
        }
        // Only rows go; the song's file stays on disk here. Deleting an audio row through
        // MediaStore also deletes the file it points to.
        int count = db.delete(target.writeTable, where, whereArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private List<String> ids(String table, String where, String[] whereArgs) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"_id"}, where, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Opens a song's file, or an album's art: its album_art row, else the art embedded in one of
     * its files, kept in the cache folder and recorded in album_art.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        String id = uri.getLastPathSegment();
        File file = null;
        if (match == AUDIO_ID) {
            String path = firstValue("audio", "_data", "_id = ?", id);
            file = path == null ? null : new File(path);
        } else if (match == ALBUMART_ID) {
            String path = firstValue("album_art", "_data", "album_id = ?", id);
            file = path == null ? extractAlbumArt(id) : new File(path);
        }
        if (file == null || !file.exists()) throw new FileNotFoundException("Nothing to open at " + uri);
        // The mode argument is ignored and the file is always opened read-only. MediaStore honours
        // write modes for the files it allows to be written.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private String firstValue(String table, String column, String where, String arg) {
        Cursor cursor = db.query(table, new String[]{column}, where, new String[]{arg}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private File extractAlbumArt(String albumId) {
        Cursor cursor = db.query("audio", new String[]{"_data"}, "album_id = ?", new String[]{albumId},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                try {
                    Tag tag = AudioFileIO.read(new File(cursor.getString(0))).getTag();
                    Artwork artwork = tag == null ? null : tag.getFirstArtwork();
                    if (artwork == null || artwork.getBinaryData() == null) continue;
                    File folder = new File(getContext().getCacheDir(), "albumart");
                    folder.mkdirs();
                    File file = new File(folder, albumId + ".img");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(artwork.getBinaryData());
                    } finally {
                        out.close();
                    }
                    ContentValues art = new ContentValues();
                    art.put("album_id", albumId);
                    art.put("_data", file.getAbsolutePath());
                    db.insertWithOnConflict("album_art", null, art, SQLiteDatabase.CONFLICT_REPLACE);
                    return file;
                } catch (Exception e) {
                    // Unreadable file or art: try the album's next file.
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO_ID:
                return firstValue("audio", "mime_type", "_id = ?", uri.getLastPathSegment());
            case ALBUMART_ID:
                return "image/*";
            // Directory uris such as audio/media give null here. MediaStore gives its
            // vnd.android.cursor.dir types for them.
            default:
                return null;
        }
    }
}
