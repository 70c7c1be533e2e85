/*
 * Draws bars that extend equally inside and outside a resting curve, with lengths driven by
 * spectrum values. The constructor samples a cubic B-spline through num anchors on an arc pps
 * times and keeps the result in pp11. update displaces each anchor by one spectrum bin, resamples
 * into pp2 and mirrors pp2 through pp11 into pp1. draw scales, rotates and translates both arrays
 * in place and draws one line per sample, so update must run before each draw.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

public class CircleVisualizer_4 extends Model {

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
	private Vector2[] oo, aa, pp1, pp11, pp2;
		

		
	public CircleVisualizer_4(AnimationPack pack, int width, Vector2 p, float radius, float startA, float maxA,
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
		
		this.oo = new Vector2[this.num];
		this.aa= new Vector2[this.num];	
		this.x = p.x;
		this.y = p.y;
		
		this.center.set(0, 0);
		if(center!=null){
			this.center.add(this.x-center.x, this.y-center.y);
		}
		
		this.startA = startA-90;//用于调整旋转角度的基点
		this.maxA = maxA;
		// Only a span of exactly 360 degrees, in either direction, gives a closed spline whose
		// ends join; any other span leaves the curve open.
		this.is360 = Math.abs(maxA)!=360.0f ? false:true;	
		
		for(int i=0; i<this.num; i++) {
			float angle = maxA/this.num*i+this.startA;
			this.oo[i] = new Vector2(radius, 0).rotate(angle).sub(this.center);
			this.aa[i] = new Vector2(sch, 0).rotate(angle);

		}		
	
		this.pp1 = new Vector2[this.pps];
		this.pp11 = new Vector2[this.pps];
		this.pp2 = new Vector2[this.pps];
		BSpline bspline = new BSpline(this.oo, 3, is360);
		for(int i=0; i<this.pps; i++) {
			this.pp1[i] = new Vector2();
			bspline.valueAt(this.pp1[i], (float)i/this.pps);
			this.pp11[i] = new Vector2(this.pp1[i]);
			this.pp2[i] = new Vector2(this.pp1[i]);
		}	
			

		
	}
	
	
	@Override
	public void update(float[] data){
		
		this.vtx += this.vtr;
		
		this.start = (int) this.vtx;
		
		Vector2[] pp = new Vector2[this.num];
		
		int id;
		for(int i=0; i<this.num; i++) {
			// The double modulo wraps the bin into [0, max) even for negative starts: start -3, i
			// 1, max 1024 gives 1022.
			id = ((this.start+i)%this.max+this.max)%this.max;
			pp[i]=new Vector2(oo[i].x, oo[i].y);
			pp[i].add(new Vector2(aa[i]).scl(data[id]));

		}
		
		BSpline bspline1 = new BSpline(pp, 3, this.is360);

		for(int i=0; i<this.pps; i++) {
			bspline1.valueAt(this.pp2[i], (float)i/this.pps);
			// pp1 = 2*pp11 - pp2: rest (100,0) and moved (130,0) give (70,0), a reflection of the
			// moved point through the rest point.
			this.pp1[i].x = this.pp11[i].x+this.pp11[i].x-this.pp2[i].x;
			this.pp1[i].y = this.pp11[i].y+this.pp11[i].y-this.pp2[i].y;
		}	
		
	}
	
	
	@Override
	public void draw(SpriteBatch batch) {
		int l = this.pp2.length;

		Vector2 pv = new Vector2(this.p).sub(this.dx, this.dy);

		for(int i=0; i<l; i++) {
			this.pp1[i].scl(this.scaleX).rotate(this.angle);
			this.pp2[i].scl(this.scaleX).rotate(this.angle);
			this.pp1[i].add(pv);
			this.pp2[i].add(pv);
			SpriteLine.drawLine(batch, this.pack, pp1[i], pp2[i], this.width, this.color.a);
		}
		
		
	}	
	
}
