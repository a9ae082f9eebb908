/*
 * Opens the app's SQLite file, NYFDatabase.sqlite at schema version 1, through NYFDBHelper and
 * keeps the handle so close can release it.
 */
package com.evvomex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class DatabaseConnection {
    public static final String DATABASE_NAME = "NYFDatabase.sqlite";
    public static final int DATABASE_VERSION = 1;
    private Context context = null;
    private SQLiteDatabase db = null;
    private NYFDBHelper dbhelper = null;

    public DatabaseConnection(Context ctx) {
        context = ctx;
    }

    public void close() {
        // Requires a prior call to open, which sets db.
        db.close();
    }

    public SQLiteDatabase open() throws SQLiteException {
        dbhelper = new NYFDBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        // A writable handle is tried first; on SQLiteException the error is logged and a readable
        // handle is requested instead, whose own failure propagates to the caller.
        try {
            db = dbhelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Log.e("Open database", ex.getMessage());
            db = dbhelper.getReadableDatabase();
        }
        return db;
    }
}
