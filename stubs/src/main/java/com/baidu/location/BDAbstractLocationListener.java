// Stands in for the Baidu location SDK's listener: locating needs a device.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
