/*
 * Base for tab pages hosted inside an OfflineFragment, with tabContentIndex as a two-level state:
 * level 1 means a child fragment has been pushed, and both back presses and tab selection act
 * according to that level.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.support.v4.app.Fragment;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;

public abstract class TabFragment extends Fragment {
    protected int mode = 1;
    String title = "";
    byte tabContentIndex = 0;

    public void setCheckAll(boolean checked) {

    }

    public boolean multiSelectAction(int action) {

        return true;
    }

    /**
     * Level 0 asks MainActivity to exit; level 1 drops to 0 and pops the child back stack; any
     * other value is ignored.
     */
    public void onBackPressed() {
        if (tabContentIndex == 0){
            ((MainActivity)getActivity()).onClickExit();
        }else
        if (tabContentIndex == 1){
            tabContentIndex = 0;
            getChildFragmentManager().popBackStack();
        }
    }

    public void onSelected() {
        // Without a parent fragment, getOfflineFragment would return null, so the parent's header
        // is left untouched.
        if (getParentFragment() == null){
            return;
        }
        if (tabContentIndex == 0){
            getOfflineFragment().loadFirstState(R.string.library);
            if (mode != 3){
                getOfflineFragment().collapseSearchView();
            }

        }else{
            getOfflineFragment().loadSecondState(title);
        }
    }

    public OfflineFragment getOfflineFragment(){
        return ((OfflineFragment)getParentFragment());
    }
    public void notifySongChange(){

    }

    public void resetMutilSelect() {

    }

}
