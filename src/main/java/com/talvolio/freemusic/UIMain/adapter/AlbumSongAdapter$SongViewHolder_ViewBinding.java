/*
 * Fills and clears the view fields of AlbumSongAdapter.SongViewHolder for an inflated song row.
 * The constructor finds each field's view by id in source and stores it in the holder. unbind
 * later nulls those same fields so the holder no longer references the views. unbind may run only
 * once per binding.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class AlbumSongAdapter$SongViewHolder_ViewBinding implements Unbinder
{
	private AlbumSongAdapter.SongViewHolder target;

	@UiThread
	public AlbumSongAdapter$SongViewHolder_ViewBinding(AlbumSongAdapter.SongViewHolder
			target, View source)
	{
		this.target = target;

		// Each lookup throws if the id is missing from source or the view is not of the given
		// class. The quoted text names the field in that error.
		target.songCardView = Utils.findRequiredViewAsType(source, R.id.songLayout, "field 'songCardView'", CardView.class);
		target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconSong, "field 'iconImageView'", ImageView.class);
		target.stateImageView = Utils.findRequiredViewAsType(source, R.id.iconState, "field 'stateImageView'", ImageView.class);
		target.menubutton = Utils.findRequiredViewAsType(source, R.id.buttonMore, "field 'menubutton'", AppCompatImageView.class);
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
		target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
		target.songDuration = Utils.findRequiredViewAsType(source, R.id.songDuration, "field 'songDuration'", TextView.class);
		target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		AlbumSongAdapter.SongViewHolder target = this.target;
		// A second unbind fails here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes any repeat call reach the check above.
		this.target = null;

		target.songCardView = null;
		target.iconImageView = null;
		target.stateImageView = null;
		target.menubutton = null;
		target.titleTextView = null;
		target.descriptionTextView = null;
		target.songDuration = null;
		target.checkBox = null;
	}
}
