/*
 * A touchable play/pause Model: packPlay is shown while playing, and packPause, once set, while
 * paused. A touch down inside the circle around (x, y) refreshes the pack from the player's
 * current state and posts a toggle to the handler; touch up refreshes the pack again.
 * onSongStateChanged sets the pack from the reported state.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import android.os.Handler;

import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.InputDetector;
import com.talvolio.freemusic.music.MusicPlayerRemote;

public class MediaButtonToggle extends Model implements ModelAutoUpdateWhenSongStateChange {

    protected AnimationPack packPlay=null;
    protected AnimationPack packPause=null;

    protected InputDetector inputDetector = null;

    /**
     * new Handler() binds to the Looper of the thread constructing this object and throws if that
     * thread has none.
     */
    protected Handler handler = new Handler();
    protected Runnable action = new Runnable() {
        @Override
        public void run() {
            MusicPlayerRemote.toggle();
        }
    };


    public MediaButtonToggle(AnimationPack pack, int width, float scale,float speed,float angle,float x,float y, Vector2 center,float touchCircleRadius) {
        super(pack, width, scale,speed,angle,x, y, center);
        this.packPlay = pack;

        // Hit circle at (x, y) with radius width/2, using integer division, plus
        // touchCircleRadius.
        inputDetector = new InputDetector(new Vector2(x,y),width/2+touchCircleRadius,this);
        inputDetector.setOnActionListener(new InputDetector.onActionListener() {
            @Override
            public boolean touchDown(float posX, float posY) {
                updatePack(MusicPlayerRemote.isPlaying());
                // Posted rather than called, so the toggle runs after this callback returns. The
                // pack set just above therefore reflects the state before toggling, and the later
                // state-change notification updates it.
                handler.post(action);
                return false;
            }

            @Override
            public boolean touchUp(float posX, float posY) {
                updatePack(MusicPlayerRemote.isPlaying());
                return false;
            }

            @Override
            public boolean touchDragged(float posX, float posY) {
                return true;
            }
        });

        inputDetector.pushInputProcessor();

    }

    public void setPressedPack(AnimationPack packPause){
        // A null pack is ignored, so packPause is never cleared; a non-null one is applied at once
        // if the player is paused.
        if(packPause==null) return;
        this.packPause = packPause;
        updatePack(MusicPlayerRemote.isPlaying());//更新
    }

    /**
     * Playing shows packPlay; paused shows packPause, or keeps the current pack when none is set.
     */
    private void updatePack(boolean state){
        if(!state){
            if(this.packPause!=null){
                this.setPack(this.packPause);
            }

        }else{
            this.setPack(this.packPlay);
        }

    }

    @Override
    public void onSongStateChanged(boolean isPlaying) {
        updatePack(isPlaying);
    }
}
