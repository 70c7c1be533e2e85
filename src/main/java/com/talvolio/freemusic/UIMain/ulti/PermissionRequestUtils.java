/*
 * Checks and requests the storage and record-audio runtime permissions. Requests silence MyToast
 * and store a message value on the activity's intent before asking. The request code tells which
 * case applied: 3 when storage was already granted, 2 when it was not. Below Android M every check
 * returns true, since permissions are granted at install.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvolio.freemusic.UIMain.activity.MainActivity;

public class PermissionRequestUtils {

    /**
     * The checks below use fixed indexes, 0 and 1 for storage and 2 for audio recording, so
     * reordering this array changes what they test.
     */
    public static final String[] NEEDED_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Activity.requestPermissions exists only from Android M, so callers must check the version
     * first; the result arrives in the activity's onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity) {
        MyToast.isShowAble = false;
        // -1 is stored when no message is given.
        activity.getIntent().putExtra("message",-1);
        // All three permissions are requested in either case; only the request code differs.
        if (PermissionRequestUtils.haveStoragePermission(activity)) {
            activity.requestPermissions(NEEDED_PERMISSIONS, 3);
        } else {
            activity.requestPermissions(NEEDED_PERMISSIONS, 2);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, int message) {
        MyToast.isShowAble = false;
        activity.getIntent().putExtra("message",message);
        if (PermissionRequestUtils.haveStoragePermission(activity)) {
            activity.requestPermissions(NEEDED_PERMISSIONS, 3);
        } else {
            activity.requestPermissions(NEEDED_PERMISSIONS, 2);
        }
    }

    /**
     * True only when every needed permission is granted, or on versions before Android M.
     */
    public static boolean havePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : NEEDED_PERMISSIONS) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Both read and write storage must be granted for true.
     */
    public static boolean haveStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(NEEDED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(NEEDED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean haveRecordPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(NEEDED_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static void showWarning(MainActivity activity){
    }
}
