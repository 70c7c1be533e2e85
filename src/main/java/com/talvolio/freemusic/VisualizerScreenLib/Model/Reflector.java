/*
 * Draws a single static texture with a centred pivot, scale, rotation and tint. It has no
 * animation and no per-frame update, and release disposes the texture.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Reflector extends Model{

    public Texture texture=null;

    public Reflector(Texture texture, int width, float scale,float speed,float angle,float x,float y) {
        super(width, scale,speed,angle,x, y);

        this.texture = texture;

        // The protected constructor leaves center at zero, so the pivot is set here to the middle
        // of width × height, for example (50, 25) for width 100 and scale 0.5.
        this.center.set(this.width/2f,this.height/2f);
    }

    @Override
    public void update(float[] spectrum){

    }

    @Override
    public void draw(SpriteBatch batch){

        batch.setColor(color.r,color.g,color.b,color.a);
        // The whole texture, from (0, 0) to its full size, is stretched onto width × height
        // without flipping.
        batch.draw(texture,
                x-center.x,y-center.y,
                center.x,center.y,
                width,height,
                scaleX,scaleY,
                this.angle,
                0,0,
                texture.getWidth(),
                texture.getHeight(),
                false,false
        );

    }

    @Override
    public void release(){
        // Exceptions from dispose are caught and ignored, and the field is nulled either way, so
        // draw() cannot be used afterwards.
        try{
            this.texture.dispose();
        }catch (Exception e){

        }

        this.texture=null;
    }

}
