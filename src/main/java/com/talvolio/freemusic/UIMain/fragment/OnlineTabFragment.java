/*
 * Base for the tabs of the online screen, holding the tab's mode, the title for its second-level
 * state, and which content level is showing. Back press and tab selection depend on
 * tabContentIndex. At level 0 the tab's own content shows. At level 1 a child fragment has been
 * pushed on the child back stack and its title is shown. The multi-select hooks are empty defaults
 * that subclasses override.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.v4.app.Fragment;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;

public abstract class OnlineTabFragment extends Fragment {
    protected int mode = 1;
    String title = "";
    byte tabContentIndex = 0;   //  0 is first, 1 is second

    public void onBackPressed() {
        // At level 0 back exits through MainActivity; at level 1 it returns to level 0 and pops
        // the child fragment; any other value does nothing.
        if (tabContentIndex == 0) {
            ((MainActivity) getActivity()).onClickExit();
        } else if (tabContentIndex == 1) {
            tabContentIndex = 0;
            getChildFragmentManager().popBackStack();
        }
    }

    public OnlineFragment getOnlineFragment() {
        // The parent is cast to OnlineFragment; onSelected checks it for null before calling
        // through here.
        return (OnlineFragment) getParentFragment();
    }

    public void onSelected() {
        //  Online Fragment -> Online viewpager -> tab fragment
        if (getParentFragment() == null) return;
        if (tabContentIndex == 0) {
            getOnlineFragment().loadFirstState(R.string.online_title);
            if (mode != 3)  //search fragment must be not collapse
                getOnlineFragment().collapseSearchView();
        } else
            getOnlineFragment().loadSecondState(title);
    }

    public void resetMutilSelect() {

    }

    public void setCheckAll(boolean isCheckAll) {

    }

    public void notifySongChange() {

    }

    /**
     * The default does nothing but still reports the action as handled.
     */
    public boolean multiSelectAction(int menuId){
        return true;
    }
}
