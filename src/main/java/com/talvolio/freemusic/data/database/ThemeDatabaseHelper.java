/*
 * Creates and rebuilds a local SQLite database with one table, tblockscreen, whose rows hold an
 * integer id key, a name, a base path, a theme version, size and type, and a JSON config string.
 */
package com.talvolio.freemusic.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ThemeDatabaseHelper extends SQLiteOpenHelper implements
        DatabaseConstants {
    protected static final String DATABASE_NAME = "musicthemedatabase";
    private static final int DATABASE_VERSION = 1;

    public ThemeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("devlogdatabase", "oncreate");
        // The table name appears as a literal here and again in onUpgrade, so renaming it means
        // changing both places.
        String setting = "CREATE TABLE " + "tblockscreen" + " ( "
                + "id INTEGER PRIMARY KEY" + ", "
                + "name TEXT" + ","
                + "basePath TEXT" + ","
                + "themeVersion INTEGER" + ","
                + "themeSize INTEGER" + ","
                + "themeType INTEGER" + ","
                + "jsonConfig TEXT" + "); ";
        db.execSQL(setting);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("devlogdatabase", "onUpgrade" + oldVersion + " " + newVersion);
        // Any version change drops the table before recreating it, so every stored row is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + "tblockscreen");
        onCreate(db);
    }

}
