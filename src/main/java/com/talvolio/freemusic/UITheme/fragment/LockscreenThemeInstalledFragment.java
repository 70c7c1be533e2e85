/*
 * Shows the installed lockscreen themes as a grid, with a progress wheel until the data arrives.
 * The fragment creates a LockscreenThemeInstalledPresenter in onCreate and attaches itself as its
 * view. The presenter is told about resume and pause, and it pushes themes back through setThemes,
 * which hides the wheel and hands the list to the adapter. The adapter, the ButterKnife bindings
 * and the EventBus registration last only from view creation to onDestroyView, while the presenter
 * lasts from onCreate to onDestroy. The grid uses three columns in portrait and four otherwise,
 * and it is rebuilt whenever an OnConfigureChangeEvent is posted.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UITheme.adapter.LockscreenThemeInstalledAdapter;
import com.talvolio.freemusic.UITheme.presenter.LockscreenThemeInstalledPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.UITheme.view.ILockscreenThemeInstalledView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockscreenThemeInstalledFragment extends Fragment implements ILockscreenThemeInstalledView{

    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    @BindView(R.id.lockscreenThemesRecycleView)
    protected RecyclerView lockscreenThemesRecycleView;

    @BindView(R.id.lockscreenThemesLayout)
    protected FrameLayout lockscreenThemesLayout;

    /**
     * Created in onCreate and cleared in onDestroy, so it outlives view recreation; the adapter is
     * also given this presenter.
     */
    private LockscreenThemeInstalledPresenter lockscreenThemeInstalledPresenter;
    /**
     * Exists only from initialConfiguration until releaseData; setThemes and
     * notifiCatagoriesChange call it directly, so they expect the view to exist.
     */
    private LockscreenThemeInstalledAdapter lockscreenThemeInstalledAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockscreenThemeInstalledPresenter = new LockscreenThemeInstalledPresenter();
        // The fragment registers itself as the presenter's view once per instance; detach in
        // onDestroy is the matching call.
        lockscreenThemeInstalledPresenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        lockscreenThemeInstalledPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        lockscreenThemeInstalledPresenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    /**
     * Undoes what onCreateView and initialConfiguration set up: the EventBus subscription, the
     * adapter and the view bindings, in that order.
     */
    private void releaseData() {
        EventBus.getDefault().unregister(this);
        lockscreenThemeInstalledAdapter.releaseData();
        lockscreenThemeInstalledAdapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lockscreenThemeInstalledPresenter.detach();
        lockscreenThemeInstalledPresenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lockscreen_installed, container, false);
        unbinder = ButterKnife.bind(this, v);
        initialTheme();
        // Registered after binding, so onConfigChange always finds lockscreenThemesRecycleView
        // bound; releaseData unregisters it.
        EventBus.getDefault().register(this);
        return v;
    }

    private void initialTheme(){
        lockscreenThemesLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        // The wheel stays visible and the grid hidden until the presenter calls setThemes or
        // hideProgress.
        showProgress();
    }

    private void initialListener(){

    }

    private void initialConfiguration(){
        if(isPortrait()){
            lockscreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        else {
            lockscreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        lockscreenThemesRecycleView.setHasFixedSize(true);
        lockscreenThemeInstalledAdapter = new LockscreenThemeInstalledAdapter(getContext(), lockscreenThemeInstalledPresenter);
        lockscreenThemesRecycleView.setAdapter(lockscreenThemeInstalledAdapter);
    }

    /**
     * Anything other than ORIENTATION_UNDEFINED or ORIENTATION_LANDSCAPE counts as portrait; an
     * undefined orientation therefore takes the landscape branch and gets four columns.
     */
    private boolean isPortrait(){
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if(orientation== Configuration.ORIENTATION_UNDEFINED ||orientation== Configuration.ORIENTATION_LANDSCAPE)
            return false;
        return true;
    }

    @Override
    public void showProgress(){
        progressWheel.setVisibility(View.VISIBLE);
        lockscreenThemesRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        lockscreenThemesRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifiCatagoriesChange(){
        lockscreenThemeInstalledAdapter.notifyDataSetChanged();
    }

    @Override
    public void setThemes(List<LockscreenTheme> themes) {
        // The grid is made visible before the adapter receives the new list.
        hideProgress();
        lockscreenThemeInstalledAdapter.updateData(themes);
    }

    /**
     * Replaces the layout manager on each posted configuration change, using DeviceUtils rather
     * than isPortrait, so the column count switches between 3 and 4 without recreating the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent event){
        if(DeviceUtils.isPortrait(getActivity())){
            lockscreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        else{
            lockscreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
    }
}
