/*
 * Shows the user's playlists as a grid inside a tab and lets the user create new ones through a
 * dialog. onCreateView binds the views with ButterKnife. onViewCreated then builds the
 * PlaylistPresenter and PlaylistAdapter, starts the first loadPlaylist and registers on the
 * default EventBus; the presenter answers through the IPlaylistsView methods showProgress,
 * hideProgress and setPlaylists. Song-scan and playlist-change events each lead to a fresh
 * loadPlaylist on the main thread. Back presses and multi-select calls branch on the inherited
 * tabContentIndex: 0 is the playlist grid and 1 is a nested song list held in songsFragment.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.PlaylistAdapter;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.even.PlaylistChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.presenter.PlaylistPresenter;
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.freemusic.UIMain.view.IPlaylistsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.PlaylistDao;
import com.talvolio.freemusic.data.model.Playlist;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistTab1Fragment extends TabFragment implements IPlaylistsView {
    @BindView(R.id.playlistContent)
    protected FrameLayout playlistContent;
    @BindView(R.id.playlistRecycleview)
    protected RecyclerView playlistRecycleview;
    @BindView(R.id.createPlaylistButton)
    protected AppCompatButton addPlaylistButton;
    @BindView(R.id.firstOdd)
    protected RelativeLayout firstOdd;
    @BindView(R.id.playlistContentSub)
    protected RelativeLayout playlistContentSub;
    @BindView(R.id.listLayout)
    protected LinearLayout listLayout;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    private Unbinder unbinder;

    private PlaylistPresenter playlistPresenter;

    private PlaylistAdapter playlistAdapter;
    /**
     * Song list that is active when tabContentIndex is 1; every forwarding method checks it for
     * null before use, and both the back path and releaseData clear it.
     */
    OfflineSongsFragment songsFragment;


    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_tab1, container, false);
        // Binding must come before initialTheme, which reads playlistContent and firstOdd and
        // would get nulls otherwise.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }

    private void initialTheme() {
        playlistContent.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        firstOdd.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialConfiguration creates playlistPresenter, which the next lines and
        // the dialog use, so calling loadPlaylist first would throw a NullPointerException.
        initialConfiguration();
        initialListener();
        // load playlist
        playlistPresenter.loadPlaylist();
        // Registration comes after the first load, so no bus event reaches this fragment before
        // the presenter and adapter exist; onDestroyView undoes it.
        EventBus.getDefault().register(this);
    }

    private void initialListener() {
        addPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogCreateNewPlaylist();
            }
        });
    }

    /**
     * Rebuilds the grid on a configuration change with 2 columns in portrait and 4 otherwise,
     * replacing the layout manager each time; MAIN thread mode delivers it on the UI thread, where
     * views may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent event) {
        if (DeviceUtils.isPortrait(getActivity())) {
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        } else {
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * The presenter is created first because the adapter is handed it; the adapter starts with an
     * empty list and gets its data later through setPlaylists.
     */
    private void initialConfiguration() {
        playlistPresenter = new PlaylistPresenter(getContext(), this);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout on updates.
        playlistRecycleview.setHasFixedSize(true);
        if (DeviceUtils.isPortrait(getActivity())) {
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        } else {
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        }
        playlistAdapter = new PlaylistAdapter(new ArrayList<Playlist>(), getActivity(), playlistPresenter);
        playlistRecycleview.setAdapter(playlistAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent songLoadingEvent) {
        showProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent songLoadingEvent) {
        // Once scanning ends, the playlists are reloaded so the grid reflects the newly scanned
        // content.
        playlistPresenter.loadPlaylist();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistChange(PlaylistChangeEvent playlistChangeEvent) {
        playlistPresenter.loadPlaylist();
    }


    @Override
    public void showProgress() {
        // showProgress and hideProgress always leave exactly one of the progress wheel and
        // listLayout visible.
        progressWheel.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlaylists(List<Playlist> playlistList) {
        // The adapter receives the presenter's list as is and replaces what it shows.
        playlistAdapter.updatePlaylist(playlistList);
    }

    @Override
    public void showDialogCreateNewPlaylist() {
        // call dialog
        FrameLayout frameLayout = new FrameLayout(getContext());
        // An empty FrameLayout is the dialog's view; the dialog_create_playlist layout is inflated
        // into it after create() so its EditText can be looked up.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(frameLayout)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // handled by the click listener set on the button after show()
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        // Inflating with frameLayout as root attaches the layout and returns that root, so
        // findViewById searches only the new dialog content.
        final EditText playlistNameEditText = (EditText) alertDialog.getLayoutInflater()
                .inflate(R.layout.dialog_create_playlist, frameLayout)
                .findViewById(R.id.playlistNameEditText);
        // Back presses and outside taps are ignored, so the dialog closes only through Cancel or a
        // successful create.
        alertDialog.setCancelable(false);
        // show dialog
        alertDialog.show();
        // override the positive button so the dialog stays open on invalid input
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The listener is replaced after show() because getButton returns null before the dialog
        // is shown, and the builder's listener would close the dialog even on invalid input.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check playlist name is empty or not.
                if (StringUtils.isEmpty(playlistNameEditText.getText().toString())) {
                    // An empty name only shows a toast; the dialog stays open for another try.
                    Toast.makeText(getContext(), "Please enter playlist name", Toast.LENGTH_LONG).show();
                } else {
                    Playlist playlistToCreate = new Playlist(playlistNameEditText.getText().toString());
                    // check playlist name is already exists
                    if (PlaylistDao.getInstance(getActivity().getApplicationContext()).isContainsPlaylistName(playlistToCreate.getName()) || SystemPlaylistUtils.containPlaylistName(getActivity(), playlistToCreate.getName())) {
                        Toast.makeText(getContext(), "Playlist name is already exists", Toast.LENGTH_LONG).show();
                    } else {
                        // On success the playlist is created in the system store and then the
                        // database, playlists are rescanned, the grid reloads, and only then does
                        // the dialog close.
                        SystemPlaylistUtils.createPlaylist(getActivity(), playlistToCreate.getName());
                        PlaylistDao.getInstance(getActivity().getApplicationContext()).create(playlistToCreate);
                        LocalMusicProvider.getInstance().reScanPlaylist();
                        playlistPresenter.loadPlaylist();
                        alertDialog.cancel();
                    }
                }
            }
        });


    }

    @Override
    public void showPlaylistSong(Playlist play) {
        // A null playlist opens nothing.
        if (play == null) {
            return;
        }
        PlaylistMainSongFragment playlistMainSongFragment = new PlaylistMainSongFragment();
        Bundle args = new Bundle();
        // Playlist travels as a Serializable argument under the key "playlist", so whatever reads
        // it must use that same key.
        args.putSerializable("playlist", play);
        playlistMainSongFragment.setArguments(args);
        ((MainActivity) getActivity()).switchToFragment(playlistMainSongFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before releaseData keeps bus handlers from running against the presenter
        // and adapter it sets to null.
        EventBus.getDefault().unregister(this);
        releaseData();
    }

    private void releaseData() {
        playlistPresenter.releaseData();
        playlistAdapter.releaseData();
        playlistAdapter = null;
        playlistPresenter = null;
        songsFragment = null;
        // The null check keeps releaseData from throwing when binding never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // While the song list is in multi-select mode, back only leaves that mode and restores the
        // normal toolbar, without navigating.
        if (tabContentIndex == 1 && songsFragment != null) {
            if (songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()) {
                ((MainActivity) getActivity()).toolbarNormalMode();
                songsFragment.resetMutilSelect();
                return;
            }
        }
        // playlistContentSub is made visible again on every back press that gets this far, before
        // the branch below.
        playlistContentSub.setVisibility(View.VISIBLE);

        // At index 0 back exits through MainActivity; at index 1 it returns to index 0, pops the
        // child back stack and drops songsFragment; any other index changes only the visibility
        // above.
        if (tabContentIndex == 0) {
            ((MainActivity) getActivity()).onClickExit();
        } else if (tabContentIndex == 1) {
            tabContentIndex = 0;
            getChildFragmentManager().popBackStack();
            songsFragment = null;
        }
    }

    @Override
    public void resetMutilSelect() {
        if (tabContentIndex == 1 && songsFragment != null) {
            songsFragment.resetMutilSelect();
        }
    }

    @Override
    public boolean multiSelectAction(int position) {
        if (tabContentIndex == 1 && songsFragment != null) {
            return songsFragment.multiSelectAction(position);
        }
        // Returns true when no song list is active, so the default answer is true.
        return true;
    }

    @Override
    public void setCheckAll(boolean select) {
        if (tabContentIndex == 1 && songsFragment != null) {
            songsFragment.setCheckAll(select);
        }
    }

    @Override
    public void onSelected() {
        // Without a parent fragment nothing happens; otherwise index 0 shows the playlists title
        // and any other index shows the inherited title.
        if (getParentFragment() == null) {
            return;
        }
        if (tabContentIndex == 0) {
            getPlaylistFragment().loadFirstState(R.string.playlists);
        } else {
            getPlaylistFragment().loadSecondState(title);
        }
    }


    public PlaylistFragment getPlaylistFragment() {
        // The cast throws ClassCastException if the parent is not a PlaylistFragment.
        return (PlaylistFragment) getParentFragment();
    }
}
