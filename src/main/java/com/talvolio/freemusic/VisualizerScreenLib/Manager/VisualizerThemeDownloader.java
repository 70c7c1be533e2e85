/*
 * Gives out one shared instance, created lazily in a synchronized getInstance; because the field
 * is public, other code can also read or replace it directly.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Manager;

import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

public class VisualizerThemeDownloader {
    public static VisualizerThemeDownloader instance = null;


    public static synchronized VisualizerThemeDownloader getInstance()
    {
        if(instance == null)
        {
            instance = new VisualizerThemeDownloader();
        }
        return instance;
    }


    public void downloadTheme(VisualizerTheme visualizerTheme)
    {

    }
}
