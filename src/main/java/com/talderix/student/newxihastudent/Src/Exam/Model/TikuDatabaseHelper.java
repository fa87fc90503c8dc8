/*
 * Owns the single ORMLite helper for the question-bank SQLite file tiku_new.db. The first
 * getHelper call builds it, and the constructor copies a database file through AssetSqliteDbHelper
 * when none exists yet at the app's database path. onCreate and onUpgrade do nothing, so no tables
 * are created or migrated here. Every DAO gets the same instance from getHelper.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.talderix.student.newxihastudent.Src.Exam.Model.Utils.AssetSqliteDbHelper;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TikuDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static TikuDatabaseHelper helper;

    private static final String DB_NAME = "tiku_new.db";
    /**
     * Passed to the superclass as the schema version; because onUpgrade is empty, raising it
     * changes no tables.
     */
    private static final int DB_VERSION = 1;

    /**
     * getDao looks up entries here by class name before falling back to the superclass.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    private AssetSqliteDbHelper mDBHelper;
    private String mDBPath;

    /**
     * super gets the full path, and mDBPath is computed the same way. initDB runs here, before any
     * DAO opens the file.
     */
    private TikuDatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, DB_VERSION);

        mDBHelper = new AssetSqliteDbHelper(context);
        mDBPath = context.getDatabasePath(DB_NAME).getAbsolutePath();
        initDB();
    }

    /**
     * Only checks that the file exists, so an existing file is kept whatever its content and is
     * never replaced by the copy.
     */
    private void initDB() {
        if (!checkDataBase()) {
            mDBHelper.copyDb(mDBPath, DB_NAME);
        }
    }

    private boolean checkDataBase() {
        File dbFile = new File(mDBPath);
        return dbFile.exists();
    }

    /**
     * 建表
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    /**
     * 表结构更新则可在此处更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVerson, int newVersion) {

    }

    /**
     * 关闭
     */
    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }

    /**
     * 获取单例
     */
    public static TikuDatabaseHelper getHelper(Context context) throws IOException {
        // Locks on the class so that concurrent first calls build only one instance. The helper
        // keeps the application context, while the path is computed from the passed context.
        synchronized (TikuDatabaseHelper.class) {
            if (helper == null) {
                synchronized (TikuDatabaseHelper.class) {
                    if (helper == null) {
                        Context cxt = context.getApplicationContext();
                        String dbPath = context.getDatabasePath(DB_NAME).getAbsolutePath();
                        helper = new TikuDatabaseHelper(cxt, dbPath);
                    }
                }
            }
            return helper;
        }
    }

    /**
     * 获取DAO实例
     */
    @Override
    public synchronized Dao getDao(Class clazz) {
        // Returns the map entry for the class if one exists, otherwise asks the superclass. A
        // SQLException is printed and null is returned, which leaves the calling DAO's field null.
        String className = clazz.getName();
        Dao dao = null;
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            try {
                dao = super.getDao(clazz);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }
}
