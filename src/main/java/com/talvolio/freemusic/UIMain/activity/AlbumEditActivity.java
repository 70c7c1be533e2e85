/*
 * Loads one audio entry from the media store by the id passed in the launch intent, shows its
 * title, album, artist and genre in editable fields, and writes edits back into the audio file's
 * tag with jaudiotagger. onCreate runs a fixed order: read the id, query the song (finishing at
 * once if none is found), apply the theme, hide the save button, fill the fields and only then
 * attach the text listeners. Any edit reveals and enables the save button. Saving commits the tag,
 * then asks the media scanner to rescan the file, and ScanCompleteListener reports the outcome and
 * closes the screen. Opening and back transitions are both picked from one stored preference.
 */
package com.talvolio.freemusic.UIMain.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.BitmapUtils;
import com.talvolio.freemusic.UIMain.ulti.ViewUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.offline.OfflineSong;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AlbumEditActivity extends AppCompatActivity implements TextWatcher {
    @NonNull
    public static final String EXTRA_ID = "extra_id";

    @BindView(R.id.toolBarDark)
    Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    Toolbar toolBarLight;
    /**
     * Whichever of the two toolbars initialTheme keeps visible; it becomes the support action bar.
     */
    private Toolbar currentToolbar;

    @BindView(R.id.content)
    protected FrameLayout mainLayout;


    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;

    @BindView(R.id.title1)
    EditText songTitle;
    @BindView(R.id.title2)
    EditText albumTitle;
    @BindView(R.id.artist)
    EditText artist;
    @BindView(R.id.genre)
    EditText genre;
    @BindView(R.id.saveSong)
    FloatingActionButton saveSong;

    /**
     * Media store _ID of the song; stays 0 when the intent has no extras, so the query then looks
     * for _ID 0.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw underneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Log.d("kimkakamain", "oncreate logo");

        setContentView(R.layout.activity_song_edit);
        // Called right after the activity starts so the chosen opening animation replaces the
        // default one.
        initialTransitionEffect();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The id has to be read before getSong, whose query selects on it.
        getIntentExtras();

        offlineSong = getSong();
        // A null song covers both an id that matches no music row and a query that threw
        // SecurityException.
        if (offlineSong == null) {
            Toast.makeText(getApplicationContext(), "Could not edit this song", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }



        initialTheme();

        setUpFab();

        // Fields are filled before initialListener attaches the watchers; in the other order,
        // setting the initial text would fire afterTextChanged and reveal the save button at once.
        fillDataToview();

        initialListener();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setUpFab() {
        // The button starts at zero scale and disabled; afterTextChanged grows it to full size and
        // enables it after the first edit.
        saveSong.setScaleX(0);
        saveSong.setScaleY(0);
        saveSong.setEnabled(false);
        saveSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void initialListener() {
        songTitle.addTextChangedListener(this);
        artist.addTextChangedListener(this);
        albumTitle.addTextChangedListener(this);
        genre.addTextChangedListener(this);
        saveSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }


    /**
     * Matches only rows flagged as music that have a non-empty title, so an id pointing at any
     * other row yields no song.
     */
    protected static final String BASE_SELECTION =
            AudioColumns.IS_MUSIC + "=1" + " AND " + AudioColumns.TITLE + " != ''";
    OfflineSong offlineSong;

    private void save() {
        // EnumMap iterates in FieldKey declaration order, which fixes the order in which the
        // fields are written.
        Map<FieldKey, String> fieldKeyValueMap = new EnumMap<>(FieldKey.class);
        fieldKeyValueMap.put(FieldKey.TITLE, songTitle.getText().toString());
        fieldKeyValueMap.put(FieldKey.ALBUM, albumTitle.getText().toString());
        fieldKeyValueMap.put(FieldKey.ARTIST, artist.getText().toString());
        fieldKeyValueMap.put(FieldKey.GENRE, genre.getText().toString());

        // The keyboard is hidden before the file work starts, so any toast that follows stays
        // visible.
        ViewUtils.hideSoftKeyboard(this);

        final AudioFile audioFile;
        try {
            // getSong runs the media store query again here to get the file path.
            audioFile = AudioFileIO.read(new File(getSong().getUrl()));
            // A file without a tag gets a default one, so the fields below always have a tag to be
            // written into.
            final Tag tag = audioFile.getTagOrCreateAndSetDefault();
            for (Map.Entry<FieldKey, String> entry : fieldKeyValueMap.entrySet()) {
                // Each field is written in its own try, so a value the tag rejects is skipped
                // while the other fields are still written.
                try {
                    tag.setField(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // commit writes the changed tag to the file on disk; if it throws, the catches below
            // show a toast and return before any rescan.
            audioFile.commit();


        } catch (CannotReadException | IOException | CannotWriteException | TagException | ReadOnlyFileException | InvalidAudioFrameException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not edit song", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not edit song", Toast.LENGTH_SHORT).show();
            return;
        }

        // The rescan runs only after the tag was committed; the listener then reports the
        // result and closes the screen.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{getSong().getUrl()}, null, new ScanCompleteListener(this));
    }


    /**
     * Receives the media scanner's result for the saved file, shows a toast and closes the
     * activity. Both the toast and the activity are held weakly, so a scan still in progress does
     * not keep a closed screen in memory.
     */
    public static class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {
        private final WeakReference<Toast> toastWeakReference;
        private final WeakReference<Activity> activityWeakReference;

        public ScanCompleteListener(Activity activity) {
            // The toast is made here with empty text and only gets its message once the scan
            // result is known.
            toastWeakReference = new WeakReference<>(Toast.makeText(activity, "", Toast.LENGTH_SHORT));
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onScanCompleted(final String path, final Uri uri) {
            final Activity activity = activityWeakReference.get();
            // If the activity has already been collected, the callback does nothing at all.
            if (activity != null) {
                // The toast is shown through runOnUiThread because the scanner may call back on a
                // thread other than the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = toastWeakReference.get();
                        if (toast == null) {
                            // A new toast is made if the weakly held one has been collected in the
                            // meantime.
                            toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
                        }
                        toast.setText(uri != null ? "Song edited" : "Could not edit song");
                        toast.show();
                    }
                });
                if (uri != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        }
    }

    private void initialTheme() {
        // The screen size is the target size for sampled decoding, so a large background image is
        // decoded at a reduced resolution.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // When the theme's background id equals ic_done, no bitmap is decoded and the backdrop is
        // cleared.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    MyThemeStore.backgroundDrawableId(this),
                    width, height);
            backDrop.setImageBitmap(bitmap);
        } else {
            backDrop.setImageBitmap(null);
        }

        // Only one of the two toolbars stays visible; the other is set to GONE.
        if (MyThemeStore.isDark(this)) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(this, R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        }
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(this));

        setSupportActionBar(currentToolbar);
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing navigation through onBackPressed makes the toolbar's back arrow play the
                // same exit transition as the system back key.
                onBackPressed();
            }
        });


        songTitle.setTextColor(MyThemeStore.textColorPrimary(this));
        albumTitle.setTextColor(MyThemeStore.textColorPrimary(this));
        artist.setTextColor(MyThemeStore.textColorPrimary(this));
        genre.setTextColor(MyThemeStore.textColorPrimary(this));

        songTitle.setHintTextColor(MyThemeStore.textColorSecondary(this));
        albumTitle.setHintTextColor(MyThemeStore.textColorSecondary(this));
        artist.setHintTextColor(MyThemeStore.textColorSecondary(this));
        genre.setHintTextColor(MyThemeStore.textColorSecondary(this));

    }

    /**
     * Genre has no media store column in the projection, so its field is read from the file's tag
     * and save writes back whatever is typed.
     */
    private void fillDataToview() {
        songTitle.setText(offlineSong.getTitle());
        albumTitle.setText(offlineSong.getAlbum());
        artist.setText(offlineSong.getArtist());
        try {
            genre.setText(AudioFileIO.read(new File(offlineSong.getUrl())).getTagOrCreateDefault().getFirst(FieldKey.GENRE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries the external audio table for the single row whose _ID equals id and that also passes
     * BASE_SELECTION. A SecurityException from the query is turned into null, the same result as
     * no matching row.
     */
    private OfflineSong getSong() {
        final String[] projection = new String[]{
                BaseColumns._ID, AudioColumns.TITLE, AudioColumns.TRACK,
                AudioColumns.YEAR, AudioColumns.DURATION, AudioColumns.DATA,
                AudioColumns.DATE_MODIFIED, AudioColumns.ALBUM_ID, AudioColumns.ALBUM,
                AudioColumns.ARTIST_ID, AudioColumns.ARTIST
        };
        final String[] selectionArgs = new String[]{
                String.valueOf(id)
        };
        String selection = BASE_SELECTION + " AND "
                + BaseColumns._ID + "=?";
        try {
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            return getSong(cursor);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Returns the first row as a song, or null for a null or empty cursor. The cursor is closed in
     * every non-null case, so callers must not use it afterwards.
     */
    public OfflineSong getSong(@Nullable Cursor cursor) {
        OfflineSong song = null;
        if (cursor != null && cursor.moveToFirst()) {
            song = getSongFromCursorImpl(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return song;
    }

    @NonNull
    private static OfflineSong getSongFromCursorImpl(@NonNull Cursor cursor) {
        int id = cursor.getInt(0);
        String title = cursor.getString(1);
        int trackNumber = cursor.getInt(2);
        int year = cursor.getInt(3);
        int duration = cursor.getInt(4);
        String data = cursor.getString(5);
        long dateModified = cursor.getLong(6);
        int albumId = cursor.getInt(7);
        String albumName = cursor.getString(8);
        int artistId = cursor.getInt(9);
        String artistName = cursor.getString(10);

        // The file path from the DATA column is kept as the song's url, which save and
        // fillDataToview open with jaudiotagger.
        OfflineSong song = new OfflineSong(id, data);
        song.setTitle(title);
        song.setArtist(artistName);
        song.setAlbum(albumName);
        song.setAlbumId(albumId);
        song.setTrackNumber(trackNumber);
        song.setDuration(duration);
        return song;
    }


    private void getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) id = extras.getInt(EXTRA_ID);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires after every edit in any of the four fields. Repeated calls restart the animation
     * toward the scale of 1 it already has, while the overshoot makes the first appearance briefly
     * grow past full size before settling.
     */
    @Override
    public void afterTextChanged(Editable s) {
        saveSong.animate().setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .scaleX(1).scaleY(1).start();
        saveSong.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the override right after it sets the
        // closing animation. The preference defaults to 9, and values outside 1 to 9 keep the
        // system animation. Each case mirrors the opening one with the same number: for example, 8
        // slides in from the right when the screen opens and slides out to the right when it
        // closes.
        super.onBackPressed();
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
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
            default:
                break;
        }
    }

    private void initialTransitionEffect() {
        // Uses the same preference key and default of 9 as onBackPressed, so opening and closing
        // always use matching pairs.
        switch (AppPreferents.getInstance(this).getInt("transitionOpenActivity", 9)) {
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
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
            default:
                break;
        }
    }


    public static class LoadingInfo {
        public final String filePaths;
        @Nullable
        public final Map<FieldKey, String> fieldKeyValueMap;

        private LoadingInfo(String filePaths, @Nullable Map<FieldKey, String> fieldKeyValueMap) {

            this.filePaths = filePaths;
            this.fieldKeyValueMap = fieldKeyValueMap;
        }
    }
}
