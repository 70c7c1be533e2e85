/*
 * Runs app-wide startup in two steps. initImportant creates and loads the music, visualizer,
 * lock-screen and theme singletons synchronously, once. initLongTask then runs the local music
 * provider's init on a pool thread. state moves from NONE to LOADING when that task starts and to
 * LOADED when it ends. initLongTask does nothing until initImportant has run.
 */
package com.talvolio.freemusic.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talvolio.freemusic.LockscreenLib.LockScreenManager;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;
import com.talvolio.freemusic.soundcloud.volley.VolleyHelper;

public class I3DMusicData implements ManagerState {

    private static I3DMusicData instance;
    private Context context;
    private boolean isInited;
    /**
     * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
     */
    public static long nextSleepTime = 1000*60*30;
    private int state = NONE;

    public I3DMusicData(Context context) {
        isInited = false;
        this.context = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore the
     * context they pass.
     */
    public static synchronized I3DMusicData getInstance(Context context) {
        if (instance == null) {
            instance = new I3DMusicData(context);
        }
        return instance;
    }

    public void initImportant(){
        if(isInited)return;
        VolleyHelper.createInstance(context);
        LocalMusicProvider.createInstance(context);
        AudioManager.getInstance().loadPlayingMode(context);
        MyVisualizationPresetManager.getInstance().loadData(context);
        LockScreenManager.getInstance().loadData(context);
        MainThemeData.init(context);
        LockscreenThemeData.init(context);
        isInited = true;
    }

    public void initLongTask(){
        if(!isInited){
            Log.d("appdata","loi");
            return;
        }
        // Skipped while loading or after loading, so repeated calls do not start a second task;
        // from NONE or LOAD_FAIL it starts again.
        if(getState()==LOADED || getState()==LOADING)return;
        setState(LOADING);
        LoadLongdata loadLongme = new LoadLongdata();
        loadLongme.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Static, so it reaches the singleton through the private no-argument getInstance instead of
     * holding a reference to it.
     */
    private static class LoadLongdata extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            LocalMusicProvider.getInstance().init();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (I3DMusicData.getInstance()!=null) {
                I3DMusicData.getInstance().setState(LOADED);
            }
        }
    }

    private static I3DMusicData getInstance() {
        return instance;
    }
}
