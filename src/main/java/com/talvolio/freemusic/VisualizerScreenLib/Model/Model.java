/*
 * Base for drawable visualizer elements: a looping animation built from an AnimationPack, advanced
 * by update() and drawn by draw() with position, pivot, scale, rotation and tint. The public
 * constructor fixes a pivot that depends on both (x, y) and the given coordinate origin. The
 * protected constructor skips the animation and leaves the geometry to the subclass. setPack and
 * setSpeed rebuild the animation while keeping its elapsed time, and release drops it.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;

public class Model {

    public int width=1;
    public int height=1;
    public float angle=0;

    protected float speed=60;

    public float x=0;
    public float y=0;

    public float scaleX=1;
    public float scaleY=1;

    public Color color=new Color(1,1,1,1);

    protected boolean isDead=false;
    public Vector2 center=new Vector2();
    /**
     * Copy of the coordinate origin passed to the public constructor; stays (0, 0) when that
     * argument is null.
     */
    public Vector2 center_=new Vector2();

    /**
     * Extra shift subtracted from the drawn position.
     */
    public float dx = 0;
    public float dy = 0;

    public float scaleSpeed=1;//减慢播放速度时乘以小于1的系数，增大播放速度时乘以大于1的系数

    protected AnimationPack pack;
    protected Animation <TextureRegion> animation;
    protected float stateTime;
    protected TextureRegion current_frame;

    /**
     * Leaves pack, animation and frame null and center at zero, so a subclass built this way needs
     * its own update() and draw().
     */
    protected Model(int width,float scale,float speed,float angle,float x,float y) {

        this.width = width;
        this.height = (int)(width*scale);
        this.angle = angle;
        this.speed = speed;
        this.x = x;
        this.y = y;

    }

    /**
     * @param width 模型宽度（像素）
     * @param scale 模型比例
     * @param speed 更新帧率(1f/speed)
     * @param angle 模型旋转角度
     * @param x x坐标
     * @param y y坐标
     * @param center_xy LibGDX中的xy坐标系原点坐标（默认为原点）
     */
    public Model(AnimationPack pack, int width, float scale, float speed, float angle, float x, float y, Vector2 center_xy){

        this.pack = pack;

        if(center_xy!=null){
            center_.set(center_xy);
        }

        // With a null pack, every geometry argument is ignored and the field defaults remain.
        if(pack != null){
            this.width =width;
            this.height = (int) (width*scale);
            this.angle = angle;
            this.speed = speed;
            this.x = x;
            this.y = y;

            // Frame duration is 1/speed seconds, so speed 60 shows 60 frames per second of
            // stateTime.
            this.animation = new Animation<>(1f/speed,pack.getTextureRegions());
            // Starts each instance at a random point in [0, 1000) seconds of its loop, so models
            // sharing a pack need not show the same frame.
            this.stateTime = (float)Math.random()*1000;
            current_frame = animation.getKeyFrame(stateTime,true);

            // The pivot is the sprite centre plus (x, y) - center_xy: width 100, scale 0.5, x 300
            // and center_xy.x 200 give center (150, 25).
            this.center.set(this.width/2f,this.height/2f);
            if(center_xy!=null){
                center.add(x-center_xy.x,y-center_xy.y);
            }
        }

    }

    public boolean isDead(){
        return this.isDead;
    }

    public void setPack(AnimationPack pack){
        this.pack = pack;
        // Uses speed × scaleSpeed for the frame time and keeps stateTime, so the new animation
        // continues at the same time point; pack must not be null.
        this.animation = new Animation<>(1f/(this.speed*this.scaleSpeed),pack.getTextureRegions());
        this.current_frame = animation.getKeyFrame(stateTime,true);
    }

    public void setSpeed(float speed){
        this.speed = speed;
        // Unlike setPack, this ignores scaleSpeed and leaves current_frame as it is until the next
        // update().
        this.animation = new Animation<>(1f/speed,pack.getTextureRegions());
    }

    public void update(float[] spectrum){

        // scaleSpeed scales elapsed time, so 0.5 plays the loop at half rate.
        stateTime+= Gdx.graphics.getDeltaTime()*this.scaleSpeed;
        current_frame = animation.getKeyFrame(stateTime,true);

    }

    public void draw(SpriteBatch batch){

        batch.setColor(color.r,color.g,color.b,color.a);
        // With the public constructor and a non-null center_xy, x - center.x - dx works out to
        // center_xy.x - width/2 - dx, while the rotation point lands at x - dx. The sprite
        // therefore sits centred on center_xy and rotates around (x, y); in the example above it
        // is drawn at 150 and rotates about 300.
        batch.draw(current_frame,
                x-center.x-dx,y-center.y-dy,
                center.x,center.y,
                width,height,scaleX,scaleY,angle
        );

    }

    public void release(){
        animation = null;
        current_frame=null;
        // Releases the pack only when one was set.
        if(pack!=null) pack.release();
    }

}
