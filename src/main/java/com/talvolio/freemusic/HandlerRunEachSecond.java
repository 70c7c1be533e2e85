/*
 * Singleton ticker that posts a Runnable on its Handler every 1000 ms and calls the one registered
 * callback on each tick; start schedules the first tick a second later and stop cancels further
 * ones.
 */
package com.talvolio.freemusic;

import android.os.Handler;
import android.util.Log;

public class HandlerRunEachSecond {

    private static HandlerRunEachSecond instance;
    /**
     * Checked after the callback runs, so calling stop from inside onOneSecondChanged prevents the
     * next post.
     */
    private boolean isCancel = false;

    private Runnable updateTime;
    private Handler handler = new Handler();
    Callbacks callback  = null;
    public static synchronized HandlerRunEachSecond getInstance(){
        if(instance == null){
            instance = new HandlerRunEachSecond();
        }
        return instance;
    }

    /**
     * Each call replaces updateTime, so stop removes only the latest Runnable.
     */
    public void start(){
        updateTime = new Runnable() {
            @Override
            public void run() {
                Log.d("kimkaka","run:");
                if(callback != null){
                    callback.onOneSecondChanged();
                }
                if(!isCancel){
                    handler.postDelayed(this,1000);
                }
            }
        };
        handler.postDelayed(updateTime,1000);
    }

    public void stop(){
        isCancel = true;
        if(updateTime != null){
            handler.removeCallbacks(updateTime);
        }
    }

    public HandlerRunEachSecond.Callbacks getCallback() {
        return callback;
    }

    public void setCallback(HandlerRunEachSecond.Callbacks callback) {
        this.callback = callback;
    }

    public interface Callbacks{
        public void onOneSecondChanged();
    }


}
