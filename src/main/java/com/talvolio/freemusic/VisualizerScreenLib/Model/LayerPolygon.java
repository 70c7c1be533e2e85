/*
 * Groups models into a layer that sets aside the caller's sprite batch and runs a polygon sprite
 * batch from PolygonSpriteBatchManager while the models draw. The constructor parses GL blend
 * factor names and a pixmap format name, and builds a white color with the given alpha. It also
 * derives a layer offset from min*max and the visualizer's extents. Each update passes that
 * offset, scaled, to every model before the model reads the spectrum data. Call resize after the
 * viewport changes so the offsets and the batch projection match the camera again.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.MyVisualizer;

import java.util.ArrayList;
import java.util.List;

public class LayerPolygon implements Layer {

	/**
	 * Models in insertion order; update, drawToScreen and release all visit them in this order.
	 */
	List<Model> list=new ArrayList<Model>();
	/**
	 * Factors for drawing to the screen; the buff_ pair below is parsed from its own pair of
	 * names.
	 */
	private int src_blend_function = GL20.GL_SRC_ALPHA;
	private int des_blend_function = GL20.GL_ONE_MINUS_SRC_ALPHA;
	private int buff_src_blend_function = GL20.GL_SRC_ALPHA;
	private int buff_des_blend_function = GL20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * White with alpha from the a argument; getColor hands out this same object, so a caller's
	 * changes affect the layer.
	 */
	private Color color =null;
	private Format format=null;
	private float dx=0.0f;
	private float dy=0.0f;
	/**
	 * d2 = min*max; for example, min 0.5 and max 2 give d2 = 1, so dx = -0.5 * getMaxX().
	 */
	private float d2=0.f;
	private Vector2 center=new Vector2();

	/**
	 * Math.round(plus + |d2|): plus 0.4 and d2 -1 give round(1.4) = 1.
	 */
	private int mSize=1;

	/**
	 * Comes from PolygonSpriteBatchManager instead of being built here; release still disposes it.
	 */
	private PolygonSpriteBatch mBatch=null;

	private boolean isDrawToBuffer=false;

	public LayerPolygon(String src,String des,float a,String src_buf,String des_buf,String format,float min,float max,float plus)
	{
		src_blend_function=intFromString(src);
		des_blend_function=intFromString(des);

		buff_src_blend_function=intFromString(src_buf);
		buff_des_blend_function=intFromString(des_buf);

		this.format=formatFromString(format);
		color =new Color(1.0f,1.0f,1.0f,1.0f);color.a=a;
		// Moves the origin to the lower-left corner: an 800 by 480 viewport gives (-400, -240).
		center.set(-MyVisualizer.getInstance().camera.viewportWidth  / 2.0f,-MyVisualizer.getInstance().camera.viewportHeight  / 2.0f);
		d2=min*max;
		center.set(-MyVisualizer.getInstance().camera.viewportWidth  / 2.0f,-MyVisualizer.getInstance().camera.viewportHeight  / 2.0f);
		mSize=Math.round(plus+Math.abs(d2));

		dx=-d2/2.0f*MyVisualizer.getInstance().getMaxX();
		dy=-d2/2.0f*MyVisualizer.getInstance().getMaxY();

		mBatch=PolygonSpriteBatchManager.getPolygonSpriteBatch();

		float maxxy=Math.max(MyVisualizer.getInstance().camera.viewportWidth,MyVisualizer.getInstance().camera.viewportHeight);

		// The camera's combined matrix is copied once here; resize copies it again after a
		// viewport change.
		mBatch.setProjectionMatrix(MyVisualizer.getInstance().camera.combined);

	}


	/** Maps a GL blend factor name to its constant; unknown names give GL_SRC_ALPHA. */
	private int intFromString(String s)
	{
		// s must not be null, because contains on null throws NullPointerException. Matching is by
		// substring and the first true branch wins, so a string that holds several names gives the
		// earlier one.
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
		// Any string without "RGBA8888", including an empty one, gives RGB888.
		Format temp=Format.RGB888;
		if(s.contains("RGBA8888"))
			temp= Format.RGBA8888;
					
		return temp;
	}

	@Override
	public void resize()
	{
		// Only the camera-derived values are refreshed; d2 keeps its constructor value, so the
		// offsets follow getMaxX and getMaxY.
		center.set(-MyVisualizer.getInstance().camera.viewportWidth  / 2.0f,-MyVisualizer.getInstance().camera.viewportHeight  / 2.0f);
		dx=-d2/2.0f*MyVisualizer.getInstance().getMaxX();
		dy=-d2/2.0f*MyVisualizer.getInstance().getMaxY();



		// Applies the new camera matrix so the polygon batch draws in the resized coordinates.
		PolygonSpriteBatchManager.getPolygonSpriteBatch().setProjectionMatrix(MyVisualizer.getInstance().camera.combined);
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
	// scaleH multiplies dx and scaleW multiplies dy; with dx -100 and scaleH 0.5, each model gets
	// -50. Every model receives the same pair.
	float hh=scaleH*dx;
	float ww=scaleW*dy;
	for (Model model:list)
	{
		model.dx=hh;
		model.dy=ww;
		
		// The offsets are set before update, so the model uses them in this frame.
		model.update(data);
	}	
}

@Override
public Color getColor(){return color;}
	
@Override
public void drawToScreen(SpriteBatch batch)
{
	// The caller's batch must be between begin and end on entry. It is ended here so it never
	// draws at the same time as the polygon batch, and begun again before return so the caller's
	// begin/end pairing still holds.
	batch.end();
	mBatch.begin();

	// Set after begin; these factors apply to everything until mBatch.end.
	mBatch.setBlendFunction(src_blend_function, des_blend_function);

	for (Model model:list)
	{
		model.draw(batch);
	}
	mBatch.end();
	batch.begin();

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
		for(int i=0;i<list.size();i++)
		{
			// Every model is released before the batch is disposed.
			list.get(i).release();

		}

		try
		{
			// Exceptions thrown by dispose are caught, so they never leave release.
			mBatch.dispose();
		}
		catch(Exception e)
		{}
	}





	@Override
	public Texture getTexture() {
		// This layer produces no texture, so callers get null.
		return null;
	}

}
