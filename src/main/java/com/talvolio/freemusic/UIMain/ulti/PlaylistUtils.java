/*
 * Drives the add-to-playlist and favourites flows, keeping playlists in two stores: an app
 * database reached through PlaylistDao, PlaylistSongDao and SongDao for online songs, and the
 * device's system playlists reached through SystemPlaylistUtils and LocalMusicProvider for local
 * songs. The public addToPlaylist entry points open either a confirm-create dialog or a picker
 * dialog, and both can lead to the name dialog, which creates records in both stores and then adds
 * songs through addOneSongToPlaylist. A Playlist object carries an app id and a system id, with -1
 * meaning not yet created, and the add methods fill in whichever is missing before adding songs.
 * Changes are announced by posting PlaylistChangeEvent on the default EventBus, and the static
 * bitmapTarget is shared by the picker dialogs for their blurred backdrop.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.adapter.PlaylistListAdapter;
import com.talvolio.freemusic.UIMain.even.PlaylistChangeEvent;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.database.dao.PlaylistSongDao;
import com.talvolio.freemusic.data.database.dao.SongDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.data.model.PlaylistSong;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflinePlaylist;
import com.talvolio.freemusic.data.model.online.OnlineSong;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members; callers pass a Context to every method that touches a store or shows
 * UI.
 */
public class PlaylistUtils {

    /**
     * Glide target for the picker dialog's album-art load, set when a load starts and cleared and
     * nulled by that dialog's dismiss listener. Being static, it holds only the latest picker's
     * load, so opening a second picker before dismissing the first replaces it.
     */
    private static SimpleTarget<Bitmap> bitmapTarget;

    /**
     * Chooses the first dialog for one song: when the app database counts no playlists and the
     * provider lists no system playlists, the user is asked to create one; otherwise the picker
     * opens. For example, a count of 0 with two system playlists still shows the picker.
     */
    public static void addToPlaylist(final Song song, final Context context) {
        if (PlaylistDao.getInstance(context).count() == 0 && LocalMusicProvider.getInstance().getPlaylists().size() == 0) {
            showDialogConfirmCreateNewPlaylist(song, context);

        } else {
            showDialogAddSongToPlaylist(song, context);

        }
    }


    /**
     * Same choice as the single-song overload, passing the whole list on so every later step works
     * on all of the songs.
     */
    public static void addToPlaylist(final List<Song> songs, final Context context) {
        if (PlaylistDao.getInstance(context).count() == 0 && LocalMusicProvider.getInstance().getPlaylists().size() == 0) {
            showDialogConfirmCreateNewPlaylist(songs, context);

        } else {
            showDialogAddSongToPlaylist(songs, context);

        }
    }

