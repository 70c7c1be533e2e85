/*
 * Keeps the app's play queue in two orders holding the same Song objects: the linear playingList
 * and the shuffled randomList. currentPlayingList points at whichever order the shuffle flag
 * selects, and currentPosition indexes into it. getNextSong, getPreviousSong, moveSong and
 * setCurrentSong move currentPosition, and updatePosition then finds the same entry in the other
 * order by uniqueId, which setCurrentPlayinglist and the add methods assign. Positions start at
 * -1, so setCurrentPlayinglist has to load a queue before navigation is used. Static helpers share
 * files, install a ringtone, open an online track and update album rows through Android intents
 * and MediaStore.
 */
package com.talvolio.freemusic.music.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioManager {
            // Singleton pattern: AudioManager object
    public static AudioManager instance;

            // Current loaded song:
    private Song currentSong;

    /**
     * Plain int codes, so they can be stored in AppPreferents and compared in switch statements.
     */
    public interface RepeatMode {
        int NORMAL = 0;
        int REPEAT_ONE = 1;
        int REPEAT_ALL = 2;
    }

    /**
     * These defaults hold until loadPlayingMode reads the saved values.
     */
    private int repeatMode = RepeatMode.NORMAL;
    private boolean shuffle = false;

    /**
     * This is an alias, not a copy: it refers to playingList or randomList, so moveSong's
     * remove/add changes whichever list it currently names.
     */
    private List<Song> currentPlayingList = new ArrayList<>();      // Current playing list (linear or random)
    private List<Song> playingList = new ArrayList<>();             //  0 1 2 3 4 5 6 7 8 9...
    private List<Song> randomList = new ArrayList<>();           //  1,5,6,7,3,2...
            // Current position of Current loaded song:
    private int currentPosition = -1;   // this use for both random and normal position
    /**
     * Both stay -1 until setCurrentPlayinglist finds the current song, and updatePosition keeps
     * them in step afterwards.
     */
    private int linearPostion = -1;     // position of current song in sequence play
    private int randomPostion = -1;     // position of current song in random play
            // value is true if current process is running:
    private boolean isRunningProgress;
            // Offset after the current song where "play next" songs are inserted
    private int songOffset = 1;

            // Singleton pattern for get AudioManager instance:
    public synchronized static AudioManager getInstance() {
        // The method is synchronized, so two threads calling it at once don't each create an
        // instance; the field is public, so code can also read it directly.
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

            // Singleton pattern for check existed instance:
    public static boolean hasInstance() {
        // Lets a caller test for the singleton without creating one.
        return instance != null;
    }

            // Load playing mode from SharePreference data:
    public void loadPlayingMode(Context context) {
        // Only the flags are read here; randomList is not rebuilt, so a restored shuffle=true has
        // no effect on the order until setCurrentPlayinglist or setShuffleAndSave runs.
        repeatMode = AppPreferents.getInstance(context).getRepeatMode();
        shuffle = AppPreferents.getInstance(context).isShuffle();
    }


    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public List<Song> getCurrentPlayingList() {
        return currentPlayingList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

            //  Change Shuffle mode:
    public synchronized void changeShuffle(Context context) {
        // Goes through setShuffleAndSave, so a toggle that arrives while isRunningProgress is set
        // is dropped without being saved.
        setShuffleAndSave(context, !shuffle);
    }

            //  Change RepeatMode (cycle NORMAL -> REPEAT_ALL -> REPEAT_ONE -> NORMAL)
    public synchronized void changeRepeatMode(Context context) {
        // A value that matches none of the three constants leaves the mode unchanged.
        switch (repeatMode) {
            case RepeatMode.NORMAL:
                setRepeatModeAndSave(context, RepeatMode.REPEAT_ALL);
                break;
            case RepeatMode.REPEAT_ONE:
                setRepeatModeAndSave(context, RepeatMode.NORMAL);
                break;
            case RepeatMode.REPEAT_ALL:
                setRepeatModeAndSave(context, RepeatMode.REPEAT_ONE);
                break;
        }
    }

            //  Set shuffle value and save it:
    public synchronized void setShuffleAndSave(Context context, boolean shuffle) {
        // The flag is also set by setCurrentPlayinglist, so a shuffle change cannot interleave
        // with a queue rebuild.
        if (isRunningProgress) {
            return;
        }
        isRunningProgress = true;
        this.shuffle = shuffle;
        // The preference is saved even when no queue is loaded; in that case the random order is
        // built later by setCurrentPlayinglist.
        AppPreferents.getInstance(context).setShuffle(this.shuffle);
        if (shuffle) {
            if(isInitialed()) {
                //   Shuffle current playing list:
                Song song = playingList.get(linearPostion);
                randomList.clear();
                randomList.addAll(playingList);

                // A new random order is made each time shuffle is turned on, and the previous one
                // is discarded.
                Collections.shuffle(randomList);

                currentPlayingList = randomList;

                // uniqueId identifies an entry, not a track, so the search lands on the exact
                // entry. For example, with A,B,C carrying ids 0,1,2 and B current, a shuffle to
                // C,B,A gives randomPostion = currentPosition = 1.
                randomPostion = 0;
                for (int i = 0; i < randomList.size(); i++) {
                    if (randomList.get(i).getUniqueId() == song.getUniqueId()) {
                        randomPostion = i;
                        currentPosition = i;
                        break;
                    }
                }
            }
        } else {
            // linearPostion was kept current by updatePosition while shuffled, so the linear order
            // resumes at the same song.
            currentPosition=linearPostion;
            currentPlayingList = playingList;
        }
        isRunningProgress = false;
    }


    /**
     * Stores whatever int it is given; the cycling happens in changeRepeatMode.
     */
    public synchronized void setRepeatModeAndSave(Context context, int mode) {
        AppPreferents.getInstance(context).setRepeatMode(mode);
        this.repeatMode = mode;
    }


    public List<Song> getPlayingList() {
        return playingList;
    }

    //  Add next song to current playing list:
    public boolean addPlayNext(Song song) {
        // With an empty queue the song becomes a one-song queue through MusicPlayerRemote, and
        // songOffset is left untouched.
        if (playingList.size() == 0) {
            List<Song> list = new ArrayList<>();
            list.add(song);
            MusicPlayerRemote.playSong(song, list);
        } else {
            // The new entry's id is the current queue size.
            song.setUniqueId(playingList.size());
            // Both branches insert into both orders at the same offset; only the order of the two
            // calls differs. For example, with linear 2, random 5 and offset 1, the song goes to
            // playingList index 3 and randomList index 6.
            if (shuffle) {
                randomList.add(randomPostion + songOffset, song);
                playingList.add(linearPostion + songOffset, song);
            } else {
                playingList.add(linearPostion + songOffset, song);
                randomList.add(randomPostion + songOffset, song);
            }
             // Raising the offset makes the next "play next" song follow this one instead of
             // jumping ahead of it.
             ++songOffset;
        }
        return true;
    }

    public void addPlayNext(List<Song> listSong) {
        // A null or empty list is ignored.
        if (listSong == null || listSong.size() == 0) {
            return;
        }

        // The for loop has no braces, so only setUniqueId repeats: the i-th song gets id size+i,
        // and the insertion below runs once for the whole block.
        if (playingList.size() != 0) {
            // Id of the song must be graeter than playingList.size
            for (int i = 0; i < listSong.size(); i++)
                listSong.get(i).setUniqueId(playingList.size() + i);

                //  If add in shuffle mode
                if (shuffle) {
                // Add Next in random mode and  play in playing list
                    randomList.addAll(randomPostion + songOffset, listSong);
                    // addAll at an index inserts the block in its given order, right after the
                    // current song and any earlier "play next" songs.
                    playingList.addAll(linearPostion + songOffset, listSong);
                } else {
                // Add next in playing list and add to random list
                    playingList.addAll(linearPostion + songOffset, listSong);
                    randomList.addAll(randomPostion + songOffset, listSong);
                }
                // For example, offset 1 plus three songs gives 4, so the next insertion lands
                // after all three.
                songOffset += listSong.size();

        } else {
            // With an empty queue the given list becomes the queue and its first song starts.
            MusicPlayerRemote.playSong(listSong.get(0), listSong);
        }


    }

    /**
     * Appends to the end of both orders, so in shuffle mode the new songs follow the shuffled ones
     * unshuffled; songOffset is not changed.
     */
    public void addToQueue(List<Song> listSong) {
        if (listSong != null && listSong.size() > 0) {

            if (playingList.size() != 0) {
                for (int i = 0; i < listSong.size(); i++)
                    listSong.get(i).setUniqueId(playingList.size() + i);

                playingList.addAll(listSong);
                randomList.addAll(listSong);

            } else {
                MusicPlayerRemote.playSong(listSong.get(0), listSong);
            }
        }
    }

    public void addToQueue(Song song) {
            //check if playing list still empty , init and play
        if (playingList.size() == 0) {
            List<Song> list = new ArrayList<>();
            list.add(song);
            MusicPlayerRemote.playSong(song, list);
        } else {
            // The same id scheme as addPlayNext: the entry's id is the queue size before the
            // append.
            song.setUniqueId(playingList.size());
            playingList.add(song);
            randomList.add(song);
        }
    }

    public void resetOffset() {
        // 1 points at the slot directly after the current song; setCurrentSong calls this so "play
        // next" restarts there after a song change.
        songOffset = 1;
    }

    /**
     * currentPosition is treated as an index into the active order, and the index in the other
     * order is derived from it. If no uniqueId matches, the other index keeps its old value.
     */
    private void updatePosition() {
            // if in random mode:
        if (shuffle) {
                // find the position of current song(in both normal and random mode)
            randomPostion = currentPosition;
            Song song = randomList.get(randomPostion);
                //Scan song in playing list corresponduing the song in random list to get linear position
            for (int i = 0; i < playingList.size(); i++) {
                // This lookup matches on the unique id, so with duplicate tracks it settles on
                // the exact entry that is playing.
                if (playingList.get(i).getUniqueId() == song.getUniqueId()) {
                    linearPostion = i;
                    break;
                }
            }
        } else {
            // find the position of current song(in both normal and random mode)
            linearPostion = currentPosition;
            // In linear mode the same lookup runs in reverse, so randomPostion stays correct for a
            // later switch to shuffle.
            Song song = playingList.get(linearPostion);
            //Scan song in random list corresponduing the song in playing list to get random position
            for (int i = 0; i < randomList.size(); i++) {
                if (randomList.get(i).getUniqueId() == song.getUniqueId()) {
                    randomPostion = i;
                    break;
                }
            }
        }
    }

    //  Get previous song:
    public Song getPreviousSong() {
        // An empty queue gives null and leaves every position unchanged.
        if (playingList.size() == 0) {
            return null;
        }
        // REPEAT_ONE steps and wraps the same way as REPEAT_ALL: with 4 songs, position 0 becomes
        // -1 + 4 = 3.
        if(repeatMode==RepeatMode.REPEAT_ONE){
            currentPosition--;
            if (currentPosition < 0) {
                currentPosition+=currentPlayingList.size();
            }
            updatePosition();
            this.currentSong = this.currentPlayingList.get(currentPosition);
            return currentPlayingList.get(currentPosition);
        }
        else if (repeatMode == RepeatMode.NORMAL) {
            // In NORMAL mode the first song has no predecessor, so the result is null and the
            // position is unchanged.
            if (currentPosition == 0) {
                return null;
            } else {
                currentPosition--;
                updatePosition();
                this.currentSong = this.currentPlayingList.get(currentPosition);
                return currentPlayingList.get(currentPosition);
            }

        } else {
            // REPEAT_ALL wraps from the start to the last index.
            currentPosition--;
            if (currentPosition < 0) {
                currentPosition = currentPosition + currentPlayingList.size();
            }
            updatePosition();
            this.currentSong = this.currentPlayingList.get(currentPosition);
            return currentPlayingList.get(currentPosition);
        }
    }

    /**
     * Gives the same answer that getPreviousSong's branches would: false only when the queue is
     * empty or NORMAL mode is at index 0.
     */
    public boolean canPlayPrevious() {
        if (playingList.size() == 0) {
            return false;
        }
        if (repeatMode == RepeatMode.NORMAL) {
            return currentPosition != 0;

        } else {
            return true;
        }
    }

    //  Get next song:
    public Song getNextSong() {
        if (playingList.size() == 0) {
            return null;
        }
        // Wraps past the end: with 4 songs, position 3 becomes 4, which is reset to 0.
        if(repeatMode==RepeatMode.REPEAT_ONE){
            currentPosition++;
            if(currentPosition==currentPlayingList.size()){
                currentPosition=0;
            }
            updatePosition();
            this.currentSong = this.currentPlayingList.get(currentPosition);
            return currentPlayingList.get(currentPosition);
        }

        if (repeatMode == RepeatMode.NORMAL) {
            // In NORMAL mode the last song returns null and keeps its position.
            if (currentPosition == currentPlayingList.size() - 1) {
                return null;
            } else {
                currentPosition++;
                updatePosition();
                this.currentSong = this.currentPlayingList.get(currentPosition);
                return currentPlayingList.get(currentPosition);
            }
        } else {
            currentPosition++;
            if (currentPosition == currentPlayingList.size()) {
                currentPosition =0;
            }
            updatePosition();
            this.currentSong = this.currentPlayingList.get(currentPosition);
            return currentPlayingList.get(currentPosition);
        }
    }


    public boolean canPlayNext() {

        // This checks currentPlayingList, while canPlayPrevious checks playingList; after
        // releaseData both hold the same one song.
        if (currentPlayingList.size() == 0) {
            return false;
        }

        if (repeatMode == RepeatMode.NORMAL) {
            // Only NORMAL mode can run out of songs; both repeat modes wrap.
            return currentPosition != currentPlayingList.size() - 1;
        } else {
            return true;
        }
    }

    //  Set current playing list:
    public void setCurrentPlayinglist(List<Song> list, Song song) {
        // The flag blocks setShuffleAndSave until the rebuild is done.
        isRunningProgress = true;
        currentSong=song;
        // The caller's list is copied into playingList, but the Song objects are shared, so
        // setUniqueId below changes the caller's songs as well.
        playingList.clear();
        playingList.addAll(list);
        // Ids are reset to 0..n-1 by index, which replaces any ids set by the add methods. The
        // current song is matched on getId, so if the same track appears twice the last match
        // wins. If it is not found at all, linearPostion keeps its previous value.
        for (int i = 0; i < playingList.size(); i++) {
            playingList.get(i).setUniqueId(i);
            if (playingList.get(i).getId() == song.getId()) {
                linearPostion = i;
                currentSong = playingList.get(i);
            }
        }

        currentPlayingList = playingList;
        currentPosition = linearPostion;

        // If no entry matches currentSong's uniqueId, the linear order stays current and
        // randomList is filled but unused.
        if (shuffle) {
            //   Shuffle current playing list:
            randomList.clear();
            randomList.addAll(playingList);
            Collections.shuffle(randomList);
            for (int i = 0; i < randomList.size(); i++) {
                if (randomList.get(i).getUniqueId() == currentSong.getUniqueId()) {
                    randomPostion = i;
                    currentPlayingList = randomList;
                    currentPosition = randomPostion;
                    break;
                }
            }
        }
        isRunningProgress = false;
    }

    /**
     * -1 means nothing is loaded.
     */
    public long getCurrentSongId() {
        if (currentSong == null) {
            return -1;
        }
        return currentSong.getId();

    }

    public String getCurrentSongName() {
        if (currentSong == null) {
            // An empty title is returned when nothing is loaded.
            return "";
        }
        return currentSong.getTitle();
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    //Move a song inside the current playing list:
    public void moveSong(int from, int to) {
            // Check for valid position:
        if (from < 0 || to < 0 || to >= playingList.size() || from >= playingList.size()) {
            // Bounds are checked against playingList, and the move itself is applied to
            // currentPlayingList.
            return;
        }

            //  re-Update currentPosition value if move according other song:
        if (this.currentPosition == from) {
            // The current index follows the moved entry or shifts past it. Moving 0 to 4 with
            // current 2 gives 1, and moving 5 to 1 with current 3 gives 4.
            this.currentPosition = to;
        } else if (currentPosition > from && this.currentPosition <= to) {
            this.currentPosition--;
        } else if (currentPosition < from && this.currentPosition >= to) {
            this.currentPosition++;
        }

        // Only the active order is reordered, so only that order's index needs to change; the
        // other order's index still points at the same song.
        if (shuffle) {
            randomPostion = this.currentPosition;
        } else {
            linearPostion = this.currentPosition;
        }

            //  Move the song to its new position in the current playing list:
        Song songFrom = currentPlayingList.remove(from);
        currentPlayingList.add(to, songFrom);

    }


    /**
     * position must be an index into currentPlayingList, because updatePosition reads the matching
     * order with it.
     */
    public void setCurrentSong(Song song, int position) {
        this.currentPosition = position;
        this.currentSong = song;
        updatePosition();
        resetOffset();
    }

    /**
     * Keeps only the current song in both orders so the large queues can be freed, and points
     * currentPlayingList at the one-song order that the shuffle flag selects.
     */
    public void releaseData(){
        // Fresh lists are assigned rather than cleared, so a list obtained earlier from
        // getPlayingList or getCurrentPlayingList keeps its old contents. A queue of one song or
        // none is left as it is.
        if(playingList.size()>1){
            Song currentSongInLinear=playingList.get(linearPostion);
            playingList=new ArrayList<>();
            playingList.add(currentSongInLinear);

            randomList=new ArrayList<>();
            randomList.add(currentSongInLinear);

            currentPlayingList = shuffle ? randomList : playingList;
            linearPostion=0;
            randomPostion=0;
            // All three indices are 0 because the only remaining entry sits at index 0 in both
            // orders.
            currentPosition=0;
        }
    }

    public boolean isInitialed() {
        // True once a queue has been loaded; every navigation method returns early while it is
        // false.
        return playingList.size() != 0;
    }

    public int getLinearPostion() {
        return linearPostion;
    }

    public boolean isRunningProgress() {
        return isRunningProgress;
    }

    public static void shareSong(Context context, Song song) {
        if (song == null) {
            return;
        }

        // Only local files are shared; an online song does nothing. Any exception while building
        // the intent or starting the chooser is swallowed.
        if (!song.isOnline()) {
            try {
                Uri uri = Uri.fromFile(new File(song.getUrl()));

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TITLE, "" + song.getTitle());
                share.putExtra(Intent.EXTRA_SUBJECT, "Free Music share music:" + song.getTitle());
                String strShareMessage = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                share.putExtra(Intent.EXTRA_TEXT, strShareMessage);
                context.startActivity(Intent.createChooser(share, "Free Music :" + song.getTitle()));
            }catch (Exception e){

            }
        }
    }

    /**
     * Sends one file URI per song, in list order. There is no try/catch, so a failure in
     * startActivity reaches the caller.
     */
    public static void shareMutiOfflineSong(Context context, List<Song> list, String titlle) {
        if (list == null || list.size() == 0)
            return;
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            uris.add(Uri.fromFile(new File(list.get(i).getUrl())));
        }

        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("audio/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share.putExtra(Intent.EXTRA_TITLE, "" + titlle);
        share.putExtra(Intent.EXTRA_SUBJECT, "Free Music share music: " + list.size() + " files");
        String strShareMessage = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, strShareMessage);
        context.startActivity(Intent.createChooser(share, "Share: " + titlle));
    }


    public static void setAsRingtoneAction(Context context,OfflineSong song){
        Log.d("Set as Ringtone:","run!");
        if(song==null){
            return;
        }
        Log.d("Set as Ringtone:","Song not null!");
        //Handle as Ringtone:
        File fileInput=new File(song.getUrl());
        // The target file name is fixed, so each call overwrites the previous ringtone copy.
        File fileout=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath()+"/ring.mp3");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileInput);
            out = new FileOutputStream(fileout);
            // A failure in the copy or insert lands in the catch below, which only logs; the
            // streams are closed in the finally block on that path.
            copyFile(in, out);
            // The output is flushed and closed before its length is read and the MediaStore row is
            // written, so the row describes the complete copy.
            in.close();
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, fileout.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            // The size stored is the length of the copied file.
            values.put(MediaStore.MediaColumns.SIZE, fileout.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtist());
            values.put(MediaStore.Audio.Media.DURATION, song.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileout.getAbsolutePath());
            // Remove any old entry for the same file before inserting it into the database
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + fileout.getAbsolutePath() + "\"", null);
            // The URI returned by the insert is the one installed as the default ringtone.
            Uri newUri = context.getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

            // The toast is only reached when every step above succeeded.
            Toast.makeText(context, String.format(context.getString(R.string.set_as_ringtone_result), song.getTitle()), Toast.LENGTH_LONG).show();
        }catch (Exception e){
            Log.d("Set as Ringtone:",e.getMessage());
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes read so the
        // last chunk isn't padded; it leaves closing the streams to the caller.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    public static void openTrackWithSoundCloud(Context context, OnlineSong onlineSong) {
        String id = ""+onlineSong.getId();
        // Tries the app's own URI scheme first; if no activity accepts it, the permalink is opened
        // as a plain view intent, and a second failure is ignored.
        Uri playTrack = Uri.parse("soundcloud://sounds:" + id);
        Intent intent = new Intent(Intent.ACTION_VIEW, playTrack);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(onlineSong.getPermalink_url())));
            } catch (Exception ex) {
            }
        }
    }


    /**
     * The Albums row is updated by _ID with the new name and art path. The passed Album is then
     * given the path and returned, however many rows the update changed.
     */
    public static Album updateAlbum(Context context,String path,Album album,String albumName){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AlbumColumns.ALBUM_ID,album.getId());
        values.put(MediaStore.Audio.AlbumColumns.ALBUM,albumName);

        values.put(MediaStore.Audio.AlbumColumns.ALBUM_ART,path);
        context.getContentResolver().update(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Albums._ID + "=" + album.getId(), null);
        album.setArlUrl(path);
        return album;
    }

}
