/*
 * Shows a screen that explains in HTML why the app needs storage and audio capture permissions,
 * with a toolbar whose back arrow closes it. Both opening and closing read the same stored
 * preference, "transitionOpenActivity", and pick a matching pair of window animations from it.
 * Fonts come from a context wrapped before creation.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ExplainPermissionActivity extends AppCompatActivity {

  /**
   * Filled by ButterKnife.bind in onCreate; stays null before that call.
   */
  @BindView(R.id.toolBar) Toolbar toolbar;

  @BindView(R.id.webView) WebView webView;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("kimkakamain", "oncreate logo");
    setContentView(R.layout.activity_explain_permission);
    // Runs right after setContentView, while the activity is still starting, so the chosen pair
    // replaces the default enter animation.
    initialTransitionEffect();
    // Must come after setContentView, because the bound ids are looked up in the layout set there.
    ButterKnife.bind(this);


    //toolbar
    setSupportActionBar(toolbar);
    // The back arrow goes through onBackPressed, so it plays the same closing animation as the
    // system back key.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // Static HTML with the permission explanations; it is built in code, so changing the text
    // means editing this string.
    String summary =
        "<h3> Free Music need these following permissions: </h3>\n"
            + "\n"
            + "<ul>\n"
            + "<li><a href=\"https://developer.android.com/reference/android/Manifest.permission.html#READ_EXTERNAL_STORAGE\"><code>READ_EXTERNAL_STORAGE</code></a> "
            + " Free Music needs read permission to display your music library, read album art picture files from storage.</li>\n"
            + "<li><a href=\"https://developer.android.com/reference/android/Manifest.permission.html#RECORD_AUDIO\"><code>RECORD_AUDIO</code></a>"
            + "<ul> <li>Record audio permission is needed in order to capture the playing song data from outgoing audio and generate visual effects.</li>"
            + "<li>The audio data is not stored nor send anywhere from your device. </li>"
            + "<li>Method of Visualization:</li>We use class Visualizer of google to get FPT data and show visualizer realtime for user</li>"
            + "<li>\"The <a href=\"https://developer.android.com/reference/android/media/audiofx/Visualizer.html\">Visualizer</a> class enables "
            + "application to retrieve part of the currently playing audio for visualization purpose. It is not an audio recording interface "
            + "and only returns partial and low quality audio content. However, to protect privacy of certain audio data (e.g voice mail) "
            + "the use of the visualizer requires the RECORD_AUDIO.\" Goggle. <a href=\"https://developer.android.com/reference/android/media/audiofx/Visualizer.html\"> More details</a></li></ul></li>\n"
            + "</ul>";

    // The string is handed to the web view with its MIME type and text encoding, with no base
    // address.
    webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
  }

  /**
   * The context is wrapped before the activity is built, so views inflated later take their fonts
   * from the wrapper.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * The animation is set after super.onBackPressed has asked for the activity to finish, so it
   * applies to that closing transition.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // A missing preference counts as 9 (fade in and out). Values outside 1 to 9 match no case and
    // leave the default animation. Cases 4/5 and 6/7 use the reverse of the opening pairs for 6/7
    // and 4/5, so for example value 4 opens with a bottom-right disappear out but closes with a
    // bottom-right disappear in.
    switch (AppPreferents.getInstance(ExplainPermissionActivity.this).getInt("transitionOpenActivity", 9)){
        case 1:
            overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);

            break;
        case 2:
            overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);

            break;
        case 3:
            overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);

            break;
        case 4:
            overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);

            break;
        case 5:
            overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);

            break;
        case 6:
            overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
            break;
        case 7:
            overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
            break;
        case 8:
            overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
            break;
        case 9:
            overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
            break;
    }
  }

  /**
   * Picks the enter and exit animations for opening this screen from the same preference and
   * default as onBackPressed.
   */
  private void initialTransitionEffect() {
    switch (AppPreferents.getInstance(ExplainPermissionActivity.this).getInt("transitionOpenActivity", 9)){
      case 1:
        overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
        break;
      case 2:
          overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
          break;
      case 3:
        overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
        break;
      case 4:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
          break;
      case 5:
        overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
        break;
      case 6:
        overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
        break;
      case 7:
          overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
          break;
      case 8:
          // Value 8 slides the new screen in from the right; closing with 8 slides it out to the
          // right.
          overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);

        break;
      case 9:
          overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
          break;
    }

  }


}
