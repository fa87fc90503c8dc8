/*
 * Reads chapter rows of the cs_chapters table through the shared TikuDatabaseHelper singleton and
 * writes a chapter's position back. The constructor must obtain both the helper and the ORMLite
 * DAO before any query is made, and any failure there is only printed.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChapterDao {

    private TikuDatabaseHelper helper;
    private Dao<ChapterModel, Integer> dao;

    public ChapterDao(Context context) {
        try {
            helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (helper != null) {
            try {
                dao = helper.getDao(ChapterModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both filters use in() with a single value, which matches rows equal to that value. On
     * SQLException the error is printed and an empty, modifiable list is returned instead of null.
     */
    public List<ChapterModel> queryByAll(String carType, String course) {

        List<ChapterModel> list = null;
        try {
            list = dao.queryBuilder().where().in("car_type", carType).and().in("course", course)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null == list) {
            return new ArrayList<ChapterModel>();
        }
        return list;
    }

    public void updatePosition(ChapterModel chapterModel) {

        String sql = String.format("UPDATE cs_chapters SET position = '%d' WHERE id = '%d'", chapterModel.position
                ,chapterModel.id);

        try {
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
