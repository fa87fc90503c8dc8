/*
 * Reads and updates practice questions in cs_questions through the shared TikuDatabaseHelper
 * singleton. queryByAll is the base query: it loads every question for a car type and course,
 * optionally shuffled. The wrong, favourite and exam queries filter or trim that list in memory
 * and reset my_answer on the objects they return. Only updateMyAnswer and updateMyFavorite write
 * fields back to the database, by id.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionDao {

    private TikuDatabaseHelper helper;
    private Dao<QuestionModel, Integer> dao;

    public QuestionDao(Context context) {
        try {
            helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
           e.printStackTrace();
        }
        if (helper != null) {
            try {
                dao = helper.getDao(QuestionModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts matching rows without loading them. A SQLException leaves the count at 0, so 0 means
     * either no rows or a failed query.
     */
    public long queryByCarTypeCount(String carType) {
        long count = 0;
        try {
            count = dao.queryBuilder().where().in("car_type", carType).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public long queryByTypeAndCourseCount(String carType, String course) {
        long count = 0;
        try {
            count = dao.queryBuilder().where().in("car_type", carType).and()
                    .in("course", course).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * A SQLException gives an empty list. With isRandom the list is shuffled in place, so each
     * call yields a new order.
     */
    public List<QuestionModel> queryByAll(String carType, String course, boolean isRandom) {

        List<QuestionModel> list = null;
        try {
            list = dao.queryBuilder().where().in("car_type", carType).and().in("course", course)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (null == list) {
            list =  new ArrayList<>();
        }

        if (isRandom) {
            Collections.shuffle(list);
        }
        return list;
    }

    /**
     * Loads every question for the car type and course, then keeps those whose chapter_id equals
     * the argument. The cost grows with the whole course, not with the chapter, and the new list
     * keeps query order.
     */
    public List<QuestionModel> queryByChapter(String carType, String course, int chapter_id) {

        List<QuestionModel> list = null;
        try {
            list = dao.queryBuilder().where().in("car_type", carType).and().in("course", course)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<QuestionModel> result = new ArrayList<>();
        if (null == list) {
            return result;
        }
        // filter by chapter in memory
        for (QuestionModel question : list) {
            if (question.chapter_id == chapter_id) {
                result.add(question);
            }
        }
        return result;
    }

    /**
     * A question counts as wrong only if it was answered (my_answer > 0) with a value other than
     * answer. For example, answer 2 with my_answer 3 is kept, while my_answer 0 is skipped as
     * unanswered. Returned questions then start unanswered.
     */
    public List<QuestionModel> queryByWrong(String carType, String course) {

        List<QuestionModel> list = queryByAll(carType, course, false);
        List<QuestionModel> result = new ArrayList<>();

        for (QuestionModel question : list) {
            if (question.my_answer > 0 && question.my_answer != question.answer) {
                question.my_answer = 0;
                result.add(question);
            }
        }

        return result;
    }

    public List<QuestionModel> queryByFavorite(String carType, String course) {

        List<QuestionModel> list = queryByAll(carType, course, false);
        List<QuestionModel> result = new ArrayList<>();

        for (QuestionModel question : list) {
            if (question.favorite > 0) {
                question.my_answer = 0;
                result.add(question);
            }
        }

        return result;
    }

    /**
     * Takes the first questions of a shuffled course list: 100 for KEMU1, 50 otherwise, or all of
     * them if fewer exist. For example, 80 kemu4 questions give 50 and 80 kemu1 questions give 80.
     * course must be non-null because equals is called on it.
     */
    public List<QuestionModel> queryByExam(String carType, String course) {

        List<QuestionModel> list = queryByAll(carType, course, true);
        List<QuestionModel> result = new ArrayList<>();

        int count = 50;
        if (course.equals(TiKuDataTable.KEMU1)) {
            count = 100;
        }
        for (int index = 0; index < count && index < list.size(); index++) {
            QuestionModel question = list.get(index);
            question.my_answer = 0;
            result.add(question);
        }

        return result;
    }

    /**
     * Persists my_answer for the row with this question's id. This is the only write path for the
     * resets made by the list queries, and a SQLException is only printed.
     */
    public void updateMyAnswer(QuestionModel question){
        String sql = String.format("UPDATE cs_questions SET my_answer = '%d' WHERE id = '%d'", question.my_answer
                , question.id);
        try {
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMyFavorite(QuestionModel question){
        String sql = String.format("UPDATE cs_questions SET favorite = '%d' WHERE id = '%d'", question.favorite
                , question.id);
        try {
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
