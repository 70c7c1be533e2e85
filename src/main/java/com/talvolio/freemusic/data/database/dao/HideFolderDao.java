/*
 * Stores folder paths in the tbHideFolder table and reads them back, either as Folder objects
 * flagged hidden or as plain path strings. Entries are added from a Folder or from an OfflineFile.
 * They are removed by matching the stored url exactly. Each method opens the database through the
 * inherited helper, runs one statement and closes it before returning, so no connection stays open
 * between calls.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.freemusic.data.database.DatabaseConstants;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.data.model.offline.OfflineFile;

import java.util.ArrayList;
import java.util.List;

public class HideFolderDao extends BaseDao<Folder, Integer> implements DatabaseConstants {
    private static HideFolderDao instance = null;

    /**
     * Builds the shared instance lazily under the class lock. The context from the first call is
     * the one kept, and contexts passed later are ignored.
     */
    public static synchronized HideFolderDao getInstance(Context context) {
        if (instance == null) {
            instance = new HideFolderDao(context);
        }
        return instance;
    }

    public HideFolderDao(Context context) {
        super(context, "tbHideFolder");
    }

    @Override
    public boolean create(Folder folder) {
        boolean result;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", folder.getName());
        contentValues.put("url", folder.getUrl());
        database = getWritableDatabase();
        // insert returns the new row id, or -1 on failure, so a positive id means the row was
        // written.
        result = database.insert(tableName, null, contentValues) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(Folder folder) {
        return false;
    }

    public List<Folder> getList() {
        List<Folder> folders = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                Folder folder = new Folder();
                folder.setName(name);
                folder.setUrl(url);
                // Every Folder built here is flagged hidden and carries only the name and url
                // columns.
                folder.setHidden(true);
                folders.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return folders;
    }

    @Override
    public Folder findById(Integer id) {
        return null;
    }

    public boolean deleteByPath(String path) {
        boolean result;
        SQLiteDatabase database = getWritableDatabase();
        // The url must match exactly as it was stored. Returns true when at least one row was
        // removed and false when none matched.
        result = database.delete(tableName, "url = ?", new String[]{path}) > 0;
        database.close();
        return result;
    }

    public List<String> getListString() {
        List<String> folders = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Only the url column is collected, in ascending id order.
                String path = cursor.getString(cursor.getColumnIndex("url"));
                folders.add(path);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return folders;
    }

    public boolean create(OfflineFile folder) {
        boolean result;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", folder.getFileName());
        // The first character of the url is dropped before storing, so "/Music/Pop" is saved as
        // "Music/Pop". An empty url throws StringIndexOutOfBoundsException.
        contentValues.put("url", folder.getUrl().substring(1));
        database = getWritableDatabase();
        result = database.insert(tableName, null, contentValues) > 0;
        database.close();
        return result;
    }
}
