/*
 * Builds and holds, in static lists, the app's catalogue of selectable themes: full color themes
 * and animated surface presets described by JSON config strings. init fills mainThemes with eight
 * built-in themes followed by whatever MainThemeDao returns, then fills surfaceThemes with five
 * built-in presets. Both lists are cleared first, so init can run again without duplicates, and it
 * must run before getMainThemes or either list is read. deleteTheme removes an entry from the
 * database by its id and from mainThemes by its list position. The chosen theme and surface are
 * read from AppPreferents as ids, not list positions, through getCurrentThemeId and
 * getCurrentSurfaceThemeId.
 */
package com.talvolio.freemusic.data;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.database.dao.MainThemeDao;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.talvolio.freemusic.data.model.theme.SurfaceTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every caller shares the same two lists and sees any change another
 * caller makes to them.
 */
public class MainThemeData {
    /**
     * Built-in themes occupy positions 0 through 7 (ids -1 down to -8), and rows loaded from
     * MainThemeDao follow from position 8 in the order the DAO returns them. Empty until init
     * runs.
     */
    public static List<MainTheme> mainThemes = new ArrayList<>();
    /**
     * Holds the five surface presets in id order -1, 0, 1, 2, 3, so a preset's position is its id
     * plus one; for example id 2, Music Stars, sits at position 3. Empty until init runs.
     */
    public static List<SurfaceTheme> surfaceThemes = new ArrayList<>();
    public static int index= 0;

    /**
     * Rebuilds both lists from scratch. Each call resolves the built-in colors again through the
     * given context and re-reads the DAO, so it also picks up themes stored since the previous
     * call.
     */
    public static void init(Context context) {
        // Clearing before adding keeps a repeated call from stacking a second copy of the
        // built-ins and the database rows.
        mainThemes.clear();

        // Built-ins go in first so their positions stay fixed at 0 to 7 however many rows the
        // database holds.
        mainThemes.addAll(getDefaultTheme(context));
        // Database themes are appended after the built-ins, so their positions start at 8 and
        // shift down by one whenever an earlier entry is removed through deleteTheme.
        mainThemes.addAll(MainThemeDao.getInstance(context).getList());

        surfaceThemes.clear();
        // Surface presets come only from code; nothing is loaded from storage for them, and each
        // init stores newly built objects.
        surfaceThemes.addAll(getDefaultSurfaceTheme(context));
    }

    /**
     * Takes a position in mainThemes, not a theme id. The id is read from that entry before
     * anything changes, the database row is deleted, and only then is the entry dropped from
     * memory, so the two stay in step. An index outside the list throws from get before the DAO is
     * touched. Removing an entry moves every later entry down one position, so callers holding
     * positions must refresh them.
     */
    public static void deleteTheme(Context context, int index) {
        MainThemeDao.getInstance(context).delete(mainThemes.get(index).getId());
        // index is a primitive int, so this calls List.remove(int) and removes by position; a
        // boxed Integer would instead select remove(Object) and search for an equal element.
        mainThemes.remove(index);
    }

    /**
     * Returns a new list holding five presets on each call. Each config is a JSON object string of
     * named numeric and boolean settings, stored as text through setConfig; colors are given as
     * separate channel values, every one within 0 to 255.
     */
    public static List<SurfaceTheme> getDefaultSurfaceTheme(Context context) {
        List<SurfaceTheme> themes = new ArrayList<>();

        // None gets id -1, the same value getCurrentSurfaceThemeId returns when nothing has been
        // stored, so without a saved choice the current surface id matches this entry.
        SurfaceTheme none = new SurfaceTheme();
        none.setName("None");
        none.setId(-1);
        none.setImageThumbId(R.drawable.preview_surface_none);
        // An empty config: picking "None" installs nothing and only stores its id.
        none.setConfig("{}");

        themes.add(none);

        SurfaceTheme one = new SurfaceTheme();
        one.setName("Stars");
        // Stars takes id 0, which keeps the preset ids consecutive after None's -1; the position
        // rule of surfaceThemes depends on that.
        one.setId(0);
        // Stars holds the base values the other presets repeat: AMMOUNT, blur, direction, star,
        // fill and close colors, and per-layer sizes and speeds. It enables only the FAR, MIDDLE,
        // NEAR and CLOSE layers and, unlike the three presets after it, carries no per-layer
        // _AMOUNT keys.
        one.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : false,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : false,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true\n" +
                "}");
        one.setImageThumbId(R.drawable.preview_surface_star);

        themes.add(one);

