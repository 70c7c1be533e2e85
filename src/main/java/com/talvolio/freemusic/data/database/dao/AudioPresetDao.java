/*
 * Stores audio effect presets in the tbAudio table and reads them back. Each preset is one row
 * with a name, an equalizer preset, bass boost and virtualizer values, and five equalizer band
 * levels, eBand1 to eBand5. Reads rebuild a MyAudioPreset.Settings from those columns and wrap it
 * in a MyPreset. Every method opens its own database handle in the inherited database field and
 * closes it before returning. Because that field is shared, overlapping calls on the one instance
 * from getInstance can close a handle that another call is still using.
 */
package com.talvolio.freemusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.freemusic.data.database.DatabaseConstants;
import com.talvolio.freemusic.music.audioeffect.MyAudioPreset;
import com.talvolio.freemusic.music.audioeffect.MyPreset;

import java.util.ArrayList;
import java.util.List;

public class AudioPresetDao extends BaseDao<MyPreset, Integer> implements DatabaseConstants {

    /**
     * Built lazily by getInstance; the constructor is also public, so other instances can still
     * exist.
     */
    private static AudioPresetDao instance;

    /**
     * Synchronized so two threads cannot both see null and create two instances; the context is
     * passed on unchanged.
     */
    public synchronized static AudioPresetDao getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPresetDao(context);
        }
        return instance;
    }

    public AudioPresetDao(Context context) {
        super(context, "tbAudio");

    }

    @Override
    public boolean update(MyPreset t) {
        return false;
    }

    /**
     * The settings band array must hold at least five entries, or an
     * ArrayIndexOutOfBoundsException is thrown before any write happens.
     */
    @Override
    public boolean create(MyPreset t) {
        ContentValues values = new ContentValues();
        values.put("name", t.getName());
        values.put("equalizerPreset", t.getSettings().equalizerPreset);
        values.put("bassboost", t.getSettings().bassboost);
        values.put("virtualizer", t.getSettings().virtualizer);
        values.put("eBand1", t.getSettings().equalizerBandlevel[0]);
        values.put("eBand2", t.getSettings().equalizerBandlevel[1]);
        values.put("eBand3", t.getSettings().equalizerBandlevel[2]);
        values.put("eBand4", t.getSettings().equalizerBandlevel[3]);
        values.put("eBand5", t.getSettings().equalizerBandlevel[4]);
        this.database = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so a positive result is
        // reported as success.
        boolean success = database.insert(tableName, null, values) > 0;
        database.close();
        return success;
    }

    /**
     * Writes the same columns as create, but returns the raw insert result so the caller gets the
     * new row id, or -1 when the insert failed.
     */
    public long createInt(MyPreset t) {
        ContentValues values = new ContentValues();
        values.put("name", t.getName());
        values.put("equalizerPreset", t.getSettings().equalizerPreset);
        values.put("bassboost", t.getSettings().bassboost);
        values.put("virtualizer", t.getSettings().virtualizer);
        values.put("eBand1", t.getSettings().equalizerBandlevel[0]);
        values.put("eBand2", t.getSettings().equalizerBandlevel[1]);
        values.put("eBand3", t.getSettings().equalizerBandlevel[2]);
        values.put("eBand4", t.getSettings().equalizerBandlevel[3]);
        values.put("eBand5", t.getSettings().equalizerBandlevel[4]);
        this.database = this.getWritableDatabase();
        long success = database.insert(tableName, null, values);
        database.close();
        return success;
    }

    /**
     * The int cast is needed: with a short argument, findById(id) would pick this same overload
     * and recurse forever, while an int can only box to Integer.
     */
    public MyPreset findById(short id) {
        return findById((int) id);
    }

    @Override
    public MyPreset findById(Integer id) {
        // The id is concatenated into the SQL, so a null id produces "id = null". That matches no
        // row in SQLite, so the method returns null, as it does for any id that is not stored.
        String query = "SELECT * FROM " + tableName + " WHERE id = " + id;
        this.database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        MyPreset myPreset = null;
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            short bassboost = cursor.getShort(cursor.getColumnIndex("bassboost"));
            short virtualizer = cursor.getShort(cursor.getColumnIndex("virtualizer"));
            short equalizerPreset = cursor.getShort(cursor.getColumnIndex("equalizerPreset"));
            short eBand1 = cursor.getShort(cursor.getColumnIndex("eBand1"));
            short eBand2 = cursor.getShort(cursor.getColumnIndex("eBand2"));
            short eBand3 = cursor.getShort(cursor.getColumnIndex("eBand3"));
            short eBand4 = cursor.getShort(cursor.getColumnIndex("eBand4"));
            short eBand5 = cursor.getShort(cursor.getColumnIndex("eBand5"));
            MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
            settings.bassboost = bassboost;
            settings.virtualizer = virtualizer;
            settings.equalizerPreset = equalizerPreset;
            settings.equalizerBandlevel[0] = eBand1;
            settings.equalizerBandlevel[1] = eBand2;
            settings.equalizerBandlevel[2] = eBand3;
            settings.equalizerBandlevel[3] = eBand4;
            settings.equalizerBandlevel[4] = eBand5;
            // Only the first matching row is read; the returned preset keeps the id that was asked
            // for.
            myPreset = new MyPreset(id, name, settings, false);
        }
        cursor.close();
        database.close();
        return myPreset;
    }

    /**
     * Returns every stored preset in ascending id order, or an empty list when the table has no
     * rows.
     */
    public List<MyPreset> getList() {
        List<MyPreset> list = new ArrayList<>();
        String query = "SELECT * FROM " + tableName + " ORDER BY id ASC";
        this.database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                short bassboost = cursor.getShort(cursor.getColumnIndex("bassboost"));
                short virtualizer = cursor.getShort(cursor.getColumnIndex("virtualizer"));
                short equalizerPreset = cursor.getShort(cursor.getColumnIndex("equalizerPreset"));
                short eBand1 = cursor.getShort(cursor.getColumnIndex("eBand1"));
                short eBand2 = cursor.getShort(cursor.getColumnIndex("eBand2"));
                short eBand3 = cursor.getShort(cursor.getColumnIndex("eBand3"));
                short eBand4 = cursor.getShort(cursor.getColumnIndex("eBand4"));
                short eBand5 = cursor.getShort(cursor.getColumnIndex("eBand5"));
                MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
                settings.bassboost = bassboost;
                settings.virtualizer = virtualizer;
                settings.equalizerPreset = equalizerPreset;
                settings.equalizerBandlevel[0] = eBand1;
                settings.equalizerBandlevel[1] = eBand2;
                settings.equalizerBandlevel[2] = eBand3;
                settings.equalizerBandlevel[3] = eBand4;
                settings.equalizerBandlevel[4] = eBand5;
                MyPreset myPreset = new MyPreset(id, name, settings, false);
                list.add(myPreset);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list;
    }

    /**
     * The name is bound as a query argument, so quotes in it are not parsed as SQL. The match is
     * exact, so "Rock" and "rock " count as different names.
     */
    public boolean isContainsAudioName(String name) {
        String sql = "SELECT * FROM " + tableName + " WHERE name = ?";
        this.database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{name});

        // Only the row count is used; any count above zero, including duplicates, gives true.
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count > 0;
    }
}
