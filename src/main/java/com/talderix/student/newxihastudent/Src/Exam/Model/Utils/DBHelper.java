/*
 * Gives read-only access to a prebuilt SQLite file kept in the app's database folder. The
 * constructor works out that path and, when no file exists there, copies the asset named by
 * DB_NAME into it through AssetSqliteDbHelper. open() then opens the file directly by path, not
 * through SQLiteOpenHelper's version handling, and close() closes both that handle and the helper.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "tiku_new.db";
    private Context mContext;
    private AssetSqliteDbHelper mDBHelper;
    private String mDBPath;
    private SQLiteDatabase mDataBase;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.mContext = context;
        mDBHelper = new AssetSqliteDbHelper(mContext);
        mDBPath = mContext.getDatabasePath(DB_NAME).getAbsolutePath();
        initDB();
    }

    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private boolean checkDataBase() {
        File file = new File(mDBPath);
        return file.exists();
    }

    // Copies the bundled database from assets on first use
    private void initDB() {
        boolean isExist = checkDataBase();
        if (!isExist) {
            mDBHelper.copyDb(mDBPath, DB_NAME);
        }
    }

    @Override
    public void close() {
        super.close();
        if (mDataBase != null) {
            mDataBase.close();
        }
    }

    public SQLiteDatabase open() {
        // Each call replaces mDataBase with a new handle, so close() only closes the most recent
        // one.
        mDataBase = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
        return mDataBase;
    }

    public void delDB() {
        // This deletes a file named tiku.db, not DB_NAME, so the copied tiku_new.db stays in
        // place.
        String dbDel = mContext.getDatabasePath("tiku.db").getAbsolutePath();
        File file = new File(dbDel);
        if (file.exists()) {
            file.delete();
        }
    }
}
