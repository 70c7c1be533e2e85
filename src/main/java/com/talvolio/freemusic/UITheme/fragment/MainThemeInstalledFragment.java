/*
 * Lists the built-in main themes in a grid on the theme screen's Installed tab. onCreateView binds
 * the views and sets the list background from MyThemeStore. onViewCreated chooses three columns in
 * portrait or four otherwise, creates a MainThemeAdapter over MainThemeData.getMainThemes() and
 * subscribes to EventBus. Each onResume redraws the whole grid, and each OnConfigureChangeEvent
 * swaps in a new grid layout manager. onDestroyView unsubscribes, releases the adapter and unbinds
 * the views.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UITheme.adapter.MainThemeAdapter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.MainThemeData;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainThemeInstalledFragment extends Fragment {

    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;

    @BindView(R.id.mainThemesRecycleView)
    protected RecyclerView mainThemeRycyclerView;

    @BindView(R.id.mainThemeLayout)
    protected FrameLayout mainThemeLayout;

    @BindView(R.id.addMainThemeButton)
    protected FloatingActionButton addMainThemeButton;

    private Unbinder unbinder;
    /**
     * Package-private; set in initialConfiguration and cleared in releaseData, so it is non-null
     * only while the view exists.
     */
    MainThemeAdapter mainThemeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_theme_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        initialTheme();
        return v;
    }

    private void initialTheme(){
        mainThemeLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        // Subscribed last, after the RecyclerView has its layout manager and adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every item each time the fragment returns to the foreground; it relies on the
        // adapter created in onViewCreated, which runs before onResume.
        mainThemeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent event){
        if(DeviceUtils.isPortrait(getActivity())){
            mainThemeRycyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        else{
            mainThemeRycyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
    }

    private void initialListener(){}

    private void initialConfiguration(){
        if(DeviceUtils.isPortrait(getActivity())){
            mainThemeRycyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        else{
            mainThemeRycyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        mainThemeRycyclerView.setHasFixedSize(true);
        mainThemeAdapter = new MainThemeAdapter(getContext(), MainThemeData.getMainThemes());
        mainThemeRycyclerView.setAdapter(mainThemeAdapter);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribed before the views are released, so no configuration event is handled while
        // the RecyclerView binding is being cleared.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        mainThemeAdapter.releaseData();
        mainThemeAdapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
