package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (location service, not served here). It has no
 * position source of its own: the device's position is the setting {@link #SETTING}, a system
 * property "latitude,longitude,address" that the start and tests set. Each start or request reports
 * one fix of that position to the registered listeners, later on the main thread as the SDK does;
 * with the setting unset the fix fails, and the listeners get null, which is what they check for.
 */
public class LocationClient {
    /** The system property that gives the device's position: "latitude,longitude,address". */
    public static final String SETTING = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        // Gives one fix per call and never reads the scan span, whereas the SDK keeps reporting at
        // each span when one is set.
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix: one report to the listeners while the client is started. */
    public void requestLocation() {
        final String[] setting = System.getProperty(SETTING, "").split(",", 3);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = setting.length < 2 ? null : new BDLocation(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }
}
