/*
 * Click contract shared by the online and installed visualizer theme presenters, taking the theme
 * list and the tapped position.
 */
package com.talvolio.freemusic.UITheme.presenter;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.List;

public abstract class VisualizerThemeOnclickPresenter {

    public abstract void onClick(List<VisualizerTheme> list, int position);
}
