/*
 * Builds one location client on the application context with a high-accuracy option that asks for
 * the address. Callers register listeners, then start() begins delivering fixes and stop() ends
 * it. The client sits in a static field, so each new LocationService replaces the client that
 * every instance method and the static setLocationOption act on.
 */
package cn.privoria.parking.baidu.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client, made by BaseApplication. Fixes arrive at the registered
 * listeners after start().
 */
public class LocationService {

    private static LocationClient client;

    public LocationService(Context context) {
        // The application context keeps the client from holding a short-lived Activity or Service
        // context.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        // A null listener is refused with false, and nothing is registered.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public static boolean setLocationOption(LocationClientOption option) {
        // Null leaves the current option in place and returns false. Any other option needs a
        // LocationService to have been constructed first, so that the static client exists.
        if (option == null) {
            return false;
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * High accuracy, BD09LL coordinates, with the address (MapActivity shows the city and address).
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
