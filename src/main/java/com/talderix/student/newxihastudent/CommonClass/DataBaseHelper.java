/*
 * Keeps one app-wide ORMLite SQLite helper for the file sqlite-city.db, which stores City rows.
 * getHelper builds the single instance on first call. onCreate creates the City table, and
 * onUpgrade drops that table and recreates it, so any cached rows are discarded. getCityDao builds
 * the DAO on first use and caches it until close clears it, so a call after close builds a fresh
 * one.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "sqlite-city.db";
    private static DataBaseHelper instance;

    private Dao cityDao;

    private DataBaseHelper(Context context){
        // The 2 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade on
        // databases created with a lower version.
        super(context,DATABASE_NAME,null,2);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, City.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores drop errors, so a missing table does not stop the recreate
            // step that follows.
            TableUtils.dropTable(connectionSource, City.class,true);
            onCreate(database,connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DataBaseHelper getHelper(Context ctx) {
        // The instance is created under the class lock, so concurrent first callers share one
        // object; only the first caller's context is ever used.
        synchronized (DataBaseHelper.class) {
            if (instance == null) {
                synchronized (DataBaseHelper.class) {
                    if (instance == null) {
                        instance = new DataBaseHelper(ctx);
                    }
                }
            }
        }
        return instance;
    }

    public Dao getCityDao() throws SQLException {
        if (cityDao==null){
            cityDao=getDao(City.class);
        }
        return cityDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared after the connection source closes, so getCityDao does not hand out a DAO bound
        // to it.
        cityDao = null;
    }
}
