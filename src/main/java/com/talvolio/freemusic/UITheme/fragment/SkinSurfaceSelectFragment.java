/*
 * Shows surface themes in a grid behind an overlay. onViewCreated sets up the grid the same way as
 * the main theme grid: 3 or 4 columns by orientation, cell width from the screen width, height
 * from item_skin_height, and a SelectSurfaceThemeAdapter. It then shows the surfaceBlock overlay
 * and the tryThemOut button. Tapping tryThemOut hides both, and purchasePremium calls
 * PlayStoreUtils.rate. onResume refreshes the adapter and onDestroyView releases the bindings.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.DeviceUtils;
import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.adapter.SelectSurfaceThemeAdapter;

public class SkinSurfaceSelectFragment extends Fragment {

    @BindView(R.id.surfaceThemesRecycleView)
    protected RecyclerView surfaceThemesRecycleView;

    @BindView(R.id.surfaceBlock)
    protected RelativeLayout surfaceBlock;

    @BindView(R.id.purchasePremium)
    protected AppCompatButton purchasePremium;

    @BindView(R.id.tryThemOut)
    protected AppCompatButton tryThemOut;

    SelectSurfaceThemeAdapter surfaceThemeAdapter;
    /**
     * Kept so that releaseData can clear the bindings in onDestroyView.
     */
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SkinSurfaceSelectFragment -> fragment_select_skin_surface
        View v =  inflater.inflate(R.layout.fragment_select_skin_surface, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
    }

    private void initialListener(){
        // The overlay stays hidden only until the view is rebuilt, because initialConfiguration
        // makes both views visible again.
        tryThemOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                surfaceBlock.setVisibility(View.GONE);
                tryThemOut.setVisibility(View.GONE);
            }
        });
        purchasePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                // Passes a fixed package id to PlayStoreUtils.rate, with the host activity as the
                // context.
                PlayStoreUtils.rate(getActivity(), "com.bestmusic.SMusic3DProPremium");
            }
        });
    }

    private void initialConfiguration(){
        // Returns before any setup when the fragment has no activity, leaving the grid without an
        // adapter.
        if (getActivity() == null){
            return;
        }
        if (DeviceUtils.isPortrait(getActivity())){
            surfaceThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            surfaceThemesRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        surfaceThemesRecycleView.setHasFixedSize(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width is the screen width divided by the column count, e.g. 720 px gives 240 px with 3
        // columns in portrait and 180 px with 4 columns in landscape.
        int width = size.x / (DeviceUtils.isPortrait(getActivity()) ? 3 : 4);
        int height = getResources().getDimensionPixelSize(R.dimen.item_skin_height);
        Log.d("skinsize", "width" + width + "height" + height);
        // The cast requires the host to be a SkinSelectActivity. Unlike the main theme grid, no
        // theme list is passed in.
        surfaceThemeAdapter = new SelectSurfaceThemeAdapter((SkinSelectActivity)getActivity(), width, height);
        surfaceThemesRecycleView.setAdapter(surfaceThemeAdapter);
        // The overlay and button are shown again on every view creation, after the adapter is
        // attached.
        surfaceBlock.setVisibility(View.VISIBLE);
        tryThemOut.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds all items each time the fragment resumes.
        surfaceThemeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    private void releaseData(){
        // The null check covers a view that was never bound.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
