/*
 * Persists lockscreen themes in the tblockscreen table. create inserts a theme under its own id,
 * update rewrites every other column of the row with that id, and getList rebuilds all rows as
 * LockscreenTheme objects marked downloaded. Each call opens the database, runs one statement and
 * closes it again, assigning the inherited database field each time.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.freemusic.LockscreenLib.model.LockscreenTheme;
import com.talvolio.freemusic.data.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.List;

public class LockScreenThemeDao extends BaseThemeDao<LockscreenTheme, Integer> implements DatabaseConstants {
    private static LockScreenThemeDao instance = null;

    /**
     * Creates the shared instance lazily under the class lock. The first caller's context is the
     * one passed to the constructor.
     */
    public static synchronized LockScreenThemeDao getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenThemeDao(context);
        }
        return instance;
    }

    public LockScreenThemeDao(Context context) {
        super(context, "tblockscreen");
    }

    @Override
    public boolean create(LockscreenTheme theme) {
        boolean result;
        ContentValues values = new ContentValues();
        // The caller's id is written as is rather than generated, so the stored row carries the
        // same id that update later uses to find it.
        values.put("id", theme.getId());
        values.put("name", theme.getName());
        values.put("jsonConfig", theme.getJsonConfig());
        values.put("basePath", theme.getPath());
        values.put("themeVersion", theme.getThemeVersion());
        values.put("themeSize", theme.getThemeSize());
        values.put("themeType", theme.getType());
        database = getWritableDatabase();
        // Returns true only when insert gives back a positive row id; a failed insert returns -1
        // and yields false.
        result = database.insert(tableName, null, values) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(LockscreenTheme theme) {
        boolean result;
        ContentValues values = new ContentValues();
        values.put("name", theme.getName());
        values.put("jsonConfig", theme.getJsonConfig());
        values.put("basePath", theme.getPath());
        values.put("themeVersion", theme.getThemeVersion());
        values.put("themeSize", theme.getThemeSize());
        values.put("themeType", theme.getType());
        // With no format specifiers the pattern comes back unchanged as "id = ?". It is bound to
        // the theme id below, and the id column itself is never rewritten.
        String where = String.format("id = ?", new Object[0]);
        String[] selectionArgs = new String[]{Integer.toString(theme.getId())};
        database = getWritableDatabase();
        // Returns true when at least one row with the theme's id was changed. An id with no row
        // gives false.
        result = database.update(tableName, values, where, selectionArgs) > 0;
        database.close();
        return result;
    }

    public List<LockscreenTheme> getList() {
        List<LockscreenTheme> themes = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Numeric columns are read as text and then parsed, so a null or non-numeric value
                // throws NumberFormatException and aborts the whole list.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                int themeVersion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("themeVersion")));
                int themeSize = Integer.parseInt(cursor.getString(cursor.getColumnIndex("themeSize")));
                int themeType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("themeType")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String jsonConfig = cursor.getString(cursor.getColumnIndex("jsonConfig"));
                String basePath = cursor.getString(cursor.getColumnIndex("basePath"));
                LockscreenTheme lockscreenTheme = new LockscreenTheme();
                lockscreenTheme.setId(id);
                lockscreenTheme.setName(name);
                // Every theme loaded from the table is flagged downloaded, whatever state it had
                // when saved.
                lockscreenTheme.setDownloaded(true);
                lockscreenTheme.setThemeVersion(themeVersion);
                lockscreenTheme.setThemeSize(themeSize);
                lockscreenTheme.setType(themeType);
                lockscreenTheme.setJsonConfig(jsonConfig);
                lockscreenTheme.setPath(basePath);
                themes.add(lockscreenTheme);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return themes;
    }

    @Override
    public LockscreenTheme findById(Integer id) {
        return null;
    }
}