    /**
     * Asks whether to create a playlist when none exist; Create opens the name dialog with the
     * same songs, and Cancel closes without changing anything.
     */
    private static void showDialogConfirmCreateNewPlaylist(final List<Song> songs, final Context context) {
        new AlertDialog.Builder(context).setMessage(R.string.no_playlist_msg).setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlaylistUtils.showDialogCreateNewPlaylist(songs, context);

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Single-song twin of the list version; the song is carried through to the name dialog.
     */
    private static void showDialogConfirmCreateNewPlaylist(final Song song, final Context context) {
        new AlertDialog.Builder(context).setMessage(R.string.no_playlist_msg).setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlaylistUtils.showDialogCreateNewPlaylist(song, context);

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Builds the picker dialog: a themed list of playlists, an optional blurred album-art
     * backdrop, and a button that switches to the name dialog.
     */
    private static void showDialogAddSongToPlaylist(final List<Song> songs, final Context context) {
        final FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog is created first so its LayoutInflater can be used to fill the frame it
        // already holds as its view.
        final AlertDialog createPlaylistDialog = new AlertDialog.Builder(context)
                .setView(frameView).create();
        final LayoutInflater layoutInflaterAndroid = createPlaylistDialog.getLayoutInflater();

        // With frameView as root, inflate attaches the layout to it and returns the frame, so the
        // lookups below search inside that frame.
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_add_song_to_playlist, frameView);
        final RecyclerView playlistRecycler = (RecyclerView) view.findViewById(R.id.playlistList);

        final RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        final ImageView backDrop = (ImageView) view.findViewById(R.id.backDrop);
        final ImageView surfaceImage = (ImageView) view.findViewById(R.id.surfaceImage);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final FloatingActionButton createPlaylistButton = (FloatingActionButton) view.findViewById(R.id.createPlaylistButton);
        // Title and list colours follow the current theme's primary and list background colours.
        titleView.setBackgroundColor(MyThemeStore.primaryColor(context));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(context));
        surfaceImage.setVisibility(View.GONE);

        // Art is skipped when the theme background is ic_done or nothing is playing; the null
        // check here also guards the currentSong calls in the else branch.
        if (MyThemeStore.backgroundDrawableId(context) == R.drawable.ic_done || AudioManager.getInstance().getCurrentSong() == null) {
            surfaceImage.setVisibility(View.GONE);

        } else {
            Song currentSong = AudioManager.getInstance().getCurrentSong();
            // The theme background drawable is decoded first so backDrop shows it even if the
            // album-art load never finishes; a null decode hides surfaceImage.
            Bitmap originBitmap = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(), MyThemeStore.backgroundDrawableId(context));
            if (originBitmap != null) {
                backDrop.setImageBitmap(originBitmap);
            } else {
                surfaceImage.setVisibility(View.GONE);

            }
            // This dimension in pixels is used as both width and height in the Glide override, so
            // the art is loaded as a square of that size.
            int radius = context.getResources().getDimensionPixelSize(R.dimen.playlist_list_height);
            if (!StringUtils.isEmpty(currentSong.getAlbumArt())) {
                // When the bitmap arrives, surfaceImage is shown and backDrop is replaced by a
                // copy blurred through StackBlur with 8 as its second argument.
                bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        surfaceImage.setVisibility(View.VISIBLE);

                        Bitmap shadowedBitmap = StackBlur.blur(resource, 8);
                        backDrop.setImageBitmap(shadowedBitmap);
                    }
                };

