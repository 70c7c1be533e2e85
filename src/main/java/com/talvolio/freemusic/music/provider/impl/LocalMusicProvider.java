/*
 * Reading runs in scan() on whichever thread calls init or reScan, filling local collections while
 * the old fields stay in use; the result is then applied on the main thread, which swaps in the
 * raw fields (scannedSongs, songById, albumNames, artistNames, genreMembers, hiddenFolders) and
 * calls group() to rebuild the visible lists from them. deleteSong edits the raw song list and
 * calls group() the same way, so group() is the one place the visible lists are derived. Most
 * queries filter allSongs and so skip hidden folders; getSongsByFolder reads scannedSongs instead.
 * state moves NONE, LOADING, then LOADED or LOAD_FAIL.
 */
package com.talvolio.freemusic.music.provider.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.freemusic.data.ManagerState;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.data.model.offline.Artist;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.provider.ILocalMusicProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The app's cache of the device's music, read from Android's media database (MediaStore.Audio):
 * the songs, grouped by album, artist, genre, year and folder, and the device playlists. Songs of
 * the folders hidden in HideFolderDao are left out of every list but their folder. A scan posts
 * SongLoadingEvent before and SongLoadedEvent after. The lists handed out stay the same objects
 * and are refilled on the main thread, because adapters keep them.
 */
