/*
 * Holds the main view and inherits the IMusic3DConstants constants. It has no methods besides the
 * constructor.
 */
package com.talvolio.freemusic.UIMain.presenter;

import com.talvolio.freemusic.UIMain.view.IMainView;
import com.talvolio.freemusic.setting.IMusic3DConstants;

public class MainPresenter implements IMusic3DConstants {
    private IMainView mainView;

    public MainPresenter(IMainView mainView) {
        this.mainView = mainView;
    }
}
