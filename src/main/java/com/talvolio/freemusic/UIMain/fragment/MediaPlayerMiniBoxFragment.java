/*
 * Runs the mini player bar: the current song's title and artist, a playback progress bar, a
 * play/pause toggle and a queue button, plus next/previous on a horizontal fling over the bar.
 * Theme colors are applied in onCreateView and again by onThemeChanged. Outside code drives the
 * display through progressChange and the onSong* methods, which swap the play/pause button with a
 * spinner while a song is loading. Every update method touches bound views, so they work only
 * between onCreateView and onDestroyView, after which unbind sets those views to null.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.interfaces.MediaListener;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.kabouzeid.appthemehelper.ThemeStore;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MediaPlayerMiniBoxFragment extends Fragment implements MediaListener.SongProgressChange{

    /** Skips to the next or previous song on a horizontal fling. */
    private static class FlingPlayBackController implements View.OnTouchListener{
        GestureDetector flingPlayBackController;

        public FlingPlayBackController(final Context context) {
            this.flingPlayBackController = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    Log.d("devlog", "on flig " + Math.abs(velocityX) + " " + Math.abs(velocityY));
                    // Only mostly horizontal flings count: velocityX -1200 with velocityY 300
                    // plays the next song, +1200 plays the previous one.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (velocityX < 0) {
                            MusicPlayerRemote.playNextSong();
                            MyToast.showShortTimeMessage("play next", context);
                            return true;
                        } else if (velocityX > 0) {
                            MusicPlayerRemote.playPreviousSong();
                            MyToast.showShortTimeMessage("play previous", context);
                            return true;
                        }
                    }
                    // Vertical flings are left unhandled.
                    return false;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.d("devlog", "on touch");
            return flingPlayBackController.onTouchEvent(event);
        }
    }

    private Unbinder unbinder;
    @BindView(R.id.media_box_mini)
    protected RelativeLayout miniLayout;
    @BindView(R.id.upButton)
    protected AppCompatImageView upButton;
    @BindView(R.id.music_progress_bar)
    protected MaterialProgressBar musicProgressBar;
    @BindView(R.id.mini_progress)
    protected ProgressBar playPauseProgress;
    @BindView(R.id.mini_playsong_title)
    protected TextView songTitle;
    @BindView(R.id.mini_playsong_artist)
    protected TextView songArtist;
    @BindView(R.id.mini_media_button_toggle)
    protected AppCompatImageView playPauseButton;
    @BindView(R.id.queueButton)
    protected AppCompatImageView queueButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_player_mini_box, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Background uses the theme's primary color; icons and text use the header text color.
        miniLayout.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        upButton.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        playPauseButton.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        songTitle.setTextColor(MyThemeStore.headerTextColor(getContext()));
        songArtist.setTextColor(MyThemeStore.headerTextColor(getContext()));
        queueButton.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fling detector is attached to the root view, so the whole bar responds to swipes.
        view.setOnTouchListener(new FlingPlayBackController(getContext()));
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is swapped for the spinner before toggling; if toggle() returns true
                // it is restored at once, otherwise the spinner stays until onSongStarted or
                // onSongError restores it.
                playPauseButton.setVisibility(View.GONE);
                playPauseProgress.setVisibility(View.VISIBLE);
                if(MusicPlayerRemote.toggle()){
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseProgress.setVisibility(View.GONE);
                }
            }
        });

        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity)getActivity();
                // Requires MainActivity as host; any other activity throws ClassCastException.
                mainActivity.showSongQueuesDialog();
            }
        });

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, bound fields are null, so callbacks arriving later would hit null views.
        unbinder.unbind();
    }

    @Override
    public void progressChange(int progress, int max) {
        Log.d("devlog", "update na na");
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // old max 100, setting progress 150000 first would clamp it to 100.
        musicProgressBar.setMax(max);
        musicProgressBar.setProgress(progress);
    }

    /**
     * Shows the pause icon but hides the button behind the spinner until onSongStarted or
     * onSongError swaps them back.
     */
    public void onSongChange(Song newSong){
        songTitle.setText(newSong.getTitle());
        songArtist.setText(newSong.getArtist());
        playPauseButton.setImageResource(R.drawable.button_pause_48dp);
        playPauseProgress.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.GONE);
    }

    public void updateCurrentSong(){
        // Reads the current song from the AudioManager singleton; with no current song the views
        // are left unchanged.
        Song currentSong = AudioManager.getInstance().getCurrentSong();
        if(currentSong != null){
            songTitle.setText(currentSong.getTitle());
            songArtist.setText(currentSong.getArtist());
            if(MusicPlayerRemote.isPlaying()){
                playPauseButton.setImageResource(R.drawable.button_pause_48dp);
            }
            else{
                playPauseButton.setImageResource(R.drawable.button_play_48dp);
            }
        }
    }

    /**
     * Only changes the icon; the button's visibility is not touched.
     */
    public void onSongStateChange(boolean isPlaying){
        if(isPlaying){
            playPauseButton.setImageResource(R.drawable.button_pause_48dp);
        }
        else{
            playPauseButton.setImageResource(R.drawable.button_play_48dp);
        }
    }

    public void onSongStarted(){
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseProgress.setVisibility(View.GONE);
        playPauseButton.setImageResource(R.drawable.button_pause_48dp);
    }

    public void showProgress(){
        playPauseButton.setVisibility(View.GONE);
        playPauseProgress.setVisibility(View.VISIBLE);
    }

    public void onSongError(){
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseProgress.setVisibility(View.GONE);
        playPauseButton.setImageResource(R.drawable.button_play_48dp);
    }

    /**
     * Repeats the color setup from onCreateView so the bar follows a theme change without being
     * recreated.
     */
    public void onThemeChanged(){
        miniLayout.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        upButton.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        playPauseButton.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        songTitle.setTextColor(MyThemeStore.headerTextColor(getContext()));
        songArtist.setTextColor(MyThemeStore.headerTextColor(getContext()));
        queueButton.setColorFilter(MyThemeStore.headerTextColor(getContext()));
    }
}