public class LocalMusicProvider implements ILocalMusicProvider, ManagerState {
    /**
     * Appending an album id gives that album's art uri, e.g. id 12 gives ".../albumart/12".
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * scan() reads these columns by index, so the order is fixed: 0 id, 1 path, 2 title, 3 artist,
     * 4 artist id, 5 album, 6 album id, 7 year, 8 track, 9 duration, 10 date added. Reordering
     * this array without changing those indexes reads the wrong columns.
     */
    private static final String[] SONG_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED
    };

    /**
     * Set once by createInstance; getInstance returns null until then.
     */
    private static LocalMusicProvider instance;

    private Context context;
    private Handler mainHandler;
    /**
     * Written on the calling thread (LOADING in init) and on the main thread (LOADED, LOAD_FAIL);
     * volatile so getState on any thread sees the latest value.
     */
    private volatile int state = NONE;

    // What the last scan read: every song (hidden folders included) in title order, album and
    // artist names in the database's order, genre members by genre name, the hidden folder urls.
    private List<OfflineSong> scannedSongs = new ArrayList<>();
    /**
     * Keyed by media id and includes songs in hidden folders; getSongsByPlaylistId looks members
     * up here.
     */
    private Map<Integer, OfflineSong> songById = new HashMap<>();
    private Map<Long, String> albumNames = new LinkedHashMap<>();
    private List<String> artistNames = new ArrayList<>();
    private Map<String, Set<Integer>> genreMembers = new LinkedHashMap<>();
    private List<String> hiddenFolders = new ArrayList<>();

    /**
     * Only songs outside hidden folders, in scannedSongs order; most song queries below filter
     * this list.
     */
    private final List<OfflineSong> allSongs = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    private final List<Artist> artists = new ArrayList<>();
    private final List<String> genres = new ArrayList<>();
    private final List<String> years = new ArrayList<>();
    private final List<Folder> folders = new ArrayList<>();
    /**
     * The keys of the folder map in group(), so it has the same order as folders.
     */
    private final List<String> folderUrls = new ArrayList<>();
    private final List<OfflinePlaylist> playlists = new ArrayList<>();
    /**
     * group() does not touch this list; only searchSongs refills it and deleteSong prunes it.
     */
    private final List<OfflineSong> offlineSearchList = new ArrayList<>();

    private LocalMusicProvider(Context context) {
        // Keeps the application context, since the singleton outlives any caller's activity.
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so two first calls still create one instance; later calls ignore their context.
     */
    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new LocalMusicProvider(context);
        }
    }

    public static LocalMusicProvider getInstance() {
        return instance;
    }

    /**
     * The first scan; does nothing once the songs are loaded or loading.
     */
    public void init() {
        // NONE or LOAD_FAIL lets init scan (again); LOADED and LOADING return at once.
        if (state == LOADED || state == LOADING) return;
        state = LOADING;
        scan();
    }

    /**
     * Scans again; the old lists stay readable until the new ones are in.
     */
    public void reScan() {
        // state is neither checked nor set here, so it stays LOADED during the rescan; a
        // SecurityException turns it to LOAD_FAIL.
        scan();
    }

    /**
     * Reads the device playlists again at once, so callers can read them straight after.
     */
    public void reScanPlaylist() {
        // Reads into a new list first, so the shared list is cleared only after the query
        // returned.
        List<OfflinePlaylist> read = readPlaylists();
        playlists.clear();
        playlists.addAll(read);
    }

    @Override
    public int getState() {
        return state;
    }

    public boolean isSongLoaded() {
        return state == LOADED;
    }

    /**
     * Reads the media database on the calling thread, then hands the result to the main thread,
     * which refills the lists and posts SongLoadedEvent (at once when called there). Both events
     * are posted on the main thread, so subscribers hear them in the order they happen.
     */
    private synchronized void scan() {
        // Through onMain, so on the main thread the loading event goes out before any reading
        // starts.
        onMain(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SongLoadingEvent());
            }
        });
        // Local collections, declared final so the apply runnable can capture them; the fields
        // keep serving readers until apply swaps them in.
        final List<OfflineSong> songs = new ArrayList<>();
        final Map<Long, String> albumRows = new LinkedHashMap<>();
        final List<String> artistRows = new ArrayList<>();
        final Map<String, Set<Integer>> genreRows = new LinkedHashMap<>();
        final List<OfflinePlaylist> playlistRows;
        final List<String> hidden;
        try {
            ContentResolver resolver = context.getContentResolver();
            hidden = HideFolderDao.getInstance(context).getListString();
            // Keeps rows whose IS_MUSIC value is not "0".
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION,
                    MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                    MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Constructor arguments come from columns 0, 1, 3, 2, 9, 5, 8: artist (3) is
                    // passed before title (2).
                    OfflineSong song = new OfflineSong(cursor.getInt(0), cursor.getString(1), cursor.getString(3),
                            cursor.getString(2), cursor.getInt(9), cursor.getString(5), cursor.getInt(8));
                    song.setArtistId(cursor.getLong(4));
                    song.setAlbumId(cursor.getLong(6));
                    song.setYear(cursor.getInt(7));
                    song.setDateAdded(cursor.getLong(10));
                    // Must follow setAlbumId above, because the art uri is built from the album
                    // id.
                    song.setAlbumArt(getAlbumArtOfSong(song));
                    songs.add(song);
                }
                cursor.close();
            }
            cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM}, null, null,
                    MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Keyed by album id; a repeated id overwrites the name but keeps its first
                    // position in the map.
                    albumRows.put(cursor.getLong(0), cursor.getString(1));
                }
                cursor.close();
            }
            cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Artists.ARTIST}, null, null,
                    MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    artistRows.add(cursor.getString(0));
                }
                cursor.close();
            }
            cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null,
                    MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // One extra query per genre; genres sharing a name overwrite each other's
                    // member set, because the map is keyed by name.
                    genreRows.put(cursor.getString(1), readGenreMembers(resolver, cursor.getLong(0)));
                }
                cursor.close();
            }
            // Inside the try, so a SecurityException while reading playlists also fails the whole
            // scan.
            playlistRows = readPlaylists();
        } catch (SecurityException e) {
            // Nothing is applied: the old lists stay and state becomes LOAD_FAIL, yet
            // SongLoadedEvent still follows the loading event. mainHandler.post is used even on
            // the main thread, so this runs after the current message, not at once as onMain
            // would.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    state = LOAD_FAIL;
                    EventBus.getDefault().post(new SongLoadedEvent());
                }
            });
            return;
        }
        // The raw fields must be assigned before group(), which reads scannedSongs, albumNames,
        // artistNames, genreMembers and hiddenFolders.
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                scannedSongs = songs;
                // A fresh map replaces the old one, so ids missing from this scan drop out.
                songById = new HashMap<>();
                for (OfflineSong song : songs) {
                    songById.put(song.getId(), song);
                }
                albumNames = albumRows;
                artistNames = artistRows;
                genreMembers = genreRows;
                hiddenFolders = hidden;
                group();
                playlists.clear();
                playlists.addAll(playlistRows);
                // Set before the event so a subscriber calling isSongLoaded sees true.
                state = LOADED;
                EventBus.getDefault().post(new SongLoadedEvent());
            }
        };
        // On the main thread this applies at once and scan() returns with the lists refilled;
        // otherwise they change later, when the main looper runs the runnable.
        onMain(apply);
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private Set<Integer> readGenreMembers(ContentResolver resolver, long genreId) {
        Set<Integer> ids = new HashSet<>();
        // Each member row carries the song's media id, stored as int to match OfflineSong ids.
        Cursor cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        return ids;
    }

    private List<OfflinePlaylist> readPlaylists() {
        List<OfflinePlaylist> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new OfflinePlaylist(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Refills the song list and the groupings from the scanned songs; an album, artist or genre
     * is listed only while it has a song outside the hidden folders.
     */
    private void group() {
        // Counts come only from visible songs, e.g. album 7 with three songs, one in a hidden
        // folder, becomes Album(7, name, 2); its folder still counts every song.
        Map<Long, Integer> albumCounts = new HashMap<>();
        Map<String, Integer> artistCounts = new HashMap<>();
        Set<Integer> visibleIds = new HashSet<>();
        TreeSet<Integer> yearSet = new TreeSet<>();
        // A TreeMap, so folders and folderUrls come out sorted by path string, e.g. "storage/a"
        // before "storage/b".
        TreeMap<String, Folder> folderMap = new TreeMap<>();
        allSongs.clear();
        for (OfflineSong song : scannedSongs) {
            String url = getFolderUrl(song);
            Folder folder = folderMap.get(url);
            if (folder == null) {
                folder = new Folder();
                folder.setUrl(url);
                // The name is the last path segment: "storage/emulated/0/Music" gives "Music"; a
                // file directly under "/" gives url "" and name "".
                folder.setName(url.substring(url.lastIndexOf("/") + 1));
                folder.setHidden(hiddenFolders.contains(url));
                folderMap.put(url, folder);
            }
            folder.setSongNumber(folder.getSongNumber() + 1);
            // Hidden songs were counted in their folder above but reach no other list.
            if (folder.isHidden()) continue;
            allSongs.add(song);
            visibleIds.add(song.getId());
            Integer count = albumCounts.get(song.getAlbumId());
            albumCounts.put(song.getAlbumId(), count == null ? 1 : count + 1);
            count = artistCounts.get(song.getArtist());
            artistCounts.put(song.getArtist(), count == null ? 1 : count + 1);
            // Years of 0 or less are left out of the year list, though getSongsByYear(0) still
            // matches such songs.
            if (song.getYear() > 0) yearSet.add(song.getYear());
        }
        albums.clear();
        // Albums follow the database's album order; one with no visible song, or a song album id
        // missing from the album table, gives no entry.
        for (Map.Entry<Long, String> entry : albumNames.entrySet()) {
            Integer count = albumCounts.get(entry.getKey());
            if (count == null) continue;
            Album album = new Album(entry.getKey(), entry.getValue(), count);
            album.setArlUrl(getAlbumArtOfAlbum(entry.getKey().intValue()));
            albums.add(album);
        }
        artists.clear();
        // Artists are matched by name string, not by artist id.
        for (String name : artistNames) {
            Integer count = artistCounts.get(name);
            if (count != null) artists.add(new Artist(name, count));
        }
        genres.clear();
        for (Map.Entry<String, Set<Integer>> entry : genreMembers.entrySet()) {
            // disjoint is false when the genre shares at least one id with a visible song, so one
            // visible member keeps the genre listed.
            if (!Collections.disjoint(entry.getValue(), visibleIds)) genres.add(entry.getKey());
        }
        years.clear();
        // Ascending, as TreeSet orders them, e.g. "1999" before "2004".
        for (Integer year : yearSet) {
            years.add(String.valueOf(year));
        }
        folders.clear();
        folders.addAll(folderMap.values());
        folderUrls.clear();
        folderUrls.addAll(folderMap.keySet());
    }

    /**
     * The song's folder as an absolute path without the leading "/", the form HideFolderDao keeps.
     */
    private String getFolderUrl(OfflineSong song) {
        // Example: "/storage/emulated/0/Music/a.mp3" gives "storage/emulated/0/Music".
        return new File(song.getUrl()).getParent().substring(1);
    }

    @Override
    public List<OfflineSong> getAllSong() {
        return allSongs;
    }

    @Override
    public ArrayList<OfflineSong> getSongsByAlbum(long albumId) {
        // A new list on each call, built by a linear pass over the visible songs.
        ArrayList<OfflineSong> result = new ArrayList<>();
        for (OfflineSong song : allSongs) {
            if (song.getAlbumId() == albumId) result.add(song);
        }
        return result;
    }

    @Override
    public ArrayList<OfflineSong> getSongsByArtist(String artist) {
        ArrayList<OfflineSong> result = new ArrayList<>();
        for (OfflineSong song : allSongs) {
            // Songs with a null artist never match.
            if (artist.equals(song.getArtist())) result.add(song);
        }
        return result;
    }

    /**
     * @param folderUrl the folder's absolute path without the leading "/", as Folder.getUrl()
     */
    @Override
    public ArrayList<OfflineSong> getSongsByFolder(String folderUrl) {
        ArrayList<OfflineSong> result = new ArrayList<>();
        // scannedSongs, not allSongs, so a hidden folder still lists its songs.
        for (OfflineSong song : scannedSongs) {
            if (getFolderUrl(song).equals(folderUrl)) result.add(song);
        }
        return result;
    }

    public List<OfflineSong> getSongsByGenre(String genre) {
        List<OfflineSong> result = new ArrayList<>();
        // An unknown genre gives an empty list; members in hidden folders are dropped because only
        // allSongs is searched.
        Set<Integer> ids = genreMembers.get(genre);
        if (ids == null) return result;
        for (OfflineSong song : allSongs) {
            if (ids.contains(song.getId())) result.add(song);
        }
        return result;
    }

    public List<OfflineSong> getSongsByYear(int year) {
        List<OfflineSong> result = new ArrayList<>();
        for (OfflineSong song : allSongs) {
            if (song.getYear() == year) result.add(song);
        }
        return result;
    }

    /**
     * Songs added since the start of the interval in preference lasttimecheck (today, this week,
     * this month, the past three months or this year), newest first.
     */
    public List<OfflineSong> getRencentAddedSong() {
        // Defaults to "this_week"; "today" and any other unmatched value only truncate to
        // midnight, giving today.
        String interval = AppPreferents.getInstance(context).getString(AppPreferents.KEY_LAST_TIME_CHECK, "this_week");
        Calendar from = Calendar.getInstance();
        if (interval.equals("past_three_months")) {
            from.add(Calendar.MONTH, -3);
        } else {
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
            if (interval.equals("this_week")) {
                // Moves back to the locale's first day of the week, e.g. Wednesday with Monday
                // first gives Monday 00:00.
                from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
            } else if (interval.equals("this_month")) {
                from.set(Calendar.DAY_OF_MONTH, 1);
            } else if (interval.equals("this_year")) {
                from.set(Calendar.DAY_OF_YEAR, 1);
            }
        }
        // DATE_ADDED is in seconds, so the start time is converted from milliseconds.
        long fromSeconds = from.getTimeInMillis() / 1000;
        List<OfflineSong> result = new ArrayList<>();
        for (OfflineSong song : allSongs) {
            if (song.getDateAdded() >= fromSeconds) result.add(song);
        }
        Collections.sort(result, new Comparator<OfflineSong>() {
            @Override
            public int compare(OfflineSong o1, OfflineSong o2) {
                // Reversed arguments sort newest first; Collections.sort is stable, so equal times
                // keep library order.
                return Long.compare(o2.getDateAdded(), o1.getDateAdded());
            }
        });
        return result;
    }

    /**
     * The device playlist's songs in play order; members that are not in the library are left out.
     */
    public List<OfflineSong> getSongsByPlaylistId(Context context, long systemPlaylistId) {
        List<OfflineSong> result = new ArrayList<>();
        // Queried on the calling thread on each call, using the context passed in rather than the
        // field.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", systemPlaylistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // songById also holds hidden songs, so the folder check follows; ids from deleted
                // songs or newer than the last scan are not found and drop out.
                OfflineSong song = songById.get(cursor.getInt(0));
                if (song != null && !hiddenFolders.contains(getFolderUrl(song))) result.add(song);
            }
            cursor.close();
        }
        return result;
    }

    public List<OfflinePlaylist> getPlaylists() {
        return playlists;
    }

    /**
     * Deletes the device playlist and drops it from the list; false when nothing was deleted.
     */
    public boolean deletePlaylist(long systemId) {
        // A count of zero or less means nothing was deleted, and the list is left unchanged.
        if (SystemPlaylistUtils.deletePlaylistById(context, systemId) <= 0) return false;
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getId() == systemId) {
                // Removes the first entry with that id only.
                playlists.remove(i);
                break;
            }
        }
        return true;
    }

    /**
     * Drops the song from the library's lists only; the file is deleted by
     * MusicFileUtils.deleteFromDevice.
     */
    public void deleteSong(Song song) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        deleteSong(songs);
    }

    public void deleteSong(List<Song> songs) {
        // A set, so a song passed twice is handled once.
        Set<Integer> ids = new HashSet<>();
        for (Song song : songs) {
            ids.add(song.getId());
        }
        List<OfflineSong> left = new ArrayList<>();
        // Builds a new list rather than removing in place; scannedSongs is never handed out, so
        // swapping it is enough.
        for (OfflineSong song : scannedSongs) {
            if (!ids.contains(song.getId())) left.add(song);
        }
        scannedSongs = left;
        for (Integer id : ids) {
            songById.remove(id);
        }
        // Walks backwards so a removal does not shift the next element under the index.
        for (int i = offlineSearchList.size() - 1; i >= 0; i--) {
            if (ids.contains(offlineSearchList.get(i).getId())) offlineSearchList.remove(i);
        }
        // Regrouping lowers album and artist counts and drops groups whose last visible song was
        // removed.
        group();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getYears() {
        return years;
    }

    public List<Folder> getFolders() {
        return folders;
    }

    /**
     * The folders holding songs, as absolute paths without the leading "/".
     */
    public List<String> getFolderUrls() {
        return folderUrls;
    }

    public List<OfflineSong> getOfflineSearchList() {
        return offlineSearchList;
    }

    /**
     * Fills the search list with the songs whose title holds the name, ignoring case.
     */
    @Override
    public void searchSongs(String name) {
        // An empty name matches every song with a title, since contains("") is true.
        String query = name.toLowerCase();
        offlineSearchList.clear();
        for (OfflineSong song : allSongs) {
            // Songs with a null title never match.
            if (song.getTitle() != null && song.getTitle().toLowerCase().contains(query)) {
                offlineSearchList.add(song);
            }
        }
    }

    /**
     * The album art uri of the song's album; built without a query, so it is cheap per row.
     */
    @Override
    public String getAlbumArtOfSong(OfflineSong song) {
        // Example: album id 5 gives ".../albumart/5"; whether art exists there is not checked.
        return ContentUris.withAppendedId(ALBUM_ART_URI, song.getAlbumId()).toString();
    }

    /**
     * Same uri form as above, for the album ids group() lists.
     */
    public String getAlbumArtOfAlbum(int albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString();
    }
}
