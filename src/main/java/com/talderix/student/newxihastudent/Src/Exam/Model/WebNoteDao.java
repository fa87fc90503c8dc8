/*
 * Reads and updates question rows in web_note through an ORMLite Dao taken from
 * TikuDatabaseHelper. Most queries match carType as a substring of gs and kemu or cityid exactly.
 * The wrong, favorite and exam lists are built from queryByAll and filtered in memory, clearing
 * my_answer on the returned objects without touching the stored rows. updateMyAnswer and
 * updateMyFavorite write single columns back by ID with raw SQL. Every SQLException is printed and
 * swallowed, yielding 0, an empty list or, for queryBySpecial, null.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebNoteDao {

    private Dao<WebNoteModel, Integer> dao;
    private TikuDatabaseHelper helper;

    public WebNoteDao(Context context) {
        try {
            this.helper = TikuDatabaseHelper.getHelper(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If getHelper threw, helper is null and dao stays unset.
        if (helper != null) {
            try {
                dao = helper.getDao(WebNoteModel.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public long queryByCarTypeCount(String carType, int cityId) {
        long count = 0;

        try {
            // The surrounding % wildcards match carType anywhere in gs, so C1 matches both C1 and
            // C1,C2. in() with one value acts as equality.
            count = dao.queryBuilder().where().like("gs", "%" + carType + "%").and()
                    .in("cityid", cityId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public long queryByTypeAndCourseCount(String carType, int course) {
        long count = 0;

        try {
            count = dao.queryBuilder().where().like("gs", "%" + carType + "%").and()
                    .in("kemu", course).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<WebNoteModel> queryByAll(String carType, int course, boolean isRandom) {
        List<WebNoteModel> list = null;

        try {
            list = dao.queryBuilder().where().like("gs", "%" + carType + "%").and()
                    .in("kemu", course).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query becomes an empty list, so the callers below can always iterate.
        if (list == null) {
            list = new ArrayList<>();
        }

        if (isRandom) {

            // Shuffles in place, so queryByExam's first N rows are a random pick.
            Collections.shuffle(list);
        }

        return list;
    }

    public List<WebNoteModel> queryBySpecial(String carType) {
        List<WebNoteModel> list = null;
        try {
            // Unlike queryByAll, this returns null when the query throws.
            list = dao.queryBuilder().where().like("moretypes", "%" + carType + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<WebNoteModel> queryByChapter(String carType, int course, int chapterId) {

        List<WebNoteModel> list = null;

        try {
            // Here gs must equal carType exactly, not contain it. The whole course is loaded and
            // the chapter is filtered in memory.
            list = dao.queryBuilder().where().in("gs", carType).and()
                    .in("kemu", course).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<WebNoteModel> result = new ArrayList<WebNoteModel>();

        if (list == null) {
            return result;
        }

        for (WebNoteModel noteModel : list) {
            if (noteModel.chapterid == chapterId) {
                result.add(noteModel);
            }
        }
        return result;
    }

    public List<WebNoteModel> queryByWrong(String carType, int course) {

        List<WebNoteModel> list = queryByAll(carType, course, false);

        List<WebNoteModel> result = new ArrayList<WebNoteModel>();
        for (WebNoteModel noteModel : list) {
            // 0 marks an unanswered question, which is never counted as wrong.
            if (noteModel.my_answer == 0) {
                continue;
            }
            // my_answer holds a bit mask. With AnswerTrue 13, the mask is 80, so a stored 16 is
            // wrong and kept, while 80 is correct and skipped.
            if (noteModel.my_answer != noteModel.getAnswerTrue()) {
                // Clears only the in-memory object. Passing it to updateMyAnswer would store 0.
                noteModel.my_answer = 0;
                result.add(noteModel);
            }
        }
        return result;
    }

    public List<WebNoteModel> queryByFavorite(String carType, int course) {

        List<WebNoteModel> list = queryByAll(carType, course, false);

        List<WebNoteModel> result = new ArrayList<WebNoteModel>();
        for (WebNoteModel noteModel : list) {
            if (noteModel.favorite > 0) {
                noteModel.my_answer = 0;
                result.add(noteModel);
            }
        }
        return result;

    }

    /**
     * Takes the first rows of a shuffled list: 100 for course 1, otherwise 50, or all of them when
     * there are fewer. Each copy has its answer cleared in memory.
     */
    public List<WebNoteModel> queryByExam(String carType, int course) {

        List<WebNoteModel> list = queryByAll(carType, course, true);

        List<WebNoteModel> result = new ArrayList<WebNoteModel>();

        int examCount = 50;
        if (course == 1) {
            examCount = 100;
        }
        // Both bounds apply: 30 matching rows for course 4 give 30 questions, not 50.
        for (int i = 0; i < examCount && i < list.size(); i++) {
            WebNoteModel noteModel = list.get(i);
            noteModel.my_answer = 0;
            result.add(noteModel);
        }
        return result;

    }

    public void updateMyAnswer(WebNoteModel model) {
        // Only my_answer and id are read from the model; its other fields are not written.
        String sql = String.format("UPDATE web_note SET my_answer = '%d' WHERE ID = '%d'",
                model.my_answer, model.id);
        try {
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMyFavorite(WebNoteModel model) {
        // Only favorite and id are read; a positive value makes the row show up in
        // queryByFavorite.
        String sql = String.format("UPDATE web_note SET favorite = '%d' WHERE ID = '%d'",
                model.favorite, model.id);
        try {
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