        SurfaceTheme two = new SurfaceTheme();
        two.setName("Yellow Stars");
        two.setId(1);
        // Yellow Stars differs from Stars in its colors (STAR_COLOR_BLUE 0, and a fill of red and
        // green 255 at alpha 5 instead of blue 255 at alpha 10), also enables the STAR layer, and
        // adds _AMOUNT counts for the NOTE1 to NOTE3, FIRE and STAR layers, 50 each except STAR at
        // 85.
        two.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 0,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 5,\n" +
                "    \"FILL_COLOR_RED\" : 255,\n" +
                "    \"FILL_COLOR_GREEN\" : 255,\n" +
                "    \"FILL_COLOR_BLUE\" : 0,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : false,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : true,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 50,\n" +
                "    \"STAR_FIRE_AMOUNT\": 50,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        two.setImageThumbId(R.drawable.preview_surface_yellow);
        themes.add(two);

        SurfaceTheme three = new SurfaceTheme();
        three.setName("Music Stars");
        three.setId(2);
        // Music Stars inverts the layer switches: only NOTE1, NOTE2 and NOTE3 are enabled, with
        // amounts 50, 25 and 45, and every other layer is off. Its star color channels are 233, 30
        // and 99; sizes, speeds, fill and close colors match Stars.
        three.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 233,\n" +
                "    \"STAR_COLOR_GREEN\" : 30,\n" +
                "    \"STAR_COLOR_BLUE\" : 99,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : true,\n" +
                "    \"STAR_NOTE2_ENABLE\" : true,\n" +
                "    \"STAR_NOTE3_ENABLE\" : true,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : false,\n" +
                "    \"STAR_FAR_ENABLE\" : false,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : false,\n" +
                "    \"STAR_NEAR_ENABLE\" : false,\n" +
                "    \"STAR_CLOSE_ENABLE\" : false,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 25,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 45,\n" +
                "    \"STAR_FIRE_AMOUNT\": 50,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        three.setImageThumbId(R.drawable.preview_surface_music);
        themes.add(three);

        SurfaceTheme four = new SurfaceTheme();
        four.setName("Fired Stars");
        four.setId(3);
        // Fired Stars keeps every value of Stars and additionally enables NOTE2, FIRE and STAR
        // while leaving NOTE1 and NOTE3 off; its FIRE_AMOUNT is 75 where the other presets use 50.
        four.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : true,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : true,\n" +
                "    \"STAR_STAR_ENABLE\" : true,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 50,\n" +
                "    \"STAR_FIRE_AMOUNT\": 75,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        four.setImageThumbId(R.drawable.preview_surface_fire);
        themes.add(four);


