/*
 * Lazily creates one PolygonSpriteBatch on the first call and returns that same instance on every
 * later call, so all callers share one batch.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class PolygonSpriteBatchManager {
    private static PolygonSpriteBatch spriteBatch;

    public static PolygonSpriteBatch getPolygonSpriteBatch(){
        if(spriteBatch==null){
            spriteBatch = new PolygonSpriteBatch();
            return spriteBatch;
        }
        return spriteBatch;
    }
}
