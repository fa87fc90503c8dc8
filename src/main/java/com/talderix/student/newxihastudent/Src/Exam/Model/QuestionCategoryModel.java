/*
 * Maps t_app_question_category rows that link a question_id to a category for each gs, kemu and
 * city_id. The category codes PanDuan 0, DanXuan 1 and DuoXuan 2 differ from QuestionModel's codes
 * 1, 2 and 3, so values need converting between the two classes.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//单选:1,多选:2，判断:0
@DatabaseTable(tableName = "t_app_question_category")
public class QuestionCategoryModel {

    public static final int PanDuan = 0;
    public static final int DanXuan = 1;
    public static final int DuoXuan = 2;

    public static final int Text = 0;
    public static final int Pic = 1;
    public static final int Video = 2;


    @DatabaseField(columnName = "id", generatedId = true)
    public int id;


    @DatabaseField(columnName = "gs")
    public String gs;

    @DatabaseField(columnName = "kemu")
    public String kemu;

    @DatabaseField(columnName = "city_id")
    public int city_id;

    //将questions分类为单选、多选、判断
    @DatabaseField(columnName = "category")
    public int category;

    //questions的 id
    @DatabaseField(columnName = "question_id")
    public int question_id;

    @DatabaseField(columnName = "sort_order")
    public String sort_order;

}
