/*
 * Creates and upgrades the SQLite file "fvd_db" at schema version 1 for DataStore. Both tables
 * share one layout, an auto-increment _id and a text folder column. The public constants are the
 * table and column names that DataStore builds its queries from.
 */
package com.mivevik.fvd.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivevik.fvd.util.Logger;

class DatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag = Logger.makeTag(DatabaseHelper.class);
    public static final String DOWNLOADINFO = "downloadinfo";
    public static final String DOWNLOADINFO_UPCOMING = "downloadinfo_upcoming";

    public static final String KEY_ROWID = "_id";
    public static final String KEY_FOLDER = "folder";

    private Context context;

    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, "fvd_db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Both CREATE statements run in one try, so if the first throws, the second is
            // skipped.
            db.execSQL("CREATE TABLE " + DOWNLOADINFO + " (" + KEY_ROWID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_FOLDER
                    + " TEXT);");

            db.execSQL("CREATE TABLE " + DOWNLOADINFO_UPCOMING + " ("
                    + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KEY_FOLDER + " TEXT);");
        } catch (SQLiteException ex) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so stored folders are
        // lost rather than migrated.
        try {
            // Remove Tables
            db.execSQL(" DROP TABLE IF EXISTS " + DOWNLOADINFO + ";");
            db.execSQL(" DROP TABLE IF EXISTS " + DOWNLOADINFO_UPCOMING + ";");

            // Recreate
            onCreate(db);
        } catch (SQLiteException ex) {

        }
    }
}
