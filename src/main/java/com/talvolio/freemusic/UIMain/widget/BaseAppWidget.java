package com.talvolio.freemusic.UIMain.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Base widget
 */
public class BaseAppWidget extends AppWidgetProvider {

    // Build a pending intent that sends the given action to the service
    protected PendingIntent buildPendingIntent(Context context, final String action, final ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);

        // From Android O a started background service must be launched as a foreground service,
        // otherwise the button press would fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All buttons use request code 0 and differ only by action, which keeps their
            // PendingIntents distinct; without FLAG_ONE_SHOT each stays usable for every press.
            return PendingIntent.getForegroundService(context, 0, intent,
                                                      PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            return PendingIntent.getService(context, 0, intent,
                                            0);
        }
    }

    // Ask registered receivers to refresh the named widget
    protected void sendUpdateWidgetBroadcast(Context context, String widgetName, int[] appWidgetIds) {
        Intent updateIntent = new Intent("com.talvolio.freemusic.widgetUpdate");
        updateIntent.putExtra("com.talvolio.freemusic.widgetName", widgetName);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Only receivers registered at runtime get this broadcast, so it reaches a running app
        // component and never starts a manifest receiver.
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
