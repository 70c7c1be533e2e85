/*
 * Circular spectrum visualizer: update turns spectrum values into points around centre p, and draw
 * joins them with SpriteLine. Each point has a fixed angle and is pushed outward by the size of
 * its bin. TYPE_1 and TYPE_3 also keep an inner ring so spokes can join the two rings, while
 * TYPE_2 only outlines the outer ring. A rotation counter shifts which bins feed which points on
 * each frame, and optional Catmull-Rom resampling smooths the rings.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;

public class CircleVisualizer extends Model {
    private AnimationPack pack;
    private Type type;

    public enum Type{
        TYPE_1,TYPE_2,TYPE_3;
    }

    private Vector2 p;
    private int width = 1;
    /**
     * Each update adds vtr to vtx, and the integer part of vtx becomes start, the first bin read,
     * so the pattern turns through the spectrum.
     */
    private float vtx,vtr = 0;//旋转速度,旋转点
    private float radius = 100;//半径
    private int start = 0,num = 8,max = 1024;
    private float scaleH = 1;//频谱缩放
    private int pps = 0;//插值点数量
    private float h0 = 0.1f;//底座高度

    private Vector2[] pp1,pp2;

    public CircleVisualizer(AnimationPack pack, Type type, int width, Vector2 p, float radius, int start, int num, int max, float scaleH, int pps, float vtr, Vector2 offSetV) {
        super(pack, 0, 0, 0, 0, 0, 0, offSetV);
        this.pack = pack;
        this.type = type;
        this.width = width;
        this.vtr = vtr;
        this.p = p;
        this.radius = radius;
        this.start = start;
        this.vtx = start;
        this.pps = pps;
        this.num = num;
        this.max = max;
        this.scaleH = scaleH;
        if(scaleH<0){
            h0 = -0.1f;
        }else{
            h0 = 0.1f;
        }
    }

    @Override
    public void update(float[] values) {
        vtx+=vtr;
        start = (int)vtx;
        // With null values the rotation still advances, but the rings from the previous update are
        // kept.
        if(values == null) return;
        pp2 = new Vector2[num];
        pp1 = null;
        if(type == Type.TYPE_1 || type == Type.TYPE_3)pp1 = new Vector2[num];
        //设置坐标
        float a;
        for(int i = 0;i<num;i++){
            // Points are spread evenly from 90 degrees: with num 8, point 1 sits at 135 degrees
            // and point 2 at 180.
            a = 360f/num*i+90;
            pp2[i] = new Vector2(p);
            // The double modulo keeps the bin index in 0..max-1 when start is negative: start -3
            // with max 1024 gives 1021.
            int temp = ((start+i)%max+max)%max;
            float theH = h0+Math.abs(values[temp])*scaleH;
            Vector2 temp2 = new Vector2(radius*scaleX+theH, 0);
            temp2.rotate(a);
            pp2[i].add(temp2);
            if(type == Type.TYPE_1){
                Vector2 vi = new Vector2(radius * scaleX, 0);
                vi.rotate(a);
                pp1[i] = new Vector2(p);
                pp1[i].add(vi);
            }else if(type == Type.TYPE_3){
                // In TYPE_3 the inner point sits as far inside the circle as the outer point sits
                // outside, so each bar grows both ways.
                Vector2 vi = new Vector2(radius * scaleX, 0);
                vi.rotate(a);
                Vector2 vSub = new Vector2(theH,0);
                vSub.rotate(a);
                pp1[i] = new Vector2(p);
                pp1[i].add(vi).sub(vSub);
            }
        }

        //插值
        if(pps<=0)return;
        Vector2[] temp = new Vector2[pps];
        Vector2 temp2;
        if(type == Type.TYPE_1 || type == Type.TYPE_3) {
            //内圈
            CatmullRomSpline r1 = new CatmullRomSpline<>(pp1,true);
            for(int i = 0;i<pps;i++){
                float f = (float) i/pps;
                temp2 = new Vector2();
                r1.valueAt(temp2,f);
                temp[i] = temp2;
            }
            pp1 = new Vector2[temp.length];
            for(int j = 0;j<temp.length;j++){
                pp1[j] = new Vector2(temp[j]);
            }
        }
        //外圈
        CatmullRomSpline r2 = new CatmullRomSpline<>(pp2,true);
        for(int i = 0;i<pps;i++){
            float f = (float) i/ pps;
            temp2 = new Vector2();
            r2.valueAt(temp2,f);
            temp[i] = temp2;
        }
        pp2 = new Vector2[temp.length];
        for(int j = 0;j<temp.length;j++){
            pp2[j] = new Vector2(temp[j]);
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        // draw needs an earlier update with non-null values, because pp1 and pp2 start null.
        // TYPE_3 spokes use full alpha, while its outlines use the alpha of the model color.
        if(type == Type.TYPE_1)for(int i = 0;i<pp2.length;i++)SpriteLine.drawLine(batch, pack, pp1[i], pp2[i], width, color.a);
        else if(type == Type.TYPE_2) SpriteLine.drawLines(batch, pack, pp2, width, color.a,true);
        else{
            for(int i = 0;i<pp2.length;i++)SpriteLine.drawLine(batch, pack, pp1[i], pp2[i], width, 1);
            SpriteLine.drawLines(batch,pack,pp2,width,color.a,true);//外
            SpriteLine.drawLines(batch,pack,pp1,width,color.a,true);//内
        }
    }
}
