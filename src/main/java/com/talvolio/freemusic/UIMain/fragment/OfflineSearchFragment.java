/*
 * Offline search tab that lists the local songs matching a search title, held in the provider's
 * offline search list, which the adapter displays. The presenter drives the screen through the
 * view callbacks, and each callback first hides every layout via hideAllLayout and then shows one.
 * The search key is also stored in StaticVariables.offlineSearchKey, so a recreated view runs the
 * last search again; going back from results clears it. Toolbar multi-select actions work on the
 * adapter's selected songs, and a confirmed delete removes them from the device and the provider,
 * then posts SongsDeleteEvent for other screens.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.SongAdapter;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.UIMain.even.SongsDeleteEvent;
import com.talvolio.freemusic.UIMain.presenter.OfflineSearchPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.ulti.PlaylistUtils;
import com.talvolio.freemusic.UIMain.ulti.StaticVariables;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineSearchView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineSearchFragment extends TabFragment implements IOfflineSearchView, Constants.MutilSelectAction {

    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    @BindView(R.id.noSongLayout)
    protected RelativeLayout noSongFoundLayout;

    @BindView(R.id.noSearchLayout)
    protected RelativeLayout noSearchLayout;

    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;

    @BindView(R.id.songsRecycleView)
    protected RecyclerView songsRecycleView;

    @BindView(R.id.mainLayout)
    protected FrameLayout mainLayout;

    private OfflineSearchPresenter offlineSearchPresenter;

    private SongAdapter songAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_search, container, false);
        ButterKnife.bind(this, view);
        initialTheme();
        mode = 3;
        return view;
    }

    private void initialTheme() {
        songsRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);

        // Starts in the no-search state, then reruns a saved key if one survived from an earlier
        // view.
        offlineSearchPresenter.noSearchSong();
        if (StaticVariables.offlineSearchKey != null) {
            searchSong(StaticVariables.offlineSearchKey);
            onSelected();
        }
    }

    private void initialListener() {
    }

    private void initialConfiguration() {
        offlineSearchPresenter = new OfflineSearchPresenter(getContext(), this);
        // The adapter shows the provider's offline search list, so results refresh by re-running
        // the search in the provider and notifying the adapter, as onMediaScanned does.
        songAdapter = new SongAdapter((MainActivity) getActivity(), LocalMusicProvider.getInstance().getOfflineSearchList(), offlineSearchPresenter);
        songsRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        songsRecycleView.setLayoutManager(linearLayoutManager);
        songsRecycleView.setAdapter(songAdapter);
    }

    @Override
    public void showProgress() {
        hideAllLayout();
        materialRefreshLayout.setLoading(true);
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSongSound() {
        hideAllLayout();
        noSongFoundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSearch() {
        hideAllLayout();
        // setRefresh(false) ends any pull-to-refresh still showing when the screen returns to the
        // no-search state.
        materialRefreshLayout.setRefresh(false);
        noSearchLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgress() {
        hideAllLayout();
        materialRefreshLayout.setLoading(false);
        songsRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Guarded because the adapter only exists once onViewCreated has run.
        if (songAdapter != null) {
            songAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void searchSong(String title) {
        // Tab index 1 marks the results state, which onBackPressed checks; the title is also saved
        // statically so it outlives this view.
        Log.d("OfflineSearch", title + StaticVariables.lastOpenOfflineTab);
        this.title = title;
        StaticVariables.offlineSearchKey = this.title;
        tabContentIndex = 1;
        offlineSearchPresenter.searchSong(title);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent event) {
        // When a media scan finishes, the current search is repeated against the new library; with
        // no title there are no results to refresh.
        if (!StringUtils.isEmpty(title)) {
            hideProgress();
            LocalMusicProvider.getInstance().searchSongs(title);
            notifySongChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent songStateChangedEvent) {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the four content views but not the refresh layout, whose loading state the callbacks
     * set separately.
     */
    private void hideAllLayout() {
        noSongFoundLayout.setVisibility(View.GONE);
        songsRecycleView.setVisibility(View.GONE);
        noSearchLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        Log.d("OfflineSearch", "onSelected" + StaticVariables.lastOpenOfflineTab);
    }

    /**
     * Back first leaves multi-select mode. After that, index 0 exits through the activity and
     * index 1 returns to the no-search state and clears the saved key; any other index does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).toolbarNormalMode();
            return;
        }
        if (tabContentIndex == 0) {
            ((MainActivity) getActivity()).onClickExit();
        } else if (tabContentIndex == 1) {
            tabContentIndex = 0;
            StaticVariables.offlineSearchKey = null;
            showNoSearch();
        }
    }

    @Override
    public void notifySongChange() {
        super.notifySongChange();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void resetMutilSelect() {
        super.resetMutilSelect();
        if (songAdapter.isMutilSelect()) {
            songAdapter.setMutilSelect(false);
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        songAdapter.setCheckAll(isCheckAll);
    }

    @Override
    public boolean multiSelectAction(int actionId) {
        final List<Song> songs = songAdapter.getListSeletedSongs();
        if (songs == null || songs.size() == 0) return false;
        switch (actionId) {
            case R.id.menu_add_playlist:
                // Selections above 5000 are refused with a toast: with 5001 songs nothing is added
                // and multi-select stays on.
                if (songs.size() > 5000) {
                    Toast.makeText(getContext(), "Too much songs, please add bellow 5000 songs", Toast.LENGTH_LONG).show();
                } else {
                    PlaylistUtils.addToPlaylist(songs, getContext());
                    resetMutilSelect();
                    ((MainActivity) getActivity()).toolbarNormalMode();
                }
                break;
            case R.id.menu_addtoqueue:
                // Unlike the other actions, adding to the queue keeps multi-select mode and the
                // toolbar as they are.
                AudioManager.getInstance().addToQueue(songs);
                Toast.makeText(getContext(), "Add to queue: " + songs.size() + " selected songs", Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_playnext:
                Toast.makeText(getContext(), "Playnext: " + songs.size() + " selected songs", Toast.LENGTH_LONG).show();
                AudioManager.getInstance().addPlayNext(songs);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            case R.id.menu_delete:
                showDialogDeleteSong(songs);
                break;
            case R.id.menu_play:
                Toast.makeText(getContext(), "Playing: " + songs.size() + " selected songs", Toast.LENGTH_LONG).show();
                // Starts playback at the first selected song, with the whole selection as the play
                // list.
                MusicPlayerRemote.playSong(songs.get(0), songs);
                resetMutilSelect();
                ((MainActivity) getActivity()).toolbarNormalMode();
                break;
            default:
                Toast.makeText(getContext(), "Not support yet", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    private void showDialogDeleteSong(final List<Song> songs) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext()).setMessage("Are you sure you want to permanently delete " + songs.size() + " selected song?")
                .setTitle("Confirm delete!")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Song ids are turned into strings, one per selected song, to use as the
                        // delete's where arguments.
                        String[] whereArgs = new String[songs.size()];
                        for (int i = 0; i < songs.size(); i++) {
                            whereArgs[i] = songs.get(i).getId() + "";
                        }
                        // Removes the songs from the device first, then from the provider's lists,
                        // and only then posts the event, so other screens drop the same songs.
                        MusicFileUtils.deleteFromDevice(getContext(), whereArgs);
                        LocalMusicProvider.getInstance().deleteSong(songs);
                        EventBus.getDefault().post(new SongsDeleteEvent(songs));
                        resetMutilSelect();
                        ((MainActivity) getActivity()).toolbarNormalMode();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog and leaves the selection as it was.
                        dialog.cancel();
                    }
                });

        android.support.v7.app.AlertDialog mDialog = builder.create();
        mDialog.show();
    }
}
