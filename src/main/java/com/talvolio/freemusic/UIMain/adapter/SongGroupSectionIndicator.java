/*
 * Shows the first character of the current section string as the title of a fast-scroll indicator.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class SongGroupSectionIndicator extends SectionTitleIndicator<String> {

  public SongGroupSectionIndicator(Context context) {
    super(context);
  }

  public SongGroupSectionIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SongGroupSectionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setSection(String section) {
    // A null or empty section becomes a single space so charAt(0) has a character to read;
    // "Yesterday" shows "Y".
    if (section == null || section.equalsIgnoreCase("")) {
      section = " ";
    }
    setTitleText(section.charAt(0) + "");
  }
}
