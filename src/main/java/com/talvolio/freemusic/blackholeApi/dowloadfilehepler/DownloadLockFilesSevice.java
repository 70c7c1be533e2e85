/*
 * Downloads a lock-screen theme's files in the background while a foreground notification shows
 * progress, then installs and selects the theme. onStartCommand starts one DownloadFile task per
 * intent that carries a "lockTheme" extra and counts it in runningDownloads. The task streams each
 * file to local storage and reports to progressChange, which updates the shared download entry,
 * the listener in LockscreenThemeOnlineData and the notification. When the last file completes,
 * progressChange installs the theme and posts a LockThemeChangeEvent. Each finished task
 * decrements the counter, and the service stops itself at zero.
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
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.even.LockThemeChangeEvent;
import com.talvolio.freemusic.blackholeApi.BlackHoleAPI;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.data.DownloadLockScreenContent;
import com.talvolio.freemusic.data.LockscreenThemeOnlineData;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

public class DownloadLockFilesSevice extends Service {

    public static final String LOG = "download";
    /**
     * Last percent passed to progressChange. There is one value for the whole service, so an
     * update is skipped whenever its percent equals this one, whichever theme produced it.
     */
    private int lastupdate;
    /**
     * Counts tasks started but not yet through onPostExecute; both the increment and the decrement
     * run on the main thread.
     */
    private int runningDownloads;
    /**
     * Created along with the service, so it posts to the main thread; progressChange uses it to
     * show toasts from the worker thread.
     */
    private Handler handler;
    /**
     * Each DownloadFile task sets this at the start of doInBackground, and progressChange needs it
     * set before the first progress report.
     */
    private NotificationManager notificationManager;
    /**
     * Channel for the download notifications; on Android O and later it is created if it does not
     * exist yet.
     */
    static final String NOTIFICATION_CHANNEL_ID = "free_notification";

    public DownloadLockFilesSevice() {
        this.lastupdate = 0;
        this.handler = new Handler();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return  new MyBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,startId,startId);
        if(intent!=null){
            LockscreenTheme theme =(LockscreenTheme) intent.getSerializableExtra("lockTheme");
            if(theme!=null){
                // Remote folder for the theme; each file name from the theme's download list is
                // appended to it.
                String basePath =  BlackHoleAPI.onServer("http://studio.example/IMusic3DPlayer/locktheme/"+theme.getPath()+"/");
                DownloadFile downloadFile = new DownloadFile(theme,this,basePath);
                runningDownloads++;
                // Runs on the shared thread pool, so several themes can download at the same time
                // instead of queuing on AsyncTask's serial executor.
                downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // START_NOT_STICKY on both paths: if the process is killed, the system does not
                // restart the service, so an interrupted download is not resumed.
                return START_NOT_STICKY;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from the worker thread for every chunk. i is the overall percent, and finish is true
     * only once the final file has been fully read. mBuilder is the task's notification. Finishing
     * installs the theme. Otherwise the entry, the listener and the notification get the new
     * percent only when it differs from the previous one, which avoids repeated notify calls for
     * the same value.
     */
    void progressChange(int i, boolean finish, int themeId, NotificationCompat.Builder mBuilder) {
        // This is null when the theme has no entry in the download map, and both branches check
        // for that.
        DownloadLockScreenContent lockScreenContent = LockscreenThemeOnlineData.getDownloadContent(themeId);
        if(finish) {
            // A toast needs a looper thread, so it is posted to the main-thread handler instead of
            // being shown from the worker.
            this.handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(DownloadLockFilesSevice.this, "Theme dowloaded", Toast.LENGTH_SHORT).show();
                }
            });
            LockscreenThemeOnlineData.setDownloaded(themeId);
            if (lockScreenContent!=null) {
                LockScreenManager.getInstance().addLockScreen(lockScreenContent.getLockscreenTheme(),this);
                LockScreenManager.getInstance().setCurrentLockScreenById(themeId,this);
                LockscreenThemeOnlineData.removeDownloadContent(themeId);
            }
            if(LockscreenThemeOnlineData.downloadListener!=null){
                // Sends 100 before onDownloaded, so the listener sees a full percentage even when
                // the last chunk reported less.
                LockscreenThemeOnlineData.downloadListener.onDownloadingProgress(themeId,100);
                LockscreenThemeOnlineData.downloadListener.onDownloaded(themeId);
            }
            EventBus.getDefault().post(new LockThemeChangeEvent());
            mBuilder.setContentText("Download complete")
                    // Removes the progress bar
                    .setProgress(0,0,false)
                    .setOngoing(false)
                    .setContentInfo("");

            // Leaves the foreground and drops its ongoing notification. The same id is then posted
            // again as a plain "Download complete" notification that cancels itself when tapped.
            this.stopForeground(true);
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(themeId, notification);
        } else if(this.lastupdate != i) {
            this.lastupdate = i;
            if(lockScreenContent!=null) {
                lockScreenContent.setProgress(i);
            }
            if(LockscreenThemeOnlineData.downloadListener!=null){
                LockscreenThemeOnlineData.downloadListener.onDownloadingProgress(themeId,i);
            }
            mBuilder.setProgress(100, i, false)
                    .setContentInfo(i+"%");
            this.notificationManager.notify(themeId, mBuilder.build());
        }

    }

    /**
     * onBind returns this binder, and getService gives bound clients direct access to this service
     * instance.
     */
    public class MyBinder extends Binder {
        DownloadLockFilesSevice getService() {
            return DownloadLockFilesSevice.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when clients bind again later.
        return true;
    }

    /**
     * Fetches every file of one theme in order on a pool thread and reports to progressChange.
     * onPostExecute then decrements runningDownloads.
     */
    public class DownloadFile extends AsyncTask<Void, Void, Void> {

        LockscreenTheme lockscreenTheme;
        Context context;
        String basePath;

        public DownloadFile(LockscreenTheme lockscreenTheme,Context context,String basePath) {
            this.lockscreenTheme = lockscreenTheme;
            this.context = context;
            this.basePath = basePath;
        }

        /**
         * Resolves both paths canonically, removing ".." and symlinks, and throws unless the
         * target lies under the base directory. The separator is appended so that a base of
         * "/x/lock" does not accept "/x/lockOther/a.png". The IOException is handled like any
         * other download failure.
         */
        private File fileInsideBase(String base, String path) throws IOException {
            String baseDir = new File(base).getCanonicalPath();
            File target = new File(path).getCanonicalFile();
            String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
            if (!target.getPath().startsWith(prefix)) {
                throw new IOException("Invalid theme file path: " + path);
            }
            return target;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This must run before anything calls progressChange, which uses this field.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(DownloadLockFilesSevice.this, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(DownloadLockFilesSevice.this, 0, notificationIntent, 0);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.playing_notification_name), NotificationManager.IMPORTANCE_LOW);
                    mChannel.setDescription(getString(R.string.playing_notification_description));
                    mChannel.enableLights(false);
                    mChannel.enableVibration(false);
                    mChannel.setShowBadge(false);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DownloadLockFilesSevice.this, NOTIFICATION_CHANNEL_ID);
            mBuilder.setContentTitle("Download Lock Screen: "+lockscreenTheme.getName())
                    .setContentIntent(notificationPendingIntent)
                    .setContentText("Downloading in progress")
                    .setSmallIcon(R.drawable.ic_arrow_downward_black_24dp)
                    .setContentInfo("0%");
            mBuilder.setOngoing(true);
            // The theme id also serves as the notification id, so progressChange and the failure
            // path replace this same notification.
            startForeground(lockscreenTheme.getId(),mBuilder.build());

            // Fire-and-forget request to the download-count URL: the response is ignored and no
            // error listener is given.
            StringRequest countLockThemeRequest = new StringRequest(Request.Method.GET, BlackHoleAPI.getAddDownloadLockScreenThemeUrl(lockscreenTheme.getId()), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                }
            }, null);
            VolleyHelper.getInstance().addToRequestQueue(countLockThemeRequest);

            // bytes read over all files of the theme
            int total = 0;
            for(int i = 0;i<lockscreenTheme.getDownloadFiles().size();i++){
                String fileName = lockscreenTheme.getDownloadFiles().get(i).getFileName();
                // Only the last file can signal completion. Each earlier file uses currentFile -1,
                // so its bytes count toward the overall percent without finishing the theme.
                boolean keepChecking = i==lockscreenTheme.getDownloadFiles().size()-1;
                String fileUrl = basePath+ fileName;
                String saveUrl = BlackHoleStudioApiConstants.IMUSIC3D_LOCK_SCREEN_LOCAL_URL+lockscreenTheme.getPath()+"/"+ fileName;

                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(fileUrl);
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    File file = fileInsideBase(BlackHoleStudioApiConstants.IMUSIC3D_LOCK_SCREEN_LOCAL_URL, saveUrl);
                    file.getParentFile().mkdirs();

                    // This is -1 when the server sends no content length; in that case the loop
                    // never sets finish, and completion is reported after the streams close.
                    int filesize = conection.getContentLength();
                    input = new BufferedInputStream(url.openStream());
                    output = new FileOutputStream(file);
                    // Reads in 5 KB chunks, and each chunk triggers one progressChange call.
                    byte[] data = new byte[5120];
                    boolean finish = false;
                    int count;
                    int currentFile = 0;
                    if(keepChecking){
                        currentFile = 0;
                        finish = false;
                    } else {
                        currentFile = -1;
                    }
                    while ((count = input.read(data)) != -1) {
                        // Written before progressChange, which installs the theme on the last chunk.
                        output.write(data, 0, count);
                        total += count;
                        if(currentFile != -1){
                            currentFile += count;
                            // Example: a last file of 12000 bytes read as 5120, 5120 and 1760
                            // bytes reaches 12000 on the third chunk, so only that call passes
                            // finish as true.
                            if (currentFile==filesize){
                                finish = true;
                            } else {
                                finish = false;
                            }
                        }
                        // Percent over the whole theme, based on its declared total size: 300000
                        // bytes read of 600000 gives 50. Integer division rounds down.
                        int percent = total*100/lockscreenTheme.getFileSize();
                        progressChange(percent,finish,lockscreenTheme.getId(),mBuilder);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // Covers a last file of unknown length, where the loop could never set finish.
                    if(currentFile != -1 && filesize == -1){
                        progressChange(100,true,lockscreenTheme.getId(),mBuilder);
                    }
                } catch (IOException e) {
                    // Either stream may still be null here if the failure came before it was
                    // opened.
                    DownloadFilesSevice.closeQuietly(output);
                    DownloadFilesSevice.closeQuietly(input);
                    if(LockscreenThemeOnlineData.downloadListener!=null){
                        LockscreenThemeOnlineData.downloadListener.onFailed(lockscreenTheme.getId(),e);
                    }
                    // Drops the theme's entry, so the map size checked below counts only the
                    // downloads still registered.
                    LockscreenThemeOnlineData.removeDownloadContent(lockscreenTheme.getId());
                    mBuilder.setContentText("Download failed")
                            .setContentInfo("Check your internet");
                    mBuilder.setOngoing(false);
                    // Removes the progress bar
                    mBuilder.setProgress(0,0,false);
                    // Leaves the foreground only when no other theme download remains in the map,
                    // so a download running in parallel keeps the service in the foreground.
                    if(LockscreenThemeOnlineData.getDownloadContentMapSize()==0)
                    {
                        stopForeground(true);
                    }
                    Notification notification = mBuilder.build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(lockscreenTheme.getId(),notification);
                    // Returning here skips the files after the failing one. onPostExecute still
                    // runs and decrements the counter.
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread like onStartCommand; the service stops once the last running
            // task ends.
            if(--runningDownloads == 0){
                stopSelf();
            }
        }

    }
}
