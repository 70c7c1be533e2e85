/*
 * Shows the device's offline songs in a list with pull-to-refresh, a fading fast scroller, a
 * progress wheel and an empty-state layout. Views are bound in onCreateView; onViewCreated then
 * builds an OfflineSongPresenter from the current mode and query, installs the listeners,
 * registers on the EventBus and starts the first load. The presenter reports back through
 * showProgress, hideProgress, setSong and notifySongChange, while bus events for scanning, state
 * changes and deletions keep the list in step. Multi-select toolbar actions read the adapter's
 * selected songs and either queue, play, add to a playlist or delete them after confirmation.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineSongsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;
import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class OfflineSongsFragment extends TabFragment implements IOfflineSongsView, Constants.MutilSelectAction {

    /**
     * Duration in milliseconds of the fade-out started when a finger leaves the list.
     */
    private static final long ANIMATION_DURATION = 1500;

    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;

    @BindView(R.id.songsRecycleView)
    protected RecyclerView songRecyclerView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.fast_scroller)
    protected VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    protected SectionTitleIndicator sectionTitleIndicator;
    @BindView(R.id.noSongLayout)
    protected RelativeLayout noSongLayout;

    protected OfflineSongPresenter offlineSongPresenter;
    private SongAdapter songAdapter;
    /**
     * Read only once, when initialConfiguration builds the presenter, so setMode must run before
     * onViewCreated to have any effect.
     */
    private int mode = 0;
    /**
     * Like mode, handed to the presenter once in initialConfiguration; a later setQuery changes
     * only this field.
     */
    private String query = "";

    /**
     * True while the fast scroller is being faded in or held opaque; a list touch-down starts the
     * fade-in only when this is false, so repeated touches don't restart it.
     */
    private boolean showFastScrollState = false;
    private boolean shouldCloseFastScroll = true;
    /**
     * The one animator driving the fast scroller's alpha; each new fade cancels this one first so
     * two animators never fight over the same property.
     */
    private ObjectAnimator alphaAnimator;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layoutView = layoutInflater.inflate(R.layout.fragment_offline_songs, container, false);
        // Binding must come before initialTheme, which reads the bound songRecyclerView.
        ButterKnife.bind(this, layoutView);
        initialTheme();
        return layoutView;
    }

    private void initialTheme() {
        songRecyclerView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Configuration runs first because it creates the presenter and adapter that the refresh
        // listener, the event handlers and loadSongs all use.
        initialConfiguration();
        initialListener();
        // Registering before the first load lets loading and scan events posted afterwards reach
        // the subscriber methods below.
        EventBus.getDefault().register(this);
        offlineSongPresenter.loadSongs();
    }

    private void initialListener() {
        songRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // A touch-down fades the scroller in from 0.5 to 1 alpha over 300 ms; the
                    // matching touch-up starts the 1500 ms fade back to 0.
                    case MotionEvent.ACTION_DOWN: {
                        shouldCloseFastScroll = true;
                        if (!showFastScrollState) {
                            showFastScrollState = true;
                            animateShowFastScroll();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        animateHideFastScroll();
                        break;
                    }
                }
                // Returning false leaves the event to the RecyclerView, so normal list scrolling
                // still works.
                return false;
            }
        });
        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shouldCloseFastScroll = false;
                showOrHideIndicator(fastScroller.getSectionIndicator(), event);

                // Get the scroll progress (between 0 and 1) of where the
                // user has performed their touch event on the scroll bar
                float scrollProgress = fastScroller.getScrollProgress(event);

                // Scroll the list accordingly
                fastScroller.scrollTo(scrollProgress, true);

                // Move the scroll bar handle in unison with scrolling fingers
                fastScroller.moveHandleToPosition(scrollProgress);
                // Consuming every event keeps the list from also scrolling under a drag on the
                // scroller itself.
                return true;
            }

            private void showOrHideIndicator(@Nullable SectionIndicator sectionIndicator, MotionEvent event) {
                if (sectionIndicator == null) {
                    return;
                }

                switch (event.getActionMasked()) {
                    // The section title appears while the handle is held and fades out on release.
                    case MotionEvent.ACTION_DOWN: {
                        sectionIndicator.animateAlpha(1.0f);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Dragging stops any running fade and pins the scroller fully opaque;
                        // since its own touch-up starts no fade, it stays opaque until the next
                        // touch-up on the list.
                        cancelAnimateScroll();
                        fastScroller.setAlpha(1.0f);
                        showFastScrollState = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        shouldCloseFastScroll = false;
                        fastScroller.setVisibility(View.VISIBLE);
                        showFastScrollState = true;
                        sectionIndicator.animateAlpha(0.0f);
                        break;
                    }
                }
            }
        });

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The refresh spinner is stopped later by setSong or notifySongChange, once the
                // presenter delivers results.
                offlineSongPresenter.reloadSongs();
            }
        });
    }

    private void initialConfiguration() {
        noSongLayout.setVisibility(View.GONE);
        offlineSongPresenter = new OfflineSongPresenter(this, getActivity(), mode);
        offlineSongPresenter.setQuery(query);

        // The adapter starts empty and is filled by setSong through updateNewData.
        ArrayList<OfflineSong> listSongs = new ArrayList<>();
        songAdapter = new SongAdapter((MainActivity) getActivity(), listSongs, offlineSongPresenter);

        songRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songRecyclerView.setLayoutManager(layoutManager);
        songRecyclerView.setAdapter(songAdapter);

        fastScroller.setRecyclerView(songRecyclerView);
        fastScroller.setVisibility(View.VISIBLE);
        fastScroller.setSectionIndicator(sectionTitleIndicator);
        // Feeding list scroll events to the scroller keeps its handle in line with the list
        // position.
        songRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        // The scroller starts visible and fades to transparent over 3 seconds after the list is
        // set up.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1, 0);
        alphaAnimator.setDuration(3000);
        alphaAnimator.start();

        // Only pull-to-refresh is used; loading more at the bottom is turned off.
        materialRefreshLayout.setLoadMore(false);
    }

    public void animateHideFastScroll() {
        cancelAnimateScroll();
        // The fade always starts from full alpha, so a half-faded scroller jumps to opaque before
        // fading out again.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 1, 0);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
        // Cleared so the next list touch-down fades the scroller back in.
        showFastScrollState = false;
    }

    public void animateShowFastScroll() {
        cancelAnimateScroll();
        // Starts at 0.5 rather than the current alpha; the caller is responsible for setting
        // showFastScrollState.
        alphaAnimator = ObjectAnimator.ofFloat(fastScroller, "alpha", 0.5f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    public void cancelAnimateScroll() {
        if (alphaAnimator != null) {
            // Listeners are removed first so end() triggers no callbacks, and end() snaps alpha to
            // the old animator's final value; every new animator therefore passes its own explicit
            // start value.
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
            alphaAnimator.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent event) {
        // A finished media scan triggers a fresh load through the presenter.
        offlineSongPresenter.loadSongs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent event) {
        // When a pull-to-refresh is already showing its own spinner, the full-screen progress
        // state is skipped.
        if (!materialRefreshLayout.isRefreshing()) {
            showProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongDeleted(SongDeleteEvent event) {
        if (songAdapter != null) {
            // deleteSong returns how many songs remain, which picks the layout: at 0 the empty
            // state shows; below 10 the scroller is hidden, e.g. 9 left hides it while the list
            // stays.
            int sizeLeft = songAdapter.deleteSong(event.getId());
            songAdapter.notifyDataSetChanged();

            if (sizeLeft == 0) {
                noSongLayout.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
            }
            if (sizeLeft < 10) {
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongsDeleted(SongsDeleteEvent event) {
        if (songAdapter != null) {
            // Receives the event posted by the delete dialog; at 0 remaining songs the empty state
            // replaces the list.
            int sizeLeft = songAdapter.deleteSong(event.getSongs());
            songAdapter.notifyDataSetChanged();

            if (sizeLeft == 0) {
                noSongLayout.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgress() {
        // Hides the list, scroller and empty-state layout so only the progress wheel is visible
        // while loading.
        materialRefreshLayout.setLoading(true);
        songRecyclerView.setVisibility(View.GONE);
        fastScroller.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        noSongLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        // Leaves noSongLayout alone; setSong decides whether the empty state is shown.
        songRecyclerView.setVisibility(View.VISIBLE);
        fastScroller.setVisibility(View.VISIBLE);
        materialRefreshLayout.setLoading(false);
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void setSong(List<OfflineSong> songs) {
        // A null or empty result shows the empty state and hides the scroller; any songs reverse
        // that.
        if (songs == null || songs.size() == 0) {
            fastScroller.setVisibility(View.GONE);
            noSongLayout.setVisibility(View.VISIBLE);

        } else {
            fastScroller.setVisibility(View.VISIBLE);
            noSongLayout.setVisibility(View.GONE);
        }
        // Stops a pull-to-refresh spinner in both branches before the adapter receives the new
        // data.
        materialRefreshLayout.finishRefresh();
        songAdapter.updateNewData(songs);
    }

    @Override
    public void notifySongChange() {
        songAdapter.notifyDataSetChanged();
        materialRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so a recreated view
        // registers again without duplicates and no handler touches released views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter may be missing if the view was never created.
        if (songAdapter != null)
            songAdapter.release();
        offlineSongPresenter = null;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void onBackPressed() {
        // A first back press only leaves multi-select mode and restores the normal toolbar; a
        // later one goes to the parent handling.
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

        // Checked for null because this can run before initialConfiguration has created the
        // adapter.
        if (songAdapter != null && songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
        }
    }

    public SongAdapter getSongAdapter() {
        return songAdapter;
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        songAdapter.setCheckAll(isCheckAll);
    }

    @Override
    public boolean multiSelectAction(int id) {
        // Every action returns false when nothing is selected and true once the action id has been
        // handled.
        final List<Song> listSeletedSongs = songAdapter.getListSeletedSongs();
        if (id == R.id.menu_addtoqueue) {
            if (listSeletedSongs == null || listSeletedSongs.size() == 0) {
                return false;
            }
            AudioManager.getInstance().addToQueue(listSeletedSongs);
            resetMutilSelect();
            ((MainActivity) getActivity()).toolbarNormalMode();

            Toast.makeText(getContext(), "Add to queue: " + listSeletedSongs.size() + " selected songs", Toast.LENGTH_LONG).show();
            return true;
        }
        
        if (id == R.id.menu_play) {
            if (listSeletedSongs == null || listSeletedSongs.size() == 0) {
                return false;
            }
            Toast.makeText(getContext(), "Playing: " + listSeletedSongs.size() + " selected songs", Toast.LENGTH_LONG).show();
            // The first selected song starts playing with the whole selection passed along with
            // it.
            MusicPlayerRemote.playSong(listSeletedSongs.get(0), listSeletedSongs);
            resetMutilSelect();
            ((MainActivity) getActivity()).toolbarNormalMode();
            return true;
        }
        if (id == R.id.menu_playnext) {
            if (listSeletedSongs == null || listSeletedSongs.size() == 0) {
                return false;
            }
            Toast.makeText(getContext(), "Playnext: " + listSeletedSongs.size() + " selected songs", Toast.LENGTH_LONG).show();
            AudioManager.getInstance().addPlayNext(listSeletedSongs);
            resetMutilSelect();
            ((MainActivity) getActivity()).toolbarNormalMode();
            return true;
        }
        if (id == R.id.menu_add_playlist) {
            if (listSeletedSongs == null || listSeletedSongs.size() == 0) {
                return false;
            }
            // Selections above 5000 songs are refused with a message, but true is returned and
            // multi-select stays active so the user can narrow the selection.
            if (listSeletedSongs.size() > 5000) {
                Toast.makeText(getContext(), "Too much songs, add bellow 5000 songs", Toast.LENGTH_LONG).show();
                return true;
            }

            PlaylistUtils.addToPlaylist(listSeletedSongs, getContext());
            resetMutilSelect();
            ((MainActivity) getActivity()).toolbarNormalMode();


            return true;
        }
        if (id == R.id.menu_delete) {
            if (listSeletedSongs == null || listSeletedSongs.size() == 0) {
                return false;
            }

            // Selection mode is reset only inside the dialog's confirm handler, so cancelling
            // keeps the current selection.
            showDialogDeleteSong(listSeletedSongs);
            return true;
        }

        // Any other menu id with a selection shows a not-supported message.
        if (listSeletedSongs == null || listSeletedSongs.size() == 0) {
            return false;
        }
        Toast.makeText(getContext(), "Not support yet", Toast.LENGTH_LONG).show();
        return true;
    }


    private void showDialogDeleteSong(final List<Song> songs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure you want to permanently delete " + songs.size() + " selected song?")
                .setTitle("Confirm delete!")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Song ids are turned into strings by concatenation, e.g. id 42 becomes
                        // "42", for the device delete call.
                        String[] songIds = new String[songs.size()];
                        for (int i = 0; i < songs.size(); i++) {
                            songIds[i] = songs.get(i).getId() + "";
                        }

                        // Files are removed from the device first, then from the local provider,
                        // and the posted SongsDeleteEvent lets onSongsDeleted update the adapter.
                        MusicFileUtils.deleteFromDevice(getContext(), songIds);
                        LocalMusicProvider.getInstance().deleteSong(songs);

                        EventBus.getDefault().post(new SongsDeleteEvent(songs));
                        resetMutilSelect();
                        ((MainActivity) getActivity()).toolbarNormalMode();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog; nothing is deleted and the selection
                        // stays.
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }
}
