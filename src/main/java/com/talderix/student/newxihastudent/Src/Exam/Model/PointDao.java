/*
 * Searches the Point table by a substring of its gs column within one kemu, using the shared
 * TikuDatabaseHelper singleton.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PointDao {

    private TikuDatabaseHelper helper;
    private Dao<PointModel, Integer> dao;

    public PointDao(Context context) {
        try {
            helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (helper != null) {
            try {
                dao = helper.getDao(PointModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * searchKey is wrapped as %key% for LIKE. An empty key therefore matches every non-null gs,
     * and any % or _ in the key act as wildcards. A SQLException yields an empty list.
     */
    public List<PointModel> queryByAll(String searchKey, int kemu) {

        List<PointModel> list = null;
        try {
            list = dao.queryBuilder().where().like("gs", "%" + searchKey + "%").and().in("kemu", kemu)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null == list) {
            return new ArrayList<PointModel>();
        }
        return list;

    }
}
