// Stands in for the Baidu search SDK's PoiInfo: Baidu's place search server can't be had; places come from Places.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public String area;
    public LatLng location;
    public POITYPE type;

    public LatLng getLocation() {
        return location;
    }

    public enum POITYPE {
        POINT,
        BUS_LINE,
        SUBWAY_LINE
    }
}
