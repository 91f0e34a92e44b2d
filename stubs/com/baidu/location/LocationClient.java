/* Stand-in for the Baidu location SDK's LocationClient: each start() answers once on the main thread, with qtt.lat/qtt.lon (optional qtt.city, qtt.district, qtt.addr, qtt.adcode) when set, else as no fix; a test may then hand started clients further fixes with feed(lat, lon). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() adds the client to a static list and posts one delivery; a stop() before it runs drops
 * it. Listeners are copied before each delivery, so a callback may unregister. The set option is
 * never read, unlike the SDK, where a scan span of at least 1000 ms repeats fixes.
 */
public final class LocationClient {
    private static final List<LocationClient> STARTED = new ArrayList<>();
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
        STARTED.add(this);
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
        STARTED.remove(this);
    }

    /** Test hook: every started client tells its listeners this fix, on the calling thread. */
    public static void feed(double latitude, double longitude) {
        BDLocation location = new BDLocation(latitude, longitude, 10f, null, null, null, null);
        for (LocationClient client : new ArrayList<>(STARTED)) {
            for (BDLocationListener l : new ArrayList<>(client.listeners)) {
                l.onReceiveLocation(location);
            }
        }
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
