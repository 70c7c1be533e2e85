/*
 * Contract for the owner of visualizer presets: it loads and saves the selection, exposes the
 * preset and theme lists, switches the active preset by object or index, and adds or removes
 * presets.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Manager;

import android.content.Context;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.List;

public interface VisualizationPresetManager {
    void loadData(Context context);

    void saveData(Context context);

    List<VisualizationPreset> getVisualizationPresetList();

    List<VisualizerTheme> getVisualizerThemeList();

    VisualizationPreset getCurrentPreset();

    int getCurrentPresetId();

    void setCurrentPreset(VisualizationPreset current, Context context);

    void setCurrentPreset(int index);

    void addNewPreset(Context context, VisualizationPreset preset);

    void removePreset(Context context, int id);

}
