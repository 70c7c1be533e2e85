/*
 * Base class for the main screens: it turns on the options menu once the activity exists, requires
 * a back-press handler, and gives empty defaults for toolbar, multi-select and title-state hooks
 * that subclasses override as needed.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.talvolio.freemusic.UIMain.activity.MainActivity;

public abstract class MainFragment extends Fragment{

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    public abstract void onBackPress();

    public MainActivity getMainActivity(){
        // Casts the host, so it throws ClassCastException if the activity is not a MainActivity.
        return (MainActivity) getActivity();
    }
    public Toolbar getCurrentToolBar() { return null; }
    public void toolBarNormalMode() {  }
    public void toolbarMultiMode() {  }
    /**
     * Default does nothing and returns true.
     */
    public boolean mutilSelectAction(int pos) {
        return true;
    }

    public void setCheckAll(boolean isCheckAll) {  }

    public void loadFirstState(@StringRes int newTitle) {}

    public void loadSecondState(String newTitle) {}

}
