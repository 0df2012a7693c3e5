/*
 * Opens the app's SQLite file at version 1 and, when the file is first created, makes the tb_user
 * table of four text columns.
 */
package com.telsario.boxrd.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database (the one UserManager migrates its tb_user login from).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "PenuatReader.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique column, so the same login can be stored more than
        // once.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_user (logname TEXT, openId TEXT, platform TEXT, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
