/*
 * Draws a spectrum as one connected curve along the straight line from p1 to p2. The constructor
 * spaces num control points evenly along the line around its midpoint, each with a perpendicular
 * offset of length scaleH; no baseline samples are kept. update scrolls a read position, moves
 * each control point by its offset times a data value, and samples a cubic B-spline into lineEnd.
 * draw scales, rotates and translates those points in place and hands the whole array to
 * SpriteLine.drawLines. Each draw therefore needs a fresh update before it.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

public class LineVisualizer_2 extends Model{
	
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
	
	private Vector2 lineEnd[];
	
	/**
	 * @param scaleH : amplitude
	 * @param pointCount : points amount in line
	 */
	public LineVisualizer_2(AnimationPack pack,int width,Vector2 p1,Vector2 p2,int start,int num,int max,float scaleH,int pointCount,float speed,Vector2 center)
	{
		super(pack, 0, 0,0, 0, 0, 0,center);
		this.pack=pack;
		this.width=width;
		this.speed=speed;
		
		this.p1=p1;
		this.p2=p2;
		p=new Vector2(p1).add(p2).scl(0.5f);
		// position keeps the raw start value; the first update replaces start with the truncated
		// position.
		this.start=start%VisualizerData.spectrum_length;
		this.position=start;
		
		// Clamped to spectrum_length and made non-negative; num below 2 makes the spacing divide
		// by zero or a negative count.
		this.num=(num>VisualizerData.spectrum_length?VisualizerData.spectrum_length:num);
		this.num=Math.abs(this.num);
		
		this.max=(max>VisualizerData.spectrum_length?VisualizerData.spectrum_length:max);
		this.max=	Math.abs(this.num);
		
		// A pointCount of zero or less becomes twice spectrum_length.
		this.pointCount=pointCount<=0?VisualizerData.spectrum_length*2:pointCount;

		
		this.scaleH =scaleH;
		direction=new Vector2(p2);direction.sub(p1);
		// Perpendicular to p1→p2 in degrees: a vertical line from (0,0) to (0,10) gives 90+90 =
		// 180.
		baseAngle=(float) (((float)Math.atan2(direction.y,direction.x  )/Math.PI) * 180.0)+90.0f;
		


		origins=new Vector2[this.num];
		offsets=new Vector2[this.num];

		this.center.set(0,0);if(center!=null)this.center.add(x-center.x, y-center.y);

		// Origins are relative to the midpoint: p1 (0,0) and p2 (0,10) give zero = (0,-5) when the
		// shift is zero.
		Vector2 zero=new Vector2(p1).sub(p).sub(this.center);
		int numm1=this.num-1;
		for(int i=0;i<this.num;i++)
		{
			origins[i]=new Vector2(direction);
			origins[i].scl((float)i/(float)numm1).add(zero);
			offsets[i]=new Vector2(scaleH,0);
			offsets[i].rotate(baseAngle);
			
		}
		// lineEnd holds (0,0) points until the first update fills them.
		lineEnd=new Vector2[this.pointCount];
		
		for(int i=0;i<this.pointCount;i++)
		{
			lineEnd[i]=new Vector2();
		}
	}
		
		
		


		@Override
		public void update(float[]data)
		{
			this.position+=speed;
			// Truncation means a fractional speed moves the data window only when position crosses
			// an integer.
			this.start=(int)position;
			Vector2 points[]=new Vector2[num];
			
			for(int i=0;i<num;i++)
			{	
				// data needs at least num entries; a negative position is wrapped into 0..max-1.
				int ii=((start+i)%max+max)%max;
				points[i]=new Vector2(origins[i].x,origins[i].y);
				Vector2 vv=new Vector2(offsets[i]);
				vv.scl(data[ii]);
				points[i].add(vv);
			}
		
			BSpline  bSpline = new BSpline(points,3, false);
					
			// Dividing by pointCount-1 puts the last sample at t = 1: pointCount 5 gives t = 0,
			// 0.25, 0.5, 0.75, 1. pointCount must be greater than 1.
			int pcm1=pointCount-1;
			for(int i=0;i<pointCount;i++)
			{
				
				bSpline.valueAt(lineEnd[i], (float)i / (float)pcm1);			
			}		
		}
		
		
		       
		
		@Override
		public void draw(SpriteBatch batch)
		{
			
			int len=lineEnd.length;
			// Midpoint p shifted by the dx and dy that the layer sets.
			Vector2 center=new Vector2(p).sub(dx, dy);

			for(int i=0;i<len;i++)
			{
				lineEnd[i].scl(scaleX);
				lineEnd[i].rotate(angle);
				
			
				// Transformed in place, so a second draw without an update would scale, rotate and
				// shift the points again.
				lineEnd[i].add(center);
				
			}
			
			
			
			// All samples go to drawLines in one call, with the model color's alpha.
			SpriteLine.drawLines(batch, pack, lineEnd, width, color.a,false);
			
		}

}
