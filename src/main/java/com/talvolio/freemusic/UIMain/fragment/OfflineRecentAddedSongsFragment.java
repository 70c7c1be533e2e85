/*
 * Lists songs from the presenter for an interval the user picks and keeps in preferences, inside a
 * tab of a parent PlaylistFragment, with a fast scroller that fades in on touch and fades out
 * after release. On view creation it reads the stored interval key, builds the presenter and
 * adapter, wires the touch and click listeners, subscribes to the event bus and asks the presenter
 * to load. The presenter answers through showProgress, hideProgress and setSong. Bus events for
 * scans, state changes and deletions keep the adapter current, and the multi-select actions play,
 * queue, add to playlists or delete the checked songs.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.SongAdapter;
import com.talvolio.freemusic.UIMain.even.SongDeleteEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.even.SongsDeleteEvent;
import com.talvolio.freemusic.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineSongsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineRecentAddedSongsFragment extends TabFragment implements IOfflineSongsView, Constants.MutilSelectAction {
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.songsRecycleView)
    protected RecyclerView songRecyclerView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.fast_scroller)
    protected VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.noSongLayout)
    protected RelativeLayout noSongLayout;
    @BindView(R.id.iconSpinner)
    protected AppCompatImageView iconSpinner;
    @BindView(R.id.spinner)
    protected TextView spinner;
    @BindView(R.id.spinnerLayout)
    protected LinearLayout spinnerLayout;
    protected OfflineSongPresenter offlineSongPresenter;
    /**
     * Passed unchanged to the presenter constructor and never changed here.
     */
    private int mode = 5;
    private SongAdapter songAdapter;
    /**
     * Fade-out length in milliseconds after a finger lifts off the list; the first fade after
     * setup uses 3000 ms instead, and fade-in uses 300 ms.
     */
    private static final long ANIMATION_DURATION = 1500;
    /**
     * True while the fast scroller counts as shown, so a list touch restarts the fade-in only when
     * it was hidden.
     */
    private boolean showFastScrollState = false;
    private boolean shouldCloseFastScroll = true;
    /**
     * The single alpha animation on the fast scroller; every new fade cancels it first so two
     * animations never fight over alpha.
     */
    private ObjectAnimator alphaAnimator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offline_recent_added_songs, container, false);
        // Binding must come before initialTheme, which reads the bound views.
        ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    /**
     * Theme colors are applied once per view creation, so a later theme change shows only after
     * the view is rebuilt.
     */
    private void initialTheme() {
        spinnerLayout.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        spinner.setTextColor(MyThemeStore.headerTextColor(getContext()));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        songRecyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onSelected() {
        // Without a parent there is no PlaylistFragment to update, and getPlaylistFragment would
        // return null.
        if (getParentFragment() == null) {
            return;
        }
        // tabContentIndex and title are inherited; index 0 shows the parent's first state with the
        // playlists heading, and any other index shows its second state with this tab's title.
        if (tabContentIndex == 0) {
            getPlaylistFragment().loadFirstState(R.string.playlists);
        } else {
            getPlaylistFragment().loadSecondState(title);
        }
    }

    public PlaylistFragment getPlaylistFragment() {
        // Unchecked cast: the parent must be a PlaylistFragment, or this throws
        // ClassCastException.
        return (PlaylistFragment) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialConfiguration creates offlineSongPresenter, which loadSongs below
        // needs, and registering on the bus before loading means events posted after that point
        // reach this fragment.
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
        offlineSongPresenter.loadSongs();

    }

    private void initialListener() {
        songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false below lets the RecyclerView still scroll on every event; this
                // listener only drives the fade.
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        shouldCloseFastScroll = true;
                        if (!showFastScrollState) {
                            showFastScrollState = true;
                            animateShowFastScroll();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every lift restarts the fade-out from full alpha, even if the scroller
                        // has already faded.
                        animateHideFastScroll();
                        break;
                }
                return false;
            }
        });
        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                shouldCloseFastScroll = false;
                showOrHideIndicator(fastScroller.getSectionIndicator(), motionEvent);
                // Turns the touch position into a progress value, scrolls the list to it and moves
                // the handle there, on every event including down and up.
                final float scrollProgress = fastScroller.getScrollProgress(motionEvent);
                fastScroller.scrollTo(scrollProgress, true);
                fastScroller.moveHandleToPosition(scrollProgress);
                // Consuming the event stops the scroller from passing its drags on to the list
                // behind it.
                return true;
            }

            private void showOrHideIndicator(@Nullable SectionIndicator sectionIndicator, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // After a drag ends, the scroller stays visible and no fade-out starts here;
                    // the next touch-up on the list hides it.
                    case MotionEvent.ACTION_UP:
                        shouldCloseFastScroll = false;
                        fastScroller.setVisibility(View.VISIBLE);
                        showFastScrollState = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // During a drag, any running fade is ended and alpha is forced to full so
                        // the handle stays visible.
                        cancelAnimateScroll();
                        fastScroller.setAlpha(1f);
                        showFastScrollState = true;
                        break;
                }
            }
        });
        spinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSelectLastTime();
            }
        });
    }

    private void showDialogSelectLastTime() {
        // Falls back to the key this_week when nothing is stored.
        String lastCheckKey = AppPreferents.getInstance(getContext()).getString("lasttimecheck", "this_week");
        // Index 1 is preselected when the stored key matches none in LAST_TIME_TO_CHECK_KEY; the
        // loop never stops early, so with duplicate keys the last match wins.
        int selectedCheckIndex = 1;
        for (int i = 0; i < Constants.LAST_TIME_TO_CHECK_KEY.length; ++i) {
            if (Constants.LAST_TIME_TO_CHECK_KEY[i].equals(lastCheckKey)) {
                selectedCheckIndex = i;
            }
        }
        AlertDialog.Builder diaBox = new AlertDialog.Builder(getContext());
        diaBox.setTitle("Recent added playlist interval");
        // Labels come from the LAST_TIME_TO_CHECK string resources, which must line up index by
        // index with LAST_TIME_TO_CHECK_KEY, because the chosen index i is used in both arrays.
        String[] dataToView = new String[Constants.LAST_TIME_TO_CHECK.length];
        for (int i = 0; i < dataToView.length; ++i) {
            dataToView[i] = getString(Constants.LAST_TIME_TO_CHECK[i]);
        }
        diaBox.setSingleChoiceItems(dataToView, selectedCheckIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores the key, shows the matching label and asks the presenter to load again,
                // then closes the dialog at once, so a single tap acts as confirmation.
                AppPreferents.getInstance(getContext()).setString("lasttimecheck", Constants.LAST_TIME_TO_CHECK_KEY[i]);
                spinner.setText(Constants.LAST_TIME_TO_CHECK[i]);
                offlineSongPresenter.loadSongs();
                dialogInterface.dismiss();
            }
        })

                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                })
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel, back or a tap outside only close the dialog; the preference and the
                    // list stay as they were.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog diag = diaBox.create();
        diag.setCanceledOnTouchOutside(true);
        diag.show();
    }

    private void initialConfiguration() {
        String lastCheckKey = AppPreferents.getInstance(getContext()).getString("lasttimecheck", "this_week");
        int selectedCheckIndex = 1;
        for (int i = 0; i < Constants.LAST_TIME_TO_CHECK_KEY.length; ++i) {
            if (Constants.LAST_TIME_TO_CHECK_KEY[i].equals(lastCheckKey)) {
                selectedCheckIndex = i;
            }
        }
        // Same lookup as in the dialog: a stored key found at index 3 shows label 3, and an
        // unknown key shows label 1.
        spinner.setText(Constants.LAST_TIME_TO_CHECK[selectedCheckIndex]);
        noSongLayout.setVisibility(View.GONE);
        // The adapter receives this presenter, so the presenter must exist before the adapter is
        // built.
        offlineSongPresenter = new OfflineSongPresenter(this, getActivity(), mode);
        // Starts empty; setSong fills it once the presenter delivers.
        List<OfflineSong> songList = new ArrayList<>();
        songAdapter = new SongAdapter((MainActivity) getActivity(), songList, offlineSongPresenter);
        songRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songRecyclerView.setLayoutManager(linearLayoutManager);
        songRecyclerView.setAdapter(songAdapter);
        fastScroller.setRecyclerView(songRecyclerView);
        fastScroller.setVisibility(View.VISIBLE);
        // The scroller's scroll listener keeps its handle in step when the list is scrolled by
        // finger.
        songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        // First fade runs from full to zero over 3000 ms, so the scroller appears briefly and then
        // stays hidden until the list is touched.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1, 0);
        alphaAnimator.setDuration(1000 * 3);
        alphaAnimator.start();
    }

    public void animateHideFastScroll() {
        // The old animator is ended first; ObjectAnimator.end jumps alpha to that animation's
        // final value before the new fade takes over.
        cancelAnimateScroll();
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1, 0);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
        // The flag drops at once, not when the fade finishes, so a touch during the fade starts a
        // fade-in.
        showFastScrollState = false;
    }

    public void animateShowFastScroll() {
        // Whatever the previous fade left, alpha jumps to 0.5 when this starts and rises to 1 over
        // 300 ms.
        cancelAnimateScroll();
        // Fade in quickly
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 0.5f, 1);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    public void cancelAnimateScroll() {
        if (alphaAnimator != null) {
            // Listeners are removed before end, so ending does not fire their completion
            // callbacks.
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }

    /**
     * A finished scan triggers a fresh load through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent event) {
        offlineSongPresenter.loadSongs();
    }

    /**
     * A scan in progress hides the list, the scroller and the empty view behind the progress
     * wheel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent event) {
        showProgress();
    }

    /**
     * Redraws all rows from the adapter's current data without reloading it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongDeleted(SongDeleteEvent event) {
        if (songAdapter != null) {
            // The returned size is treated as the number of songs left; at 0 the empty layout
            // replaces the scroller.
            int size = songAdapter.deleteSong(event.getId());
            songAdapter.notifyDataSetChanged();
            if (size == 0) {
                noSongLayout.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongsDeleted(SongsDeleteEvent event) {
        if (songAdapter != null) {
            // Same as the single delete but for a whole list; this fragment's own delete dialog
            // posts this event too, so its removals arrive here.
            int size = songAdapter.deleteSong(event.getSongs());
            songAdapter.notifyDataSetChanged();
            if (size == 0) {
                noSongLayout.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgress() {
        // hideProgress does not restore noSongLayout; only setSong decides whether it shows.
        songRecyclerView.setVisibility(View.GONE);
        fastScroller.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        noSongLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        songRecyclerView.setVisibility(View.VISIBLE);
        // Shows the scroller whatever the list size; setSong, not this method, applies the size
        // rule.
        fastScroller.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void setSong(List<OfflineSong> offlineSongList) {
        // Null and empty both show the empty layout, and null is still passed to updateNewData
        // below.
        if (offlineSongList == null || offlineSongList.size() == 0) {
            fastScroller.setVisibility(View.GONE);
            noSongLayout.setVisibility(View.VISIBLE);
        } else {
            // The scroller appears only for more than 10 songs: 11 shows it, 10 hides it.
            if (offlineSongList.size() > 10) {
                fastScroller.setVisibility(View.VISIBLE);
            } else {
                fastScroller.setVisibility(View.GONE);
            }
            noSongLayout.setVisibility(View.GONE);
        }
        songAdapter.updateNewData(offlineSongList);
    }

    @Override
    public void notifySongChange() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so a recreated view can register again;
        // EventBus rejects registering a subscriber twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Runs after onDestroyView; the adapter is released and the presenter reference dropped,
        // so nothing here may use them afterwards.
        super.onDestroy();
        songAdapter.release();
        offlineSongPresenter = null;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select and restores the toolbar; only when nothing is being
        // selected does it fall through to the default handling.
        if (songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).toolbarNormalMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void resetMutilSelect() {
        super.resetMutilSelect();
        if (songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
        }
    }

    public SongAdapter getSongAdapter() {
        return songAdapter;
    }

    @Override
    public void setCheckAll(boolean checkAll) {
        songAdapter.setCheckAll(checkAll);
    }

    @Override
    public boolean multiSelectAction(int menuId) {
        // With nothing checked it returns false and does nothing else; every other path returns
        // true, including unknown menu ids.
        final List<Song> listSelected = songAdapter.getListSeletedSongs();
        if (listSelected == null || listSelected.size() == 0) {
            return false;
        }
        switch (menuId) {
            case R.id.menu_play:
                Toast.makeText(getContext(), "Playing: " + listSelected.size() + " selected songs", Toast.LENGTH_LONG).show();
                // Playback starts at the first checked song, with the whole selection as the list.
                MusicPlayerRemote.playSong(listSelected.get(0), listSelected);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            case R.id.menu_add_playlist:
                // Selections above 5000 songs, such as 5001, are refused with a toast and
                // multi-select stays on; exactly 5000 is allowed.
                if (listSelected.size() > 5000) {
                    Toast.makeText(getContext(), "Too much songs, add bellow 5000 songs", Toast.LENGTH_LONG).show();
                } else {
                    PlaylistUtils.addToPlaylist(listSelected, getContext());
                    resetMutilSelect();
                    ((MainActivity) getActivity()).toolbarNormalMode();
                }
                break;
            case R.id.menu_playnext:
                Toast.makeText(getContext(), "Playnext: " + listSelected.size() + " selected songs", Toast.LENGTH_LONG).show();
                AudioManager.getInstance().addPlayNext(listSelected);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            case R.id.menu_addtoqueue:
                AudioManager.getInstance().addToQueue(listSelected);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                Toast.makeText(getContext(), "Add to queue: " + listSelected.size() + " selected songs", Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_delete:
                // The selection is cleared only if the user confirms in the dialog.
                showDialogDeleteSong(listSelected);
                break;
            default:
                Toast.makeText(getContext(), "Not support yet", Toast.LENGTH_LONG).show();
                break;
        }
        return true;
    }

    private void showDialogDeleteSong(List<Song> listSelected) {
        new AlertDialog.Builder(getContext())
                .setMessage("Are you sure you want to permanently delete " + listSelected.size() + " selected song?")
                .setTitle("Confirm delete!")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Ids are turned into strings for MusicFileUtils, so an id of 42 becomes
                        // "42".
                        String[] listSong = new String[listSelected.size()];
                        for (int i = 0; i < listSelected.size(); ++i) {
                            listSong[i] = "" + listSelected.get(i).getId();
                        }
                        // Files are removed from the device first, then from the provider's list;
                        // the bus event then updates this fragment and every other subscriber of
                        // SongsDeleteEvent.
                        MusicFileUtils.deleteFromDevice(getContext(), listSong);
                        LocalMusicProvider.getInstance().deleteSong(listSelected);
                        EventBus.getDefault().post(new SongsDeleteEvent(listSelected));
                        resetMutilSelect();
                        ((MainActivity) getActivity()).toolbarNormalMode();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
    }
}
