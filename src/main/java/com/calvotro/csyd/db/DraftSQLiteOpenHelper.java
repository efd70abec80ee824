/*
 * Stores video drafts in one SQLite table through Android's SQLiteOpenHelper. onCreate builds the
 * table the first time the database file is opened. Each write method fetches a writable handle
 * into the db field, runs one statement and closes it. queryData returns a cursor over all rows,
 * newest id first.
 */
package com.calvotro.csyd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DraftSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "drafts.db";
    private static Integer version = 1;
    private SQLiteDatabase db;


    public DraftSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted drafts from being reused, and every column except id
        // holds text.
        db.execSQL("create table drafts(id integer primary key autoincrement," +
                "jsondata text,coverimg varchar(200),videotitle varchar(200),templateid varchar(200)" +
                ",videotime varchar(200),createtime varchar(200),zipname varchar(200))");
    }

    /**
     * Empty, so raising version leaves an existing drafts table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(String jsondata, String coverimg, String videotitle, String templateid,
                           String videotime, String createtime, String zipname) {
        db = this.getWritableDatabase();
        db.execSQL("insert into drafts(jsondata,coverimg,videotitle,templateid,videotime," +
                "createtime,zipname) values(?,?,?,?,?,?,?)",
                new Object[]{jsondata, coverimg, videotitle, templateid, videotime, createtime, zipname});
        db.close();
    }

    public void DeleteData() {
        db = this.getWritableDatabase();
        db.execSQL("delete from drafts");
        db.close();
    }

    public void DeleteById(int id) {
        db = this.getWritableDatabase();
        db.execSQL("delete from drafts where id =" + id);
        db.close();
    }

    public void UpdateData(String jsonData, int id) {
        db = this.getWritableDatabase();
        // Only jsondata changes; the other columns keep the values they had at insert.
        db.execSQL("update drafts set jsondata = ? where id = " + id, new Object[]{jsonData});
        db.close();
    }

    public Cursor queryData() {
        // The caller owns the returned cursor and closes it; ordering by id desc puts the most
        // recently inserted draft first.
        Cursor cursor = this.getReadableDatabase().rawQuery("select * from drafts order by id desc ", null);
        return cursor;
    }

}
