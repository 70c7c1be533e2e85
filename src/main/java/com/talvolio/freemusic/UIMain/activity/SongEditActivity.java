/*
 * Edits the title, album, artist and genre tags of one song stored on the device. onCreate reads a
 * MediaStore id from the intent extras and loads that row into an OfflineSong; if no row is found,
 * it shows a toast and closes. Otherwise it applies the theme, fills the four fields and starts
 * listening for edits. The first edit reveals the save button. save writes the fields into the
 * audio file's tag with jaudiotagger, then asks the media scanner to rescan the file, and
 * ScanCompleteListener reports the result and finishes the activity. The "transitionOpenActivity"
 * preference picks both the opening and the closing animation.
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
import android.view.View.OnClickListener;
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

@SuppressWarnings("deprecation")
public class SongEditActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Intent extra key holding the int MediaStore _id of the song; if it is absent, id stays 0.
     */
    public static final String EXTRA_ID = "extra_id";
    @BindView(R.id.toolBarDark)
    Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    Toolbar toolBarLight;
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
     * Restricts queries to music rows with a non-empty title; getSong appends an _id condition to
     * it.
     */
    protected static final String BASE_SELECTION = "is_music=1 AND title != ''";
    private int id;
    /**
     * Set by initialTheme to whichever of the dark and light toolbars matches the theme.
     */
    private Toolbar currentToolbar;
    /**
     * The {@link OfflineSong} being edited.
     */
    OfflineSong offlineSong;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Log.d("tracelog", "oncreate logo");
        setContentView(R.layout.activity_song_edit);
        // Called right after setContentView so that the opening animation is chosen while the
        // activity is starting.
        initialTransitionEffect();

        // Fills the @BindView fields; nothing below may touch a view before this.
        ButterKnife.bind(this);
        // Must run before getSong, because the query's selection argument is the id set here.
        getIntentExtras();
        offlineSong = getSong();
        // getSong returns null when no row matches, when the query gives no cursor, or when
        // reading storage is not permitted.
        if (offlineSong == null) {
            Toast.makeText(getApplicationContext(), "Could not edit this song", Toast.LENGTH_SHORT).show();
            // The return skips theming and filling, which would otherwise dereference the null
            // song.
            finish();
            return;
        }
        initialTheme();
        setUpFab();
        fillDataToview();
        // Text watchers are attached only after fillDataToview, so filling the fields does not
        // reveal the save button by itself.
        initialListener();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before the activity uses it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setUpFab() {
        // The button starts invisible (scale 0) and disabled; afterTextChanged scales it to 1 and
        // enables it.
        saveSong.setScaleX(0);
        saveSong.setScaleY(0);
        saveSong.setEnabled(false);
        saveSong.setOnClickListener(new OnClickListener() {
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
        // A view keeps one click listener, so this replaces the one from setUpFab with one that
        // also calls save.
        saveSong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // All four fields are written, even the unchanged ones; empty text is written as an empty
        // value.
        final Map<FieldKey, String> changes = new EnumMap<>(FieldKey.class);
        changes.put(FieldKey.TITLE, songTitle.getText().toString());
        changes.put(FieldKey.ALBUM, albumTitle.getText().toString());
        changes.put(FieldKey.ARTIST, artist.getText().toString());
        changes.put(FieldKey.GENRE, genre.getText().toString());

        // The keyboard is hidden before any toast appears or the screen closes.
        ViewUtils.hideSoftKeyboard(SongEditActivity.this);
        try {
            try {
                // The row is queried again here instead of reusing offlineSong; if it no longer
                // matches, the null result throws and the outer catch shows the failure toast.
                final AudioFile audioFile = AudioFileIO.read(new File(getSong().getUrl()));
                // If the file has no tag, a default one is created and attached, so the later
                // commit writes it.
                Tag tag = audioFile.getTagOrCreateAndSetDefault();
                for (Map.Entry<FieldKey, String> change : changes.entrySet()) {
                    // Each field has its own try, so a field the tag format rejects is skipped and
                    // the rest are still set.
                    try {
                        tag.setField(change.getKey(), change.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Writes the changed tag back to the file on disk.
                audioFile.commit();
            } catch (CannotReadException | IOException | CannotWriteException | TagException
                    | ReadOnlyFileException | InvalidAudioFrameException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could not edit song", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not edit song", Toast.LENGTH_SHORT).show();
            return;
        }
        // The rescan runs only after a successful write; ScanCompleteListener reports the outcome
        // from the returned uri and then closes the screen.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{getSong().getUrl()}, null,
                new ScanCompleteListener(SongEditActivity.this));
    }

    private void initialTheme() {
        // The screen size in pixels becomes the target size for decoding the background bitmap.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;

        // When the theme's background id equals R.drawable.ic_done, the backdrop is cleared and
        // the surface hidden; otherwise that drawable is decoded and the surface follows
        // isUseSurface.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    MyThemeStore.backgroundDrawableId(this), width, height);
            backDrop.setImageBitmap(bitmap);
            if (MyThemeStore.isUseSurface(this)) surfaceImage.setVisibility(View.VISIBLE);
            else surfaceImage.setVisibility(View.GONE);
        } else {
            surfaceImage.setVisibility(View.GONE);
            backDrop.setImageBitmap(null);
        }

        // Only one toolbar stays visible: the dark theme uses toolBarDark with a black_100 title,
        // and the light theme uses toolBarLight with a black_900 title.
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

        // Registered only after currentToolbar has been chosen, so the action bar is always the
        // visible toolbar.
        setSupportActionBar(currentToolbar);

        // The navigation icon goes through onBackPressed, so the closing animation chosen there
        // also applies.
        currentToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Genre is not kept on the song, so it is read from the file's tag.
     */
    private void fillDataToview() {
        songTitle.setText(offlineSong.getTitle());
        albumTitle.setText(offlineSong.getAlbum());
        artist.setText(offlineSong.getArtist());
        try {
            // If the file cannot be read, the exception is only printed and the genre field stays
            // empty.
            genre.setText(AudioFileIO.read(new File(offlineSong.getUrl())).getTagOrCreateDefault().getFirst(FieldKey.GENRE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the external audio table for the single row whose _id equals id; for example, id 42
     * gives the selection "is_music=1 AND title != '' AND _id=?" with the argument "42".
     */
    private OfflineSong getSong() {
        String[] selectionArgs = {
                String.valueOf(id)
        };
        String selection = BASE_SELECTION + " AND " + "_id=?";


        try {
            // The query may return a null cursor; getSong(Cursor) treats that the same as no
            // match.
            return getSong(
                    getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    BaseColumns._ID, // 0
                                    AudioColumns.TITLE, // 1
                                    AudioColumns.TRACK, // 2
                                    AudioColumns.YEAR, // 3
                                    AudioColumns.DURATION, // 4
                                    AudioColumns.DATA, // 5
                                    AudioColumns.DATE_MODIFIED, // 6
                                    AudioColumns.ALBUM_ID, // 7
                                    AudioColumns.ALBUM, // 8
                                    AudioColumns.ARTIST_ID, // 9
                                    AudioColumns.ARTIST, // 10
                            },
                            selection,
                            selectionArgs,
                            MediaStore.Audio.Media.DEFAULT_SORT_ORDER
                    )
            );
        } catch (SecurityException e) {
            // Thrown when the app lacks permission to read external storage; the caller treats
            // null as "could not edit".
            return null;
        }
    }

    @Nullable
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
    private static OfflineSong getSongFromCursorImpl(
            @NonNull Cursor cursor) {

        // Column indices follow the order of the projection in getSong(), which is marked 0 to 10
        // there.
        final int id = cursor.getInt(0);
        final String title = cursor.getString(1);
        final int trackNumber = cursor.getInt(2);
        final int year = cursor.getInt(3);
        final int duration = cursor.getInt(4);
        final String data = cursor.getString(5);
        final long dateModified = cursor.getLong(6);
        final int albumId = cursor.getInt(7);
        final String albumName = cursor.getString(8);
        final int artistId = cursor.getInt(9);
        final String artistName = cursor.getString(10);


        // The song is built from its id and its DATA column, the file path that save and
        // fillDataToview open.
        OfflineSong offlineSong = new OfflineSong(id, data);
        offlineSong.setTitle(title);
        offlineSong.setArtist(artistName);
        offlineSong.setAlbum(albumName);
        offlineSong.setAlbumId(albumId);
        offlineSong.setTrackNumber(trackNumber);
        offlineSong.setDuration(duration);

        return offlineSong;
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

    private void getIntentExtras() {
        // getExtras is null when the intent carries no extras; id then keeps its default of 0.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // getInt returns 0 when the key is missing.
            id = (int) intent.getInt(EXTRA_ID);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit replays the animation, scaling the button to full size over 500 ms with an
        // overshoot, and enables it.
        saveSong.animate().setDuration(500).setInterpolator(new OvershootInterpolator()).scaleX(1).scaleY(1).start();
        saveSong.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, so the overridePendingTransition call that
        // follows sets the closing animation.
        super.onBackPressed();
        // The default of 9 matches the opening side, so both directions fade when the preference
        // is unset.
        int safeValue = AppPreferents.getInstance(SongEditActivity.this)
                .getInt("transitionOpenActivity", 9);
        // Each value pairs an enter and an exit animation that mirror the opening choice for the
        // same value; values outside 1 to 9 keep the system animation.
        switch (safeValue) {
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
        // Reads the same preference as onBackPressed, so opening and closing stay paired.
        int safeValue = AppPreferents.getInstance(SongEditActivity.this)
                .getInt("transitionOpenActivity", 9);
        switch (safeValue) {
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

    /**
     * Holds the activity and the toast only weakly, so a pending scan does not keep a finished
     * activity alive.
     */
    public static class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {
        private final WeakReference<Toast> toastWeakReference;
        private final WeakReference<Activity> activityWeakReference;

        public ScanCompleteListener(Activity activity) {
            // The toast is created here, on the thread that calls save; the scan callback may
            // arrive on another thread.
            toastWeakReference = new WeakReference<>(Toast.makeText(activity, "", Toast.LENGTH_SHORT));
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onScanCompleted(final String path, final Uri uri) {
            final Activity activity = activityWeakReference.get();
            if (activity != null) {
                // Toast work is posted to the UI thread because onScanCompleted may run off it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = toastWeakReference.get();
                        // If the prepared toast has been collected, a new one is made from the
                        // application context.
                        if (toast == null) {
                            toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
                        }
                        // A non-null uri means the scanner indexed the file, which counts as a
                        // successful edit.
                        toast.setText(uri != null ? "Song edited" : "Could not edit song");
                        toast.show();
                    }
                });

                // RESULT_OK is set only on success, but the activity finishes in either case.
                if (uri != null) {
                    activity.setResult(RESULT_OK);
                }
                activity.finish();
            }
        }
    }
}
