/*
 * Response model for the city list: data.list holds the cities that GetCitListMgr caches and
 * returns.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.List;

public class SupportCityListModel extends HttpBasicModel {
    public CityList data;

    public static class CityList {
        public List<City> list;
    }
}
