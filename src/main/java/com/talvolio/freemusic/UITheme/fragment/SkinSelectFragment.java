/*
 * Shows the main themes from MainThemeData in a grid. onViewCreated picks 3 columns in portrait or
 * 4 in landscape and sizes each cell from the screen width and the item_skin_height dimension. It
 * then hands the list and sizes to a SelectMainThemeAdapter. onResume refreshes the adapter, and
 * onDestroyView releases the adapter's data before the view bindings.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.adapter.SelectMainThemeAdapter;
import com.talvolio.freemusic.data.MainThemeData;

public class SkinSelectFragment extends Fragment {

    @BindView(R.id.mainThemesRecycleView)
    protected RecyclerView mainThemeRycyclerView;

    /**
     * Created in initialConfiguration, which runs in onViewCreated, before onResume first uses it.
     */
    SelectMainThemeAdapter mainThemeAdapter;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SkinSelectFragment -> fragment_select_skin
        View v =  inflater.inflate(R.layout.fragment_select_skin, container, false);
        // The Unbinder is kept so that releaseData can clear the binding when the view is
        // destroyed.
        unbinder = ButterKnife.bind(this, v);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds every item on each resume, so the grid reflects any data that changed while the
        // fragment was paused.
        mainThemeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
    }

    private void initialConfiguration(){
        // Without a host activity, neither the layout manager nor the adapter is set up.
        if (getActivity() == null){
            return;
        }
        if (DeviceUtils.isPortrait(getActivity())){
            mainThemeRycyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            mainThemeRycyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself.
        mainThemeRycyclerView.setHasFixedSize(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Item width is the screen width divided by the column count, e.g. 1080 px wide gives
        // 360 px with 3 columns in portrait and 270 px with 4 columns in landscape.
        int width = size.x / (DeviceUtils.isPortrait(getActivity()) ? 3 : 4);
        int height = getResources().getDimensionPixelSize(R.dimen.item_skin_height);

        Log.d("skinsize", "width" + width + "height" + height);
        // The cast requires the host to be a SkinSelectActivity.
        mainThemeAdapter = new SelectMainThemeAdapter((SkinSelectActivity)getActivity(), MainThemeData.getMainThemes(), width, height);
        mainThemeRycyclerView.setAdapter(mainThemeAdapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        // The adapter's data is released before unbind nulls mainThemeRycyclerView.
        mainThemeAdapter.releaseData();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
