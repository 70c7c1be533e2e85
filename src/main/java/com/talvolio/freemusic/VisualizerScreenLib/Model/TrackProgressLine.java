/*
 * Draws a seek bar for the current track: a background line, a progress line up to a thumb point,
 * an optional percent label and an animated thumb. update eases progress toward the player's
 * position, or toward the dragged value while the bar is touched, then recomputes the thumb point.
 * draw scales and rotates the stored points about the bar's midpoint before drawing. Touch drags
 * become seeks, and onSongChanged refreshes the duration used in both conversions.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.InputDetector;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;

import java.text.DecimalFormat;

public class TrackProgressLine extends Model implements ModelAutoUpdateWhenSongChange {
	protected AnimationPack packProgress = null;
	protected AnimationPack packBackground = null;
	protected float progress = 0;
	public float targetProgress = 0;
	protected int progressWidth = 1;
	protected int backgroundWidth = 1;
	protected BitmapFont font = null;
	protected Vector2 p1_ = new Vector2();
	protected Vector2 p2_ = new Vector2();
	protected Vector2 pt_ = new Vector2();
	protected Vector2 thbCenter = new Vector2();
	protected Vector2 fntCenter = new Vector2();
	protected float fontWidth = 1;
	protected int fontHAline = Align.center;
	protected boolean fontWrap = false;
	protected float trackDuration = 1;
	protected InputDetector inputDetector = null;
	/**
	 * Set false by touchDown and true by touchUp; while it is false, update stops following the
	 * player, so the dragged targetProgress holds.
	 */
	protected boolean isFree = true;

	public TrackProgressLine(AnimationPack pack, AnimationPack progress, AnimationPack background, int duration,
			float thumbWidth, float thumbHeight, float fps, Vector2 beginPos, Vector2 endPos, Vector2 screenSize,
			boolean hasFont, float inputDetectMargin, boolean hasTouchInput) {
		super(pack, duration, thumbWidth, thumbHeight, fps, 0, 0, screenSize);
		// line packs need at least 3 frames
		if(progress.getTextureRegions().length >= 3)
			packProgress = progress;
		if(background.getTextureRegions().length >= 3)
			packBackground = background;
		if(hasFont)font = new BitmapFont();
		// p is the bar's midpoint and d the vector from begin to end; progress 0.5 puts the thumb
		// at the midpoint.
		p = new Vector2(beginPos).add(endPos).scl(0.5f);
		d = new Vector2(endPos).sub(beginPos);
		x = p.x;
		y = p.y;
		center.set(0, 0);
		if(screenSize!=null)center.add(x - screenSize.x, y - screenSize.y);
		df = new DecimalFormat("#.00");
		// x_min and max set the horizontal drag range for touchDragged; only x is used, so a
		// tilted bar maps by its x extent.
		x_min = beginPos.x-center.x;
		max = endPos.x - beginPos.x;
		// The endpoints are stored relative to the midpoint and center, so draw can scale and
		// rotate them about the midpoint before adding it back.
		p1 = new Vector2(beginPos).sub(p).sub(center);
		p2 = new Vector2(endPos).sub(p).sub(center);
		// pt refers to the beginPos object itself, which update overwrites every frame.
		pt = beginPos;
		Song s = AudioManager.getInstance().getCurrentSong();
		if (s != null) {
			trackDuration = s.getDuration();
			// A duration below 1 is raised to 1, so the progress divisions never divide by zero.
			if (trackDuration < 1)
				trackDuration = 1;
		}
		if(hasTouchInput){
			inputDetector = new InputDetector(beginPos, endPos, inputDetectMargin, this);
			inputDetector.setOnActionListener(new InputDetector.onActionListener() {

				@Override
				public boolean touchUp(float x, float y) {
					 isFree = true;
					 return false;
				}

				@Override
				public boolean touchDragged(float x, float y) {
					System.out.println("drag seek bar");
					// Turns the touch x into a fraction of the bar and clamps it to 0..1. With
					// x_min 100, max 400, dx 0 and x 300, p is 0.5, which seeks to half the
					// duration.
					float p = (x - x_min+dx) / max;
					if(p<0)p=0;else if(p>1)p=1;
					targetProgress = p;
					MusicPlayerRemote.seekTo((int) (p * trackDuration));
					return true;
				}

				@Override
				public boolean touchDown(float x, float y) {
					isFree = false;
					System.out.println("pressed seek bar");
					return true;
				}
			});
			inputDetector.pushInputProcessor();
		}
	}
	public void setFontColor(Color color){
		// Works only when hasFont was true, since the font is created only then.
		if(color!=null)
			font.setColor(color);
	}
	public void setFontHAline(String hAline){
		// Same name-to-Align mapping as TextView; a null or unmatched name keeps the previous
		// value.
		if (hAline!=null) {
			if (hAline.contains("bottom")) {
				if (hAline.equalsIgnoreCase("bottomLeft"))
					fontHAline = Align.bottomLeft;
				else if (hAline.equalsIgnoreCase("bottomRight"))
					fontHAline = Align.bottomRight;
				else
					fontHAline = Align.bottom;
			} else if (hAline.contains("top")) {
				if (hAline.equalsIgnoreCase("topLeft"))
					fontHAline = Align.topLeft;
				else if (hAline.equalsIgnoreCase("topRight"))
					fontHAline = Align.topRight;
				else
					fontHAline = Align.top;
			} else {
				if (hAline.equalsIgnoreCase("left"))
					fontHAline = Align.left;
				else if (hAline.equalsIgnoreCase("right"))
					fontHAline = Align.right;
			}
		}
	}
	public void setFontWidth(float width){
		this.fontWidth = width;
	}
	public void setFontWrap(boolean wrap){
		this.fontWrap = wrap;
	}
	public void setProgressWidth(int width){
		progressWidth = width;
	}
	public void setBackgroundWidth(int width){
		backgroundWidth = width;
	}
	public void setThbCenter(Vector2 center){
		// Stores the negated center, so draw's subtraction of thbCenter adds the given center to
		// the thumb position.
		if(center == null)thbCenter.set(0, 0);
		else thbCenter.set(0, 0).add(-center.x, -center.y);
	}
	public void setFntCenter(Vector2 center){
		if(center == null)fntCenter.set(0, 0);
		else fntCenter.set(0, 0).add(-center.x, -center.y);
	}
	/**
	 * Player position in milliseconds divided by the track duration, which gives 0..1 while inside
	 * the track.
	 */
	private float percentFromCurrentMilis() {
		return MusicPlayerRemote.getSongProgressMillis() / trackDuration;
	}
	protected Vector2 p, d;
	DecimalFormat df;
	protected float x_min, max;
	protected Vector2 p1, p2, pt;

	@Override
	public void update(float[] peaks) {
		if(isFree)targetProgress = percentFromCurrentMilis();
		// Closes 20% of the remaining gap on each update; moving from 0 toward 1, progress reads
		// 0.2, 0.36, 0.488.
		progress += (targetProgress - progress) * 0.2f;
		if (font != null){
			// Only the alpha of the model color reaches the font, so the rgb set by setFontColor
			// is kept.
			font.getColor().a = color.a;
			font.getData().setScale(fontWidth * scaleX);
		}
		// Thumb point before scaling: the begin point relative to the midpoint plus the bar vector
		// times progress.
		pt.set(d).scl(progress).add(p1);
		if (pack != null){
			// The thumb animation advances by frame time times scaleSpeed, which
			// EffectASpeedWithSpectrum sets.
			stateTime += Gdx.graphics.getDeltaTime()*scaleSpeed;
			current_frame = animation.getKeyFrame(stateTime, true);
		}
	}
	protected String progressToPercent(){
		return df.format(progress*100) + "%";
	}
	@Override
	public void draw(SpriteBatch sb) {
		Vector2 move = new Vector2(p).sub(dx, dy);
		// The points are scaled by scaleX only and rotated by angle, then shifted to the midpoint
		// minus dx, dy.
		p1_.set(p1).scl(scaleX).rotate(angle);
		p2_.set(p2).scl(scaleX).rotate(angle);
		pt_.set(pt).scl(scaleX).rotate(angle);
		p1_.add(move);
		p2_.add(move);
		pt_.add(move);
		if (packBackground != null)
			SpriteLine.drawLine(sb, packBackground, p1_, p2_, backgroundWidth, color.a);
		if (packProgress != null)
			SpriteLine.drawLine(sb, packProgress, p1_, pt_, progressWidth, color.a);
		if (font != null)
			font.draw(sb, progressToPercent(), pt_.x-fntCenter.x, pt_.y-fntCenter.y, 1, fontHAline, fontWrap);
		// Tints the batch for the thumb; the tint stays set after draw returns.
		sb.setColor(color.r, color.g, color.b, color.a);
		if (pack != null)
			sb.draw(current_frame, pt_.x - thbCenter.x, pt_.y - thbCenter.y, center.x, center.y, width, height,
					scaleX, scaleY, angle);
	}

	@Override
	public void onSongChanged(Song s) {
		// Same clamp to at least 1 as in the constructor.
		trackDuration = s.getDuration();
		if (trackDuration < 1)
			trackDuration = 1;
	}
}
