/*
 * Holds one subject as public string id and name fields; both stay null until assigned.
 */
package com.talderix.student.newxihastudent.Src.My.Model;

/**
 * 科目
 */
public class KemuStyle {
    public String lesson_id;
    public String lesson_name;
}
