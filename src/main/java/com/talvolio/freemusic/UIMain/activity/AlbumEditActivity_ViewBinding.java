/*
 * Looks up each view of AlbumEditActivity's layout by id and stores it in the activity field of
 * the same role, then clears all of those fields again on unbind. Butter Knife creates one of
 * these when ButterKnife.bind is called from onCreate.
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

public class AlbumEditActivity_ViewBinding implements Unbinder {
  private AlbumEditActivity target;

  @UiThread
  public AlbumEditActivity_ViewBinding(AlbumEditActivity target) {
    // The window's decor view is used as the root, so the lookups only work after setContentView
    // has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumEditActivity_ViewBinding(AlbumEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into that error message.
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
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
    AlbumEditActivity target = this.target;
    // target is nulled below, so a second call to unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs later must not touch them.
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
