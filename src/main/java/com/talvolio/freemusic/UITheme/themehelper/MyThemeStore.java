/*
 * Keeps the app's colour theme as key-value preferences on top of the library ThemeStore. Instance
 * setters stage a value in the inherited editor and return the store for chaining, and nothing
 * persists until commit. Static getters read the same preference keys through prefs(context) and
 * fall back to a default when a key was never written. installMainTheme copies a whole MainTheme
 * into one editor, commits it, and then records the theme id separately in AppPreferents.
 */
package com.talvolio.freemusic.UITheme.themehelper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.kabouzeid.appthemehelper.util.ATHUtil;

public class MyThemeStore extends ThemeStore {
    private MyThemeStore(@NonNull Context context) {
        super(context);
    }

    /**
     * Each call builds a new store with its own pending edits, so values staged on one instance
     * are not seen by commit on another.
     */
    public static MyThemeStore editTheme(@NonNull Context context) {
        return new MyThemeStore(context);
    }

    /**
     * Every theme field is staged on the same store before the single commit, so readers never see
     * half a theme once commit returns. The id goes to a separate preference store under
     * "mainTheme" after the commit.
     */
    public static void installMainTheme(Context context,MainTheme theme){
        MyThemeStore themeStore=editTheme(context);
        themeStore.primaryColor(theme.getPrimaryColor());
        themeStore.accentColor(theme.getAccentColor());
        themeStore.textColorPrimary(theme.getTextNormalColor());
        themeStore.headerTextColor(theme.getHeaderTextColor());
        themeStore.menuTextColor(theme.getMenuTextColor());
        themeStore.textColorSecondary(theme.getTextSecondaryColor());
        themeStore.itemBackgroundNormalColor(theme.getItemNormalColor());
        themeStore.itemBackgroundOddColor(theme.getItemOddColor());
        themeStore.itemBackgroundSelectedColor(theme.getItemSelectedColor());
        themeStore.listBackgroundColor(theme.getListBackground());
        themeStore.setBackgroundDrawableId(theme.getBackgroundId());
        themeStore.setIsUseSurface(theme.isUseSurface());
        themeStore.setIsDark(theme.isDark());
        themeStore.commit();
        AppPreferents.getInstance(context).setInt("mainTheme",theme.getId());
    }
    /**
     * The resource is turned into a colour int now, using the store's context, and that int is
     * what gets stored.
     */
    public ThemeStore listBackgroundColorRes(@ColorRes int colorRes) {
        return listBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    /**
     * The setters return the base ThemeStore type, so chaining a second MyThemeStore-only setter
     * needs a cast. Each key string here must match the one its static getter reads.
     */
    public ThemeStore listBackgroundColor(@ColorInt int color) {
        mEditor.putInt("list_background_color", color);
        return this;
    }
    public ThemeStore setBackgroundDrawableId(@DrawableRes int id){
        mEditor.putInt("background_id",id);
        return this;
    }
    /**
     * Falls back to R.drawable.ic_done when no background id was saved.
     */
    public static int backgroundDrawableId(@NonNull Context context){
        return prefs(context).getInt("background_id", R.drawable.ic_done);
    }
    public ThemeStore setIsDark(boolean isDark){
        mEditor.putBoolean("dark",isDark);
        return this;
    }
    /**
     * Unset means light (false), while isUseSurface below defaults to true.
     */
    public static boolean isDark(@NonNull Context context){
        return prefs(context).getBoolean("dark",false);
    }
    public ThemeStore setIsUseSurface(boolean isUseSurface){
        mEditor.putBoolean("use_surface",isUseSurface);
        return this;
    }
    public static boolean isUseSurface(@NonNull Context context){
        return prefs(context).getBoolean("use_surface",true);
    }
    /**
     * With no saved value, the default is the theme's colorAccent attribute, or a fixed fallback
     * colour if the attribute does not resolve. The other colour getters below use the same
     * fallback chain.
     */
    public static int listBackgroundColor(@NonNull Context context) {
        return prefs(context).getInt("list_background_color", ATHUtil.resolveColor(context, R.attr.colorAccent, Color.parseColor("#263238")));
    }

    public ThemeStore headerTextColorRes(@ColorRes int colorRes) {
        return headerTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    public ThemeStore headerTextColor(@ColorInt int color) {
        mEditor.putInt("header_text_color", color);
        return this;
    }

    public static int headerTextColor(@NonNull Context context) {
        return prefs(context).getInt("header_text_color", ATHUtil.resolveColor(context, R.attr.colorAccent, Color.parseColor("#263238")));
    }
    public ThemeStore menuTextColor(@ColorInt int color) {
        mEditor.putInt("menu_text_color", color);
        return this;
    }

    public static int menuTextColor(@NonNull Context context) {
        return prefs(context).getInt("menu_text_color", ATHUtil.resolveColor(context, R.attr.colorAccent, Color.parseColor("#263238")));
    }
    public ThemeStore itemBackgroundNormalColor(@ColorInt int color) {
        mEditor.putInt("item_normal_bgcolor", color);
        return this;
    }

    public static int itemBackgroundNormalColor(@NonNull Context context) {
        return prefs(context).getInt("item_normal_bgcolor", ATHUtil.resolveColor(context, R.attr.colorAccent, Color.parseColor("#263238")));
    }

    public ThemeStore itemBackgroundOddColor(@ColorInt int color) {
        mEditor.putInt("item_odd_bg_color", color);
        return this;
    }

    public static int itemBackgroundOddColor(@NonNull Context context) {
        return prefs(context).getInt("item_odd_bg_color", ATHUtil.resolveColor(context, R.attr.colorAccent, Color.parseColor("#263238")));
    }

    public ThemeStore itemBackgroundSelectedColor(@ColorInt int color) {
        mEditor.putInt("item_selected_bg_color", color);
        return this;
    }

    public static int itemBackgroundSelectedColor(@NonNull Context context) {
        return prefs(context).getInt("item_selected_bg_color", ATHUtil.resolveColor(context, R.attr.colorAccent, Color.parseColor("#263238")));
    }

}
