// Stands in for the Baidu location SDK's LocationClient: locating needs a device; the fix comes from the system property parking.location = lat,lng,city,address, and without it there is no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() posts at most one parking.location fix to the listeners on the main thread, and a
 * stop() before it runs drops it.
 */
public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String fix = System.getProperty("parking.location");
        if (fix == null) {
            return;
        }
        // The limit of four keeps any commas in the address inside p[3].
        String[] p = fix.split(",", 4);
        BDLocation location = new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]),
                option.isNeedAddress ? p[2] : null, option.isNeedAddress ? p[3] : null);
        main.post(() -> {
            if (started) {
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
