/*
 * Shows the playlist tab: a grid of user playlists loaded through PlaylistPresenter, plus fixed
 * rows (recently added, most played, recently played, favourites) that each swap a song-list child
 * fragment into playlistContent. onCreateView binds views with ButterKnife and applies theme
 * colours. onViewCreated then builds the presenter and adapter, wires the click listeners, starts
 * the first load and registers on EventBus, so the presenter exists before any event handler can
 * call it. tabContentIndex records which child list is showing, and back-press, multi-select and
 * check-all calls are routed to that child; onDestroyView unregisters and releases everything.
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
import android.util.Log;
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

public class OnlinePlaylistFragment extends OnlineTabFragment implements IPlaylistsView {

    /**
     * Created empty in initialConfiguration and filled through setPlaylists; set to null in
     * releaseData, so it is only usable between onViewCreated and onDestroyView.
     */
    private PlaylistAdapter playlistAdapter;

    /**
     * Built with this fragment as its IPlaylistsView; every reload (first load, scan finished,
     * playlist changed, playlist created) goes through its loadPlaylist.
     */
    private PlaylistPresenter playlistPresenter;

    @BindView(R.id.playlistContent)
    protected FrameLayout playlistContent;

    @BindView(R.id.playlistRecycleview)
    protected RecyclerView playlistRecycleview;

    @BindView(R.id.createPlaylistButton)
    protected AppCompatButton addPlaylistButton;

    /**
     * Fixed rows above the grid; initialTheme alternates odd and normal backgrounds down firstOdd,
     * recentlyAdded, mostPlayed, recentlyPlayed and favorite in that order.
     */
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
    /**
     * Hidden while a child song list is shown in playlistContent, and made visible again by
     * onBackPressed.
     */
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
    /**
     * listLayout and progressWheel are always switched in opposite directions by showProgress and
     * hideProgress, so only one of them is visible.
     */
    @BindView(R.id.listLayout)
    protected LinearLayout listLayout;

    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    /**
     * Returned by ButterKnife.bind; releaseData calls unbind on it to null every bound view field.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_playlist,container,false);
        unbinder = ButterKnife.bind(this,view);
        // Must run after bind, since every view it colours is a bound field that is null before
        // that.
        initialTheme();
        return view;
    }

    private void initialTheme() {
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
        // Order matters: initialConfiguration creates the presenter and adapter that loadPlaylist
        // and the event handlers use, and registering last means no event arrives while they are
        // still null.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent onConfigureChangeEvent){
        // Uses the same rule as initialConfiguration: 2 columns in portrait, 4 in landscape; a new
        // GridLayoutManager replaces the old one each time the event arrives.
        if (DeviceUtils.isPortrait(getActivity())){
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(),2 , GridLayoutManager.VERTICAL,false));
        }else {
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(),4 , GridLayoutManager.VERTICAL,false));
        }
    }

    private void initialConfiguration() {
        playlistPresenter = new PlaylistPresenter(getContext(),this);
        playlistRecycleview.setHasFixedSize(true);
        // Disabled so the grid does not take part in nested scrolling with the layout that holds
        // it.
        playlistRecycleview.setNestedScrollingEnabled(false);
        if (DeviceUtils.isPortrait(getActivity())){
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(),2 , GridLayoutManager.VERTICAL,false));
        }else {
            playlistRecycleview.setLayoutManager(new GridLayoutManager(getActivity(),4 , GridLayoutManager.VERTICAL,false));
        }
        // Starts with an empty list; the first real data arrives through setPlaylists once the
        // presenter has loaded.
        playlistAdapter = new PlaylistAdapter(new ArrayList<Playlist>(),getActivity(),playlistPresenter);
        ArrayList<Playlist> playlists = new ArrayList<>();
        playlistRecycleview.setAdapter(playlistAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent songLoadingEvent){
        // A media scan in progress hides the whole list behind the progress wheel until the next
        // load.
        showProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent songLoadedEvent){
        // After a scan the playlists are reloaded, since playlist contents may have changed with
        // the songs.
        playlistPresenter.loadPlaylist();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistChange(PlaylistChangeEvent playlistChangeEvent){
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
    public void setPlaylists(final List<Playlist> playlists) {
        playlistAdapter.updatePlaylist(playlists);
    }

    @Override
    public void showDialogCreateNewPlaylist() {
        // Container that the dialog_create_playlist layout is inflated into, and that the dialog
        // shows as its content.
        final FrameLayout frameView = new FrameLayout(getContext());
        frameView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(frameView)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing here because we override this button later to change the close behaviour.
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();

        final EditText playlistNameEditText = (EditText) dialog.getLayoutInflater().inflate(R.layout.dialog_create_playlist,frameView).findViewById(R.id.playlistNameEditText);

        // Back and outside touches do not close the dialog; it closes only through Cancel or a
        // successful create.
        dialog.setCancelable(false);
        dialog.show();


        // The listener is replaced after show() because the dialog's buttons are only available
        // once it is shown; a View listener does not auto-dismiss, so the dialog stays open when
        // the name is rejected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the dialog open for another try.
                if (StringUtils.isEmpty(playlistNameEditText.getText().toString())){
                    Toast.makeText(getContext(), "Please enter playlist name", Toast.LENGTH_LONG).show();
                }
                else {
                    Playlist playlist = new Playlist(playlistNameEditText.getText().toString());
                    // The name must be unique in both the local database and the system playlists;
                    // a match in either rejects it.
                    if (PlaylistDao.getInstance(getActivity().getApplicationContext()).isContainsPlaylistName(playlist.getName())
                            || SystemPlaylistUtils.containPlaylistName(getActivity(),playlist.getName()) ){
                        Toast.makeText(getContext(), "Playlist name is already exists", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Creates the system playlist first, rescans playlists in the provider,
                        // then stores the database record, reloads the grid and closes the dialog.
                        SystemPlaylistUtils.createPlaylist(getActivity(),playlist.getName());
                        LocalMusicProvider.getInstance().reScanPlaylist();
                        PlaylistDao.getInstance(getActivity().getApplicationContext()).create(playlist);
                        playlistPresenter.loadPlaylist();
                        dialog.cancel();
                    }
                }
            }
        });
    }

    @Override
    public void showPlaylistSong(Playlist playlist) {
        // A null playlist is ignored and no fragment is opened.
        if (playlist == null){
            return;
        }
        final PlaylistMainSongFragment fragment = new PlaylistMainSongFragment();
        final Bundle bundle = new Bundle();
        // The playlist is passed serialized under the key "playlist" in the new fragment's
        // arguments.
        bundle.putSerializable("playlist",playlist);
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).switchToFragment(fragment);
    }

    /**
     * Each show method sets tabContentIndex (2 here, 3 favourites, 4 recently played, 5 most
     * played) so the routing methods below find this child, hides the fixed rows, switches the
     * parent to its second state with the title, and replaces playlistContent on the back stack so
     * onBackPressed can pop back to the grid.
     */
    public void showRecentAddedSongs(){
        tabContentIndex = 2;
        title = getString(R.string.recently_added);
        songsFragment2 = new OfflineRecentAddedSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOnlineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent,songsFragment2).addToBackStack(null).commit();
    }

    /**
     * Same steps as showRecentAddedSongs, with index 3 and the favourites list.
     */
    public void showFavoriteSongs(){
        tabContentIndex = 3;
        title = getString(R.string.favourites);
        songsFragment3 = new FavoriteSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOnlineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent,songsFragment3).addToBackStack(null).commit();
    }
    /**
     * Same steps with index 4 and the recently played list.
     */
    public void showRecentPlayedSongs(){
        tabContentIndex = 4;
        title = getString(R.string.recently_played);
        songsFragment4 = new OfflineRecentPlayedSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOnlineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent,songsFragment4).addToBackStack(null).commit();
    }
    /**
     * Same steps with index 5 and the most played list.
     */
    public void showMostPlayedSongs(){
        tabContentIndex = 5;
        title = getString(R.string.most_played);
        songsFragment5 = new OfflineTopChartSongsFragment();
        playlistContentSub.setVisibility(View.INVISIBLE);
        getOnlineFragment().loadSecondState(title);
        getChildFragmentManager().beginTransaction().replace(R.id.playlistContent,songsFragment5).addToBackStack(null).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before releaseData so no event handler runs against the presenter and
        // adapter after they are set to null.
        EventBus.getDefault().unregister(this);

        releaseData();
    }

    private void releaseData(){
        playlistPresenter.releaseData();
        playlistAdapter.releaseData();
        playlistAdapter = null;
        playlistPresenter = null;
        songsFragment = null;
        songsFragment2 = null;
        songsFragment3 = null;
        songsFragment4 = null;
        songsFragment5 = null;

        // Guarded because unbinder is only set once onCreateView has run.
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * One reference per child list, matched to tabContentIndex 1 to 5; all are cleared when going
     * back to the grid and when the view is destroyed.
     */
    OfflineSongsFragment songsFragment;
    OfflineRecentAddedSongsFragment songsFragment2;
    FavoriteSongsFragment songsFragment3;
    OfflineRecentPlayedSongsFragment songsFragment4;
    OfflineTopChartSongsFragment songsFragment5;

    @Override
    public void onBackPressed() {
        Log.d("debugtest", "onBackPressed" + (int) tabContentIndex);
        // While the child at index 1 or 2 is in multi-select mode, back only leaves multi-select
        // and restores the toolbar; the child list stays shown.
        if (tabContentIndex == 1 && songsFragment!= null && songsFragment.getSongAdapter() != null && songsFragment.getSongAdapter().isMutilSelect()){
            ((MainActivity) getActivity()).toolbarNormalMode();
            songsFragment.resetMutilSelect();
            return;
        }

        if (tabContentIndex == 2 && songsFragment2!= null && songsFragment2.getSongAdapter() != null && songsFragment2.getSongAdapter().isMutilSelect()){
            ((MainActivity) getActivity()).toolbarNormalMode();
            songsFragment2.resetMutilSelect();
            return;
        }

        // Index 0 asks the activity to exit; indexes 1 to 5 pop the child list and reset to 0, so
        // a second back from the grid exits. Any other value only makes the fixed rows visible
        // again.
        playlistContentSub.setVisibility(View.VISIBLE);
        if (tabContentIndex == 0){
            ((MainActivity) getActivity()).onClickExit();
        }
        else if (tabContentIndex == 1 || tabContentIndex == 2 || tabContentIndex == 3 || tabContentIndex == 4 || tabContentIndex == 5){
            tabContentIndex = 0;
            getChildFragmentManager().popBackStack();
            songsFragment = null;
            songsFragment2 = null;
            songsFragment3 = null;
            songsFragment4 = null;
            songsFragment5 = null;
        }

    }

    @Override
    public void resetMutilSelect() {
        // Forwarded only to the child matching tabContentIndex; at index 0 nothing is reset.
        if (tabContentIndex == 1 && songsFragment!= null){
            songsFragment.resetMutilSelect();
        }

        if (tabContentIndex == 2 && songsFragment2!= null){
            songsFragment2.resetMutilSelect();
        }

        if (tabContentIndex == 3 && songsFragment3!= null){
            songsFragment3.resetMutilSelect();
        }

        if (tabContentIndex == 4 && songsFragment4!= null){
            songsFragment4.resetMutilSelect();
        }

        if (tabContentIndex == 5 && songsFragment5!= null){
            songsFragment5.resetMutilSelect();
        }
    }

    @Override
    public boolean multiSelectAction(int position) {
        // Returns the matching child's result; when no child matches, for example at index 0, the
        // result is true.
        if (tabContentIndex == 1 && songsFragment!= null){
            return songsFragment.multiSelectAction(position);
        }

        if (tabContentIndex == 2 && songsFragment2!= null){
            return songsFragment2.multiSelectAction(position);
        }

        if (tabContentIndex == 3 && songsFragment3!= null){
            return songsFragment3.multiSelectAction(position);
        }

        if (tabContentIndex == 4 && songsFragment4!= null){
            return songsFragment4.multiSelectAction(position);
        }

        if (tabContentIndex == 5 && songsFragment5!= null){
            return songsFragment5.multiSelectAction(position);
        }
        return true;
    }

    @Override
    public void setCheckAll(boolean b) {
        // Routed the same way as resetMutilSelect: only the child for the current index is told to
        // check or uncheck all.
        if (tabContentIndex == 1 && songsFragment!= null){
            songsFragment.setCheckAll(b);
        }

        if (tabContentIndex == 2 && songsFragment2!= null){
            songsFragment2.setCheckAll(b);
        }

        if (tabContentIndex == 3 && songsFragment3!= null){
            songsFragment3.setCheckAll(b);
        }

        if (tabContentIndex == 4 && songsFragment4!= null){
            songsFragment4.setCheckAll(b);
        }

        if (tabContentIndex == 5 && songsFragment5!= null){
            songsFragment5.setCheckAll(b);
        }
    }
}
