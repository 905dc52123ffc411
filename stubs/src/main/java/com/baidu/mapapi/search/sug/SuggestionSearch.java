// Stands in for the Baidu search SDK's SuggestionSearch: Baidu's suggestion server can't be had; it suggests the places in Places.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    // The city only ranks: places in it when there are any, else places anywhere.
    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<PoiInfo> found = Places.find(option.keyword, option.city);
        if (found.isEmpty()) {
            found = Places.find(option.keyword, null);
        }
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        for (PoiInfo p : found) {
            SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
            s.key = p.name;
            s.city = p.city;
            s.district = p.area;
            s.uid = p.uid;
            s.pt = p.location;
            suggestions.add(s);
        }
        SuggestionResult result = new SuggestionResult(suggestions);
        main.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
