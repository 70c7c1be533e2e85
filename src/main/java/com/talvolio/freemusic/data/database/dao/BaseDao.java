package com.talvolio.freemusic.data.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talvolio.freemusic.data.database.DatabaseHelper;

import java.util.Collections;

/**
 * Base of the daos on one table of the app database (Imusic3DDatabase), whose tables
 * DatabaseHelper creates. Every table has an "id" column. Each call opens the database into
 * database and closes it again when done.
 */
public abstract class BaseDao<T, ID> extends DatabaseHelper {
    protected SQLiteDatabase database;
    protected String tableName;

    public BaseDao(Context context, String tableName) {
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

    /**
     * Deletes the rows with these ids; false when none was deleted.
     */
    public boolean deleteMuti(String[] ids) {
        boolean result;
        String where = String.format("id IN (%s)", TextUtils.join(",", Collections.nCopies(ids.length, "?")));
        database = getWritableDatabase();
        result = database.delete(tableName, where, ids) > 0;
        database.close();
        return result;
    }

    public long count() {
        long result;
        database = getReadableDatabase();
        result = DatabaseUtils.queryNumEntries(database, tableName);
        database.close();
        return result;
    }
}
