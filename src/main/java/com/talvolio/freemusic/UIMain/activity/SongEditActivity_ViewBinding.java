/*
 * Binds the views of a SongEditActivity layout to the activity's fields, and clears them on
 * unbind. The one-argument constructor searches the window's decor view, while the other searches
 * a given root. Every lookup is required and checked against its expected class. A second unbind
 * throws.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.freemusic.R;

public class SongEditActivity_ViewBinding implements Unbinder {
  private SongEditActivity target;

  @UiThread
  public SongEditActivity_ViewBinding(SongEditActivity target) {
    // Uses the window's root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongEditActivity_ViewBinding(SongEditActivity target, View source) {
    this.target = target;

    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    // The layout id content fills the field named mainLayout; the quoted name appears only in
    // error messages.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mainLayout'", FrameLayout.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.title1, "field 'songTitle'", EditText.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.title2, "field 'albumTitle'", EditText.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genre'", EditText.class);
    target.saveSong = Utils.findRequiredViewAsType(source, R.id.saveSong, "field 'saveSong'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongEditActivity target = this.target;
    // this.target is cleared before the fields, so a repeated unbind fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference so the activity no longer holds views after unbinding.
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.mainLayout = null;
    target.backDrop = null;
    target.surfaceImage = null;
    target.songTitle = null;
    target.albumTitle = null;
    target.artist = null;
    target.genre = null;
    target.saveSong = null;
  }
}
