/*
 * Acts as the launch screen. It installs a default main theme the first time, binds the music
 * service for the activity's lifetime, and sends the user on to MainActivity once the needed
 * permissions are granted. onStart checks permissions each time the activity becomes visible: if
 * any are missing it shows a first dialog whose OK button makes the system request, and
 * onRequestPermissionsResult either moves on or shows a second dialog pointing to the app's system
 * settings. Both dialogs can only be left through their buttons, and Cancel always ends the
 * activity.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MyToast;
import com.talvolio.freemusic.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.I3DMusicData;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.talvolio.freemusic.music.MusicPlayerRemote;

public class LogoActivity extends AppCompatActivity {

    public static final int REQUEST_INCLUDE_STORAGE = 2;
    public static final int REQUEST_DONT_INCLUDE_STORAGE = 3;
    private MusicPlayerRemote.ServiceToken serviceToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When MyThemeStore reports it is not configured for 2, the theme at index 3 of
        // MainThemeData is installed and its id is stored as "mainTheme", so later screens read a
        // theme that exists.
        if (!MyThemeStore.isConfigured(LogoActivity.this, 2)) {
            MyThemeStore.installMainTheme(LogoActivity.this, MainThemeData.getMainThemes().get(3));
            AppPreferents.getInstance(LogoActivity.this).setInt("mainTheme", MainThemeData.getMainThemes().get(3).getId());
        }
        Log.d("appmain", "oncreate logo");
        setContentView(R.layout.acitivty_logo);
        // The connection callbacks are empty; the binding only keeps the service attached while
        // this activity lives, and the returned token is released in onDestroy.
        final ServiceConnection osc = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName classname, final IBinder obj) {

            }

            @Override
            public void onServiceDisconnected(final ComponentName classname) {

            }
        };
        serviceToken = MusicPlayerRemote.bindToService(this, osc);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyToast.isShowAble = true;
        for (int mGrantResult : grantResults) {
        }
        // Rechecks through PermissionRequestUtils rather than reading grantResults. If anything is
        // still missing, the user gets the settings dialog. Otherwise the visualizer is
        // reinitialised, data loading starts and MainActivity opens with the "logo" extra and no
        // transition animation.
        if (!PermissionRequestUtils.havePermissions(LogoActivity.this)) {
            showDialogRequestPermisson();
        } else {
            MusicPlayerRemote.reInitVisualizer();
            I3DMusicData.getInstance(getApplicationContext()).initLongTask();
            Intent intent = new Intent(LogoActivity.this, MainActivity.class);
            intent.putExtra("logo", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate with the same token.
        MusicPlayerRemote.unbindFromService(serviceToken);
    }

    /**
     * Shown after a request has still left permissions missing. OK opens this app's details page
     * in system settings, because the request dialog may no longer appear. When the user returns,
     * onStart runs the permission check again.
     */
    private void showDialogRequestPermisson() {
        AlertDialog dialog = new AlertDialog.Builder(LogoActivity.this).setMessage(R.string.permission_request_all)
                .setTitle(R.string.grant_permissions).
                        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:com.talvolio.freemusic")
                                ));
                                dialog.cancel();
                            }
                        })
                .setNeutralButton(R.string.further_explanation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LogoActivity.this, ExplainPermissionActivity.class));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        LogoActivity.this.finish();
                    }
                })
                .create();
        // Back presses and touches outside are ignored, so the user must choose OK, further
        // explanation or Cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        settingsDialog = dialog;
        dialog.show();
    }

    /**
     * Kept as a field so onStop can dismiss it; the settings dialog from
     * showDialogRequestPermisson is kept in settingsDialog for the same reason.
     */
    AlertDialog noPermissionDialog;

    private AlertDialog settingsDialog;

    /**
     * First prompt, with custom content: R.layout.dialog_permission is inflated into an empty
     * FrameLayout after the dialog is created. Its OK button calls
     * PermissionRequestUtils.requestPermissions, whose answer arrives in
     * onRequestPermissionsResult.
     */
    private void showFirstDialogRequestPermisson() {
        FrameLayout frameLayout = new FrameLayout(LogoActivity.this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noPermissionDialog = new AlertDialog.Builder(LogoActivity.this).setView(frameLayout).
                setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionRequestUtils.requestPermissions(LogoActivity.this);
                        dialog.cancel();
                    }
                })
                .setNeutralButton(R.string.further_explanation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LogoActivity.this, ExplainPermissionActivity.class));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        LogoActivity.this.finish();
                    }
                })
                .create();
        noPermissionDialog.getLayoutInflater().inflate(R.layout.dialog_permission, frameLayout);
        noPermissionDialog.setCancelable(false);
        noPermissionDialog.setCanceledOnTouchOutside(false);
        noPermissionDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from the settings or explanation screens, so
        // granting permissions elsewhere lets the next start go straight through. This path starts
        // MainActivity without calling reInitVisualizer, unlike the path in
        // onRequestPermissionsResult.
        if (!PermissionRequestUtils.havePermissions(this)) {
            showFirstDialogRequestPermisson();
        } else {
            I3DMusicData.getInstance(getApplicationContext()).initLongTask();
            Intent intent = new Intent(LogoActivity.this, MainActivity.class);
            intent.putExtra("logo", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Dismisses both dialogs when the activity is no longer visible; onStart will show a
        // new first dialog if permissions are still missing.
        if (noPermissionDialog != null && noPermissionDialog.isShowing()) {
            noPermissionDialog.dismiss();
        }
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        super.onStop();
    }

}
