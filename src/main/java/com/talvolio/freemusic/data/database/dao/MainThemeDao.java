/*
 * Saves and loads color themes in the tbMainTheme table, mapping each MainTheme getter to its own
 * column. create and update write the same eleven columns. getList reads every row back in id
 * order, parses the columns into ints and rebuilds themes marked downloaded. isContainsThemeName
 * checks whether a name is already taken. Each method opens the database, runs one statement and
 * closes it again.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.data.database.DatabaseConstants;
import com.talvolio.freemusic.data.model.theme.MainTheme;

import java.util.ArrayList;
import java.util.List;

public class MainThemeDao extends BaseDao<MainTheme, Integer> implements DatabaseConstants {
    private static MainThemeDao instance = null;

    /**
     * Creates the shared instance lazily under the class lock. Contexts passed after the first
     * call are ignored.
     */
    public static synchronized MainThemeDao getInstance(Context context) {
        if (instance == null) {
            instance = new MainThemeDao(context);
        }
        return instance;
    }

    public MainThemeDao(Context context) {
        super(context, "tbMainTheme");
    }

    @Override
    public boolean create(MainTheme theme) {
        boolean result;
        ContentValues values = new ContentValues();
        values.put("name", theme.getName());
        values.put("cprimary", theme.getPrimaryColor());
        // SQLite has no boolean column type, so the flag is stored as 1 for dark and 0 otherwise.
        values.put("isDark", (theme.isDark() ? 1 : 0));
        values.put("caccent", theme.getAccentColor());
        values.put("tHeader", theme.getHeaderTextColor());
        values.put("tSecond", theme.getTextSecondaryColor());
        values.put("tprimary", theme.getTextNormalColor());
        values.put("cItemNormal", theme.getItemNormalColor());
        values.put("cItemOdd", theme.getItemOddColor());
        values.put("cItemSelected", theme.getItemSelectedColor());
        values.put("cItemList", theme.getListBackground());
        database = getWritableDatabase();
        // true only for a positive row id; a failed insert returns -1.
        result = database.insert(tableName, null, values) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(MainTheme theme) {
        boolean result;
        ContentValues values = new ContentValues();
        values.put("name", theme.getName());
        values.put("cprimary", theme.getPrimaryColor());
        values.put("isDark", (theme.isDark() ? 1 : 0));
        values.put("caccent", theme.getAccentColor());
        values.put("tHeader", theme.getHeaderTextColor());
        values.put("tSecond", theme.getTextSecondaryColor());
        values.put("tprimary", theme.getTextNormalColor());
        values.put("cItemNormal", theme.getItemNormalColor());
        values.put("cItemOdd", theme.getItemOddColor());
        values.put("cItemSelected", theme.getItemSelectedColor());
        values.put("cItemList", theme.getListBackground());
        // With no format specifiers the pattern is returned unchanged as "id = ?", and the theme
        // id is bound to it below.
        String where = String.format("id = ?", new Object[0]);
        String[] selectionArgs = new String[]{Integer.toString(theme.getId())};
        database = getWritableDatabase();
        // Returns true when the row with that id changed. An id that matches nothing returns
        // false, and the theme is not inserted in its place.
        result = database.update(tableName, values, where, selectionArgs) > 0;
        database.close();
        return result;
    }

    public List<MainTheme> getList() {
        List<MainTheme> themes = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // Color values come back as text and are parsed. A negative int such as -16777216
                // parses fine, but a null or non-numeric column throws NumberFormatException and
                // stops the whole list.
                int primaryColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cprimary")));
                int accentColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("caccent")));
                int textSecondaryColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("tSecond")));
                int headerTextColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("tHeader")));
                int textNormalColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("tprimary")));
                int itemNormalColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemNormal")));
                int itemOddColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemOdd")));
                int itemSelectedColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemSelected")));
                int listBackgroundColor = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemList")));
                // Only the value 1 gives a dark theme; 0 or any other number yields a light one.
                int dark = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDark")));
                MainTheme theme = new MainTheme();
                theme.setId(id);
                theme.setName(name);
                theme.setPrimaryColor(primaryColor);
                theme.setAccentColor(accentColor);
                theme.setHeaderTextColor(headerTextColor);
                theme.setTextSecondaryColor(textSecondaryColor);
                theme.setTextNormalColor(textNormalColor);
                // Every loaded theme is flagged downloaded, since it was read from local storage
                // rather than fetched.
                theme.setDownloaded(true);
                theme.setItemNormalColor(itemNormalColor);
                theme.setItemOddColor(itemOddColor);
                theme.setItemSelectedColor(itemSelectedColor);
                theme.setListBackground(listBackgroundColor);
                // All loaded themes share the ic_done drawable as their background id. No
                // background value is stored in the table.
                theme.setBackgroundId(R.drawable.ic_done);
                theme.setDark((dark == 1));
                themes.add(theme);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return themes;
    }

    public boolean isContainsThemeName(String themeName) {
        // Uses a bound parameter and an exact match. Under SQLite's default binary collation the
        // match is case-sensitive, so "Dark" and "dark" count as different names.
        String query = "SELECT * FROM " + tableName + " WHERE name = ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{themeName});
        // Only the number of matching rows matters here; the cursor's columns are never read.
        int n = cursor.getCount();
        cursor.close();
        database.close();
        return n > 0;
    }

    @Override
    public MainTheme findById(Integer id) {
        return null;
    }
}
