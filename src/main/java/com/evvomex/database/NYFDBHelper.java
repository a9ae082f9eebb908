/*
 * Hooks the LESSON_KEYS schema into Android's database open lifecycle so the table is created
 * together with a new database file.
 */
package com.evvomex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evvomex.data.NYFLessons;

public class NYFDBHelper extends SQLiteOpenHelper {


    public NYFDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("MyDBhelper onCreate", "Creating all the tables");
        // SQLiteOpenHelper calls onCreate when the database file has no schema yet; a failed
        // CREATE is logged and swallowed, so opening continues without the table.
        try {

            db.execSQL(NYFLessons.getCreateQuery());

        } catch (SQLiteException ex) {
            Log.e("Create table exception", ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}
