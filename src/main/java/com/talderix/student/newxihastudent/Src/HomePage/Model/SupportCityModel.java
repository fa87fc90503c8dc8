/*
 * Response model for a city-name lookup, where data.cityid carries the resolved id.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

public class SupportCityModel extends HttpBasicModel {
    public City data;
}
