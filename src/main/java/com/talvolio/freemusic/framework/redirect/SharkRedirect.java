package com.talvolio.freemusic.framework.redirect;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.talvolio.freemusic.UIMain.ulti.PlayStoreUtils;

/**
 * Launch-counting promotion dialog. monitor() counts one launch each time the main screen starts;
 * once the count reaches the launch times set, showDialogIfMeetsConditions shows the promoted app
 * and starts the count again, so the dialog comes back at most once every that many launches.
 * Install opens the app's store page.
 */
public class SharkRedirect {
    private static final String PREF_NAME = "shark_redirect";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private static SharkRedirect singleton;
    private static int launchTimes = 10;

    private Context context;

    private SharkRedirect(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SharkRedirect with(Activity activity) {
        if (singleton == null) {
            singleton = new SharkRedirect(activity);
        }
        return singleton;
    }

    public SharkRedirect setLaunchTimes(int times) {
        launchTimes = times;
        return this;
    }

    public void monitor() {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    public static void showDialogIfMeetsConditions(final Activity activity, final RedirectDialogApp app) {
        SharedPreferences preferences = getPreferences(activity);
        if (preferences.getInt(KEY_LAUNCH_COUNT, 0) < launchTimes) {
            return;
        }
        preferences.edit().putInt(KEY_LAUNCH_COUNT, 0).apply();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(app.getTitle())
                .setMessage(app.getContent())
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayStoreUtils.rate(activity, app.getMyPackage());
                    }
                })
                .setNegativeButton("Later", null);
        // Type 1 is text only; the others show their banner above the buttons.
        if (app.getType() != 1 && app.getBitmap() != null) {
            ImageView banner = new ImageView(activity);
            banner.setAdjustViewBounds(true);
            banner.setImageBitmap(app.getBitmap());
            builder.setView(banner);
        }
        builder.show();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
