/*
 * Draws one smooth line that bulges outward with spectrum values. The constructor places num
 * anchors over an arc of maxA degrees, each with a direction vector of length sch. update offsets
 * each anchor along its direction by one spectrum bin, fits a cubic B-spline through the results
 * and samples it pps times into pp2. draw scales, rotates and translates pp2 in place, then hands
 * it to SpriteLine.drawLines together with the full-circle flag, so update has to run before each
 * draw.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

public class CircleVisualizer_2 extends Model {
	
	//创建模型所需要的参数
	private int width = 1;
	private int start = 0;
	private int num = 8;
	private int max = 1024;
	private float scaleH = 1.0f;
	private float radius = 100.0f;
	private int pps = 0;
	private float vtr = 0.0f;
	private boolean is360 = true;
	private float startA = 0.0f, maxA = 360.0f;
		
		
	//其他成员变量		
	private AnimationPack pack;		
	private Vector2 p;
	private float vtx;	
	private Vector2[] oo, aa, pp2;
		
		
	
		
	public CircleVisualizer_2(AnimationPack pack, int width, Vector2 p, float radius, float startA, float maxA,
			int start, int num, int max, float sch, int pps, float vtr, Vector2 center){
		
		super(pack, 0, 0, 0, 0, 0, 0, center);
		
		this.pack = pack;
		this.width = width;
		this.vtr = vtr;
		this.p = p;
		this.radius = radius;
		this.start = start%VisualizerData.spectrum_length;
		this.vtx = start;
		this.num = num>VisualizerData.spectrum_length ? VisualizerData.spectrum_length:num;
		this.num = Math.abs(this.num);
		this.max = max>VisualizerData.spectrum_length ? VisualizerData.spectrum_length:max;
		this.max = Math.abs(this.max);
		// A non-positive sample count falls back to twice VisualizerData.spectrum_length samples.
		this.pps = pps<=0 ? VisualizerData.spectrum_length*2:pps;
		this.scaleH = sch;
		
		this.x = p.x;
		this.y = p.y;
		
		this.center.set(0, 0);
		if(center!=null){
			this.center.add(this.x-center.x, this.y-center.y);
		}
		
		this.oo = new Vector2[this.num];
		this.aa= new Vector2[this.num];
		this.startA = startA-90;//用于调整旋转角度的基点
		this.maxA = maxA;
		this.is360 = Math.abs(maxA)!=360.0f ? false:true;			
		
		float angle;
		for(int i=0; i<this.num; i++) {
			angle = maxA/this.num*i+this.startA;
			this.oo[i] = new Vector2(radius, 0).rotate(angle).sub(this.center);
			this.aa[i] = new Vector2(sch, 0).rotate(angle);

		}		
	
		this.pp2 = new Vector2[this.pps];
		BSpline bspline = new BSpline(this.oo, 3, is360);
		for(int i=0; i<this.pps; i++) {
			this.pp2[i] = new Vector2();
			bspline.valueAt(this.pp2[i], (float)i/this.pps);
		}	
			

		
	}
	
	
	@Override
	public void update(float[] data){
		
		this.vtx += this.vtr;
		
		this.start = (int) this.vtx;
		
		Vector2[] pp = new Vector2[this.num];
		
		int d;
		for(int i=0; i<this.num; i++) {
			// Bins advance with vtx, so a non-zero vtr makes the spectrum travel around the ring;
			// the double modulo keeps negative starts inside [0, max).
			d = ((this.start+i)%max+max)%max;
			pp[i]=new Vector2(this.oo[i].x, this.oo[i].y);
			pp[i].add(new Vector2(this.aa[i]).scl(data[d]));

		}
		
		BSpline bspline = new BSpline(pp, 3, this.is360);

		// Dividing by pps-1 lets the last sample reach t = 1, whereas the constructor samples with
		// i/pps and stops just short of 1.
		int l = this.pps-1;
		for(int i=0; i<this.pps; i++) {
			bspline.valueAt(this.pp2[i], (float)i/l);
		}	
		
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		int l = this.pp2.length;
		Vector2 pv = new Vector2(this.p).sub(this.dx, this.dy);

		for(int i=0; i<l; i++) {
			this.pp2[i].scl(this.scaleX).rotate(this.angle);
			this.pp2[i].add(pv);
		}
		
		SpriteLine.drawLines(batch, this.pack, this.pp2, this.width, this.color.a, this.is360);
	}
	
}
