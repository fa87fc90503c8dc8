// Stand-in for the Baidu location SDK's LocationClient (a device/location service, not rebuilt).
// There is no positioning here: after start() it reports one fixed position, which the system
// properties location.city, location.lat and location.lng can change (default 合肥市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = new BDLocation(System.getProperty("location.city", "合肥市"),
                        "蜀山区", "长江西路", "1号",
                        Double.parseDouble(System.getProperty("location.lat", "31.86")),
                        Double.parseDouble(System.getProperty("location.lng", "117.27")));
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
