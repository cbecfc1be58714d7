// Stand-in for the Baidu location SDK, which no registry serves: LocationClient. There is no location service, so
// the fix comes from the system properties "baidu.location.latitude" and "baidu.location.longitude" (degrees,
// bd09ll), "baidu.location.radius" (metres, default 0) and "baidu.location.address"; it is handed to the listeners
// on the main thread after start(), once, or every scan span while started. With no latitude/longitude set no fix
// is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String lat = System.getProperty("baidu.location.latitude");
            String lng = System.getProperty("baidu.location.longitude");
            if (lat != null && lng != null) {
                BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                        Float.parseFloat(System.getProperty("baidu.location.radius", "0")),
                        option.needAddress ? System.getProperty("baidu.location.address") : null);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }
}
