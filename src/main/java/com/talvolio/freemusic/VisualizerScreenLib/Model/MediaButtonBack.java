/*
 * A touchable Model that shows its normal animation and, while pressed, an optional pressed one. A
 * touch down inside a circle around (x, y) swaps in the pressed pack and requests the previous
 * song from the player. Touch up restores the normal pack.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.InputDetector;
import com.talvolio.freemusic.music.MusicPlayerRemote;

public class MediaButtonBack extends Model{

    protected AnimationPack packNormal=null;
    protected AnimationPack packPressed=null;

    protected InputDetector inputDetector = null;

    public MediaButtonBack(AnimationPack pack, int width, float scale,float speed,float angle,float x,float y, Vector2 center,float touchCircleRadius) {
        super(pack, width, scale,speed,angle,x, y, center);

        this.packNormal = pack;

        // The hit circle is centred on (x, y) with radius width/2, using integer division, plus
        // touchCircleRadius, so width 65 and touchCircleRadius 10 give 42.
        inputDetector = new InputDetector(new Vector2(x,y),width/2+touchCircleRadius,this);
        inputDetector.setOnActionListener(new InputDetector.onActionListener() {
            @Override
            public boolean touchDown(float posX, float posY) {
                pressed(true);
                // The previous song is requested on touch down, before any release arrives.
                MusicPlayerRemote.playPreviousSong();
                return false;
            }

            @Override
            public boolean touchUp(float posX, float posY) {
                pressed(false);
                return false;
            }

            @Override
            public boolean touchDragged(float posX, float posY) {
                return true;
            }
        });
        // Pushed only after the listener is attached.
        inputDetector.pushInputProcessor();

    }

    public void setPressedPack(AnimationPack packPressed){
        this.packPressed = packPressed;
    }

    /**
     * With no pressed pack, a press leaves the current pack unchanged, while a release always
     * restores packNormal. setPack keeps stateTime, so the animation resumes at the same time
     * point.
     */
    private void pressed(boolean state){
        if(state){
            if(this.packPressed!=null){
                this.setPack(this.packPressed);
            }

        }else{
            this.setPack(this.packNormal);
        }

    }


}
