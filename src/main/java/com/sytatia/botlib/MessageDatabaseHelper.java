/*
 * Holds the message table's schema at version 1 and creates it the first time the named database
 * is opened.
 */
package com.sytatia.botlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the message database with the one table MessageManager reads and writes.
 */
public class MessageDatabaseHelper extends SQLiteOpenHelper {

    public MessageDatabaseHelper(Context context, String name) {
        // A null factory gives the default cursors; version 1 matches the schema onCreate builds.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, sendTime INTEGER,"
                + " direction INTEGER, contentType INTEGER, contentData TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
