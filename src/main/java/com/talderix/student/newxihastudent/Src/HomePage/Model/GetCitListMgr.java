/*
 * Supplies the city list for a given type, checking the cache first. getCityListByType queries
 * tb_city for rows with that type and hands them straight to the listener when any exist.
 * Otherwise it waits 200 ms, fetches the list from the server, stamps each City with the type,
 * inserts it and passes the server list on. A non-null listener receives null when the request
 * returns no body or the server answers with a code other than 200.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.talderix.student.newxihastudent.CommonClass.DataBaseHelper;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetCitListMgr {
    public interface IGetCityListListener {
        void getCityListSuccess(List<City> list);
    }

    public static void getCityListByType(final IGetCityListListener listListener, final Context context, final String type) {
        try {
            // An exception thrown anywhere in this block is caught below and the method ends
            // without calling the listener.
            final DataBaseHelper helper = DataBaseHelper.getHelper(context);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("type", type);
            // Matches the type column against the given value, so only rows stamped with this type
            // come back.
            List<City> cities = helper.getCityDao().queryForFieldValuesArgs(hashMap);
            if (cities != null && cities.size() > 0) {
                if (listListener != null) {
                    listListener.getCityListSuccess(cities);
                }
            } else {
                // new Handler() binds to the calling thread's Looper, so this branch needs a
                // thread that has one; the request starts 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtil.get(NetInterface.getInstance().queryCity(type), new HttpJsonCallBack() {

                            @Override
                            public void onComplete(int statusCode, JSONObject data, String error) {
                                // A failed request has no body: the listener receives null, as
                                // for a refused one.
                                if (data == null) {
                                    if (listListener != null) {
                                        listListener.getCityListSuccess(null);
                                    }
                                    return;
                                }
                                SupportCityListModel model = GsonUtil.Json2Bean(data.toString(), SupportCityListModel.class);
                                if (model.code == 200) {
                                    // If data or its list is missing, the method returns here
                                    // without calling the listener.
                                    if (model.data == null) {
                                        return;
                                    }
                                    if (model.data.list == null) {
                                        return;
                                    }
                                    for (City city : model.data.list) {
                                        // Each insert is tried on its own, so one failing row
                                        // stops neither the remaining inserts nor the callback.
                                        try {
                                            // Stamping the type is what lets the cache query above
                                            // find these rows on the next call.
                                            city.type = type;
                                            helper.getCityDao().create(city);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (listListener != null) {
                                        // The listener gets the full server list even if some
                                        // inserts failed.
                                        listListener.getCityListSuccess(model.data.list);
                                    }
                                } else {
                                    if (listListener != null) {
                                        // A non-200 reply shows the server's msg and then passes
                                        // null; with no listener nothing is shown.
                                        Toast.makeText(context, model.msg, Toast.LENGTH_SHORT).show();
                                        listListener.getCityListSuccess(null);
                                    }
                                }
                            }
                        });
                    }
                }, 200);
            }
        } catch (Exception e) {
        }
    }
}
