package com.talvolio.freemusic.data.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.freemusic.data.database.ThemeDatabaseHelper;

/**
 * BaseDao's twin for the theme database (musicthemedatabase), whose tables ThemeDatabaseHelper
 * creates. Every table has an "id" column. Each call opens the database into
 * database and closes it again when done.
 */
public abstract class BaseThemeDao<T, ID> extends ThemeDatabaseHelper {
    protected SQLiteDatabase database;
    protected String tableName;

    public BaseThemeDao(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    public abstract boolean create(T item);

    public abstract boolean update(T item);

    public abstract T findById(ID id);

    /**
     * Deletes the row with this id; false when there is none.
     */
    public boolean delete(ID id) {
        boolean result;
        database = getWritableDatabase();
        result = database.delete(tableName, "id = ?", new String[]{String.valueOf(id)}) > 0;
        database.close();
        return result;
    }
}
