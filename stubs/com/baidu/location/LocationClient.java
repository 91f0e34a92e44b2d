/* Stand-in for the Baidu location SDK's LocationClient: each start() answers once on the main thread, with qtt.lat/qtt.lon (optional qtt.city, qtt.district, qtt.addr, qtt.adcode) when set, else as no fix. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        String lat = System.getProperty("qtt.lat");
        String lon = System.getProperty("qtt.lon");
        if (lat != null && lon != null) {
            try {
                return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon), 10f,
                        System.getProperty("qtt.addr"), System.getProperty("qtt.city"),
                        System.getProperty("qtt.district"), System.getProperty("qtt.adcode"));
            } catch (NumberFormatException ignored) {
            }
        }
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null, null, null);
    }
}
