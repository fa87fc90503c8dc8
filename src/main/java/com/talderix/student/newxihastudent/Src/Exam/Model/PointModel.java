/*
 * ORMLite mapping of the Point table that PointDao searches by gs and kemu. url and state are
 * carried as raw column values with no conversion.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Point")
public class PointModel {

    //ID
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    //公式
    @DatabaseField(columnName = "gs")
    public String gs;
    //名称
    @DatabaseField(columnName = "name")
    public String name;
    //英文
    @DatabaseField(columnName = "ename")
    public String ename;
    @DatabaseField(columnName = "url")
    public String url;
    //科目
    @DatabaseField(columnName = "kemu")
    public String kemu;
    //状态
    @DatabaseField(columnName = "state")
    public int state;
}
