/*
 * Draws a spectrum as a row of segments along the straight line from p1 to p2. The constructor
 * lays num control points evenly along that line, centered on its midpoint, and gives each a
 * perpendicular offset of length scaleH. It then samples a cubic B-spline through those points
 * into baseLine. Each update advances a scrolling read position, pushes every control point out by
 * its offset times a data value, and resamples the spline into lineEnd. draw transforms both point
 * sets and draws one segment per sample from baseLine to lineEnd. update must run before each
 * draw, because draw transforms lineEnd in place.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

public class LineVisualizer_1 extends Model{

	private int width=1;
	private int start=0;
	private int num=8;
	private int max=VisualizerData.spectrum_length;
	private float scaleH=1f;
	private float baseAngle=0.f;
	private int pointCount=0;
	private float speed=0;
	private AnimationPack pack;
	private Vector2 p1;
	private Vector2 p2;
	private Vector2 p;
	
	private float   position;
	
	private Vector2 direction;
	private Vector2 origins[];
	private Vector2 offsets[];
	

	private Vector2 lineStart[];
	private Vector2 baseLine[];
	private Vector2 lineEnd[];
	
/**
 * @param scaleH : amplitude
 * @param pointCount : points amount in line
 */
public LineVisualizer_1(AnimationPack pack,int width,Vector2 p1,Vector2 p2,int start,int num,int max,float scaleH,int pointCount,float speed,Vector2 center)
{
	super(pack, 0, 0,0, 0, 0, 0,center);
	this.pack=pack;
	this.width=width;
	this.speed=speed;
	
	this.p1=p1;
	this.p2=p2;
	// Midpoint of p1 and p2; draw translates the shape back to it.
	p=new Vector2(p1).add(p2).scl(0.5f);
	// start is reduced modulo spectrum_length but position keeps the raw value, and the first
	// update overwrites start from position.
	this.start=start%VisualizerData.spectrum_length;
	this.position=start;
	
	// Clamped to spectrum_length, then made non-negative. num must be at least 2, since the
	// spacing divides by num-1.
	this.num=(num>VisualizerData.spectrum_length?VisualizerData.spectrum_length:num);
	this.num=Math.abs(this.num);
	
	this.max=(max>VisualizerData.spectrum_length?VisualizerData.spectrum_length:max);
	this.max=	Math.abs(this.num);
	
	// A pointCount of zero or less falls back to twice spectrum_length samples.
	this.pointCount=pointCount<=0?VisualizerData.spectrum_length*2:pointCount;

	
	this.scaleH =scaleH;
	direction=new Vector2(p2);direction.sub(p1);
	// The direction angle in degrees plus 90 gives the perpendicular: p1 (0,0) and p2 (10,0) give
	// 90, so the offset (scaleH,0) becomes (0,scaleH).
	baseAngle=(float) (((float)Math.atan2(direction.y,direction.x  )/Math.PI) * 180.0)+90.0f;
	


	origins=new Vector2[this.num];
	offsets=new Vector2[this.num];
	
	// x and y are Model fields; with a null center the shift stays (0,0).
	this.center.set(0,0);if(center!=null)this.center.add(x-center.x, y-center.y);
	
	// With p1 (0,0), p2 (10,0) and a zero shift, p is (5,0) and zero is (-5,0); num 3 then gives
	// origins (-5,0), (0,0) and (5,0).
	Vector2 zero=new Vector2(p1).sub(p).sub(this.center);
	int numm1=this.num-1;
	for(int i=0;i<this.num;i++)
	{
		origins[i]=new Vector2(direction);
		origins[i].scl((float)i/(float)numm1).add(zero);
		offsets[i]=new Vector2(scaleH,0);
		offsets[i].rotate(baseAngle);
		
	}
	
	
	
	
	
	lineStart=new Vector2[this.pointCount];
	baseLine=new Vector2[this.pointCount];
	lineEnd=new Vector2[this.pointCount];
	
	// A degree-3, non-continuous spline sampled at i/pointCount, so t runs from 0 up to but not
	// including 1.
	BSpline bSpline = new BSpline(origins, 3, false);	
	for(int i=0;i<this.pointCount;i++)
	{
		lineStart[i]=new Vector2();
		baseLine[i]=new Vector2();
		bSpline.valueAt(baseLine[i], (float)i/(float)this.pointCount);
		// lineEnd starts as a copy of baseLine, so a draw before any update gives zero-length
		// segments.
		lineEnd[i]=new Vector2(baseLine[i]);
		
	}
}
	

	
	

	@Override
	public void update(float[]data)
	{
		this.position+=speed;
		// start is position truncated, so with a speed of 0.25 the data index moves only every
		// fourth update.
		this.start=(int)position;
		Vector2 points[]=new Vector2[num];
		
		for(int i=0;i<num;i++)
		{	
			// For example, max 8, start -3 and i 0 give ((-3 % 8) + 8) % 8 = 5.
			int ii=((start+i)%max+max)%max;
			points[i]=new Vector2(origins[i].x,origins[i].y);
			Vector2 vv=new Vector2(offsets[i]);
			// data must hold at least num values; the index is (start+i) wrapped into 0..num-1.
			vv.scl(data[ii]);
			// Each control point is its origin plus offset times the data value, so a value of 0
			// leaves it on the baseline.
			points[i].add(vv);
		}
	
		BSpline bSpline = new BSpline(points,3, false);
				
		for(int i=0;i<pointCount;i++)
		{
			
			// Uses the same t values as baseLine, so lineEnd[i] pairs with baseLine[i].
			bSpline.valueAt(lineEnd[i], (float)i / (float)pointCount);			
		}		
	}
	
	
	       
	
	@Override
	public void draw(SpriteBatch batch)
	{
		
		int len=lineEnd.length;
		// dx and dy, written by the layer each update, move the shape away from the midpoint p.
		Vector2 center=new Vector2(p).sub(dx, dy);

		for(int i=0;i<len;i++)
		{
			lineEnd[i].scl(scaleX);
			lineEnd[i].rotate(angle);
			
			// lineStart is rebuilt from baseLine on every draw, so its transform never builds up;
			// lineEnd is transformed from the values update left.
			lineStart[i].set(baseLine[i]);
			lineStart[i].scl(scaleX);
			lineStart[i].rotate(angle);
			
			lineStart[i].add(center);
			lineEnd[i].add(center);
			
		}
		
		
		
		for (int i=0;i<len;i++)
		{
			// One segment per sample, each drawn with the model color's alpha.
			SpriteLine.drawLine(batch, pack, lineStart[i], lineEnd[i], width, color.a);
		}
	}
}
