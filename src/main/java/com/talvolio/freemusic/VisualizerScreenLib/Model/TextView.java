/*
 * Draws a text string with a libGDX BitmapFont as a model. update copies the model color and
 * scaleX times width into the font. draw places the text at x, y minus center and the shake
 * offsets dx, dy.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class TextView extends Model {
	protected BitmapFont font = null;
	protected String text = "";
	protected int haline = 1;
	protected boolean wrap = false;
	protected float width = 1;

	public TextView(float width, float x, float y, Vector2 screenSize, String hAline, boolean wrap) {
		super(null, 1, 1, 0, 0, x, y, screenSize);
		font = new BitmapFont();
		center.set(0, 0);
		if(screenSize!=null)center.add(x - screenSize.x, y - screenSize.y);
		this.wrap = wrap;
		this.width = width;
		this.x = x;
		this.y = y;
		// Maps the alignment name to a libGDX Align constant; a null or unmatched name keeps the
		// default value of 1, which is Align.center.
		if(hAline!=null){
			if (hAline.contains("bottom")) {
				if (hAline.equalsIgnoreCase("bottomLeft"))
					haline = Align.bottomLeft;
				else if (hAline.equalsIgnoreCase("bottomRight"))
					haline = Align.bottomRight;
				else
					haline = Align.bottom;
			} else if (hAline.contains("top")) {
				if (hAline.equalsIgnoreCase("topLeft"))
					haline = Align.topLeft;
				else if (hAline.equalsIgnoreCase("topRight"))
					haline = Align.topRight;
				else
					haline = Align.top;
			} else {
				if (hAline.equalsIgnoreCase("left"))
					haline = Align.left;
				else if (hAline.equalsIgnoreCase("right"))
					haline = Align.right;
			}
		}
	}
	public void setText(String text, int maxLength){
		// A maxLength below 1 turns off truncation.
		if(maxLength < 1){
			this.text = text;
			return;
		}
		if(text!=null){
			int len = text.length();
			// Text longer than maxLength + 3 keeps its first maxLength + 2 characters plus "...";
			// with maxLength 5, a 10-character text becomes 7 characters plus "...". A null text
			// leaves the old text in place.
			if(maxLength+3<len){
				this.text = text.substring(0, maxLength+3-1)+"...";
			}else this.text = text;
		}
	}
	@Override
	public void update(float[] peaks) {
		font.setColor(color);
		font.getData().setScale(width * scaleX);
	}

	@Override
	public void draw(SpriteBatch sb) {
		font.draw(sb, text, x-center.x-dx, y-center.y-dy, 1, haline, wrap);

	}

}
