/*
 * Shows the playlists tab: a grid of playlists loaded by PlaylistPresenter and fixed rows for
 * recently added, favourites, recently played and most played songs. Tapping a fixed row swaps a
 * child song-list fragment into playlistContent, hides the fixed rows and records the chosen list
 * in the inherited tabContentIndex. Back presses, multi-select actions and select-all are routed
 * to the child fragment that matches that index. EventBus events that arrive between onViewCreated
 * and onDestroyView show the progress wheel or reload the playlists. The create button opens a
 * dialog that adds a new playlist both as a system playlist and in PlaylistDao.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OfflinePlaylistFragment extends TabFragment implements IPlaylistsView {
    @BindView(R.id.playlistContent)
    protected FrameLayout playlistContent;
    @BindView(R.id.playlistRecycleview)
    protected RecyclerView playlistRecycleview;
    @BindView(R.id.createPlaylistButton)
    protected AppCompatButton addPlaylistButton;
    @BindView(R.id.firstOdd)
    protected RelativeLayout firstOdd;
    @BindView(R.id.recentlyAdded)
    protected RelativeLayout recentlyAdded;
    @BindView(R.id.mostPlayed)
    protected RelativeLayout mostPlayed;
    @BindView(R.id.recentlyPlayed)
    protected RelativeLayout recentlyPlayed;
    @BindView(R.id.favorite)
    protected RelativeLayout favorite;
    @BindView(R.id.playlistContentSub)
    protected RelativeLayout playlistContentSub;
    @BindView(R.id.icon1)
    protected AppCompatImageView icon1;
    @BindView(R.id.icon2)
    protected AppCompatImageView icon2;
    @BindView(R.id.icon3)
    protected AppCompatImageView icon3;
    @BindView(R.id.icon4)
    protected AppCompatImageView icon4;
    @BindView(R.id.mainPlaylistLayout)
    protected LinearLayout mainPlaylistLayout;
    @BindView(R.id.listLayout)
    protected LinearLayout listLayout;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    private PlaylistAdapter playlistAdapter;
    private PlaylistPresenter playlistPresenter;

    private Unbinder unbinder;

    /**
     * There is one slot per sub-list index, where index 1 maps to songsFragment and 5 to
     * songsFragment5. Only the slot matching tabContentIndex is used by the routing methods.
     */
    OfflineSongsFragment songsFragment;
    OfflineRecentAddedSongsFragment songsFragment2;
    FavoriteSongsFragment songsFragment3;
    OfflineRecentPlayedSongsFragment songsFragment4;
    OfflineTopChartSongsFragment songsFragment5;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        // The returned Unbinder is kept so that releaseData can clear the bound views when the
        // view is destroyed.
        unbinder = ButterKnife.bind(this, view);
        // initialTheme must run after bind because it reads the bound fields, which are null
        // before binding.
        initialTheme();
        return view;
    }

    /**
     * The fixed rows alternate odd and normal backgrounds in layout order: firstOdd is odd,
     * recentlyAdded normal, mostPlayed odd, recentlyPlayed normal and favorite odd.
     */
    private void initialTheme(){
        playlistContent.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));

        firstOdd.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(getContext()));
        recentlyAdded.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(getContext()));
        mostPlayed.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(getContext()));
        recentlyPlayed.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(getContext()));
        favorite.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(getContext()));

        icon1.setColorFilter(MyThemeStore.textColorPrimary(getContext()));
        icon2.setColorFilter(MyThemeStore.textColorPrimary(getContext()));
        icon3.setColorFilter(MyThemeStore.textColorPrimary(getContext()));
        icon4.setColorFilter(MyThemeStore.textColorPrimary(getContext()));

        mainPlaylistLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters here: initialConfiguration creates the presenter that loadPlaylist
        // needs. Registering last means no bus event can reach a handler before the presenter and
        // adapter exist.
        initialConfiguration();
        initialListener();
        playlistPresenter.loadPlaylist();
        EventBus.getDefault().register(this);
    }

    private void initialListener() {
        addPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogCreateNewPlaylist();
            }
        });
        recentlyAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecentAddedSongs();
            }
        });
        mostPlayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMostPlayedSongs();
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavoriteSongs();
            }
        });
        recentlyPlayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecentPlayedSongs();
            }
        });
    }

    /**
     * Rebuilds the grid when the configuration changes: 2 columns in portrait and 4 in landscape,
     * the same rule used by initialConfiguration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent onConfigureChangeEvent) {
        if (DeviceUtils.isPortrait(getActivity()))
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        else
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
    }

    private void initialConfiguration() {
        playlistPresenter = new PlaylistPresenter(getContext(), this);
        // With nested scrolling off, the grid does not scroll on its own inside its parent.
        playlistRecycleview.setHasFixedSize(true);
        playlistRecycleview.setNestedScrollingEnabled(false);
        if (DeviceUtils.isPortrait(getActivity()))
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        else
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list. setPlaylists fills it once the presenter has
        // loaded the data.
        playlistAdapter = new PlaylistAdapter(new ArrayList<Playlist>(), getActivity(), playlistPresenter);
        playlistRecycleview.setAdapter(playlistAdapter);
    }

    /**
     * A media scan has started, so the list is hidden behind the progress wheel until new data
     * comes in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent songLoadingEvent) {
        showProgress();
    }

    /**
     * When a scan finishes, the playlists are reloaded so that playlists found by the scan appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent SongLoadedEvent) {
        playlistPresenter.loadPlaylist();
    }

    /**
     * Any change to the playlists triggers a full reload from the presenter rather than a patch to
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistChange(PlaylistChangeEvent playlistChangeEvent) {
        playlistPresenter.loadPlaylist();
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlaylists(List<Playlist> playlists) {
        playlistAdapter.updatePlaylist(playlists);
    }

    @Override
    public void showDialogCreateNewPlaylist() {
        // Empty container that the dialog layout is inflated into. The two -2 values are
        // LayoutParams.WRAP_CONTENT for width and height.
        final FrameLayout frameView = new FrameLayout(getContext());
        frameView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        final AlertDialog newPlaylistDialog = new AlertDialog.Builder(getContext())
                .setView(frameView)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // replaced after show() so the dialog stays open on invalid input
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create();
        // Because inflate is given a root, it returns frameView itself, and the name field is then
        // found inside it.
        final EditText playlistNameEditText =
                newPlaylistDialog.getLayoutInflater().inflate(R.layout.dialog_create_playlist, frameView).findViewById(R.id.playlistNameEditText);

        // With cancel-on-outside-touch and back disabled, the dialog closes only through Cancel or
        // a successful create.
        newPlaylistDialog.setCancelable(false);
        newPlaylistDialog.show();
        // getButton returns a button only after show(). The listener set here runs instead of the
        // dialog's own, so a click does not dismiss the dialog automatically.
        newPlaylistDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name keeps the dialog open and shows a toast, so the user can
                        // correct it.
                        if (StringUtils.isEmpty(playlistNameEditText.getText().toString())) {
                            Toast.makeText(getContext(), "Please enter playlist name", Toast.LENGTH_LONG).show();
                        } else {
                            Playlist playlist = new Playlist(playlistNameEditText.getText().toString());

                            //create playlist in database
                            if (!PlaylistDao.getInstance(getActivity().getApplicationContext()).isContainsPlaylistName(playlist.getName()) &&
                                    !SystemPlaylistUtils.containPlaylistName(getActivity(), playlist.getName())) {
                                // The steps run in order: create the system playlist, rescan
                                // provider playlists, store the row in PlaylistDao, reload the
                                // grid, then close the dialog.
                                SystemPlaylistUtils.createPlaylist(getActivity(), playlist.getName());

                                LocalMusicProvider.getInstance().reScanPlaylist();
                                PlaylistDao.getInstance(getActivity().getApplicationContext()).create(playlist);
                                playlistPresenter.loadPlaylist();
                                newPlaylistDialog.cancel();
                            } else {
                                Toast.makeText(getContext(), "Playlist name is already exists", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void showPlaylistSong(Playlist playlist) {
        // A null playlist is ignored and no navigation happens.
        if (playlist == null) return;
        PlaylistMainSongFragment playlistMainSongFragment = new PlaylistMainSongFragment();
        Bundle bundle = new Bundle();
        // The playlist is passed to PlaylistMainSongFragment as a Serializable argument under the
        // key "playlist".
        bundle.putSerializable("playlist", playlist);
        playlistMainSongFragment.setArguments(bundle);
        ((MainActivity) getActivity()).switchToFragment(playlistMainSongFragment);
    }

    /**
     * Each show* method sets its index (recently added is 2, favourites 3, recently played 4, most
     * played 5) and the title. It then hides the fixed rows, asks the parent offline fragment to
     * show its second state with that title, and puts the child list on the back stack so that
     * onBackPressed can pop it.
     */
    public void showRecentAddedSongs() {
        tabContentIndex = 2;
        title = getString(R.string.recently_added);
        songsFragment2 = new OfflineRecentAddedSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOfflineFragment().loadSecondState(title);
        // addToBackStack is what allows onBackPressed's popBackStack to return to the playlist
        // grid.
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent, songsFragment2).addToBackStack(null).commit();
    }

    /**
     * Favourites use index 3. This index order differs from the order of the rows on screen.
     */
    public void showFavoriteSongs() {
        tabContentIndex = 3;
        title = getString(R.string.favourites);
        songsFragment3 = new FavoriteSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOfflineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent, songsFragment3).addToBackStack(null).commit();
    }

    public void showRecentPlayedSongs() {
        tabContentIndex = 4;
        title = getString(R.string.recently_played);
        songsFragment4 = new OfflineRecentPlayedSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOfflineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent, songsFragment4).addToBackStack(null).commit();
    }

    /**
     * Most played uses index 5, the highest value onBackPressed treats as an open sub-list.
     */
    public void showMostPlayedSongs() {
        tabContentIndex = 5;
        title = getString(R.string.most_played);
        songsFragment5 = new OfflineTopChartSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOfflineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent, songsFragment5).addToBackStack(null).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus is unregistered before releaseData nulls the presenter and adapter. Otherwise a
        // late event could reach loadPlaylist on a null presenter.
        EventBus.getDefault().unregister(this);
        releaseData();
    }

    /**
     * The presenter and adapter release their own data first, and then all references are dropped.
     * unbind() finally nulls every bound view, so no view field may be used after this.
     */
    private void releaseData() {
        playlistPresenter.releaseData();
        playlistAdapter.releaseData();
        playlistAdapter = null;
        playlistPresenter = null;
        songsFragment = null;
        songsFragment2 = null;
        songsFragment3 = null;
        songsFragment4 = null;
        songsFragment5 = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A back press goes through up to three stages. If sub-list 1 or 2 is in multi-select mode,
     * only multi-select is cleared and the toolbar reset. Otherwise the fixed rows are shown
     * again, and at index 0 the activity's exit handler runs, while indexes 1 to 5 pop the child
     * list and return to 0. For example, with favourites open (index 3), back pops the list and
     * sets the index to 0.
     */
    @Override
    public void onBackPressed() {
        if ((tabContentIndex == 1) && songsFragment != null && songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()) {
            ((MainActivity) getActivity()).toolbarNormalMode();
            songsFragment.resetMutilSelect();
            return;
        }
        if ((tabContentIndex == 2) && songsFragment2 != null && songsFragment2.getSongAdapter() != null && songsFragment2.getSongAdapter().isMutilSelect()) {
            ((MainActivity) getActivity()).toolbarNormalMode();
            songsFragment2.resetMutilSelect();
            return;
        }
        // This runs before the index check, so the rows hidden by a show* method come back even
        // when the next step exits.
        playlistContentSub.setVisibility(View.VISIBLE);
        if (tabContentIndex == 0)
            ((MainActivity) getActivity()).onClickExit();
        else if ((tabContentIndex == 1) || (tabContentIndex == 2) || (tabContentIndex == 3) || (tabContentIndex == 4) || (tabContentIndex == 5)) {
            tabContentIndex = 0;
            // popBackStack removes the child list added by the show* method, revealing the grid
            // underneath.
            getChildFragmentManager().popBackStack();
            songsFragment = null;
            songsFragment2 = null;
            songsFragment3 = null;
            songsFragment4 = null;
            songsFragment5 = null;
        }
    }

    /**
     * Forwards to the child list that matches tabContentIndex. At index 0 nothing happens.
     */
    @Override
    public void resetMutilSelect() {
        if (tabContentIndex == 1 && songsFragment != null)
            songsFragment.resetMutilSelect();
        if (tabContentIndex == 2 && songsFragment2 != null)
            songsFragment2.resetMutilSelect();
        if (tabContentIndex == 3 && songsFragment3 != null)
            songsFragment3.resetMutilSelect();
        if (tabContentIndex == 4 && songsFragment4 != null)
            songsFragment4.resetMutilSelect();
        if (tabContentIndex == 5 && songsFragment5 != null)
            songsFragment5.resetMutilSelect();
    }

    /**
     * Returns the active child's answer. It returns true when no child matches, for example at
     * index 0 or when the matching slot is null.
     */
    @Override
    public boolean multiSelectAction(int position) {
        if (tabContentIndex == 1 && songsFragment != null)
            return songsFragment.multiSelectAction(position);
        if (tabContentIndex == 2 && songsFragment2 != null)
            return songsFragment2.multiSelectAction(position);
        if (tabContentIndex == 3 && songsFragment3 != null)
            return songsFragment3.multiSelectAction(position);
        if (tabContentIndex == 4 && songsFragment4 != null)
            return songsFragment4.multiSelectAction(position);
        if (tabContentIndex == 5 && songsFragment5 != null)
            return songsFragment5.multiSelectAction(position);
        return true;
    }

    /**
     * Forwards the select-all state to the active child list only. At index 0 the call is ignored.
     */
    @Override
    public void setCheckAll(boolean mIsSelectedAll) {
        if (tabContentIndex == 1 && songsFragment != null)
            songsFragment.setCheckAll(mIsSelectedAll);
        if (tabContentIndex == 2 && songsFragment2 != null)
            songsFragment2.setCheckAll(mIsSelectedAll);
        if (tabContentIndex == 3 && songsFragment3 != null)
            songsFragment3.setCheckAll(mIsSelectedAll);
        if (tabContentIndex == 4 && songsFragment4 != null)
            songsFragment4.setCheckAll(mIsSelectedAll);
        if (tabContentIndex == 5 && songsFragment5 != null)
            songsFragment5.setCheckAll(mIsSelectedAll);
    }
}
