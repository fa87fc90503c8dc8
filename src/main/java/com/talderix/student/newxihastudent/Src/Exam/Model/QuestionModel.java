/*
 * Maps one cs_questions row: the question text, up to eight option strings, the correct answer,
 * media fields and the learner's stored progress (my_answer, favorite, counts, wrong_rate).
 * QuestionDao reads these rows and writes my_answer and favorite back by id.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cs_questions")
public class QuestionModel {

    /**
     * Text, Pic and Video use codes 0, 1 and 2, the same numbers QuestionCategoryModel defines for
     * these names.
     */
    public static final int Text = 0;
    public static final int Pic = 1;
    public static final int Video = 2;

    //判断
    public static final int PanDuan = 1;
    /**
     * Question-type codes here run from 1 to 3 (PanDuan 1, DanXuan 2, DuoXuan 3), one higher than
     * the codes in QuestionCategoryModel.
     */
    public static final int DanXuan = 2;
    public static final int DuoXuan = 3;

    /**
     * Primary key that updateMyAnswer and updateMyFavorite use to address the row; generatedId
     * means ORMLite assigns it on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    /**
     * jkbd_qid and question_id are extra ids stored as plain ints; QuestionDao never filters on
     * them.
     */
    @DatabaseField(columnName = "jkbd_qid")
    public int jkbd_qid;

    @DatabaseField(columnName = "question_id")
    public int question_id;

    @DatabaseField(columnName = "car_type")
    public String car_type;

    @DatabaseField(columnName = "course")
    public String course;

    /**
     * QuestionDao.queryByChapter matches this field against its chapter_id argument.
     */
    @DatabaseField(columnName = "chapter_id")
    public int chapter_id;

    //问题
    @DatabaseField(columnName = "question")
    public String question;

    //解析
    @DatabaseField(columnName = "explain")
    public String explain;

    //'A','B','C','D','E',"F","G","H"
    //问题选项A
    @DatabaseField(columnName = "option_a")
    public String option_a;

    //问题选项B
    @DatabaseField(columnName = "option_b")
    public String option_b;

    //问题选项C
    @DatabaseField(columnName = "option_c")
    public String option_c;

    //问题选项D
    @DatabaseField(columnName = "option_d")
    public String option_d;

    //问题选项E
    @DatabaseField(columnName = "option_e")
    public String option_e;

    //问题选项F
    @DatabaseField(columnName = "option_f")
    public String option_f;

    //问题选项G
    @DatabaseField(columnName = "option_g")
    public String option_g;

    //问题选项H
    @DatabaseField(columnName = "option_h")
    public String option_h;

    //正确答案
    @DatabaseField(columnName = "answer")
    public int answer;


    //选项类型
    @DatabaseField(columnName = "option_type")
    public int option_type;

    //媒体类型
    @DatabaseField(columnName = "media_type")
    public int media_type;

    //媒体文件 url
    @DatabaseField(columnName = "media_content")
    public String media_content;

    //图片宽度
    @DatabaseField(columnName = "media_width")
    public int media_width;

    //图片高度
    @DatabaseField(columnName = "media_height")
    public int media_height;

    //难度
    @DatabaseField(columnName = "difficulty")
    public int difficulty;

    @DatabaseField(columnName = "label")
    public String label;

    //我的答案
    @DatabaseField(columnName = "my_answer")
    public int my_answer;

    //是否收藏
    @DatabaseField(columnName = "favorite")
    public int favorite;

    //对数
    @DatabaseField(columnName = "true_count")
    public int true_count;

    //错数
    @DatabaseField(columnName = "false_count")
    public int false_count;

    //错误率
    @DatabaseField(columnName = "wrong_rate")
    public float wrong_rate;

    @Override
    public String toString() {
        // Short dump of id, car_type, course and question text only; options and progress fields
        // are left out.
        return id + "," + car_type + "," + course + "," + question;
    }
}
