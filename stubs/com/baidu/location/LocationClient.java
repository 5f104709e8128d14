// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): a device stand-in; start() reports the location
// on the main looper, taken from the system properties heheyu.lat / heheyu.lng / heheyu.city, once, or again every scan span
// (as the SDK does for a span of 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;
    private int scanSpan;

    /**
     * Context ignored here; the real client uses it to reach location services.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.scanSpan;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        final BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("heheyu.lat", "34.757")),
                Double.parseDouble(System.getProperty("heheyu.lng", "113.665")), System.getProperty("heheyu.city", "郑州"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
                if (scanSpan >= 1000) handler.postDelayed(this, scanSpan);
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
