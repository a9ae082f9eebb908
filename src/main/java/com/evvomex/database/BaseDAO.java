/*
 * Holds one SQLite handle for data-access subclasses, opening it through DatabaseConnection on
 * demand and closing it through that same connection object.
 */
package com.evvomex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvomex.logger.Log;

public class BaseDAO {

    private Context context = null;
    private SQLiteDatabase dbSqlLiteDataObject = null;
    private DatabaseConnection dc;


    public BaseDAO(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getDbSqlLiteDataObject() {
        return dbSqlLiteDataObject;
    }

    public SQLiteDatabase OpenConnection(Context context) {
        // An existing handle is reused while open; a missing or closed one is replaced through a
        // new DatabaseConnection built from the context argument, and that connection is the one
        // CloseConnection later closes.
        if (dbSqlLiteDataObject != null) {
            if (!dbSqlLiteDataObject.isOpen()) {
                dc = new DatabaseConnection(context);
                dbSqlLiteDataObject = dc.open();
            }
        } else {
            dc = new DatabaseConnection(context);
            dbSqlLiteDataObject = dc.open();
        }

        return dbSqlLiteDataObject;
    }

    public void CloseConnection() {
        // Must follow OpenConnection, since it reads the handle and connection set there; an
        // already closed handle is left alone.
        if (dbSqlLiteDataObject.isOpen()) {
            Log.e("Method", "CloseConnection");
            dc.close();
        }
    }

    public Context getContext() {
        return context;
    }

}
