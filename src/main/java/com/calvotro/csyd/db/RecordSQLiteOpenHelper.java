/*
 * Creates and opens the local records.db SQLite file, whose single table stores searched terms
 * with an auto-incremented id per row.
 */
package com.calvotro.csyd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the search history in records.db: one row per searched term.
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "records.db";
    private static Integer version = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. SQLite does not enforce the 200
        // length on the name column.
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    /**
     * Left empty, so raising version keeps the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
