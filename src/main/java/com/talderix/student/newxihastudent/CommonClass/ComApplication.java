/*
 * At start-up it creates the shared location service and makes sure a city is stored.
 */
package com.talderix.student.newxihastudent.CommonClass;

import com.apis.ui.ASManager;
import com.apis.ui.ApisApplication;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;

public class ComApplication extends ApisApplication {

    public static City locationCity=new City();
    public static LocationService locationService=null;


    public void onCreate() {
        super.onCreate();

        locationService =new LocationService(getApplicationContext());

        City saveCity=ASManager.getASObject(City.class);

        // A stored cityid of 0 is taken to mean no city yet, so the default city is saved.
        if (saveCity.cityid==0){
            ASManager.saveObject(City.defaultCity());
        }
    }
}
