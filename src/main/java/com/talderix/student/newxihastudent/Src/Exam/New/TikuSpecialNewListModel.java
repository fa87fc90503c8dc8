/*
 * Holds one special-topic group: the point name as tag, plus the notes matched to it.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;

import java.util.ArrayList;

public class TikuSpecialNewListModel {
    public String tag="";
    public ArrayList<WebNoteModel> questionCategoryModelArrayList =new ArrayList<>();
}
