// Stands in for the Baidu search SDK's PoiResult: Baidu's place search server can't be had.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    /**
     * Fixed at 10 in this stub; the SDK reads the page size from the search option, where 10 is
     * the default.
     */
    private static final int PAGE_CAPACITY = 10;

    private final List<PoiInfo> all;
    private final int pageNum;
    private final List<CityInfo> suggestCities;

    PoiResult(List<PoiInfo> all, int pageNum, List<CityInfo> suggestCities) {
        this.all = all;
        this.pageNum = pageNum;
        this.suggestCities = suggestCities;
        error = !all.isEmpty() ? ERRORNO.NO_ERROR
                : suggestCities.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.AMBIGUOUS_KEYWORD;
    }

    public int getTotalPageNum() {
        return (all.size() + PAGE_CAPACITY - 1) / PAGE_CAPACITY;
    }

    public int getTotalPoiNum() {
        return all.size();
    }

    public int getCurrentPageCapacity() {
        return PAGE_CAPACITY;
    }

    // Every place is a point of interest, none a bare address.
    public List<PoiInfo> getAllAddr() {
        return new ArrayList<>();
    }

    public List<PoiInfo> getAllPoi() {
        int from = Math.min(all.size(), pageNum * PAGE_CAPACITY);
        return all.subList(from, Math.min(all.size(), from + PAGE_CAPACITY));
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
