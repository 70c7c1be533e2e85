/*
 * Fills a radial spectrum shape as a triangle fan around centre p. The constructor fixes a base
 * point and an outward direction for each bin, builds the fan index list, and makes a 1x1 solid
 * texture in the given color. update moves each base point along its direction by the bin value,
 * mirrors bins for symmetry and can resample through a Catmull-Rom spline. draw transforms pp2 in
 * place and renders it on the shared polygon batch, so update must run before each draw.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.data.VisualizerData;

public class CircleVisualizerPolygon extends Model {
    private AnimationPack pack;


    private Vector2 p;
    private int width = 1;
    private float vtx,vtr = 0;//旋转速度,旋转点
    private int start = 0,num = 8,max = 1024;
    private float scaleH = 1;//频谱缩放
    private float radius = 100;//半径
    private int pps = 0;//插值点数量

    private boolean isSmooth = false;
    private boolean is360 = true;

    private float startA = 0,maxA = 360;

    private Vector2[] pp2;
    private Vector2[] oo,aa;

    Texture textureSolid;
    Pixmap pix;
    PolygonSprite poly;
    short[] sarrays;

    public CircleVisualizerPolygon(AnimationPack pack, int width, Vector2 p, float radius, float startA, float maxA, int start, int num, int max, float scaleH, int pps, float vtr, Color color,Vector2 offSetV) {
        super(pack, 0, 0, 0, 0, 0, 0, offSetV);
        this.pack = pack;
        this.width = width;
        this.vtr = vtr;
        this.p = p;
        this.radius = radius;
        this.start = start % VisualizerData.spectrum_length;
        this.vtx = start;
        this.num = num > VisualizerData.spectrum_length ? VisualizerData.spectrum_length : num;
        this.num = Math.abs(this.num);
        this.max = max > VisualizerData.spectrum_length ? VisualizerData.spectrum_length : max;
        // Spectrum lookups wrap at max bins.
        this.max = Math.abs(this.max);
        this.pps = pps;
        this.scaleH = scaleH;
        oo = new Vector2[this.num];
        aa = new Vector2[this.num];
        this.startA = startA-90;
        this.maxA = maxA;
        // Only a full 360-degree sweep, of either sign, makes the splines closed loops; a partial
        // arc uses an open spline.
        is360 = Math.abs(maxA) == 360;
        x = p.x;
        y = p.y;
        center.set(0,0);
        // center holds p minus offSetV, and each base point is shifted by minus center; with no
        // offset the points stay relative to the origin.
        if(offSetV!=null) center.add(x-offSetV.x,y-offSetV.y);
        //设置中固定坐标oo和斜率aa
        float temp;
        // Base point i lies at angle maxA/num*i+startA on the circle, and aa[i] has length scaleH
        // along the same angle. With maxA 360, num 4 and startA 90, the angles are 0, 90, 180 and
        // 270.
        for(int i = 0;i<this.num;i++){
            temp = maxA/this.num*i+this.startA;
            oo[i] = new Vector2(radius,0);
            oo[i].rotate(temp).sub(center);
            aa[i] = new Vector2(scaleH,0);
            aa[i].rotate(temp);
        }
        //部分数据处理
        if(pps > 0) {
            isSmooth = true;
            pp2 = new Vector2[pps];
            Vector2 temp2;
            //插值
            CatmullRomSpline r1 = new CatmullRomSpline<>(oo,is360);
            for(int i = 0;i<pps;i++){
                float f = (float) i/pps;
                temp2 = new Vector2();
                r1.valueAt(temp2,f);
                pp2[i] = temp2;
            }
        }else {
            isSmooth = false;
            pp2 = new Vector2[this.num];
            for(int i = 0;i<this.num;i++)pp2[i] = new Vector2(oo[i]);
        }

        //顶点颜色
        this.color.set(color);
        pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pix.setColor(color);
        pix.fill();
        //索引数组
        sarrays = new short[((pp2.length-1)*3+3)];
        int a = 0;
        for(short i = 1;i<pp2.length;){
            sarrays[a] = 0;
            sarrays[a+1] = i;
            sarrays[a+2] = ++i;
            a+=3;
        }
        sarrays[a] = 0;
        sarrays[a+1] = 1;
        sarrays[a+2] = (short)(pp2.length);
        textureSolid = new Texture(pix);
    }

    @Override
    public void update(float[] values) {
        vtx+=vtr;
        start = (int)vtx;
        if(isSmooth) {
            Vector2 temp2;
            Vector2[] temp = new Vector2[num];
            temp[0] = new Vector2(oo[0].x,oo[0].y);
            // Point 0 reads bin start, and the double modulo keeps a negative start inside
            // 0..max-1.
            temp2 = new Vector2(aa[0]).scl(values[(start%max+max)%max]);
            temp[0].add(temp2);
            if(num%2==0){
                int index = num/2+1;
                int temp3 = ((start+index)%max+max)%max;
                temp[index] = new Vector2(oo[index].x,oo[index].y);
                temp2 = new Vector2(aa[index]).scl(values[temp3]);
                temp[index].add(temp2);
            }
            // Point i and its mirror num-i read the same bin start+i, so the shape is symmetric
            // about point 0. With num 8 and start 0, points 1 and 7 both use bin 1, and point 4
            // uses bin 4.
            for(int i = 1;i<num/2+1;i++){
                int temp3 = ((start+i)%max+max)%max;
                temp[i] = new Vector2(oo[i].x,oo[i].y);
                temp2 = new Vector2(aa[i]).scl(values[temp3]);
                temp[i].add(temp2);
                temp[num-i] = new Vector2(oo[num-i].x,oo[num-i].y);
                temp2 = new Vector2(aa[num-i]).scl(values[temp3]);
                temp[num-i].add(temp2);
            }
            CatmullRomSpline r1 = new CatmullRomSpline<>(temp,is360);
            for(int i = 0;i<pps;i++){
                // These samples run from f 0 to f 1 inclusive, unlike the constructor's i/pps.
                float f = (float) i/(pps-1);
                r1.valueAt(pp2[i],f);
            }
        }
        else {
            Vector2 temp2;
            pp2[0] = new Vector2(oo[0].x,oo[0].y);
            temp2 = new Vector2(aa[0]).scl(values[(start%max+max)%max]);
            pp2[0].add(temp2);
            if(num%2==0){
                int index = num/2+1;
                int temp3 = ((start+index)%max+max)%max;
                pp2[index] = new Vector2(oo[index].x,oo[index].y);
                temp2 = new Vector2(aa[index]).scl(values[temp3]);
                pp2[index].add(temp2);
            }
            for(int i = 1;i<num/2+1;i++){
                int temp3 = ((start+i)%max+max)%max;
                pp2[i].set(oo[i].x,oo[i].y);
                temp2 = new Vector2(aa[i]).scl(values[temp3]);
                pp2[i].add(temp2);
                pp2[num-i] = new Vector2(oo[num-i].x,oo[num-i].y);
                temp2 = new Vector2(aa[num-i]).scl(values[temp3]);
                pp2[num-i].add(temp2);
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch) {

        int size = pp2.length;
        // Each point is scaled by scaleX, rotated by angle, then offset by p minus (dx, dy), all
        // in place on pp2.
        Vector2 temp = new Vector2(p).sub(dx, dy);
        for (int i = 0; i < size; i++) {
            pp2[i].scl(scaleX);
            pp2[i].rotate(angle);
            pp2[i].add(temp);
        }

        // The vertex array holds p first and then every pp2 point, in the order the fan indices
        // from the constructor expect.
        float[] vertices = new float[pp2.length*2+2];
        vertices[0] = p.x;
        vertices[1] = p.y;
        for(int i = 2;i<vertices.length;i+=2){
            vertices[i] = pp2[i/2-1].x;
            vertices[i+1] = pp2[i/2-1].y;
        }

        // Each frame makes a new region and sprite, drawn on the batch from
        // PolygonSpriteBatchManager rather than on the SpriteBatch passed in.
        PolygonRegion polyReg = new PolygonRegion(new TextureRegion(textureSolid),vertices, sarrays);
        poly = new PolygonSprite(polyReg);
        poly.draw(PolygonSpriteBatchManager.getPolygonSpriteBatch());
    }
}
