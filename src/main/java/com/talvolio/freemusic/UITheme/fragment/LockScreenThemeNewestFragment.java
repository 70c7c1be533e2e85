/*
 * Shows a grid of online lock-screen themes and implements ILockScreenThemeView so that
 * LockScreenThemeOnlinePresenter can drive it. onViewCreated builds the presenter and the adapter,
 * registers for EventBus events, shows the progress wheel and asks the presenter to load. The
 * presenter answers through setThemes or through the progress and error methods, and these switch
 * which of the list, progress wheel, no-network view and server-error view is visible.
 * Theme-change events and onResume make the adapter recheck downloaded themes, and configuration
 * events reset the grid column count. onDestroyView undoes the registration, cancels pending theme
 * requests and releases the adapter, the presenter and the view bindings.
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

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.even.LockThemeChangeEvent;
import com.talvolio.freemusic.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UITheme.adapter.LockscreenThemeAdapter;
import com.talvolio.freemusic.UITheme.presenter.LockScreenThemeOnlinePresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.UITheme.view.ILockScreenThemeView;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenThemeNewestFragment extends Fragment implements ILockScreenThemeView {
    public static final String TAG = "visulizerTNewset";

    @BindView(R.id.lockScreenThemesRecycleView)
    protected RecyclerView lockScreenThemesRecycleView;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.lockScreenListLayout)
    protected FrameLayout lockScreenListLayout;
    @BindView(R.id.refreshAndLoadMore)
    protected MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.noNetworkLayout)
    protected RelativeLayout noNetworkLayout;
    @BindView(R.id.serverErrorLayout)
    protected RelativeLayout serverErrorLayout;
    @BindView(R.id.noNetworkTitle)
    protected TextView errorTextView;


    /**
     * Kept so that releaseData can clear the bound views; it stays null until onCreateView runs.
     */
    private Unbinder unbinder;
    private LockScreenThemeOnlinePresenter lockScreenThemeOnlinePresenter;
    private LockscreenThemeAdapter lockscreenThemeAdapter;
    public LockScreenThemeNewestFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_lock_screen_theme_list, container, false);
        unbinder = ButterKnife.bind(this, returnView);
        initialTheme();
        MyLog.d(TAG, "oncreateview");
        return returnView;
    }

    private void initialTheme() {
        lockScreenListLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
        progressWheel.setBarColor(MyThemeStore.textColorPrimary(getContext()));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        MyLog.d(TAG, "oncreatedview");
        // This registration is paired with the unregister in releaseData, which onDestroyView
        // calls. Events therefore only reach this fragment while its adapter and views exist.
        EventBus.getDefault().register(this);
        // The progress wheel is shown before loadData so that a later result arriving through
        // setThemes or an error method replaces it.
        showProgress();
        lockScreenThemeOnlinePresenter.loadData();

    }
    /**
     * Delivered on the main thread, so the adapter may touch its views while it rechecks which
     * listed themes are already downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeChange(LockThemeChangeEvent themeChangeEvent){
        lockscreenThemeAdapter.recheckDownloadedTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onViewCreated, which runs before onResume, so it is already
        // set when this call runs.
        lockscreenThemeAdapter.recheckDownloadedTheme();
        MyLog.d(TAG, "on resume");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyLog.d(TAG, "on detach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLog.d(TAG, "on attach");
    }


    /**
     * Rebuilds the layout manager from the current orientation, with 3 columns in portrait and 4
     * otherwise. The adapter is kept, so the same items are laid out again.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent onConfigureChangeEvent) {
        if (isPortrait()) {
            lockScreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        } else {
            lockScreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        }
    }

    private void initialListener() {
        // Pull-to-refresh asks the presenter to reload. The spinner is stopped later by
        // finishRefresh, in setThemes or in one of the error methods.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                lockScreenThemeOnlinePresenter.reLoadData();
            }
        });

    }

    private void initialConfiguration() {
        // Created first because both the adapter below and the refresh listener use this
        // presenter.
        lockScreenThemeOnlinePresenter = new LockScreenThemeOnlinePresenter(this, getContext(), 0);

        // Uses the same rule as onConfigChange; for example, a landscape configuration gives a
        // grid of 4 columns.
        if (isPortrait()) {
            lockScreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        } else {
            lockScreenThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        }
        // Tells the RecyclerView that its size does not depend on the adapter's contents, so
        // changes to the contents skip a full relayout.
        lockScreenThemesRecycleView.setHasFixedSize(true);


        lockscreenThemeAdapter = new LockscreenThemeAdapter(getContext(), lockScreenThemeOnlinePresenter);
        lockScreenThemesRecycleView.setAdapter(lockscreenThemeAdapter);
    }


    /**
     * Loading state: only the progress wheel shows, while the refresh layout holding the list and
     * the no-network view are hidden. The server-error view is left as it is.
     */
    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
        materialRefreshLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility((View.GONE));
    }

    /**
     * Content state: shows the refresh layout and the list, and hides the wheel and both error
     * views.
     */
    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
        materialRefreshLayout.setVisibility(View.VISIBLE);
        lockScreenThemesRecycleView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility((View.GONE));
        serverErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {

        // The refresh layout stays visible while the list is hidden and only the no-network view
        // shows. finishRefresh ends any pull-to-refresh that led here.
        materialRefreshLayout.setVisibility(View.VISIBLE);
        materialRefreshLayout.finishRefresh();
        lockScreenThemesRecycleView.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility((View.VISIBLE));
        lockscreenThemeAdapter.notifyDataSetChanged();

    }

    @Override
    public void showServerError() {
        // Same steps as showNetworkError, except that the server-error view shows and the
        // no-network view is hidden.
        materialRefreshLayout.setVisibility(View.VISIBLE);
        materialRefreshLayout.finishRefresh();
        lockScreenThemesRecycleView.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        serverErrorLayout.setVisibility((View.VISIBLE));
        lockscreenThemeAdapter.notifyDataSetChanged();

    }

    /**
     * Hides the no-network view and redraws the list from the adapter's current data.
     */
    @Override
    public void notifiCatagoriesChange() {
        noNetworkLayout.setVisibility(View.GONE);
        lockscreenThemeAdapter.notifyDataSetChanged();

    }

    @Override
    public void setThemes(List<LockscreenTheme> lockscreenThemeList) {

        // hideProgress runs first, so even a null result leaves the content state showing. A null
        // list only raises a toast and keeps the adapter's current data.
        hideProgress();
        if(lockscreenThemeList==null){
            Toast.makeText(getContext(), "Can't connect to server!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        materialRefreshLayout.finishRefresh();
        lockscreenThemeAdapter.updateData(lockscreenThemeList);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData() {
        EventBus.getDefault().unregister(this);
        // Cancels every pending request tagged THEME_REQUEST_TAG in the shared Volley queue, so
        // their listeners are not called after teardown.
        VolleyHelper.getInstance().getRequestQueue().cancelAll(VolleyHelper.THEME_REQUEST_TAG);
        // The adapter and the presenter release their own data before their references are
        // dropped. onResume and the event handlers use both, so neither may run after this point.
        lockscreenThemeAdapter.releaseData();
        lockscreenThemeAdapter = null;
        lockScreenThemeOnlinePresenter.releaseData();
        lockScreenThemeOnlinePresenter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isPortrait() {
        // Any orientation other than undefined or landscape counts as portrait. An undefined
        // orientation therefore takes the 4-column branch.
        int orientation = getActivity().getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_UNDEFINED && orientation != Configuration.ORIENTATION_LANDSCAPE) {

            return true;
        }
        return false;
    }
}
