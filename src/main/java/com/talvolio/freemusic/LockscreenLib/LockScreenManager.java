/*
 * Singleton that holds the installed lock screen themes and which one is current. The chosen id is
 * kept in AppPreferents, and the theme type and folder path in LockStore. loadData must run first:
 * it fills the list with the default themes followed by the database themes and picks the current
 * one, and the other methods index into that list. Selecting a downloaded theme reads its
 * config.json and hands the parsed JSON to the activity class for its type; a read or parse
 * failure falls back to the first theme.
 */
package com.talvolio.freemusic.LockscreenLib;

import android.content.Context;
import android.util.Log;

import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType1FireFlyActivity;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType2StarActivity;
import com.talvolio.freemusic.LockscreenLib.activity.OnlineLockScreenType3ChangePositionActivity;
import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.FileUtils;
import com.talvolio.freemusic.data.LockscreenThemeData;
import com.talvolio.freemusic.data.database.dao.LockScreenThemeDao;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenManager {

    public final static int TYPE1 = 1;
    public final static int TYPE2 = 2;
    /**
     * Stays null until loadData, a selection or installDefaultLockScreen sets it.
     */
    private LockscreenTheme current = null;

    private static LockScreenManager instance;

    public static synchronized LockScreenManager getInstance() {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    private List<LockscreenTheme> installedLockscreenThemes = new ArrayList<>();

    /**
     * Picks the first installed theme, which is the first default one because loadData adds
     * defaults first; an empty list makes get(0) throw.
     */
    public void installDefaultLockScreen(Context context){
        current = installedLockscreenThemes.get(0);
        AppPreferents.getInstance(context).setBoolean("lockscreen", true);
        AppPreferents.getInstance(context).setInt("lockscreenTheme", current.getId());
        LockStore.editTheme(context)
                .themeType(current.getType())
                .commit();
    }

    public void loadData(Context context){
        installedLockscreenThemes.clear();
        List<LockscreenTheme> themes = LockscreenThemeData.getDefaultTheme(context);
        installedLockscreenThemes.addAll(themes);
        List<LockscreenTheme> exThemes = LockScreenThemeDao.getInstance(context).getList();
        installedLockscreenThemes.addAll(exThemes);

        int currentID = AppPreferents.getInstance(context).getInt("lockscreenTheme", -1);

        for (LockscreenTheme theme: installedLockscreenThemes) {
            if (currentID == theme.getId()) {
                current = theme;
                break;
            }
        }

        // current is not cleared at the start of loadData, so if no stored id matches, a theme
        // chosen earlier stays current; only a still-null current falls back to index 0.
        if(current == null){
            current = installedLockscreenThemes.get(0);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the manager's state.
     */
    public List<LockscreenTheme> getInstalledLockScreenThemes(){
        return installedLockscreenThemes;
    }

    public Boolean setCurrentLockScreenById(int id,Context context){
        Log.d("kimakakatheme", "setCurrentLockScreenById" + id);
        LockscreenTheme theme = null;
        // No break, so with duplicate ids the last matching theme wins.
        for (LockscreenTheme t:installedLockscreenThemes) {
            if(t.getId() == id){
                theme = t;
            }
        }
        Log.d("kimakakatheme", "setCurrentLockScreenById" +theme);
        if(theme == null){
            return false;
        }
        current = theme;
        AppPreferents.getInstance(context).setBoolean("lockscreen", true);
        AppPreferents.getInstance(context).setInt("lockscreenTheme", id);
        // Preferences are written before the install; if it fails, installLockScreen overwrites
        // them with the first theme's id and returns false.
        return installLockScreen(context,theme);
    }

    private static boolean installLockScreen(Context context, LockscreenTheme theme){
        Log.d("kimakakatheme", "type" +theme.getType());
        LockStore.editTheme(context)
                .themeType(theme.getType())
                .commit();

        // Default themes need only the type; other themes also need their folder's config.json.
        if(!theme.isDefault()){
            String folderpath = theme.getFolderPath();
            try {
                // The folder path is joined without a separator, so it has to end with one for the
                // file to be found.
                File jsonFile = new File(folderpath + "config.json");
                @SuppressWarnings("resource")
                FileInputStream stream = new FileInputStream(jsonFile);
                try {
                    FileChannel fc = stream.getChannel();
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    // The whole file is memory-mapped and decoded with the platform default
                    // charset.
                    String jsonString = Charset.defaultCharset().decode(bb).toString();
                    Log.d("kimkakatheme", jsonString);
                    JSONObject jsonObject = new JSONObject(jsonString);

                    // The path is stored only after the JSON parses, so a malformed file never
                    // records it.
                    LockStore.editTheme(context).lockThemePath(theme.getFolderPath()).commit();
                    installJsonConfig(context,theme.getType(),jsonObject);

                } finally {
                    stream.close();
                }
            } catch (Exception ex) {
                // Any exception, such as a missing file, bad JSON or an error inside
                // installConfig, reverts to the first theme and reports failure.
                LockScreenManager.getInstance().installDefaultLockScreen(context);
                ex.printStackTrace();
                return false;
            }
        }


        return true;
    }

    /**
     * Dispatches on theme type 1, 2 or 3; any other type installs no JSON config and is ignored
     * without error.
     */
    private static void installJsonConfig(Context context,int id,JSONObject object) throws JSONException {
        switch (id){
            case TYPE1:
                OnlineLockScreenType1FireFlyActivity.installConfig(context, object);
                break;
            case TYPE2:
                OnlineLockScreenType2StarActivity.installConfig(context,object);
                break;
            case 3:
                OnlineLockScreenType3ChangePositionActivity.installConfig(context, object);
                break;
        }
    }

    public void removeLockScreen(int themeId, Context context) {
        LockscreenTheme ex = null;
        int index = 0;
        // No break, so with duplicate ids the last match and its index are used.
        for (int i = 0; i < installedLockscreenThemes.size(); i++) {
            if(installedLockscreenThemes.get(i).getId() == themeId){
                ex = installedLockscreenThemes.get(i);
                index = i;
            }
        }
        if(ex == null){
            return;
        }

        // Removing the current theme first switches current, the stored id and the stored type to
        // the theme at index 0.
        if(ex.getId() == current.getId()){
            current = installedLockscreenThemes.get(0);
            AppPreferents.getInstance(context).setInt("lockscreenTheme", current.getId());
            LockStore.editTheme(context)
                         .themeType(current.getType())
                         .commit();
        }
        boolean deleted = LockScreenThemeDao.getInstance(context).delete(ex.getId());
        Log.d("kimkakafile","delete" +deleted + installedLockscreenThemes.get(index).getFolderPath());
        // The folder is deleted and the entry dropped from the list only when the database delete
        // reports success; otherwise both stay.
        if(deleted){
            LockscreenTheme exScreen = installedLockscreenThemes.get(index);
            FileUtils.deleteDirectory(new File(exScreen.getFolderPath()));
            installedLockscreenThemes.remove(index);
        }

    }

    public boolean haveId(int id) {
        boolean have = false;
        for (LockscreenTheme t:installedLockscreenThemes) {
            if(id == t.getId()){
                return true;
            }
        }
        return have;
    }

    /**
     * Writes through the DAO, then appends; this method does not check for an existing id.
     */
    public void addLockScreen(LockscreenTheme lockscreenTheme, Context context) {
        LockScreenThemeDao.getInstance(context).create(lockscreenTheme);
        installedLockscreenThemes.add(lockscreenTheme);
    }
}
