/*
 * Static helpers that read and change the device's playlists in MediaStore's external playlist
 * tables through the ContentResolver. Playlists are looked up by exact name with a NAME=? query,
 * and members are written through the per-playlist Members URI, with new rows appended after the
 * current highest play order. A value of -1 means "no playlist": createPlaylist and getPlaylistId
 * return it, and several member methods return early on it, so results can be chained without
 * extra checks. Most methods swallow SecurityException, so a missing storage permission becomes
 * -1, false or no action. The favourites helpers find or make a playlist named by a string
 * resource and reuse the same lookup, append and membership methods.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.data.model.PlaylistSong;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;


public class SystemPlaylistUtils {
    /**
     * Create a playlist with the given name.
     *
     * @return The ID of the newly created playlist. Or -1 when playlistName
     * is null, empty, already exists, or any exception occurred.
     */
    public static int createPlaylist(@NonNull Context context, @Nullable String playlistName) {
        // Stays -1 unless the insert returns a URI; an existing name, an empty or null name, a
        // null insert result or any exception all leave it so.
        int playlistId = -1;
        if (playlistName != null && playlistName.length() > 0) {
            Cursor cursor = null;
            try {
                cursor =  context.getContentResolver().query(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID},
                        MediaStore.Audio.PlaylistsColumns.NAME + "=?",
                        new String[]{playlistName},
                        null);

                // Inserts only when no row has this name, so an existing name returns -1 rather
                // than that playlist's id; a null cursor is treated as no match.
                if (cursor == null || cursor.getCount() < 1) {
                    final ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Audio.Playlists.NAME, playlistName);

                     Uri uri =  context.getContentResolver().insert(
                            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                     
                     if (uri != null) {
                         // Notifies observers of the whole media authority so lists showing
                         // playlists can reload.
                         context.getContentResolver().
                         notifyChange(Uri.parse("content://media"), null);
                         // The new row's id is the last path segment of the returned URI, e.g. a
                         // segment "42" gives 42; a non-numeric segment throws and is caught by
                         // the general catch below.
                         playlistId = Integer.parseInt(uri.getLastPathSegment());
                     }

                    if (cursor != null) cursor.close();
                }
                if (cursor != null) cursor.close();
            } catch (SecurityException ignored) {

            } catch (Exception e) {
                // Failures other than a missing permission are reported as a custom analytics
                // event, and the method still returns -1.
                Answers.getInstance().logCustom(new CustomEvent("cant create playlist"));
            } finally {
                // The isClosed check skips a cursor that was already closed in the try block.
                if (cursor != null && !cursor.isClosed()) cursor.close();
            }
        }
        return playlistId;
    }

    /**
     * @return Whether the provided playlist name already exists.
     */
    public static boolean containPlaylistName(@NonNull Context context, @Nullable String playlistName) {
        if (playlistName != null && playlistName.length() > 0) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID},
                        MediaStore.Audio.PlaylistsColumns.NAME + "=?",
                        new String[]{playlistName},
                        null);
                // A null cursor counts as no match, so the result is true only when at least one
                // playlist row has exactly this name.
                if (cursor == null || cursor.getCount() < 1) {
                    return false;
                }
                return true;

            } catch (SecurityException ignored) {
                return false;
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return false;
    }

    /**
     * @return The ID of the existing playlist or -1 when there's no matching
     * playlist.
     */
    public static int getPlaylistId(@NonNull Context context, @Nullable String playlistName) {
        if (playlistName != null && playlistName.length() > 0) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID},
                        MediaStore.Audio.PlaylistsColumns.NAME + "=?",
                        new String[]{playlistName},
                        null);
                if (cursor == null || cursor.getCount() < 1) {
                    return -1;
                }
                // Column 0 is the only projected column, the playlist _ID; when names are
                // duplicated, the first returned row wins.
                cursor.moveToFirst();
                return cursor.getInt(0);

            } catch (SecurityException ignored) {
                return -1;
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return -1;
    }

    /**
     * Note the argument order: playlist id comes before song id, unlike the list overload. The id
     * is turned into a string because makeInsertItems parses each entry back with Integer.valueOf.
     */
    public static void addToPlaylist(@NonNull Context context, long playlistId, long songId) {
        List<String> songs = new ArrayList<>();
        songs.add(songId + "");
        addToPlaylist(context, songs, playlistId);
    }

    /**
     * Create a new playlist with the given name and add the songs to it.
     * Does nothing when a playlist with that name already exists.
     *
     * @param songIds A list of song IDs to be added to the target playlist.
     */
    public static void addToPlaylist(@NonNull Context context, @NonNull List<String> songIds, String playlistName) {
        
    	// Only a new name goes ahead; createPlaylist repeats the name check, and for an existing
    	// name nothing is added and no error is reported.
    	if (containPlaylistName(context, playlistName) == false){
        	int playlistId = createPlaylist(context, playlistName);
        	if (playlistId != -1){
	            addToPlaylist(context, songIds, playlistId);
        	}
    	}
    }
    
    public static void addToPlaylist(@NonNull Context context, @NonNull List<String> songIds, long playlistId) {
        if (playlistId == -1) {
            return;
        }
        int song_sz = songIds.size();
        
        ContentResolver resolver = context.getContentResolver();
        // Reads the current highest play order so new members are appended after existing ones;
        // e.g. a max of 7 gives base 8.
        String[] projection = new String[]{
                "max(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")",
        };
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor cursor = null;
        int base = 0;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            // When the provider returns no cursor or no row, base stays 0.
            if (cursor != null && cursor.moveToFirst()) {
                base = cursor.getInt(0) + 1;
            }
        } catch (SecurityException ignored) {
            // A permission failure on this read stops the method before any rows are inserted.
            return;
            
        } finally {
            if (cursor != null) cursor.close();
        }
        
        try {
            // Insert in batches of 1000 rows
            for (int offSet = 0; offSet < song_sz; offSet += 1000) {
            	
            	// Each batch holds up to 1000 rows; e.g. 2500 ids give batches at offsets 0, 1000
            	// and 2000, the last holding 500, with play orders base through base+2499.
            	ContentValues[] contentValuesList = makeInsertItems(songIds, offSet, 1000, base);
            	
               // A permission failure on any batch ends the loop, and batches already inserted
               // stay.
               resolver.bulkInsert(uri, contentValuesList);
            }
        } catch (SecurityException ignored) {
        }
    }

    @NonNull
    public static ContentValues[] makeInsertItems(@NonNull List<String> items, int offset, int length, int base) {
        // Clamps the final batch to the ids remaining; e.g. 2500 items, offset 2000 and length
        // 1000 give length 500.
        if (offset + length > items.size()) {
            length = items.size() - offset;
        }
        ContentValues[] contentValues = new ContentValues[length];
        for (int i = 0; i < contentValues.length; i++) {
            contentValues[i] = new ContentValues();
            // Adding the offset lets play order continue from base across batches, so positions
            // stay unique and follow the list order.
            contentValues[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + offset + i);
            // Each entry must be a decimal integer string; anything else throws
            // NumberFormatException, which the callers here do not catch.
            contentValues[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, Integer.valueOf(items.get(offset + i)));
        }
        return contentValues;
    }

    public static void deletePlaylists(@NonNull Context context, @NonNull ArrayList<OfflinePlaylist> playlists) {
        // Builds one IN clause over all ids, e.g. playlists with ids 4 and 9 give "_id IN (4,9)",
        // so a single delete call removes them together.
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Playlists._ID + " IN (");
        for (int i=0; i<playlists.size(); i++) {
            long id = playlists.get(i).getId();
            where.append(id);
            if (i < playlists.size()-1) where.append(",");
        }
        where.append(")");
        try {
            context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where.toString(), null);
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Deletes every member row of the playlist whose audio id equals the song's id, so all copies
     * of a song listed more than once go at once; returns true only when at least one row was
     * deleted.
     */
    public static boolean removeFromPlaylist(@NonNull Context context, @NonNull Song song, long playlistId) {
        boolean successful = false;


        if (playlistId == -1) {
            return successful;
        }

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String selection = MediaStore.Audio.Playlists.Members.AUDIO_ID + " =?";
        String[] selectionArgs = new String[]{String.valueOf(song.getId())};
        try {
            int row = context.getContentResolver().delete(uri, selection, selectionArgs);
            if (row > 0) {
                successful = true;
              
            }
        } catch (SecurityException ignored) {
        }

        return successful;
    }

    /**
     * Remove the selected playlist items from the DB.
     *
     * @param items Playlist items to be removed.
     */
    public static void removeFromPlaylist(@NonNull Context context, @NonNull List<PlaylistSong> items) {
        // All items are removed from the first item's playlist, so the list must be non-empty and
        // hold members of one playlist; an empty list throws at get(0).
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", items.get(0).getPlaylistId());

        String[] selectionArgs = new String[items.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(items.get(i).getSongId());
        }

        // One placeholder per argument, with the trailing ", " cut off. Example: three items give
        // "audio_id in (?, ?, ?)".
        String selection = MediaStore.Audio.Playlists.Members.AUDIO_ID + " in (";
        for (String ignored : selectionArgs) {
            selection += "?, ";
        }
        selection = selection.substring(0, selection.length() - 2);
        selection += ")";

        try {
            context.getContentResolver().delete(uri, selection, selectionArgs);
        } catch (SecurityException ignored) {
        }
    }

    public static boolean addToFavorite(@NonNull Context context, @Nullable int songId) {
    	long playlistId;
    	Cursor cursor = null;
    	// The favourites playlist is identified only by this string resource's value, so a
    	// different resource value refers to a different playlist.
    	String favoriteName = context.getString(R.string.favourites);
    	Log.d("kimkakatest",favoriteName);
    	// A missing favourites playlist is created and LocalMusicProvider is asked to rescan
    	// playlists; the id from createPlaylist is not used, because the query below fetches it.
    	if (!containPlaylistName(context, favoriteName)) {
            createPlaylist(context, favoriteName);
            LocalMusicProvider.getInstance().reScanPlaylist();
    	}
    	try {
    		cursor = context.getContentResolver().query(
    				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
    				new String[]{MediaStore.Audio.Media._ID},
    				MediaStore.Audio.PlaylistsColumns.NAME + "=?",
    				new String[]{favoriteName},
    				null);
    		// If creation failed or was not permitted, no row is found and the user sees a toast.
    		if (cursor == null || cursor.getCount() < 1) {
    			Toast.makeText(context, "Can't add to favorites", Toast.LENGTH_SHORT).show();
    			return false;
    		}
    		cursor.moveToFirst();
                playlistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // Appends the song after the current last member; true here means the playlist was
            // found, not that the insert succeeded, since that call swallows permission failures.
            addToPlaylist(context, playlistId, songId);
    		return true;
    	} catch (SecurityException ignored) {
    		return false;
    	} finally {
    		if (cursor != null) {
                cursor.close();
    		}
    	}
    }
    
    /**
     * True when the playlist has at least one member row with this audio id; -1, a null cursor or
     * a permission failure give false.
     */
    public static boolean doPlaylistContains(@NonNull Context context, long playlistId, int songId) {
        if (playlistId != -1) {
            try {
            	ContentResolver resolver = context.getContentResolver();
            	Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
                String[] mProjection = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID};
                String mSelection = MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?";
                String[] mSelectionArgs = new String[]{String.valueOf(songId)};

                Cursor cursor = resolver.query(uri, mProjection, mSelection, mSelectionArgs, null);
                int count = 0;
                if (cursor != null) {
                    count += cursor.getCount();
                    cursor.close();
                }
                if (count > 0) {
                    return true;
                }
            } catch (SecurityException ignored) {
            }
        }
        return false;
    }

    public static void renamePlaylist(@NonNull Context context, long playlistId, String newName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, newName);
        try {
                // Updates only the row with this _ID and writes the name as given, with no empty
                // or duplicate check; the media authority is then notified so views reload.
                context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
            context.getContentResolver().notifyChange(
                    Uri.parse("content://media"), null);
        } catch (SecurityException ignored) {
        }
    }

    public static boolean isFavorite(@NonNull Context context, @Nullable int songId) {
    	String favoriteName = context.getString(R.string.favourites);
    	// An empty resource name cannot match a playlist, so the lookup is skipped.
    	if (StringUtils.isEmpty(favoriteName)) {
    		return false;
    	}
    	
    	long playlistId;
		Cursor cursor = null;
		try {
		cursor = context.getContentResolver().query(
			MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
			new String[]{MediaStore.Audio.Media._ID},
			MediaStore.Audio.PlaylistsColumns.NAME + "=?",
			new String[]{favoriteName},
			null);
		if (cursor == null || cursor.getCount() < 1) {
		    return false;
		}
		cursor.moveToFirst();
		playlistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

		// Membership is checked with a separate query on the Members URI; this cursor stays open
		// until the finally block runs after that call returns.
		return doPlaylistContains(context, playlistId, songId);
		
		} catch (SecurityException ignored) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    }
    
    public static int deletePlaylistById(@NonNull Context context, long playlistId) {
        // Returns the number of playlist rows deleted, 0 when no playlist has this id and -1 on a
        // permission failure.
        String where = MediaStore.Audio.Playlists._ID + " IN (" + playlistId + ")";
        int res = -1;
        try {
        	res = context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, null);
        } catch (SecurityException ignored) {
        }
        
        return res;
    }
}
