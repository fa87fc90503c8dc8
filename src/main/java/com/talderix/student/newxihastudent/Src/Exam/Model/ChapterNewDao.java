/*
 * Loads rows of the Chapter table for one kemu value through the shared TikuDatabaseHelper; the
 * DAO is obtained once, in the constructor.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChapterNewDao {

    private TikuDatabaseHelper helper;
    private Dao<ChapterNewModel, Integer> dao;

    public ChapterNewDao(Context context) {
        try {
            helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (helper != null) {
            try {
                dao = helper.getDao(ChapterNewModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The int kemu is matched with in() as a single-value equality filter. A SQLException is
     * printed and yields an empty list rather than null, so callers need no null check.
     */
    public List<ChapterNewModel> queryByAll(int kemu) {
        List<ChapterNewModel> list = null;
        try {
            list = dao.queryBuilder().where().in("kemu", kemu).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null == list) {
            return new ArrayList<ChapterNewModel>();
        }
        return list;
    }
}
