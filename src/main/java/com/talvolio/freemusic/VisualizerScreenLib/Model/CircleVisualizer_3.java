/*
 * Draws bars centred on a ring, each reaching to both sides of its rest point by an amount set by
 * the spectrum, plus lines through the inner and outer ends. A positive pps selects smooth mode,
 * where cubic B-spline samples of the anchors give the bar positions; otherwise each of the num
 * anchors carries its own bar. update fills pp1 and pp2, and draw transforms both in place before
 * drawing the bars and the two end lines, so update has to precede every draw.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

public class CircleVisualizer_3 extends Model {
	
	//创建模型所需要的参数
	private int width = 1;
	private int start = 0;
	private int num = 8;
	private int max = 1024;
	private float scaleH = 1.0f;
	private float radius = 100.0f;
	private int pps = 0;
	private float vtr = 0.0f;
	private boolean isSmooth = false;
	private boolean is360 = true;
	private float startA = 0.0f, maxA = 360.0f;


		
	//其他成员变量		
	private AnimationPack pack;		
	private Vector2 p;
	private float vtx;			
	private Vector2[] oo, aa, pp1, pp11, pp2;	
		

		
	public CircleVisualizer_3(AnimationPack pack, int width, Vector2 p, float radius, float startA, float maxA,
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
		// pps is kept as given, so zero or below selects the per-anchor mode further down.
		this.pps = pps;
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
		this.is360 = Math.abs(maxA)==360.0f ? true:false;	
		
		float angle;
		for(int i=0; i<this.num; i++) {
			angle = maxA/this.num*i+this.startA;
			this.oo[i] = new Vector2(radius, 0).rotate(angle).sub(this.center);//半径radius、方向angle的向量，再减去中心点
			this.aa[i] = new Vector2(sch, 0).rotate(angle);
		}		
		

		if(pps>0) {
			this.isSmooth = true;
			
			this.pp1 = new Vector2[pps];
			this.pp11 = new Vector2[pps];
			this.pp2 = new Vector2[pps];
			BSpline bspline = new BSpline(this.oo, 3, is360);
			for(int i=0; i<this.pps; i++) {
				this.pp1[i] = new Vector2();
				bspline.valueAt(this.pp1[i], (float)i/this.pps);
				// pp11 keeps the resting samples, because pp1 is overwritten every frame and
				// cannot serve as the reference.
				this.pp11[i] = new Vector2(this.pp1[i]);
				this.pp2[i] = new Vector2(this.pp1[i]);
			}
			
		}else {
			this.isSmooth = false;
			
			this.pp1 = new Vector2[this.num];
			this.pp2 = new Vector2[this.num];
			for(int i=0; i<this.num; i++) {
				this.pp1[i] = new Vector2();
				this.pp2[i] = new Vector2(this.oo[i]);
			}
			
		}
				

		
	}
	
	
	@Override
	public void update(float[] data){
		
		this.vtx += this.vtr;
		
		this.start = (int) this.vtx;
		

		if(this.isSmooth) {
			Vector2[] pp = new Vector2[this.num];
			
			int id;
			for(int i=0; i<this.num; i++) {
				id = ((this.start+i)%this.max+this.max)%this.max;
				pp[i]=new Vector2(this.oo[i].x, this.oo[i].y);
				pp[i].add(new Vector2(aa[i]).scl(data[id]));

			}
			
			BSpline bspline = new BSpline(pp, 3, this.is360);

			for(int i=0; i<this.pps; i++) {
				bspline.valueAt(this.pp2[i], (float)i/this.pps);
				// pp1 mirrors pp2 through the resting point as 2*rest - moved: rest (0,-100) and
				// moved (0,-130) give (0,-70), so the bar extends equally inward and outward.
				this.pp1[i].x = this.pp11[i].x+this.pp11[i].x-this.pp2[i].x;
				this.pp1[i].y = this.pp11[i].y+this.pp11[i].y-this.pp2[i].y;
			}	

		}else {
			int id;
			Vector2 pv;
			for(int i=0; i<this.num; i++) {
				id = ((this.start+i)%this.max+this.max)%this.max;
				this.pp2[i].set(this.oo[i].x, this.oo[i].y);
				// Halving the offset and applying it with opposite signs keeps the anchor at the
				// bar's midpoint: a value of 4 with sch 10 gives a 40-unit bar, 20 on each side.
				pv = new Vector2(this.aa[i]).scl(data[id]/2);
				this.pp2[i].add(pv);
				this.pp1[i].set(this.oo[i].x, this.oo[i].y).sub(pv);
			}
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
			SpriteLine.drawLine(batch, this.pack, this.pp1[i], this.pp2[i], this.width, this.color.a);
		}
		
		// After the bars, lines are drawn through the outer ends in pp2 and then the inner ends in
		// pp1, each with the full-circle flag.
		SpriteLine.drawLines(batch, this.pack, this.pp2, this.width, this.color.a, this.is360);
		SpriteLine.drawLines(batch, this.pack, this.pp1, this.width, this.color.a, this.is360);
	}	
	
	
}
