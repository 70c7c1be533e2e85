/*
 * Shows the device's local albums in a vertical grid. The grid has two columns in portrait and
 * four in landscape, and each cell gets an equal share of the screen width. onCreateView binds the
 * views and applies the theme colour. onViewCreated builds the presenter and adapter, registers
 * with the default EventBus and only then asks the presenter to load albums, so no scan event is
 * missed. Scan events on the bus switch the progress wheel and refresh the grid, and a
 * configuration event recomputes the cell size. onDestroyView unregisters from the bus and
 * releases the adapter, presenter and view bindings.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.AlbumAdapter;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadedEvent;
import com.talvolio.freemusic.UIMain.even.SongLoadingEvent;
import com.talvolio.freemusic.UIMain.presenter.OfflineAlbumPresenter;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineAlbumsView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.offline.Album;
import com.talvolio.freemusic.framework.view.FixSwipeMaterialRefreshLayout;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineAlbumsFragment extends TabFragment implements IOfflineAlbumsView, Constants.MutilSelectAction {
    @BindView(R.id.albumsLayout)
    protected FrameLayout mainLayout;
    @BindView(R.id.albumRecycleView)
    protected RecyclerView albumsRecycleView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.refresh)
    protected FixSwipeMaterialRefreshLayout materialRefreshLayout;
    private OfflineAlbumPresenter offlineAlbumPresenter;
    private AlbumAdapter albumAdapter;
    /**
     * Holds the ButterKnife binding made in onCreateView; releaseData unbinds it so the view
     * fields are cleared when the view is destroyed.
     */
    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_albums, container,false);
        unbinder = ButterKnife.bind(this, root);
        initialTheme();
        return root;
    }

    private void initialTheme() {
        albumsRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        EventBus.getDefault().register(this);
        // Loading starts only after registration, so the loading and loaded events it may post
        // reach this fragment's subscribers.
        offlineAlbumPresenter.loadAlbums();

    }


    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-to-refresh asks the presenter to reload; the refresh indicator is closed
                // later by onMediaScanned or notifyAlbumChange calling finishRefresh.
                offlineAlbumPresenter.refreshData();
            }

        });
    }

    /**
     * Must run before initialListener and loadAlbums, because both use the presenter created here.
     */
    private void initialConfiguration(){
        offlineAlbumPresenter = new OfflineAlbumPresenter(getContext(), this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Cell width is the screen width divided by the column count, and the height comes from a
        // dimension resource. For example, a 1080 px wide portrait screen gives 540 px cells, and
        // a 1920 px wide landscape screen gives 480 px cells.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.item_playlist_height);
        albumsRecycleView.setHasFixedSize(true);
        if (DeviceUtils.isPortrait(getActivity())) {
            // The adapter is handed the provider's album list directly, so later reloads only need
            // notifyDataSetChanged and never a new adapter.
            albumAdapter = new AlbumAdapter(LocalMusicProvider.getInstance().getAlbums(), (MainActivity) getActivity(),
                    offlineAlbumPresenter,width / 2, height);
            albumsRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));

        } else {
            albumAdapter = new AlbumAdapter(LocalMusicProvider.getInstance().getAlbums(), (MainActivity) getActivity(),
                    offlineAlbumPresenter,width / 4, height);
            albumsRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        }
        albumsRecycleView.setAdapter(albumAdapter);

    }

    /**
     * Runs on the main thread because it touches views; it shows the list again, redraws it and
     * stops any pull-refresh animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanned(SongLoadedEvent scanMediaEnded) {
        hideProgress();
        notifyAlbumChange();
        materialRefreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaScanning(SongLoadingEvent scanningEvent) {
        // During a user pull-refresh the refresh layout already shows its own indicator, so the
        // full-screen wheel, which would hide the list, is skipped.
        if (!materialRefreshLayout.isRefreshing()) {
            showProgress();
        }
    }

    /**
     * Repeats the sizing rule of initialConfiguration on the existing adapter. A new
     * GridLayoutManager is needed because the column count changes, and notifyDataSetChanged makes
     * the visible cells take the new size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent onConfigureChangeEvent) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.item_playlist_height);
        if (DeviceUtils.isPortrait(getActivity())) {
            albumAdapter.setsize(width / 2, height);
            albumsRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            albumAdapter.notifyDataSetChanged();
        } else {
            albumAdapter.setsize(width / 4, height);
            albumsRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
            albumAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("musicdebug","onresumeab");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops bus events from reaching a fragment whose views are about to be
        // unbound.
        EventBus.getDefault().unregister(this);
        releaseData();
    }

    /**
     * Order matters: the adapter is released before the bindings are cleared, and unbind is
     * guarded because it is null if onCreateView never ran.
     */
    private void releaseData(){
        albumAdapter.releaseData();
        albumAdapter = null;
        offlineAlbumPresenter = null;
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        offlineAlbumPresenter = null;
        albumAdapter = null;
    }

    @Override
    public void showProgress() {
        // Hides the grid while the wheel spins; hideProgress reverses both changes.
        materialRefreshLayout.setLoading(true);
        progressWheel.setVisibility(View.VISIBLE);
        albumsRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        materialRefreshLayout.setLoading(false);
        progressWheel.setVisibility(View.GONE);
        albumsRecycleView.setVisibility(View.VISIBLE);
    }


    @Override
    public void notifyAlbumChange() {
        albumAdapter.notifyDataSetChanged();
        materialRefreshLayout.finishRefresh();
    }

    @Override
    public void showAlbumSongs(Album album) {
        // The chosen album opens in a songs fragment that the activity swaps in. Its arguments
        // carry the album id as an int and the album name as the title.
        OfflineMainSongFragment fragment = new OfflineMainSongFragment();
        Bundle data = new Bundle();
        // mode 2: songs of one album
        data.putInt("mode", 2);
        data.putInt("id", (int) album.getId());
        data.putString("title", album.getName());
        fragment.setArguments(data);
        ((MainActivity) getActivity()).switchToFragment(fragment);

    }


    @Override
    public void resetMutilSelect() {
        super.resetMutilSelect();
    }


}
