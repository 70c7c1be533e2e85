/*
 * Makes a tapped visualization preset the current one through the MyVisualizationPresetManager
 * singleton, passing along the context given at construction.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.content.Context;

import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizationPreset;

public class VisualizerPresetPresenter {

    private Context context;

    public VisualizerPresetPresenter(Context context) {
        this.context = context;
    }

    public void onClick(VisualizationPreset preset) {
        MyVisualizationPresetManager.getInstance().setCurrentPreset(preset, context);
    }

}
