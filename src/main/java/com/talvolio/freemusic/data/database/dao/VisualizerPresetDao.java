/*
 * Persists visualizer presets in the tbVPresetFolder table, one row per preset holding its name,
 * JSON config, base path, preview images, theme version and theme size. create inserts a row under
 * the preset's own id, and update rewrites every other column of the row with that id. getList
 * returns all rows as VisualizationPreset objects sorted by id. Each call opens a connection into
 * the inherited database field and closes it before returning.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizationPreset;
import com.talvolio.freemusic.data.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.List;

public class VisualizerPresetDao extends BaseDao<VisualizationPreset, Integer> implements DatabaseConstants {
    private static VisualizerPresetDao instance;

    public static synchronized VisualizerPresetDao getInstance(Context context) {
        if (instance == null) instance = new VisualizerPresetDao(context);
        return instance;
    }

    public VisualizerPresetDao(Context context) {
        super(context, "tbVPresetFolder");
    }

    @Override
    public boolean create(VisualizationPreset item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("name", item.getName());
        cv.put("jsonConfig", item.getJSONconfig());
        cv.put("basePath", item.getBasePath());
        cv.put("previewImage", item.getPreview_image());
        cv.put("previewThumbImage", item.getPreview_thumb_image());
        cv.put("themeVersion", item.getThemeVersion());
        cv.put("themeSize", item.getThemeSize());
        database = getWritableDatabase();
        // insert returns -1 on failure, so false means no row was added.
        boolean result = database.insert(tableName, null, cv) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(VisualizationPreset item) {
        ContentValues cv = new ContentValues();
        cv.put("name", item.getName());
        cv.put("jsonConfig", item.getJSONconfig());
        cv.put("basePath", item.getBasePath());
        cv.put("previewImage", item.getPreview_image());
        cv.put("previewThumbImage", item.getPreview_thumb_image());
        cv.put("themeVersion", item.getThemeVersion());
        cv.put("themeSize", item.getThemeSize());
        // The id is bound as a string parameter to id = ?; it only selects the row and is not
        // itself changed.
        String[] whereClause = new String[]{Integer.toString(item.getId())};
        database = getWritableDatabase();
        // True only if a row with this id existed. An unknown id changes nothing, is not inserted,
        // and returns false.
        boolean result = database.update(tableName, cv, "id = ?", whereClause) > 0;
        database.close();
        return result;
    }

    @Override
    public VisualizationPreset findById(Integer integer) {
        return null;
    }

    public List<VisualizationPreset> getList() {
        List<VisualizationPreset> list = new ArrayList<>();
        String sql = "SELECT * FROM " + tableName + " ORDER BY " +
                "id ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Id, theme version and theme size are read as text and parsed, so a null or
                // non-numeric value throws NumberFormatException. An empty table gives an empty
                // list.
                int id = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("id")));
                int themeVersion = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("themeVersion")));
                int themeSize = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("themeSize")));
                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String json = cursor.getString(cursor
                        .getColumnIndex("jsonConfig"));
                String basePath = cursor.getString(cursor
                        .getColumnIndex("basePath"));
                String preview = cursor.getString(cursor
                        .getColumnIndex("previewImage"));
                String previewThumb = cursor.getString(cursor
                        .getColumnIndex("previewThumbImage"));
                VisualizationPreset preset = new VisualizationPreset();
                preset.setId(id);
                preset.setName(name);
                preset.setThemeVersion(themeVersion);
                preset.setThemeSize(themeSize);
                preset.setJSONconfig(json);
                preset.setBasePath(basePath);
                preset.setPreview_image(preview);
                preset.setPreview_thumb_image(previewThumb);
                list.add(preset);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }
}
