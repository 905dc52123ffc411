// Stands in for the Baidu search SDK's PoiDetailSearchOption: Baidu's place search server can't be had.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
