/*
 * Maps one tag-to-question link in cs_question_tag_relationship. questionNum has no DatabaseField
 * annotation, so it is not loaded or saved and is 0 on every row read.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cs_question_tag_relationship")
public class QuestionRelationshipModel {

    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    @DatabaseField(columnName = "car_type")
    public String car_type;

    @DatabaseField(columnName = "course")
    public String course;

    //分类
    @DatabaseField(columnName = "cate")
    public String cate;

    @DatabaseField(columnName = "tag")
    public String tag;

    //分类ID
    @DatabaseField(columnName = "tag_id")
    public int tag_id;

    //questions表
    @DatabaseField(columnName = "question_id")
    public int question_id;

    //试题数量
    public int questionNum;

    @Override
    public String toString() {
        // Comma-joined dump of all mapped columns in declaration order, without questionNum.
        return id + "," + car_type + "," + course + "," + cate + "," + tag + "," + tag_id + "," + question_id;
    }
}
