/*
 * Draws radial bars between a fixed curve and a curve pushed outward by spectrum values. The
 * constructor spaces num anchors over an arc of maxA degrees, fits a cubic B-spline through them
 * and samples it pps times as the fixed ends. update shifts each anchor along its direction by one
 * spectrum value, refits the spline and resamples it into pp2, and draw links each fixed sample to
 * its moved one. Because draw transforms pp2 in place, update must refill pp2 before each draw.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

public class CircleVisualizer_1 extends Model {
	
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
	private Vector2[] oo, aa, pp1, pp1_, pp2;
		
		

		
	public CircleVisualizer_1(AnimationPack pack, int width, Vector2 p, float radius, float startA, float maxA,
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
		this.pps = pps<=0 ? VisualizerData.spectrum_length*2:pps;
		this.scaleH = sch;
		
		// Subtracting 90 puts an input angle of 0 straight below the origin, since the vector
		// (radius, 0) rotated by -90 degrees points along negative y.
		this.startA = startA-90;//用于调整旋转角度的基点
		this.maxA = maxA;
		this.is360 = Math.abs(maxA)!=360.0f ? false:true;	
		
		this.oo = new Vector2[this.num];
		this.aa= new Vector2[this.num];	
		this.x = p.x;
		this.y = p.y;
		
		this.center.set(0, 0);
		if(center!=null){
			this.center.add(this.x-center.x, this.y-center.y);
		}
		
		float angle;
		for(int i=0; i<this.num; i++) {
			// Anchors sit maxA/num degrees apart: num 8 and maxA 360 give steps of 45 degrees past
			// startA, ending at 315, so the last anchor does not repeat the first.
			angle = maxA/this.num*i+this.startA;
			this.oo[i] = new Vector2(radius, 0).rotate(angle).sub(this.center);//半径radius、方向angle的向量，再减去中心点
			this.aa[i] = new Vector2(sch, 0).rotate(angle);
		}		
		
		this.pp1 = new Vector2[this.pps];
		this.pp1_ = new Vector2[this.pps];
		this.pp2 = new Vector2[this.pps];
		BSpline bspline = new BSpline(this.oo, 3, is360);
		for(int i=0; i<this.pps; i++) {
			this.pp1[i] = new Vector2();
			this.pp1_[i] = new Vector2();
			bspline.valueAt(this.pp1_[i], (float)i/this.pps);
			this.pp2[i] = new Vector2(this.pp1_[i]);
		}	
		
		
		
	}
	
	
	@Override
	public void update(float[] data){
		
		this.vtx += this.vtr;
		
		this.start = (int) this.vtx;
		
		Vector2[] pp = new Vector2[this.num];
		
		int id;
		for(int i=0; i<this.num; i++) {
			// The double modulo keeps the bin in [0, max) even for a negative start: start -3, i
			// 1, max 1024 gives (-2 % 1024 + 1024) % 1024 = 1022.
			id = ((this.start+i)%this.max+this.max)%this.max;
			pp[i]=new Vector2(this.oo[i].x, this.oo[i].y);
			pp[i].add(new Vector2(aa[i]).scl(data[id]));

		}
		
		BSpline bspline = new BSpline(pp, 3, this.is360);

		for(int i=0; i<this.pps; i++) {
			bspline.valueAt(this.pp2[i], (float)i/this.pps);
		}	
		
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		int l = this.pp2.length;
		Vector2 pv = new Vector2(this.p).sub(this.dx, this.dy);

		for(int i=0; i<l; i++) {
			this.pp2[i].scl(this.scaleX).rotate(this.angle);
			// pp1 is rebuilt from the untouched pp1_ every frame, so scale and rotation never
			// compound on the fixed ends.
			this.pp1[i].set(this.pp1_[i]).scl(this.scaleX).rotate(this.angle).add(pv);
			this.pp2[i].add(pv);
		}
		
		for(int i=0; i<l; i++) {
			SpriteLine.drawLine(batch, this.pack, this.pp1[i], this.pp2[i], this.width, this.color.a);
		}
	}
	
}
