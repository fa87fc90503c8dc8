/*
 * ORMLite mapping of the Chapter table read by ChapterNewDao. The id columns Fid and mid are plain
 * ints with no foreign-key mapping, so callers must join rows by those ids themselves.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Chapter")
public class ChapterNewModel {

    //ID
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    //科目
    @DatabaseField(columnName = "kemu")
    public int kemu;
    //子ID
    @DatabaseField(columnName = "mid")
    public int mid;
    //父ID
    @DatabaseField(columnName = "Fid")
    public int Fid;
    //标题
    @DatabaseField(columnName = "Str")
    public String Str;
    //试题数量
    @DatabaseField(columnName = "counts")
    public int counts;
}
