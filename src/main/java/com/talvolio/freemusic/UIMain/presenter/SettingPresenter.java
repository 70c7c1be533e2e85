/*
 * Handles taps on settings rows. The action code either opens a dedicated settings activity or
 * shows a single-choice dialog that writes a preference. The language dialog recreates the
 * activity after a choice so the new locale takes effect. The start-up dialog refreshes the
 * adapter so the row shows the new mode. The class holds no state between calls.
 */
package com.talvolio.freemusic.UIMain.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.LockScreenSettingActivity;
import com.talvolio.freemusic.UIMain.activity.ManageTabSettingActivity;
import com.talvolio.freemusic.UIMain.activity.ShakeSettingActivity;
import com.talvolio.freemusic.UIMain.activity.TransitionSettingActivity;
import com.talvolio.freemusic.UIMain.adapter.SettingAdapter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;

public class SettingPresenter {
    /**
     * Codes: 1 lock screen, 2 language, 3 tab management, 4 start-up, 5 shake, 6 transition; any
     * other code does nothing. The adapter is used only by the start-up dialog.
     */
    public void onAction(final SettingAdapter adapter, final Activity context, int action) {
        switch (action){
            case 6:
                startTransitionEffectSettingActivity(context);
                break;
            case 2:
                showDialogLanguageSetting(context);
                break;
            case 1:
                startLockScreenSettingActivity(context);
                break;
            case 3:
                startManageSettingActivity(context);
                break;
            case 5:
                startShakeSettingActivity(context);
                break;
            case 4:
                showDialogStartupButtonSetting(context,adapter);
                break;
        }
    }

    private void startLockScreenSettingActivity(Activity context) {
        context.startActivity(new Intent(context, LockScreenSettingActivity.class));
    }

    private void startManageSettingActivity(Activity context) {
        context.startActivity(new Intent(context, ManageTabSettingActivity.class));
    }

    private void startTransitionEffectSettingActivity(Activity context) {
        context.startActivity(new Intent(context, TransitionSettingActivity.class));
    }

    private void startShakeSettingActivity(Activity context) {
        context.startActivity(new Intent(context, ShakeSettingActivity.class));
    }

    private void showDialogLanguageSetting(final Activity context) {
        String localeCode = AppPreferents.getInstance(context).getLocaleCode();
        // Item 0 of the dialog is the default with no saved locale, and item i+1 maps to
        // LOCALE_CODES[i]. Example: a saved code equal to LOCALE_CODES[2] checks item 3; an empty
        // or unknown code leaves item 0 checked.
        int checkedItem = 0;
        if (localeCode != null && !localeCode.equals("")){
            for (int i = 0;i < Constants.LOCALE_CODES.length;i++){
                if (localeCode.equals(Constants.LOCALE_CODES[i])){
                    checkedItem = i + 1;
                    break;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select language");
        builder.setSingleChoiceItems(Constants.LOCALE_STRINGS, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 clears the saved locale; any other item is shifted back by one to index
                // LOCALE_CODES.
                if (which == 0){
                    AppPreferents.getInstance(context).setLocaleCode(null);
                }else {
                    AppPreferents.getInstance(context).setLocaleCode(Constants.LOCALE_CODES[which - 1]);
                }
                dialog.dismiss();
                // Recreate is posted 200 ms later on this thread's Handler, so it runs after this
                // click handler and the dismiss have returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartActivity(context);
                    }
                },200);

            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        }).setCancelable(true).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void restartActivity(Activity context) {
        context.recreate();
    }

    private void showDialogStartupButtonSetting(final Activity context, final SettingAdapter adapter) {
        // The saved start-up mode is used directly as the checked index; START_UP_STRINGS holds
        // resource ids that are turned into text first.
        int checkedItem = AppPreferents.getInstance(context).getStartUpMode();
        AlertDialog.Builder startUpChooserBuilder = new AlertDialog.Builder(context);
        startUpChooserBuilder.setTitle(R.string.show_at_start_up);
        String[] startUpStrings = new String[Constants.START_UP_STRINGS.length];
        for (int i = 0;i < startUpStrings.length;i++) {
            startUpStrings[i] = context.getString(Constants.START_UP_STRINGS[i]);
        }
        startUpChooserBuilder.setSingleChoiceItems(startUpStrings, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonId) {
                // Only items 0 and 1 are saved; the adapter is notified so the settings row
                // redraws with the new mode.
                switch (buttonId) {
                    case 0:
                        AppPreferents.getInstance(context).setStartUpMode(0);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        break;
                    case 1:
                        AppPreferents.getInstance(context).setStartUpMode(1);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        break;
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).setCancelable(true).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = startUpChooserBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}
