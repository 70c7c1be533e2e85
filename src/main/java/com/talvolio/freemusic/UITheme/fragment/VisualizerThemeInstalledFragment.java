/*
 * Shows the visualizer themes that are installed on the device in a grid of three columns in
 * portrait and four otherwise. A VisualizerThemeInstalledPresenter loads the themes and hands them
 * back through setThemes, which hides the spinner and passes the list to the adapter. The load
 * runs on every resume and again whenever a ThemeDownloadedEvent arrives on the main thread. An
 * OnConfigureChangeEvent swaps the grid's column count. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView, where it also drops the presenter and adapter and
 * unbinds the views.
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

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.even.ThemeDownloadedEvent;
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UITheme.activity.MoreVisualizerThemeActivity;
import com.talvolio.freemusic.UITheme.adapter.VisualizerThemeInstalledAdapter;
import com.talvolio.freemusic.UITheme.presenter.VisualizerThemeInstalledPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.UITheme.view.IVisualizerThemeInstalledView;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisualizerThemeInstalledFragment extends Fragment implements IVisualizerThemeInstalledView {
    @BindView(R.id.visualizerListLayout)
    protected FrameLayout visualListLayout;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.visualizerThemesRecycleView)
    protected RecyclerView visualizerThemesRecycleView;

    /**
     * Created in initialConfiguration and set to null in releaseData, so the view callbacks below
     * must not run after onDestroyView.
     */
    private VisualizerThemeInstalledAdapter visualizerThemeInstalledAdapter;
    /**
     * Takes this fragment as its view; it is also passed to the adapter, so the list and the
     * fragment share one presenter.
     */
    private VisualizerThemeInstalledPresenter visualizerThemePresenter;
    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_visualizer_installed_list,container,false);
        unbinder= ButterKnife.bind(this,rootView);
        initialTheme();
        // Registration here is balanced by the unregister in releaseData. Both event handlers use
        // the presenter and the recycler view, so an event posted between registration and
        // onViewCreated would reach them before they exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initialTheme(){
        visualListLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        // The spinner stays up and the list stays hidden until setThemes calls hideProgress.
        showProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onViewCreated having created the presenter. Loading on each resume refreshes
        // the list after the user returns from another screen.
        visualizerThemePresenter.loadData();
    }

    private void initialListener(){

    }

    private void initialConfiguration(){
        // Hosted by MoreVisualizerThemeActivity, the list drops its layout padding; other hosts
        // keep it.
        if(getActivity() instanceof MoreVisualizerThemeActivity){
            visualListLayout.setPadding(0,0,0,0);
        }

        // The presenter is created before the adapter because the adapter's constructor takes it.
        visualizerThemePresenter=new VisualizerThemeInstalledPresenter(this,getContext());
        // Portrait gives 3 columns and any other orientation 4, so 12 themes fill 4 rows in
        // portrait and 3 in landscape.
        if(isPortrait()) {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }else {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        }
        visualizerThemesRecycleView.setHasFixedSize(true);
        visualizerThemeInstalledAdapter =new VisualizerThemeInstalledAdapter(getContext(),visualizerThemePresenter);
        visualizerThemesRecycleView.setAdapter(visualizerThemeInstalledAdapter);
    }

    /**
     * Only ORIENTATION_UNDEFINED and ORIENTATION_LANDSCAPE give false; portrait and any other
     * value fall through to true.
     */
    private boolean isPortrait(){
        int orientation=getActivity().getResources().getConfiguration().orientation;
        switch (orientation){
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_LANDSCAPE:
                return false;
        }
        return true;
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
        visualizerThemesRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        visualizerThemesRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifiCatagoriesChange() {
        visualizerThemeInstalledAdapter.notifyDataSetChanged();
    }

    @Override
    public void setThemes(List<VisualizerTheme> themes) {
        hideProgress();
        visualizerThemeInstalledAdapter.updateData(themes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeChange(ThemeDownloadedEvent event){
        visualizerThemePresenter.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent event){
        if(DeviceUtils.isPortrait(getActivity())) {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }else {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        // Unregistering comes first, so no event reaches the handlers after the presenter and
        // adapter below are set to null.
        EventBus.getDefault().unregister(this);
        visualizerThemePresenter =null;
        // The adapter is released before its reference is dropped, and the views are unbound last.
        visualizerThemeInstalledAdapter.releaseData();
        visualizerThemeInstalledAdapter =null;

        if(unbinder!=null){
            unbinder.unbind();
        }
    }


}
