// Stands in for the Baidu search SDK's PoiDetailResult: Baidu's place search server can't be had; the places carry no photos, tags or counts.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final PoiInfo poi;

    PoiDetailResult(PoiInfo poi) {
        this.poi = poi;
        error = poi != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }

    public String getName() {
        return poi.name;
    }

    public String getAddress() {
        return poi.address;
    }

    public LatLng getLocation() {
        return poi.location;
    }

    public String getTag() {
        return null;
    }

    public String getType() {
        return null;
    }

    public int getImageNum() {
        return 0;
    }

    public int getCheckinNum() {
        return 0;
    }

    public int getGrouponNum() {
        return 0;
    }

    public int getFavoriteNum() {
        return 0;
    }

    public int getCommentNum() {
        return 0;
    }
}