        // Insertion order equals ascending id order, which is what the position-equals-id-plus-one
        // rule relies on.
        return themes;
    }

    /**
     * Returns a new list of eight built-in themes on each call, ids -1 down to -8 in insertion
     * order, all marked downloaded. Each color comes from ContextCompat.getColor, which resolves
     * the resource to an int through the given context at this moment, so the themes store fixed
     * color values and a later configuration change is seen only after this runs again.
     */
    public static List<MainTheme> getDefaultTheme(Context context) {
        List<MainTheme> themes = new ArrayList<>();
        
        MainTheme soundCloud = new MainTheme();

        // Sound Cloud has id -1, the value getCurrentThemeId falls back to when nothing is stored,
        // so without a saved choice the current theme id matches this entry.
        soundCloud.setName("Sound Cloud");
        soundCloud.setId(-1);
        // Sound Cloud, Light Theme and dark Theme all use ic_done as their background id, while
        // the five picture themes further down use their own image for both background and
        // preview.
        soundCloud.setBackgroundId(R.drawable.ic_done);
        soundCloud.setImageThumbId(R.drawable.preview_soundcloud_thumb);
        soundCloud.setImageId(R.drawable.preview_soundcloud);
        soundCloud.setDownloaded(true);
        soundCloud.setPrimaryColor(ContextCompat.getColor(context, R.color.soundCloundColorPrimary));
        soundCloud.setAccentColor(ContextCompat.getColor(context, R.color.soundCloundColorAccent));
        soundCloud.setTextNormalColor(ContextCompat.getColor(context, R.color.soundCloundTextNormal));
        soundCloud.setTextSecondaryColor(ContextCompat.getColor(context, R.color.soundCloundTextSecond));
        soundCloud.setHeaderTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        // Menu text reuses the header color resource; dark Theme, Gradient, Light blur and
        // Follower borrow this same Sound Cloud header color for their menu text.
        soundCloud.setMenuTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        soundCloud.setItemNormalColor(ContextCompat.getColor(context, R.color.soundCloundItemNormalBackground));
        soundCloud.setDark(true);
        // The first three built-ins set useSurface false; every picture theme after them sets it
        // true.
        soundCloud.setUseSurface(false);
        soundCloud.setItemOddColor(ContextCompat.getColor(context, R.color.soundCloundItemOddBackground));
        soundCloud.setItemSelectedColor(ContextCompat.getColor(context, R.color.soundCloundItemSelectedBackground));
        soundCloud.setListBackground(ContextCompat.getColor(context, R.color.soundCloundListBackground));
        themes.add(soundCloud);

        MainTheme lightTheme = new MainTheme();

        lightTheme.setName("Light Theme");
        lightTheme.setId(-2);
        lightTheme.setBackgroundId(R.drawable.ic_done);        lightTheme.setImageThumbId(R.drawable.preview_lighttheme_thumb);
        lightTheme.setImageId(R.drawable.preview_lighttheme);
        lightTheme.setDownloaded(true);
        lightTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.lightDefaultColorPrimary));
        lightTheme.setAccentColor(ContextCompat.getColor(context, R.color.lightDefaultColorAccent));
        lightTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.lightDefaultTextNormal));
        lightTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.lightDefaultTextSecond));
        // Light Theme's menu text reuses its normal text color rather than a header color.
        lightTheme.setMenuTextColor(ContextCompat.getColor(context, R.color.lightDefaultTextNormal));
        lightTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.lightDefaultTextHeader));
        lightTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.lightDefaultItemNormalBackground));
        lightTheme.setItemOddColor(ContextCompat.getColor(context, R.color.lightDefaultItemOddBackground));
        // The only built-in passed false here; the other seven are all marked dark.
        lightTheme.setDark(false);
        lightTheme.setUseSurface(false);
        lightTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.lightDefaultItemSelectedBackground));
        lightTheme.setListBackground(ContextCompat.getColor(context, R.color.lightDefaultListBackground));
        themes.add(lightTheme);

        MainTheme darkTheme = new MainTheme();

        // dark Theme takes its darkDefault color resources for everything except menu text, which
        // uses the Sound Cloud header color.
        darkTheme.setName("dark Theme");
        darkTheme.setBackgroundId(R.drawable.ic_done);
        darkTheme.setId(-3);
        darkTheme.setImageThumbId(R.drawable.preview_darktheme_thumb);
        darkTheme.setImageId(R.drawable.preview_darktheme);
        darkTheme.setDownloaded(true);
        darkTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.darkDefaultColorPrimary));
        darkTheme.setAccentColor(ContextCompat.getColor(context, R.color.darkDefaultColorAccent));
        darkTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.darkDefaultTextNormal));
        darkTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.darkDefaultTextSecond));
        darkTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.darkDefaultTextHeader));
        darkTheme.setMenuTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        darkTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.darkDefaultItemNormalBackground));
        darkTheme.setItemOddColor(ContextCompat.getColor(context, R.color.darkDefaultItemOddBackground));
        darkTheme.setUseSurface(false);
        darkTheme.setDark(true);
        darkTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.darkDefaultItemSelectedBackground));
        darkTheme.setListBackground(ContextCompat.getColor(context, R.color.darkDefaultListBackground));
        themes.add(darkTheme);

        //first default theme
        MainTheme defaultTheme = new MainTheme();
        // Gradient, id -4, starts the five picture themes, ids -4 to -8. They share the default
        // color resources and differ in their img1 to img5 pictures and, for two of them, their
        // menu text color.
        defaultTheme.setName("Gradient");
        defaultTheme.setId(-4);
        defaultTheme.setImageThumbId(R.drawable.img1_thumb);
        defaultTheme.setDownloaded(true);
        defaultTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        defaultTheme.setBackgroundId(R.drawable.img1);
        defaultTheme.setImageId(R.drawable.img1);
        defaultTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        defaultTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        defaultTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        defaultTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        defaultTheme.setMenuTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        defaultTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        defaultTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));
        defaultTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        defaultTheme.setListBackground(ContextCompat.getColor(context, R.color.defaultListBackground));
        defaultTheme.setUseSurface(true);
        defaultTheme.setDark(true);
        themes.add(defaultTheme);
        // sencond default theme
        MainTheme defaultTheme1 = new MainTheme();
        defaultTheme1.setName("Music");
        defaultTheme1.setId(-5);
        defaultTheme1.setImageThumbId(R.drawable.img2_thumb);
        defaultTheme1.setDownloaded(true);
        defaultTheme1.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        defaultTheme1.setBackgroundId(R.drawable.img2);
        defaultTheme1.setImageId(R.drawable.img2);
        defaultTheme1.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        defaultTheme1.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        defaultTheme1.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        defaultTheme1.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        // Music is the only built-in whose menu text uses md_red_200.
        defaultTheme1.setMenuTextColor(ContextCompat.getColor(context, R.color.md_red_200));
        defaultTheme1.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        defaultTheme1.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));
        defaultTheme1.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        defaultTheme1.setListBackground(ContextCompat.getColor(context, R.color.defaultListBackground));
        defaultTheme1.setUseSurface(true);
        defaultTheme1.setDark(true);
        themes.add(defaultTheme1);
        //thirt default theme
        MainTheme defaultTheme2 = new MainTheme();
        // Light blur uses exactly the same color resources as Gradient, menu text included; only
        // its name, id and img3 pictures differ.
        defaultTheme2.setName("Light blur");
        defaultTheme2.setId(-6);
        defaultTheme2.setImageThumbId(R.drawable.img3_thumb);
        defaultTheme2.setDownloaded(true);
        defaultTheme2.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        defaultTheme2.setBackgroundId(R.drawable.img3);
        defaultTheme2.setImageId(R.drawable.img3);
        defaultTheme2.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        defaultTheme2.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        defaultTheme2.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        defaultTheme2.setMenuTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        defaultTheme2.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        defaultTheme2.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        defaultTheme2.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));
        defaultTheme2.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        defaultTheme2.setListBackground(ContextCompat.getColor(context, R.color.defaultListBackground));
        defaultTheme2.setUseSurface(true);
        defaultTheme2.setDark(true);
        themes.add(defaultTheme2);
        // fourth default theme
        MainTheme defaultTheme3 = new MainTheme();
        defaultTheme3.setName("Green nature");
        defaultTheme3.setId(-7);
        defaultTheme3.setImageThumbId(R.drawable.img4_thumb);
        defaultTheme3.setDownloaded(true);
        defaultTheme3.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        defaultTheme3.setBackgroundId(R.drawable.img4);
        // Green nature is the only built-in whose menu text uses white_transparent_90.
        defaultTheme3.setMenuTextColor(ContextCompat.getColor(context, R.color.white_transparent_90));
        defaultTheme3.setImageId(R.drawable.img4);
        defaultTheme3.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        defaultTheme3.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        defaultTheme3.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        defaultTheme3.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        defaultTheme3.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        defaultTheme3.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));
        defaultTheme3.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        defaultTheme3.setListBackground(ContextCompat.getColor(context, R.color.defaultListBackground));
        defaultTheme3.setUseSurface(true);
        defaultTheme3.setDark(true);
        themes.add(defaultTheme3);
        // fiveth default theme
        MainTheme defaultTheme4 = new MainTheme();
        // Follower, the last built-in and so at position 7 in mainThemes, also matches Gradient's
        // color resources and differs only in its name, id and img5 pictures.
        defaultTheme4.setName("Follower");
        defaultTheme4.setId(-8);
        defaultTheme4.setImageThumbId(R.drawable.img5_thumb);
        defaultTheme4.setDownloaded(true);
        defaultTheme4.setMenuTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        defaultTheme4.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        defaultTheme4.setBackgroundId(R.drawable.img5);
        defaultTheme4.setImageId(R.drawable.img5);
        defaultTheme4.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        defaultTheme4.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        defaultTheme4.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        defaultTheme4.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        defaultTheme4.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        defaultTheme4.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));
        defaultTheme4.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        defaultTheme4.setListBackground(ContextCompat.getColor(context, R.color.defaultListBackground));
        defaultTheme4.setUseSurface(true);
        defaultTheme4.setDark(true);
        themes.add(defaultTheme4);
        return themes;
    }

    /**
     * Returns the shared list itself, not a copy: adding to or removing from the result changes
     * mainThemes for every caller and moves the positions deleteTheme expects. Empty until init
     * has run.
     */
    public static List<MainTheme> getMainThemes() {
        return mainThemes;
    }

    /**
     * Returns a surface id, not a position in surfaceThemes, and -1 when the surfaceTheme key
     * holds nothing, which matches None. Because preset ids are consecutive, the preset sits at
     * position id plus one; a stored 3 means Fired Stars at position 4.
     */
    public static int getCurrentSurfaceThemeId(Context context) {
        return AppPreferents.getInstance(context).getInt("surfaceTheme", -1);
    }

    /**
     * Returns a theme id under the key mainTheme, defaulting to -1, which matches Sound Cloud. For
     * built-ins the position in mainThemes is minus the id minus one, so id -4, Gradient, is at
     * position 3; stored themes follow no such rule and must be found by comparing getId.
     */
    public static int getCurrentThemeId(Context context) {
        return AppPreferents.getInstance(context).getInt("mainTheme", -1);
    }
}
