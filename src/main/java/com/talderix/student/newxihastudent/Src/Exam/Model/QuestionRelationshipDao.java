/*
 * Loads question-tag links from cs_question_tag_relationship for one car type and course, through
 * the shared TikuDatabaseHelper; the DAO is fetched once, in the constructor.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QuestionRelationshipDao {

    private TikuDatabaseHelper helper;
    private Dao<QuestionRelationshipModel, Integer> dao;

    public QuestionRelationshipDao(Context context) {
        try {
            helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (helper != null) {
            try {
                dao = helper.getDao(QuestionRelationshipModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both filters are single-value in() clauses, which act as equality. On SQLException the error
     * is printed and an empty list is returned, so callers get a list even when the query fails.
     */
    public List<QuestionRelationshipModel> queryByAll(String carType, String course) {

        List<QuestionRelationshipModel> list = null;
        try {
            list = dao.queryBuilder().where().in("car_type", carType).and().in("course", course)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null == list) {
            return new ArrayList<QuestionRelationshipModel>();
        }
        return list;
    }
}
