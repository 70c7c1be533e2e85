/*
 * Connects a SongAdapter.SongViewHolder to the views of one inflated song row and later detaches
 * them. The constructor looks up eight views in source by resource id, checks each one's type and
 * stores it in the holder's matching field. unbind nulls those same fields and drops the holder
 * reference, so it can succeed only once per binding.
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

public class SongAdapter$SongViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder from construction until unbind; unbind treats null here as a second call.
   */
  private SongAdapter.SongViewHolder target;

  @UiThread
  public SongAdapter$SongViewHolder_ViewBinding(SongAdapter.SongViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has
    // another type, so the row layout must contain all eight ids.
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
  public void unbind() {
    // Copied to a local because the field is nulled next; the holder's views are then released
    // through this copy.
    SongAdapter.SongViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
