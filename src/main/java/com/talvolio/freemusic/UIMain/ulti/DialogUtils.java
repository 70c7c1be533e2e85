/*
 * Shows a confirm dialog with the app's OK and Cancel labels, built on the support AlertDialog.
 * The two overloads differ only in Cancel: the first dismisses the dialog itself, the second
 * passes the click to a caller-supplied listener. Each call builds, creates and shows a new dialog
 * at once, so the context must be one that can host a dialog window.
 */
package com.talvolio.freemusic.UIMain.ulti;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.talvolio.freemusic.R;

public class DialogUtils {
    /**
     * The positive listener gets OK clicks; Cancel is wired here to cancel the dialog, so callers
     * with nothing to do on Cancel need pass only one listener.
     */
    public static void showNormalDialog(Context context, String title, String mMessage, DialogInterface.OnClickListener listener){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        AlertDialog.Builder builder = normalDialog.setMessage(mMessage)
                .setTitle(title)
                .setPositiveButton(R.string.ok, listener);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        // 显示
        builder.create().show();
    }

    /**
     * Unlike the overload above, Cancel gets no built-in dismissal here; whatever listener2 does
     * is all that happens on that click.
     */
    public static void showNormalDialog(Context context, String title, String mMessage, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        AlertDialog.Builder builder = normalDialog.setMessage(mMessage)
                .setTitle(title)
                .setPositiveButton(R.string.ok, listener);
        builder.setNegativeButton(R.string.cancel, listener2);
        // 显示
        builder.create().show();
    }
}
