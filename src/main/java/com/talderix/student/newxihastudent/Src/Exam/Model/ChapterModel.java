/*
 * Maps one row of cs_chapters for ORMLite. questionNum has no DatabaseField annotation, so it is
 * never read from or written to the table and starts at 0 on every loaded object.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cs_chapters")
public class ChapterModel {

    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    @DatabaseField(columnName = "car_type")
    public String car_type;

    @DatabaseField(columnName = "course")
    public String course;

    //章系数和节系数
    @DatabaseField(columnName = "chapter")
    public int chapter;
    @DatabaseField(columnName = "chapter_id")
    public int chapter_id;

    //标题
    @DatabaseField(columnName = "title")
    public String title;

    //试题数量
    @DatabaseField(columnName = "count")
    public int count;

    @DatabaseField(columnName = "position")
    public int position;

    public long questionNum = 0L;
    @Override
    public String toString() {
        // Comma-joined dump in the order id, chapter_id, chapter, title, count, car_type, course;
        // it leaves out position and questionNum.
        return id + "," + chapter_id + "," + chapter + "," + title + "," + count + "," + car_type + ","
                + course;
    }

}
