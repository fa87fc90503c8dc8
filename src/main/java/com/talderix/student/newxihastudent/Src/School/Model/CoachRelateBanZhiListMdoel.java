/*
 * A response model whose data wraps a list of BanZhi offerings; its other fields come from
 * HttpBasicModel.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class CoachRelateBanZhiListMdoel extends HttpBasicModel{

    public ListModel data;
    public static class ListModel{
        public ArrayList<BanZhi> list;
    }

}
