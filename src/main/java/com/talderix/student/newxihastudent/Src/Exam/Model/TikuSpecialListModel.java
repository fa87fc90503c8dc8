/*
 * Groups question-tag links under one tag; both fields start non-null and empty.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import java.util.ArrayList;

public class TikuSpecialListModel {

    public String tag = "";
    public ArrayList<QuestionRelationshipModel> questionRelationshipModels = new ArrayList<>();
}
