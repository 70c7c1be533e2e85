/*
 * Applies a main theme or opens the main theme pager. One onClick stores a position in
 * MainThemeData and starts MainThemeListPagerActivity. The other writes every color and flag of a
 * MainTheme into MyThemeStore, saves the theme id in AppPreferents, shows a toast and asks the
 * SkinSelectActivity to refresh its image.
 */
package com.talvolio.freemusic.UITheme.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.activity.MainThemeListPagerActivity;
import com.talvolio.freemusic.UITheme.activity.SkinSelectActivity;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.blackholeApi.BlackHoleStudioApiConstants;
import com.talvolio.freemusic.data.MainThemeData;
import com.talvolio.freemusic.data.model.theme.MainTheme;

public class MainThemeOnclickPresenter implements BlackHoleStudioApiConstants {

    public void onClick(Context context, int pos) {
        MainThemeData.index = pos;
        Intent intent = new Intent(context, MainThemeListPagerActivity.class);
        context.startActivity(intent);
    }

    public void onClick(SkinSelectActivity skinSelectActivity , MainTheme mainTheme) {
        installTheme(mainTheme, skinSelectActivity);
        Toast.makeText(skinSelectActivity, "Theme: " +  mainTheme.getName() + " applied", Toast.LENGTH_SHORT).show();
        // imageChange runs after installTheme, so the activity refreshes against a theme that has
        // already been committed.
        skinSelectActivity.imageChange();
    }

    private void installTheme(MainTheme skinTheme, Context context) {
        // All thirteen values are set on one MyThemeStore edit and written together by the commit
        // below.
        MyThemeStore themeStore = MyThemeStore.editTheme(context);
        themeStore.primaryColor(skinTheme.getPrimaryColor());
        themeStore.accentColor(skinTheme.getAccentColor());
        themeStore.textColorPrimary(skinTheme.getTextNormalColor());
        themeStore.headerTextColor(skinTheme.getHeaderTextColor());
        themeStore.menuTextColor(skinTheme.getMenuTextColor());
        themeStore.textColorSecondary(skinTheme.getTextSecondaryColor());
        themeStore.itemBackgroundNormalColor(skinTheme.getItemNormalColor());
        themeStore.itemBackgroundOddColor(skinTheme.getItemOddColor());
        themeStore.itemBackgroundSelectedColor(skinTheme.getItemSelectedColor());
        themeStore.listBackgroundColor(skinTheme.getListBackground());
        themeStore.setBackgroundDrawableId(skinTheme.getBackgroundId());
        themeStore.setIsUseSurface(skinTheme.isUseSurface());
        themeStore.setIsDark(skinTheme.isDark());
        themeStore.commit();

        // The id is saved under the key "mainTheme" after the store commit, apart from the colors
        // themselves.
        AppPreferents.getInstance(context).setInt("mainTheme", skinTheme.getId());
    }
}
