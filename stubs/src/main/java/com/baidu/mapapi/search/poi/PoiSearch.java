// Stands in for the Baidu search SDK's PoiSearch: Baidu's place search server can't be had; it searches the places in Places.
package com.baidu.mapapi.search.poi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    // Nothing in the city but matches elsewhere: an ambiguous keyword, with the cities that have it.
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = Places.find(option.keyword, option.city);
        List<CityInfo> cities = new ArrayList<>();
        if (found.isEmpty()) {
            for (PoiInfo p : Places.find(option.keyword, null)) {
                if (cities.stream().noneMatch(c -> c.city.equals(p.city))) {
                    CityInfo c = new CityInfo();
                    c.city = p.city;
                    cities.add(c);
                }
            }
        }
        deliver(new PoiResult(found, option.pageNum, cities));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        float[] distance = new float[1];
        for (PoiInfo p : Places.find(option.keyword, null)) {
            Location.distanceBetween(option.location.latitude, option.location.longitude,
                    p.location.latitude, p.location.longitude, distance);
            if (distance[0] <= option.radius) {
                found.add(p);
            }
        }
        deliver(new PoiResult(found, option.pageNum, new ArrayList<>()));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo poi = null;
        for (PoiInfo p : Places.find("", null)) {
            if (p.uid.equals(option.uid)) {
                poi = p;
                break;
            }
        }
        PoiDetailResult result = new PoiDetailResult(poi);
        main.post(() -> {
            if (listener != null) {
                listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    private void deliver(PoiResult result) {
        main.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
