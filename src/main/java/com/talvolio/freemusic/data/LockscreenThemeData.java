/*
 * Keeps a static list of the two lock-screen themes built into the app and reads which theme is
 * selected. init clears the list before adding the defaults, so repeated calls do not duplicate
 * entries.
 */
package com.talvolio.freemusic.data;

import android.content.Context;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;

import java.util.ArrayList;
import java.util.List;

public class LockscreenThemeData {


    public static int index;
    public static List<LockscreenTheme> lockscreenThemes = new ArrayList<>();

    public static void init(Context context){
        lockscreenThemes.clear();
        lockscreenThemes.addAll(getDefaultTheme(context));
    }

    /**
     * Builds new objects on each call. The built-in themes use the negative ids -1 and -2 and are
     * marked downloaded, because their images are app drawables rather than fetched files.
     */
    public static List<LockscreenTheme> getDefaultTheme(Context context) {
        List<LockscreenTheme> result = new ArrayList<>();
        LockscreenTheme lockscreenTheme1 = new LockscreenTheme();
        lockscreenTheme1.setName("Simplest lockscreen");
        lockscreenTheme1.setId(-1);
        lockscreenTheme1.setType(-1);
        lockscreenTheme1.setImageThumbId(R.drawable.preview_lock1_thumb);
        lockscreenTheme1.setDownloaded(true);
        lockscreenTheme1.setImageId(R.drawable.preview_lock1);
        result.add(lockscreenTheme1);
        LockscreenTheme lockscreenTheme2 = new LockscreenTheme();
        lockscreenTheme2.setName("Seekbar lockscreen");
        lockscreenTheme2.setId(-2);
        lockscreenTheme2.setType(-2);
        lockscreenTheme2.setImageThumbId(R.drawable.preview_lock2_thumb);
        lockscreenTheme2.setDownloaded(true);
        lockscreenTheme2.setImageId(R.drawable.preview_lock2);
        result.add(lockscreenTheme2);
        return result;
    }

    public static List<LockscreenTheme> getLockscreenThemes() {
        return lockscreenThemes;
    }

    public static int getCurrentThemeId(Context context) {
        // Falls back to -1, the id of the first built-in theme, when no selection has been saved.
        return AppPreferents.getInstance(context).getInt("lockscreenTheme", -1);
    }


}
