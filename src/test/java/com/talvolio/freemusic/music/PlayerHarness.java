package com.talvolio.freemusic.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talvolio.freemusic.TestMusic;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.host.MediaPlayerStandIn;
import com.talvolio.freemusic.host.MediaStoreStandIn;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The player as the screens reach it: the media library of TestMusic.library() loaded through
 * LocalMusicProvider, MusicService created by Robolectric and bound through
 * MusicPlayerRemote.bindToService from an activity, and the intents started at MusicService handed
 * to it as the system would. Use with {@code @Config(application = FreshProcessApplication.class)}.
 */
public final class PlayerHarness {
    public final Application app = RuntimeEnvironment.getApplication();
    /** The library's songs by title: Morning Road (20 s), Night Drive (25 s), Slow River (30 s). */
    public final List<Song> songs = new ArrayList<>();
    public ServiceController<MusicService> controller;
    public MusicService service;
    private int startId;

    public PlayerHarness(File musicDir) throws Exception {
        MediaPlayerStandIn.install();
        MediaStoreStandIn.register(TestMusic.library(musicDir));
        LocalMusicProvider.createInstance(app);
        LocalMusicProvider.getInstance().init();
        for (int i = 0; i < 500 && !LocalMusicProvider.getInstance().isSongLoaded(); i++) {
            idle();
            Thread.sleep(10);
        }
        songs.addAll(LocalMusicProvider.getInstance().getAllSong());
        Collections.sort(songs, new Comparator<Song>() {
            @Override
            public int compare(Song a, Song b) {
                return a.getTitle().compareTo(b.getTitle());
            }
        });
        startService();
    }

    /** Creates MusicService and binds it through MusicPlayerRemote, as a screen's onCreate does. */
    public void startService() {
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayerRemote.bindToService(activity, null);
        idle();
    }

    /** Hands every intent started at MusicService (buttons, alarms, media keys) to the service. */
    public void deliverStartedIntents() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the phone's clock, running what falls due. */
    public void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public Song song(int index) {
        return songs.get(index);
    }
}
