/*
 * Groups models into a layer drawn straight into the caller's sprite batch with the layer's screen
 * blend factors. The constructor parses blend factor and pixmap format names, and builds a white
 * color with the given alpha. It derives the layer offset from min*max and the visualizer's
 * extents. It also creates its own SpriteBatch with a square projection and the buffer blend
 * factors. update gives each model the scaled offset before the model reads the data, resize
 * refreshes the camera-derived values, and release frees the models and then the owned batch.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.talvolio.freemusic.VisualizerScreenLib.MyVisualizer;

import java.util.ArrayList;
import java.util.List;

public class LayerSimple implements Layer{
	
	/**
	 * Models kept in the order they were added; update and drawToScreen use this order.
	 */
	List<Model> list=new ArrayList<Model>();
	private int src_blend_function = GL20.GL_SRC_ALPHA;
	private int des_blend_function = GL20.GL_ONE_MINUS_SRC_ALPHA;
	private int buff_src_blend_function = GL20.GL_SRC_ALPHA;
	private int buff_des_blend_function = GL20.GL_ONE_MINUS_SRC_ALPHA;	
	/**
	 * White with the constructor's alpha; getColor returns this same object.
	 */
	private Color color =null;
	private Format format=null;
	private float dx=0.0f;
	private float dy=0.0f;
	/**
	 * d2 = min*max: min 0.5 and max 4 give 2, so dx = -getMaxX() and dy = -getMaxY().
	 */
	private float d2=0.f;
	private Vector2 center=new Vector2();

	/**
	 * Math.round(plus + |d2|): plus 0.6 and d2 2 give round(2.6) = 3.
	 */
	private int mSize=1;

	private SpriteBatch mBatch=null;

	private boolean isDrawToBuffer=false;

	public LayerSimple(String src,String des,float a,String src_buf,String des_buf,String format,float min,float max,float plus)
	{
		src_blend_function=intFromString(src);
		des_blend_function=intFromString(des);

		buff_src_blend_function=intFromString(src_buf);
		buff_des_blend_function=intFromString(des_buf);

		this.format=formatFromString(format);
		color =new Color(1.0f,1.0f,1.0f,1.0f);color.a=a;
		// Lower-left corner of the viewport: 1280 by 720 gives (-640, -360).
		center.set(-MyVisualizer.getInstance().camera.viewportWidth  / 2.0f,-MyVisualizer.getInstance().camera.viewportHeight  / 2.0f);
		d2=min*max;
		center.set(-MyVisualizer.getInstance().camera.viewportWidth  / 2.0f,-MyVisualizer.getInstance().camera.viewportHeight  / 2.0f);
		mSize=Math.round(plus+Math.abs(d2));

		dx=-d2/2.0f*MyVisualizer.getInstance().getMaxX();
		dy=-d2/2.0f*MyVisualizer.getInstance().getMaxY();

		// This batch belongs to the layer and is disposed in release.
		mBatch=new SpriteBatch();

		// The square's side is the larger viewport dimension: 800 by 480 gives 800, so the camera
		// spans -400..400 on both axes.
		float maxxy=Math.max(MyVisualizer.getInstance().camera.viewportWidth, MyVisualizer.getInstance().camera.viewportHeight);

		OrthographicCamera camera   =new OrthographicCamera(maxxy,maxxy);
		// The camera is centered on the origin, so batch coordinates run symmetrically around
		// (0,0).
		camera.position.set(new Vector3(0,0,0));
		camera.update();
		mBatch.setProjectionMatrix(camera.combined);
		// This owned batch uses the buffer blend pair, while drawToScreen sets the screen pair on
		// the caller's batch.
		mBatch.setBlendFunction(buff_src_blend_function, buff_des_blend_function);

	}


	/** Maps a GL blend factor name to its constant; unknown names give GL_SRC_ALPHA. */
	private int intFromString(String s)
	{
		// s must be non-null. Matching is by substring and the first match wins; if nothing
		// matches, GL_SRC_ALPHA is kept.
		int temp=GL20.GL_SRC_ALPHA;

		if(s.contains("GL_SRC_ALPHA"))
			temp= GL20.GL_SRC_ALPHA;
		else if(s.contains("GL_ONE_MINUS_SRC_ALPHA"))
			temp= GL20.GL_ONE_MINUS_SRC_ALPHA;
		else if(s.contains("GL_ZERO"))
			temp= GL20.GL_ZERO;


		else if(s.contains("GL_SRC_COLOR"))
			temp= GL20.GL_SRC_COLOR;
		else if(s.contains("GL_ONE_MINUS_SRC_COLOR"))
			temp= GL20.GL_ONE_MINUS_SRC_COLOR;
		else if(s.contains("GL_DST_COLOR"))
			temp=GL20.GL_DST_COLOR;
		else if(s.contains("GL_ONE_MINUS_DST_COLOR"))
			temp= GL20.GL_ONE_MINUS_DST_COLOR;
		else if(s.contains("GL_SRC_ALPHA"))
			temp=GL20.GL_SRC_ALPHA;
		else if(s.contains("GL_ONE_MINUS_SRC_ALPHA"))
			temp=GL20.GL_ONE_MINUS_SRC_ALPHA;
		else if(s.contains("GL_DST_ALPHA"))
			temp= GL20.GL_DST_ALPHA;
		else if(s.contains("GL_ONE_MINUS_DST_ALPHA"))
			temp=GL20.GL_ONE_MINUS_DST_ALPHA;
		else if(s.contains("GL_CONSTANT_COLOR"))
			temp=GL20.GL_CONSTANT_COLOR;
		else if(s.contains("GL_ONE_MINUS_CONSTANT_COLOR"))
			temp= GL20.GL_ONE_MINUS_CONSTANT_COLOR;
		else if(s.contains("GL_CONSTANT_ALPHA"))
			temp= GL20.GL_CONSTANT_ALPHA;
		else if(s.contains("GL_ONE_MINUS_CONSTANT_ALPHA"))
			temp=GL20.GL_ONE_MINUS_CONSTANT_ALPHA;
		// checked last, since every GL_ONE_MINUS_* name contains it
		else if(s.contains("GL_ONE"))
			temp= GL20.GL_ONE;

		return temp;
	}
	
	@Override
	public  Format formatFromString(String s)
	{
		// Every string without "RGBA8888" maps to RGB888; a null string throws
		// NullPointerException.
		Format temp=Format.RGB888;
		if(s.contains("RGBA8888"))
			temp= Format.RGBA8888;
					
		return temp;
	}

	@Override
	public void resize()
	{
		// Recomputed from the current camera and extents; d2 is not changed. Unlike the polygon
		// layer, no projection matrix is updated here.
		center.set(-MyVisualizer.getInstance().camera.viewportWidth  / 2.0f,-MyVisualizer.getInstance().camera.viewportHeight  / 2.0f);
		dx=-d2/2.0f*MyVisualizer.getInstance().getMaxX();
		dy=-d2/2.0f*MyVisualizer.getInstance().getMaxY();
	}

	public Format getFormat()
	{
		return format;
	}
	
