/*
 * Keeps two lists of folder names in SQLite, one per download type, in the tables DatabaseHelper
 * creates. The constructor opens a writable database once, and every method reuses it.
 * addFolderIfMissing runs findFolders and calls insertFolder only when no row matches, which is
 * how the code avoids duplicate names. getDirectories reads a whole list back, newest row first.
 */
package com.mivevik.fvd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivevik.fvd.util.Logger;

import java.util.ArrayList;

public class DataStore {
    private static final String logTag = Logger.makeTag(DataStore.class);
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public DataStore(Context context) {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    private void insertFolder(int downloadtype, String folder) {
        SQLiteStatement insertStmt;
        // A downloadtype of 1 picks the downloaded table; any other value, not just 2, picks the
        // upcoming one.
        String TABLE_NAME = downloadtype == 1 ? DatabaseHelper.DOWNLOADINFO : DatabaseHelper.DOWNLOADINFO_UPCOMING;
        String INSERT = "INSERT INTO " + TABLE_NAME + " VALUES (?,?);";

        insertStmt = database.compileStatement(INSERT);
        database.beginTransaction();
        // clearBindings leaves the first placeholder null, and SQLite assigns the next id when
        // null goes into an INTEGER PRIMARY KEY AUTOINCREMENT column; only the folder at index 2
        // is bound.
        insertStmt.clearBindings();
        insertStmt.bindString(2, folder);
        insertStmt.execute();
        database.setTransactionSuccessful();
        database.endTransaction();
        insertStmt.close();
    }

    public ArrayList<String> getDirectories(int downloadtype) {
        String TABLE_NAME = downloadtype == 1 ? DatabaseHelper.DOWNLOADINFO : DatabaseHelper.DOWNLOADINFO_UPCOMING;
        ArrayList<String> folders = new ArrayList<>();
        String columns[] = new String[]{DatabaseHelper.KEY_ROWID,
                DatabaseHelper.KEY_FOLDER};
        // Ordering by _id DESC returns the most recently inserted folder first, since
        // AUTOINCREMENT ids only grow.
        Cursor cursor = database.query(TABLE_NAME, columns, null, null,
                null, null, DatabaseHelper.KEY_ROWID + " DESC");
        String folder;

        // A null or empty cursor yields an empty list, never null.
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                folder = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_FOLDER));
                folders.add(folder);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return folders;
    }

    public void addFolderIfMissing(int downloadtype, String folder) {
        // An empty result means no row holds this exact name, so only then is a row added.
        if (findFolders(downloadtype, folder).size() == 0) {
            insertFolder(downloadtype, folder);
        }
    }

    // downloadtype :1-downloaded; 2-upcoming
    public ArrayList<String> findFolders(int downloadtype, String folder) {
        String TABLE_NAME = downloadtype == 1 ? DatabaseHelper.DOWNLOADINFO : DatabaseHelper.DOWNLOADINFO_UPCOMING;
        ArrayList<String> folders = new ArrayList<>();
        String columns[] = new String[]{DatabaseHelper.KEY_ROWID,
                DatabaseHelper.KEY_FOLDER};
        // The folder is bound as an argument, so it needs no escaping, and = compares
        // case-sensitively; the result has one entry per matching row.
        Cursor cursor = database.query(TABLE_NAME, columns, DatabaseHelper.KEY_FOLDER + " = ?", new String[]{folder},
                null, null, DatabaseHelper.KEY_ROWID + " DESC");
        String folderEntry;

        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                folderEntry = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_FOLDER));
                folders.add(folderEntry);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return folders;
    }
}
