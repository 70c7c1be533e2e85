/*
 * Shows visualizer themes fetched online in a grid with pull-to-refresh, a progress wheel and a
 * no-network panel. onViewCreated builds a VisualizerThemeOnlinePresenter and an adapter that
 * shares it, registers with EventBus, shows the spinner and starts the first load. The presenter
 * answers through setThemes, showNetworkError or notifiCatagoriesChange, and each of these sets
 * which of the spinner, the refresh layout, the list and the no-network panel is visible. A
 * pull-to-refresh calls reLoadData. Each resume and each ThemeDownloadedEvent makes the adapter
 * recheck which themes are downloaded. onDestroyView unregisters, cancels pending theme requests
 * and releases the adapter, the presenter and the bindings.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.even.ThemeDownloadedEvent;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.activity.MoreVisualizerThemeActivity;
import com.talvolio.freemusic.UITheme.adapter.VisualizerThemeAdapter;
import com.talvolio.freemusic.UITheme.presenter.VisualizerThemeOnlinePresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.UITheme.view.IVisualizerThemeView;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisualizerThemeNewestFragment extends Fragment implements IVisualizerThemeView {
    /**
     * Log tag for the lifecycle messages written through MyLog.
     */
    public static final String TAG="visulizerTNewset";
    @BindView(R.id.visualizerListLayout)
    protected FrameLayout visualListLayout;
    @BindView(R.id.noNetworkLayout)
    protected RelativeLayout noNetworkLayout;
    /**
     * Wraps the recycler view, so hiding it also hides the list, and it must be visible for a pull
     * to start a reload.
     */
    @BindView(R.id.refreshAndLoadMore)
    protected MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.noNetworkTitle)
    protected TextView errorTextView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.visualizerThemesRecycleView)
    protected RecyclerView visualizerThemesRecycleView;
    private VisualizerThemeAdapter visualizerThemesAdapter;
    /**
     * Created in initialConfiguration and released and set to null in releaseData; the callbacks
     * and event handlers rely on it in between.
     */
    private VisualizerThemeOnlinePresenter visualizerThemePresenter;
    private Unbinder unbinder;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment manager adds
        // it.
        View rootView=inflater.inflate(R.layout.fragment_visualizer_theme_list,container,false);
        unbinder= ButterKnife.bind(this,rootView);
        initialTheme();
        MyLog.d(TAG,"oncreateview");

        return rootView;
    }

    private void initialTheme(){
        visualListLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        // The spinner uses the primary text colour, so it stays visible on the list background set
        // just before.
        progressWheel.setBarColor(MyThemeStore.textColorPrimary(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        MyLog.d(TAG,"oncreatedview");
        // Unlike the installed list, registration waits until the presenter and adapter exist, so
        // an event that arrives right away finds them ready.
        EventBus.getDefault().register(this);
        // The spinner is shown before the load starts and is hidden by setThemes.
        showProgress();
        visualizerThemePresenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //recheck load download theme
        visualizerThemesAdapter.recheckDownloadedTheme();
        MyLog.d(TAG,"on resume");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyLog.d(TAG,"on detach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLog.d(TAG,"on attach");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent event){
        if(isPortrait()) {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }else {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        }
    }

    private void initialListener(){
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-to-refresh loads the themes again through the presenter; the refresh
                // indicator is stopped in setThemes or showNetworkError.
                visualizerThemePresenter.reLoadData();
            }

        });
    }

    private void initialConfiguration(){
        // Padding is removed only when the list is shown inside MoreVisualizerThemeActivity.
        if(getActivity() instanceof MoreVisualizerThemeActivity){
            visualListLayout.setPadding(0,0,0,0);
        }

        visualizerThemePresenter=new VisualizerThemeOnlinePresenter(this,getContext(),0);
        // Uses the same column rule as onConfigChange, so the first layout and later rotations
        // match.
        if(isPortrait()) {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }else {
            visualizerThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        }
        visualizerThemesRecycleView.setHasFixedSize(true);
        // The adapter shares the presenter created above, so it must be built after it.
        visualizerThemesAdapter =new VisualizerThemeAdapter(getContext(),visualizerThemePresenter);
        visualizerThemesRecycleView.setAdapter(visualizerThemesAdapter);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
        materialRefreshLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        materialRefreshLayout.setVisibility(View.VISIBLE);
        visualizerThemesRecycleView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    @Override
    public void showServerError() {

    }

    @Override
    public void showNetworkError() {
        materialRefreshLayout.setVisibility(View.VISIBLE);
        materialRefreshLayout.finishRefresh();
        visualizerThemesRecycleView.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        visualizerThemesAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifiCatagoriesChange() {
        // New data has arrived, so any earlier no-network panel is hidden before the grid is
        // redrawn.
        noNetworkLayout.setVisibility(View.GONE);
        visualizerThemesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setThemes(List<VisualizerTheme> themes) {
        hideProgress();
        if(themes==null){
            Toast.makeText(getContext(),"Can't connect to server!!!",Toast.LENGTH_SHORT).show();
        }else{
            materialRefreshLayout.finishRefresh();
            visualizerThemesAdapter.updateData(themes);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        // Unregisters first, then cancels queued requests tagged THEME_REQUEST_TAG in the shared
        // Volley queue, so no late response reaches the presenter after it is released. The
        // adapter and presenter are then released and dropped, and the view bindings are cleared
        // last.
        EventBus.getDefault().unregister(this);
        VolleyHelper.getInstance().getRequestQueue().cancelAll(VolleyHelper.THEME_REQUEST_TAG);
        visualizerThemesAdapter.releaseData();
        visualizerThemesAdapter =null;

        visualizerThemePresenter.releaseData();
        visualizerThemePresenter=null;
        if(unbinder!=null){
            unbinder.unbind();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only ORIENTATION_UNDEFINED and ORIENTATION_LANDSCAPE count as not portrait; any other value
     * returns true.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeChange(ThemeDownloadedEvent event){
        MyLog.d(TAG,"theme change");
        visualizerThemesAdapter.recheckDownloadedTheme();
    }

}
