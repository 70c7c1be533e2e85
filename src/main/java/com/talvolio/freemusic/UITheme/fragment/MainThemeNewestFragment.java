/*
 * Inflates the same main-theme list layout as the Installed tab, but binds only its progress wheel
 * and adds no list or data, leaving the layout as inflated. The binding is released and nulled in
 * onDestroyView.
 */
package com.talvolio.freemusic.UITheme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MainThemeNewestFragment extends Fragment {

    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_theme_list, container, false);
        // The binder is kept so onDestroyView can clear progressWheel.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialConfiguration();
    }

    private void initialConfiguration(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a repeated onDestroyView cannot unbind twice, which would throw.
            unbinder = null;
        }
    }
}
