/*
 * Toast helpers that quietly do nothing for null text, negative resource ids, a null context, or
 * while isShowAble is false.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class MyToast {
    /**
     * Shared switch; PermissionRequestUtils.requestPermissions sets it to false, and every method
     * here then returns without showing anything.
     */
    public static boolean isShowAble = true;
    public static void showMessage(String mess, Context context){
        if (mess == null)
            return;
        if (!isShowAble)
            return;
        if (context == null)
            return;
        try {
            // Any exception from building or showing the toast is swallowed, so callers never see
            // a failure.
            Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
        } catch (Exception e){
            // làm phòng hờ
        }
    }
    /**
     * Negative values are rejected as resource ids.
     */
    public static void showMessage(@StringRes int mess, Context context){
        if (mess < 0)
            return;
        if (!isShowAble)
            return;
        if (context == null)
            return;
        try {
            Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
        } catch (Exception e){
            // làm phòng hờ
        }
    }

    /**
     * Same checks as showMessage, but with the short toast duration.
     */
    public static void showShortTimeMessage(String mess, Context context){
        if (mess == null)
            return;
        if (!isShowAble)
            return;
        if (context == null)
            return;
        try {
            Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            // làm phòng hờ
        }
    }

    public static void showShortTimeMessage(@StringRes int mess, Context context){
        if (mess < 0)
            return;
        if (!isShowAble)
            return;
        if (context == null)
            return;
        try {
            Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            // làm phòng hờ
        }
    }
}
