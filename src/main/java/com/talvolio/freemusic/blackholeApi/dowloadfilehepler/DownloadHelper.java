/*
 * Starts the theme download services, passing the theme object as an intent extra. A visualizer
 * theme goes to DownloadFilesSevice under BlackHoleAPI.VISUALIZER_THEME, and a lock screen theme
 * goes to DownloadLockFilesSevice under "lockTheme". Each call to with builds a new helper bound
 * to the given context.
 */
package com.talvolio.freemusic.blackholeApi.dowloadfilehepler;

import android.content.Context;
import android.content.Intent;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

public class DownloadHelper {
    private Context contextWrapper;

    private DownloadHelper(Context contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    public synchronized static DownloadHelper with(Context context) {
        return new DownloadHelper(context);
    }

    public void dowloadFiles(VisualizerTheme visualizerTheme) {
        Intent intent = new Intent(contextWrapper, DownloadFilesSevice.class);
        intent.putExtra(BlackHoleAPI.VISUALIZER_THEME, visualizerTheme);
        // Each call is a new start, and DownloadFilesSevice runs one download task per start.
        contextWrapper.startService(intent);
    }

    public void dowloadFiles(LockscreenTheme lockscreenTheme) {
        Intent intent = new Intent(contextWrapper, DownloadLockFilesSevice.class);
        intent.putExtra("lockTheme", lockscreenTheme);
        contextWrapper.startService(intent);
    }
}
