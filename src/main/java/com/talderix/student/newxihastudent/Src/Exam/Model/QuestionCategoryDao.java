/*
 * Reads rows of t_app_question_category through the shared TikuDatabaseHelper. The constructor
 * fetches the ORMLite DAO once, and queryByAll filters on it.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QuestionCategoryDao {

    private TikuDatabaseHelper helper;
    private Dao<QuestionCategoryModel, Integer> dao;

    public QuestionCategoryDao(Context context) {
        try {
            helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (helper != null) {
            try {
                dao = helper.getDao(QuestionCategoryModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is matched against the gs column, not kemu. in() with one value acts as
     * equality, and a SQLException is printed and gives an empty list.
     */
    public List<QuestionCategoryModel> queryByAll(String course) {
        List<QuestionCategoryModel> list = null;
        try {
            list = dao.queryBuilder().where().in("gs", course)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null == list) {
            return new ArrayList<QuestionCategoryModel>();
        }
        return list;

    }


}