                // Both Glide caches are bypassed, so each opening fetches and decodes the art
                // again.
                Glide.with(context).
                        load(currentSong.getAlbumArt())
                        .asBitmap()
                        .override(radius, radius)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(bitmapTarget);
            }        }

        // The adapter receives the dialog and the songs; what happens when a row is chosen is left
        // to it.
        PlaylistListAdapter pa = new PlaylistListAdapter(createPlaylistDialog, context, songs);
        playlistRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize tells the RecyclerView its own size does not change with adapter
        // content, so item changes need no full relayout.
        playlistRecycler.setHasFixedSize(true);
        playlistRecycler.setAdapter(pa);

        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first also fires the dismiss listener below, releasing the art load
                // before the name dialog opens.
                createPlaylistDialog.cancel();
                PlaylistUtils.showDialogCreateNewPlaylist(songs, context);


            }
        });
        // Clearing cancels a pending load so onResourceReady cannot touch views of a closed
        // dialog, and nulling lets the next picker start with no target.
        createPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmapTarget != null) {
                    Glide.clear(bitmapTarget);
                    bitmapTarget = null;
                }
            }
        });
        createPlaylistDialog.show();
    }

    /**
     * Single-song picker. Unlike the list version, its art branch depends only on the theme check,
     * so the background drawable is decoded even when nothing is playing, and the current song is
     * null-checked just before the load.
     */
    private static void showDialogAddSongToPlaylist(final Song song, final Context context) {
        final FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog createPlaylistDialog = new AlertDialog.Builder(context)
                .setView(frameView).create();
        final LayoutInflater layoutInflaterAndroid = createPlaylistDialog.getLayoutInflater();

        View view = layoutInflaterAndroid.inflate(R.layout.dialog_add_song_to_playlist, frameView);
        final RecyclerView playlistRecycler = (RecyclerView) view.findViewById(R.id.playlistList);
        final RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        final ImageView backDrop = (ImageView) view.findViewById(R.id.backDrop);
        final ImageView surfaceImage = (ImageView) view.findViewById(R.id.surfaceImage);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final FloatingActionButton createPlaylistButton = (FloatingActionButton) view.findViewById(R.id.createPlaylistButton);

        titleView.setBackgroundColor(MyThemeStore.primaryColor(context));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(context));
        surfaceImage.setVisibility(View.GONE);

        if (MyThemeStore.backgroundDrawableId(context) == R.drawable.ic_done) {
            surfaceImage.setVisibility(View.GONE);

        } else {
            Song currentSong = AudioManager.getInstance().getCurrentSong();
            Bitmap originBitmap = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(), MyThemeStore.backgroundDrawableId(context));
            if (originBitmap != null) {
                backDrop.setImageBitmap(originBitmap);
            } else {
                surfaceImage.setVisibility(View.GONE);

            }
            int radius = context.getResources().getDimensionPixelSize(R.dimen.playlist_list_height);
            if (currentSong != null && !StringUtils.isEmpty(currentSong.getAlbumArt())) {
                bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        surfaceImage.setVisibility(View.VISIBLE);
                        Bitmap shadowedBitmap = StackBlur.blur(resource, 8);
                        backDrop.setImageBitmap(shadowedBitmap);
                    }
                };

                Glide.with(context).
                        load(currentSong.getAlbumArt())
                        .asBitmap()
                        .override(radius, radius)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(bitmapTarget);
            }        }
        // Here the adapter gets the single song rather than a list.
        PlaylistListAdapter pa = new PlaylistListAdapter(createPlaylistDialog, context, song);
        playlistRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        playlistRecycler.setHasFixedSize(true);
        playlistRecycler.setAdapter(pa);

        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPlaylistDialog.cancel();
                // The same song goes on to the name dialog once this one is cancelled.
                PlaylistUtils.showDialogCreateNewPlaylist(song, context);

            }
        });
        // Same release of the shared target as in the list picker.
        createPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmapTarget != null) {
                    Glide.clear(bitmapTarget);
                    bitmapTarget = null;
                }
            }
        });
        createPlaylistDialog.show();
    }


    /**
     * Adds one song to a chosen playlist, first creating whichever store record is missing. An app
     * id of -1 makes createInt insert the playlist, and a system id of -1 creates a system
     * playlist by name; either one failing shows a toast and stops before any song is added.
     */
    public static void addSongToPlaylist(Context context, Song song, Playlist playlist) {
        long playlistId;
        if (playlist.getId() == -1) {

            playlistId = PlaylistDao.getInstance(context).createInt(playlist);
            if (playlistId == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Setting the id right away means a later call with the same object skips this
                // insert even if the system step below fails.
                playlist.setId(playlistId);

            }
        }
        if (playlist.getSystemId() == -1) {
            int systemPlayListId = SystemPlaylistUtils.createPlaylist(context, playlist.getName());
            if (systemPlayListId == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // The provider is rescanned so its cached system playlists include the new one, which
            // the empty check in addToPlaylist reads.
            LocalMusicProvider.getInstance().reScanPlaylist();
            playlist.setSystemId(systemPlayListId);
        }
        // Routing by online or local song happens in addOneSongToPlaylist; the success toast below
        // follows whatever that call did.
        addOneSongToPlaylist(playlist, song, context);

        // The message is formatted with the song title and the playlist name.
        Toast.makeText(context, context.getString(R.string.added_song_to_playlist_msg,song.getTitle(),playlist.getName()), Toast.LENGTH_SHORT).show();

    }

    /**
     * List form of addSongToPlaylist with the same create-then-add order; it also posts
     * PlaylistChangeEvent after each record it creates, so listeners refresh before any song is
     * added.
     */
    public static void addSongsToPlaylist(Context context, List<Song> songs, Playlist playlist) {
        long playlistId;
        if (playlist.getId() == -1) {

            playlistId = PlaylistDao.getInstance(context).createInt(playlist);
            if (playlistId == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            } else {
                playlist.setId(playlistId);
                EventBus.getDefault().post(new PlaylistChangeEvent());
            }
        }

        if (playlist.getSystemId() == -1) {
            int systemPlayListId = SystemPlaylistUtils.createPlaylist(context, playlist.getName());
            if (systemPlayListId == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            LocalMusicProvider.getInstance().reScanPlaylist();
            playlist.setSystemId(systemPlayListId);
            EventBus.getDefault().post(new PlaylistChangeEvent());
        }

        // Each song is routed on its own, so one list may mix online songs going to the app
        // database and local songs going to the system playlist.
        for (Song song : songs) {
            addOneSongToPlaylist(playlist, song, context);
        }

        // The count is passed as a string; for three songs the message receives "3" and the
        // playlist name.
        Toast.makeText(context, context.getString(R.string.added_songs_to_playlist_msg,"" + songs.size(),playlist.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores one song in the store matching its kind and gives the playlist a cover if it has
     * none. The first song with art sets the image and later songs leave it. For example, with an
     * empty image URL and an online song whose full artwork URL is set, the image becomes the
     * get500ArtWork value, and the playlist is updated and announced.
     */
    private static void addOneSongToPlaylist(Playlist playlist, Song song, Context context) {
        if (song.isOnline()) {
            // An online Song must be an OnlineSong instance, or this cast throws.
            OnlineSong onlineSong = (OnlineSong) song;
            PlaylistSong playlistSong = new PlaylistSong(onlineSong.getId(), playlist.getId(), 0, true);
            // The link row uses the app playlist id, and the song itself is also saved through
            // SongDao.
            PlaylistSongDao.getInstance(context.getApplicationContext()).create(playlistSong);
            SongDao.getInstance(context.getApplicationContext()).create(onlineSong);
            // The check tests the full artwork URL but stores the 500 artwork value.
            if (StringUtils.isEmpty(playlist.getImageUrl()) && !StringUtils.isEmpty(onlineSong.getFullArtworkUrl())) {
                playlist.setImageUrl(onlineSong.get500ArtWork());
                PlaylistDao.getInstance(context.getApplicationContext()).update(playlist);
                EventBus.getDefault().post(new PlaylistChangeEvent());

            }
        } else {
            // Local songs go to the system playlist by its system id, so that id must already be
            // set.
            SystemPlaylistUtils.addToPlaylist(context, playlist.getSystemId(), song.getId());
            if (StringUtils.isEmpty(playlist.getImageUrl()) && !StringUtils.isEmpty(song.getAlbumArt())) {
                playlist.setImageUrl(song.getAlbumArt());
                PlaylistDao.getInstance(context.getApplicationContext()).update(playlist);
                EventBus.getDefault().post(new PlaylistChangeEvent());
            }
        }
    }

    /**
     * Name dialog for a new playlist holding the given songs; it stays open until a name is
     * accepted, creation fails, or the user cancels.
     */
    private static void showDialogCreateNewPlaylist(final List<Song> songs, final Context context) {
        FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog createPlaylistDialog = new AlertDialog.Builder(context)
                .setView(frameView).setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        final LayoutInflater layoutInflaterAndroid = createPlaylistDialog.getLayoutInflater();
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_create_playlist, frameView);
        final EditText playlistNameEditText = (EditText) view.findViewById(R.id.playlistNameEditText);
        createPlaylistDialog.setCancelable(true);
        createPlaylistDialog.setCanceledOnTouchOutside(true);
        // show must run before getButton, which returns the button only once the dialog is shown.
        // Replacing the button's View listener skips AlertDialog's automatic dismiss, so a
        // rejected name keeps the dialog open.
        createPlaylistDialog.show();
        createPlaylistDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View onClick) {
                        // Only an exactly empty string is rejected; a name made of spaces passes
                        // on to the checks below.
                        if (playlistNameEditText.getText().toString().equals("")) {
                            Toast.makeText(context, R.string.enter_playlist_name_msg, Toast.LENGTH_LONG).show();
                        } else {
                            Playlist p = new Playlist(playlistNameEditText.getText().toString());
                            // A name is accepted only if neither the app database nor the system
                            // playlists already use it; either clash shows the same toast and
                            // leaves the dialog open.
                            if (!PlaylistDao.getInstance(context).isContainsPlaylistName(p.getName())) {
                                if (!SystemPlaylistUtils.containPlaylistName(context, p.getName())) {
                                    // Both records are created before either result is checked,
                                    // and the provider is rescanned right after the system create.
                                    long playlistId = PlaylistDao.getInstance(context).createInt(p);
                                    long systemPlaylistId = SystemPlaylistUtils.createPlaylist(context, p.getName());
                                    LocalMusicProvider.getInstance().reScanPlaylist();

                                    // If either id is -1 the dialog closes with an error; the
                                    // other record, if it was created, stays in its store.
                                    if (playlistId == -1 || systemPlaylistId == -1) {
                                        Toast.makeText(context, R.string.cant_create_playlist_msg, Toast.LENGTH_SHORT).show();
                                        createPlaylistDialog.cancel();
                                        return;


                                    } else {
                                        // With both ids set, addOneSongToPlaylist can write online
                                        // songs by app id and local songs by system id.
                                        p.setId(playlistId);
                                        p.setSystemId(systemPlaylistId);
                                        for (Song song : songs) {
                                            addOneSongToPlaylist(p, song, context);
                                        }
                                        Toast.makeText(context, context.getString(R.string.added_songs_to_playlist_msg,"" + songs.size(),p.getName()), Toast.LENGTH_SHORT).show();
                                        // One event is posted after all songs, on top of any
                                        // posted by addOneSongToPlaylist when it sets a cover.
                                        EventBus.getDefault().post(new PlaylistChangeEvent());
                                        createPlaylistDialog.cancel();
                                    }
                                } else {
                                    Toast.makeText(context, R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                });
    }

    /**
     * Single-song version of the name dialog with the same validation, create and failure steps.
     */
    private static void showDialogCreateNewPlaylist(final Song song, final Context context) {
        FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog createPlaylistDialog = new AlertDialog.Builder(context)
                .setView(frameView).setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        final LayoutInflater layoutInflaterAndroid = createPlaylistDialog.getLayoutInflater();
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_create_playlist, frameView);
        final EditText playlistNameEditText = (EditText) view.findViewById(R.id.playlistNameEditText);
        createPlaylistDialog.setCancelable(true);
        createPlaylistDialog.setCanceledOnTouchOutside(true);
        createPlaylistDialog.show();
        // As in the list version, this handler replaces the button's default, so only creation or
        // a failed create closes the dialog.
        createPlaylistDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View onClick) {
                        if (playlistNameEditText.getText().toString().equals("")) {
                            Toast.makeText(context, R.string.enter_playlist_name_msg, Toast.LENGTH_LONG).show();
                        } else {
                            Playlist p = new Playlist(playlistNameEditText.getText().toString());
                            if (!PlaylistDao.getInstance(context).isContainsPlaylistName(p.getName())) {
                                if (!SystemPlaylistUtils.containPlaylistName(context, p.getName())) {
                                    long playlistId = PlaylistDao.getInstance(context).createInt(p);
                                    long systemPlaylistId = SystemPlaylistUtils.createPlaylist(context, p.getName());
                                    LocalMusicProvider.getInstance().reScanPlaylist();

                                    if (playlistId == -1 || systemPlaylistId == -1) {
                                        Toast.makeText(context, R.string.cant_create_playlist_msg, Toast.LENGTH_SHORT).show();
                                        createPlaylistDialog.cancel();

                                        return;


                                    } else {
                                        p.setId(playlistId);
                                        p.setSystemId(systemPlaylistId);
                                        // Only this one song is routed into the new playlist
                                        // before the toast and event.
                                        addOneSongToPlaylist(p, song, context);
                                        Toast.makeText(context, context.getString(R.string.added_song_to_playlist_msg,song.getTitle(),p.getName()), Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new PlaylistChangeEvent());
                                        createPlaylistDialog.cancel();
                                    }
                                } else {
                                    Toast.makeText(context, R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                });
    }

    /**
     * Removes a song using the store that matches its kind: online songs by app playlist id, local
     * songs by system id. The boolean comes straight from the called store.
     */
    public static boolean removeFromPlaylist(Context context, Playlist playlist, Song song){
        if(song.isOnline()){
            return PlaylistSongDao.getInstance(context.getApplicationContext()).deleteByPlaylistIdAndSongId(context,playlist.getId(),song.getId());
        }else{
            return SystemPlaylistUtils.removeFromPlaylist(context,song, playlist.getSystemId());
        }
    }

    /**
     * Finds the favourites playlist by the localized favourites string and removes the song from
     * it, returning false when no such playlist exists.
     */
    public static boolean removeFromFavorite(Context context, Song song){
        String favouritesString = context.getString(R.string.favourites);
        if(!song.isOnline()){
            long favoritePlaylistId=-1;
            // The first provider playlist whose name equals that string wins; playlists with a
            // null name are skipped, and the -1 start value marks not found.
            for (OfflinePlaylist playlist : LocalMusicProvider.getInstance().getPlaylists()) {
                if (playlist.getName()!=null&&playlist.getName().equals(favouritesString)) {
                    favoritePlaylistId = playlist.getId();
                    break;
                }
            }
            if (favoritePlaylistId == -1) {
                return false;
            }

            // The provider playlist id is what is passed as the system playlist id.
            return SystemPlaylistUtils.removeFromPlaylist(context,song,favoritePlaylistId);
        }else{
            // Online songs use the app database playlist with that name instead.
            Playlist favoritePlaylist = PlaylistDao.getInstance(context).getPlaylistByName(favouritesString);
            if(favoritePlaylist==null){
                return false;
            }
            return PlaylistSongDao.getInstance(context.getApplicationContext()).deleteByPlaylistIdAndSongId(context,favoritePlaylist.getId(),song.getId());
        }
    }

    //shouldn't use in main ui thread
    public static boolean isFavorite(Context context, Song song) {
        // The store is chosen by song kind, as in removeFromPlaylist.
        if(song.isOnline()){
            return PlaylistSongDao.getInstance(context).isFavorite(context,song.getId());
        }else{
            return SystemPlaylistUtils.isFavorite(context,song.getId());
        }



    }


    /**
     * Adds a song to favourites. Local songs go in through SystemPlaylistUtils, and an app-side
     * favourites playlist is found or created to carry a cover image; online songs are linked in
     * the app database and saved through SongDao.
     */
    public static void addToFarvorite(Context context, Song song) {
        String favouritesString = context.getString(R.string.favourites);
        if(!song.isOnline()){
            SystemPlaylistUtils.addToFavorite(context,song.getId());
            // The app-side favourites playlist is looked up by name even for local songs and
            // created when absent.
            Playlist favoritePlaylist = PlaylistDao.getInstance(context).findByName(favouritesString);
            if (favoritePlaylist == null) {
                favoritePlaylist = new Playlist(favouritesString);
                long favoriteId = PlaylistDao.getInstance(context).createInt(favoritePlaylist);
                favoritePlaylist.setId(favoriteId);
                EventBus.getDefault().post(new PlaylistChangeEvent());
            }
            // The first favourite with album art sets the favourites cover, after which it stays.
            if (StringUtils.isEmpty(favoritePlaylist.getImageUrl()) && !StringUtils.isEmpty(song.getAlbumArt())) {
                favoritePlaylist.setImageUrl(song.getAlbumArt());
                PlaylistDao.getInstance(context).update(favoritePlaylist);
                EventBus.getDefault().post(new PlaylistChangeEvent());

            }



        }
        else {
            Log.d("demoplaylist","addToFarvorite" + song.getTitle());
            OnlineSong onlineSong = (OnlineSong) song;

            Playlist favoritePlaylist = PlaylistDao.getInstance(context).findByName(favouritesString);
            Log.d("demoplaylist","addToFarvoriteplaylist" + favoritePlaylist);
            if (favoritePlaylist == null) {
                favoritePlaylist = new Playlist(favouritesString);
                long favoriteId = PlaylistDao.getInstance(context).createInt(favoritePlaylist);
                favoritePlaylist.setId(favoriteId);

                EventBus.getDefault().post(new PlaylistChangeEvent());
            }
            // A -1 id from a failed createInt stops here before any link or song row is written.
            if (favoritePlaylist.getId() == -1) {
                return;
            }
            Log.d("demoplaylist","addToFarvoriteplaylist2" + song.getId());
            PlaylistSong playlistSong = new PlaylistSong(onlineSong.getId(), favoritePlaylist.getId(), 0, true);
            // The create call runs inside the log statement's argument, so it executes whatever
            // the log level; its result appears only in the log.
            Log.d("demoplaylist","addToFarvoriteplaylist3" + PlaylistSongDao.getInstance(context).create(playlistSong));
            SongDao.getInstance(context).create(onlineSong);
            // As in addOneSongToPlaylist, the full artwork URL is tested but the 500 artwork value
            // is stored.
            if (StringUtils.isEmpty(favoritePlaylist.getImageUrl()) && !StringUtils.isEmpty(onlineSong.getFullArtworkUrl())) {
                favoritePlaylist.setImageUrl(onlineSong.get500ArtWork());
                PlaylistDao.getInstance(context).update(favoritePlaylist);
                EventBus.getDefault().post(new PlaylistChangeEvent());

            }
        }


    }

}
