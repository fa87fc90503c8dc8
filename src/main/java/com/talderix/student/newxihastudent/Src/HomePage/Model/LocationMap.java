/*
 * Gets one device location fix and offers to switch the selected city to it. The constructor
 * registers mListener on the shared ComApplication.locationService, and start() begins locating.
 * The first fix with a city name stops and unregisters the service, then asks the server for that
 * city's id. A positive id becomes ComApplication.locationCity, and if it differs from the city
 * held by ASManager, a dialog lets the user save the located city and post SelectCitySuccessEvent.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Model;

import android.content.Context;
import android.view.View;

import com.apis.ui.ASManager;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talderix.student.newxihastudent.CommonClass.ComApplication;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.LocationService;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LocationMap {
    private LocationService locationService;
    private Context mContext;
    /**
     * Only the first usable fix is handled: this is cleared before the service stops, so fixes
     * already queued are ignored.
     */
    public boolean isRequest = true;

    public LocationMap(Context context){
        mContext = context;
        // Registration happens here, so start() must follow construction; each new instance
        // registers another listener on the same shared service.
        locationService = ComApplication.locationService;
        locationService.registerListener(mListener);
    }

    public void start(){
        locationService.start();
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor registers it.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes without a city name are skipped and the service keeps running until one
            // arrives.
            if (bdLocation != null && bdLocation.getCity() != null && isRequest) {
                isRequest = false;
                locationService.stop();
                locationService.unregisterListener(mListener);
                final City locationCity = new City();
                locationCity.city = bdLocation.getCity();
                locationCity.lat = bdLocation.getLatitude();
                locationCity.lng = bdLocation.getLongitude();
                // Joins district, street and street number with no separator, e.g. "A", "B" and
                // "12" give "AB12".
                locationCity.address = bdLocation.getDistrict() + bdLocation.getStreet() + bdLocation.getStreetNumber();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("name", bdLocation.getCity());
                HttpUtil.get(NetInterface.getCityIdByCityName(), hashMap, new HttpJsonCallBack() {

                    @Override
                    public void onComplete(int type, JSONObject data, String error) {
                        if (data == null) {
                            return;
                        }
                        final SupportCityModel supportCity = GsonUtil.Json2Bean(data.toString(), SupportCityModel.class);
                        // Only a positive cityid continues; otherwise the located city is dropped.
                        if (supportCity.data.cityid > 0) {
                            locationCity.cityid = supportCity.data.cityid;
                            // The located city is published app-wide before the dialog, so it
                            // stays set even if the user cancels.
                            ComApplication.locationCity = locationCity;
                            City city = ASManager.getASObject(City.class);
                            // When the stored selection already has this id, no dialog appears.
                            if (city.cityid == supportCity.data.cityid) {
                                return;
                            }
                            final CommonCustomDialog customDialog = new CommonCustomDialog(mContext);
                            customDialog.setDialogContent("当前定位城市为"+locationCity.city);
                            customDialog.setLeftBtnText("取消");
                            customDialog.setLeftBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.setRightBtnText("确定");
                            customDialog.setRightBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Saving stores the located city, with its coordinates and
                                    // address, as the selection, then posts the same event the
                                    // search screen posts after a pick.
                                    locationCity.cityid = supportCity.data.cityid;
                                    ASManager.saveObject(locationCity);
                                    EventBus.getDefault().post(new SelectCitySuccessEvent());
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        }
                    }
                });
            }
        }

        // Empty override; only onReceiveLocation does any work.
        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {

        }
    };
}
