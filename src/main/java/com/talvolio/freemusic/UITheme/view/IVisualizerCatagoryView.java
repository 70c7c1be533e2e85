/*
 * Visualizer category screen contract: receive categories, switch between the category list and a
 * category's themes, and report progress or network errors.
 */
package com.talvolio.freemusic.UITheme.view;

import com.talvolio.freemusic.data.model.theme.VisualizerCategory;

import java.util.List;

public interface IVisualizerCatagoryView {
    void showNetworkError();
    void showProgress();
    void hideProgress();
    void setCatagories(List<VisualizerCategory> catagories);
    void showCategoriesThemes();
    void showCategories();
    void notifiCatagoriesChange();
}