@Override
public void addModel(Model model){list.add(model);}
	
	
@Override
public void update(float[] data,float scaleH,float scaleW)
{
	// The layer offset is scaled per frame (scaleH with dx, scaleW with dy) and written into every
	// model before it updates.
	float hh=scaleH*dx;
	float ww=scaleW*dy;
	for (Model model:list)
	{
		model.dx=hh;
		model.dy=ww;
		
		model.update(data);
	}	
}

@Override
public Color getColor(){return color;}
	
@Override
public void drawToScreen(SpriteBatch batch)
{
	// Nothing here calls begin or end, so the batch stays in the drawing state the caller left it
	// in. The blend change also remains on that batch after return.
	batch.setBlendFunction(src_blend_function, des_blend_function);
	for (Model model:list)
	{
		model.draw(batch);
	}	
}

@Override
public List<Model> getModelsList(){return list;};
	
	@Override
	public void setMask(Model model){}

	@Override
	public void setMask(Layer layer){}
	
	@Override
	public void release()
	{
		// Each model is released before the owned batch is disposed.
		for(int i=0;i<list.size();i++)
		{
			list.get(i).release();
			
		}
		if(mBatch!=null)
		{
			mBatch.dispose();
			// Setting the field to null makes a second release skip dispose.
			mBatch=null;
		}
	}

	@Override
	public Texture getTexture() {
		// No texture is produced; callers get null.
		return null;
	}


}
