/*
 * A text model that shows the current song's title, artist or duration, chosen by the info key,
 * and refreshes it when the song changes.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.music.provider.AudioManager;

public class TrackView extends TextView implements ModelAutoUpdateWhenSongChange{
	private int length = -1;
	private String key = "title";
	public TrackView(float width, int maxDigitLength, float x, float y, Vector2 screenSize,
			String hAline, boolean wrap, String info) {
		super(width, x, y, screenSize, hAline, wrap);
		length = maxDigitLength;
		key = info;
		Song s = AudioManager.getInstance().getCurrentSong();
		// With no current song the text stays empty; an info key other than the three known ones
		// also leaves it empty.
		if(s == null){
			return;
		}else if(info.equalsIgnoreCase("title")){
			setText(s.getTitle() + "", length);
		} else if (info.equalsIgnoreCase("artist")) {
			setText(s.getArtist() + "", length);
		} else if (info.equalsIgnoreCase("duration")) {
			setText(stringFromDuration(s.getDuration()) + "", length);
		}
	}
	private String stringFromDuration(int ms) {
		ms /= 1000;
		// Formats whole seconds as mm:ss: 72500 ms gives 72 s, so m is 1 and s is 12, printed as
		// 01:12. Minutes above 99 still print all their digits through m / 10.
		int s = ms % 60;//1:12 = 72:60
		int m = ms / 60;
		return ""
				+ (m / 10) + (m % 10) + ":" + (s / 10) + (s % 10);
	}
	@Override
	public void onSongChanged(Song s) {
		if(s==null){
			return;
		}if(key.equalsIgnoreCase("title")){
			setText(s.getTitle()+"", length);
		}else if(key.equalsIgnoreCase("artist")){
			setText(s.getArtist()+"", length);
		}else if(key.equalsIgnoreCase("duration")){
			setText(stringFromDuration(s.getDuration())+"", length);
		}
		
	}

}
