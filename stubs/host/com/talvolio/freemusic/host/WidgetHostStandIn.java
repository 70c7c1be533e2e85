package com.talvolio.freemusic.host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stands in for the phone's app widget service where Robolectric's ShadowAppWidgetManager lacks
 * it: updating every placed widget of a provider, AppWidgetManager.updateAppWidget(ComponentName,
 * RemoteViews), which the app's widgets use for each song and play-state change. Use with
 * {@code @Config(shadows = WidgetHostStandIn.class)}.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostStandIn extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
