package com.talvolio.freemusic.data.model.theme;

/**
 * A category of visualizer themes, as listed by IVisualizerCatagoryView; nothing fills it yet.
 */
public class VisualizerCategory {
}
