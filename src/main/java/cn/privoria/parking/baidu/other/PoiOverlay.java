package cn.privoria.parking.baidu.other;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * Holds a POI search result for the map. A click on a marker whose extra info carries "index"
 * (the POI's place in the result) goes to onPoiClick; other markers are not handled.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /**
     * Called with the index of the clicked POI; subclasses act on it.
     */
    public boolean onPoiClick(int index) {
        // Returns false by default, so the click counts as not handled.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null || !extraInfo.containsKey("index")) {
            // Markers without an "index" extra are reported as not handled.
            return false;
        }
        // getInt gives 0 when "index" holds a non-int value, which would pick the first POI.
        return onPoiClick(extraInfo.getInt("index"));
    }
}
