/*
 * Response wrapper whose data field carries the advertisement list, beside HttpBasicModel's
 * fields.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.List;

public class AdListModel extends HttpBasicModel {
    public List<Ad> data;
}
