/*
 * Downloads a visualizer theme's files in the background and installs the theme once the last file
 * completes. onStartCommand takes the theme from the start intent, builds its base URL and runs
 * one DownloadFile task per start on the thread pool. The task shows a foreground notification
 * keyed by the theme id, pings the download counter, then copies each listed file into the local
 * theme folder. progressChange reports the percent to VisualizerThemeOnlineData's listener and to
 * the notification, and on completion adds the preset and makes it current. runningDownloads
 * counts tasks so the service stops itself after the last one finishes.
 */
package com.talvolio.freemusic.blackholeApi.dowloadfilehepler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.even.ThemeDownloadedEvent;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.data.DownloadContent;
import com.talvolio.freemusic.data.VisualizerThemeOnlineData;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

public class DownloadFilesSevice extends Service {
    public static final String LOG = "download";
    private boolean iscancel;
    private NotificationManager notificationManager;
    static final String NOTIFICATION_CHANNEL_ID = "free_notification";
    /**
     * Last percent shown, shared by every task in this service. Progress values equal to it are
     * skipped, which limits notification updates.
     */
    private int lastupdate = 0;
    /**
     * Number of tasks started but not yet finished. It changes only on the main thread, in
     * onStartCommand and onPostExecute.
     */
    private int runningDownloads = 0;
    /**
     * Created on the main thread along with the service, so toasts posted here from background
     * tasks run on the main thread.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all of them
        // have unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    private void downloadFile() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);
        // The key matches the one DownloadHelper puts in the intent. Without a theme nothing is
        // started and runningDownloads is left unchanged.
        VisualizerTheme theme = (VisualizerTheme) intent.getSerializableExtra(BlackHoleAPI.VISUALIZER_THEME);
        if (theme == null) {
            return START_NOT_STICKY;
        }
        // This is the same base folder the JSON parser used for preview images, so file names from
        // download_config can be appended directly.
        String baseUrl = BlackHoleAPI.onServer(BlackHoleStudioApiConstants.IMUSIC3D_THEME_URL + theme.getPath() + "/");
        runningDownloads++;
        // Each start runs its own task on the shared thread pool, so several themes can download
        // at the same time.
        new DownloadFile(theme, this,baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Not sticky: if the process is killed, the system does not restart the service to resume
        // the download.
        return START_NOT_STICKY;
    }


    public class DownloadFile extends AsyncTask<Void, Void, Void> {

        Context context;
        String basePath;
        VisualizerTheme visualizerTheme;

        public DownloadFile(VisualizerTheme visualizerTheme, Context context,String basePath) {
            this.visualizerTheme = visualizerTheme;
            this.context = context;
            this.basePath = basePath;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(DownloadFilesSevice.this, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping the notification opens MainActivity and clears any activities above it.
            PendingIntent pendingIntent = PendingIntent.getActivity(DownloadFilesSevice.this, 0, notificationIntent, 0);
            // On Android O and later, the channel is created once, at low importance with no
            // lights, vibration or badge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.playing_notification_name), NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setDescription(getString(R.string.playing_notification_description));
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setShowBadge(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            final NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(DownloadFilesSevice.this, NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle("Download Theme: " + visualizerTheme.getName())
                    .setContentIntent(pendingIntent)
                    .setContentText("Downloading in progress")
                    .setSmallIcon(R.drawable.ic_arrow_downward_black_24dp)
                    .setContentInfo("0%");
            builder.setOngoing(true);
            // The theme id is the notification id, so later updates for this theme replace this
            // notification.
            startForeground(visualizerTheme.getId(), builder.build());

            // Request to the server's download counter. Its response is ignored and no error
            // listener is set.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, BlackHoleAPI.getAddDownloadVisualizerThemeUrl(visualizerTheme.getId()), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                }
            }, null);
            VolleyHelper.getInstance().addToRequestQueue(stringRequest);


            // total bytes read over all files of the theme
            int byteSize = 0;

            // Files download in download_config order, and only the last one can complete the
            // theme.
            for (int j = 0; j < visualizerTheme.getDownloadFiles().size(); j++) {
                String fileName = visualizerTheme.getDownloadFiles().get(j).getFileName();
                String urlToDownLoad = basePath + fileName;
                // The local target mirrors the server layout: IMUSIC3D_LOCAL_URL + theme path +
                // "/" + file name.
                String folderPath = BlackHoleStudioApiConstants.IMUSIC3D_LOCAL_URL + visualizerTheme.getPath() + "/" + fileName;
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(urlToDownLoad);
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    // The canonical path must stay under the local root. A file name or theme path
                    // with ".." that escapes the root throws, and that is handled as a failed
                    // download.
                    File file = resolveInside(folderPath, BlackHoleStudioApiConstants.IMUSIC3D_LOCAL_URL);
                    file.getParentFile().mkdirs();
                    // Returns -1 when the server sends no length.
                    int fileLength = conection.getContentLength();

                    // download the file
                    input = new BufferedInputStream(url.openStream());
                    output = new FileOutputStream(file);
                    // Only the last file tracks its own byte count, starting at 0. Earlier files
                    // use -1, which turns off the completion check.
                    int total = j == visualizerTheme.getDownloadFiles().size() - 1 ? 0 : -1;
                    byte data[] = new byte[1024 * 5];
                    int count;
                    boolean isLast = false;
                    while ((count = input.read(data)) != -1) {
                        // Written before progressChange, which installs the theme on the last chunk.
                        output.write(data, 0, count);
                        byteSize += count;
                        if (total != -1) {
                            total += count;
                            // For example, a last file of 10240 bytes read in 5120-byte chunks:
                            // total reaches 10240 on the second chunk, and that call installs the
                            // theme.
                            isLast = total == fileLength;
                        }
                        // The percent is taken over the theme's total size across all files; for
                        // example, 51200 bytes of a 204800-byte theme gives 25.
                        progressChange(byteSize * 100 / visualizerTheme.getFileSize(), isLast, visualizerTheme.getId(),builder);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // If the last file's length was unknown, total never matched it, so completion
                    // is reported here once the stream ends.
                    if (total != -1 && fileLength == -1) {
                        progressChange(100, true, visualizerTheme.getId(), builder);
                    }
                } catch (IOException e) {
                    // Any I/O error ends this theme: the remaining files are not fetched and the
                    // task returns.
                    closeQuietly(output);
                    closeQuietly(input);
                    if (VisualizerThemeOnlineData.downloadListener != null) {
                        VisualizerThemeOnlineData.downloadListener.onFailed(visualizerTheme.getId(), e);
                    }
                    // Removes the theme's in-progress entry, which the foreground check below
                    // counts.
                    VisualizerThemeOnlineData.removeDownloadContent(visualizerTheme.getId());
                    builder.setContentText("Download failed")
                            .setContentInfo("Check your internet");
                    builder.setOngoing(false);
                    builder.setProgress(0, 0, false);
                    // The foreground state is dropped only when no other theme is still listed as
                    // downloading.
                    if (VisualizerThemeOnlineData.getDownloadContentMapSize() == 0) {
                        stopForeground(true);
                    }
                    Notification notification = builder.build();
                    // Auto-cancel lets the user dismiss the failure notice by tapping it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(visualizerTheme.getId(), notification);
                    return null;
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after both success and failure. The service stops once no
            // task remains.
            if (--runningDownloads == 0) {
                stopSelf();
            }
        }

    }

    /**
     * Used on the failure path, where an error from close would otherwise replace the original
     * exception.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Resolves both paths canonically and requires the file to lie strictly inside baseDir. For
     * example, "<root>/a/../../x" resolves above the root and throws.
     */
    private static File resolveInside(String filePath, String baseDir) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File file = new File(filePath).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file path: " + filePath);
        }
        return file;
    }

    void progressChange(final int percent, boolean downloaded, final int themeId,NotificationCompat.Builder builder) {
        DownloadContent downloadContent = VisualizerThemeOnlineData.getDownloadContent(themeId);
        // Completion is checked first, so a call with downloaded set to true runs even when
        // percent equals lastupdate.
        if (downloaded) {
            // This is called from doInBackground, off the main thread, so the toast is posted
            // through the handler.
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(DownloadFilesSevice.this, "Theme dowloaded", Toast.LENGTH_SHORT).show();
                }
            });
            VisualizerThemeOnlineData.setDownloaded(themeId);
            if (downloadContent != null) {
                // Adds the theme as a preset and selects it, but only while
                // VisualizerThemeOnlineData still holds the theme's download entry.
                MyVisualizationPresetManager.getInstance().addNewPreset(getApplicationContext(), downloadContent.getVisualizerTheme().toVisualizationPreset());
                MyVisualizationPresetManager.getInstance().setCurrentPreset(downloadContent.getVisualizerTheme().toVisualizationPreset(), this);
                VisualizerThemeOnlineData.removeDownloadContent(themeId);
            }
            if (VisualizerThemeOnlineData.downloadListener != null) {
                // Listeners receive a final 100 before onDownloaded.
                VisualizerThemeOnlineData.downloadListener.onDownloadingProgress(themeId, 100);
                VisualizerThemeOnlineData.downloadListener.onDownloaded(themeId);
            }
            EventBus.getDefault().post(new ThemeDownloadedEvent());

            builder.setContentText("Download complete")
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentInfo("");
            // Completion leaves the foreground state, and the final notice is reposted under the
            // same id with auto-cancel.
            stopForeground(true);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(themeId, notification);

        } else if (lastupdate != percent) {
            // Progress moves in whole percents, and a repeat of the last value sends nothing.
            lastupdate = percent;
            if (downloadContent != null) {
                // Stored on the download entry so the current progress can be read back from
                // VisualizerThemeOnlineData.
                downloadContent.setProgress(percent);
            }
            if (VisualizerThemeOnlineData.downloadListener != null) {
                VisualizerThemeOnlineData.downloadListener.onDownloadingProgress(themeId, percent);
            }
            builder.setProgress(100, percent, false)
                    .setContentInfo(percent + "%");
            notificationManager.notify(themeId, builder.build());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets clients in the same process reach the service instance after binding.
     */
    public class MyBinder extends Binder {
        DownloadFilesSevice getService() {
            return DownloadFilesSevice.this;
        }
    }

    /**
     * Runs downloadFile for a message, then stops the service only if msg.arg1 is the most recent
     * start id.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            downloadFile();
            stopSelf(msg.arg1);
        }
    }

}
