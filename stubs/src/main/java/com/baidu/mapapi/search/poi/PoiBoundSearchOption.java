// Stands in for the Baidu search SDK's PoiBoundSearchOption: Baidu's place search server can't be had; the code never sends this search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Every setter here ignores its argument, unlike the SDK's option, which keeps it for the search.
 */
public class PoiBoundSearchOption {
    public PoiBoundSearchOption bound(LatLngBounds bounds) {
        return this;
    }

    public PoiBoundSearchOption keyword(String keyword) {
        return this;
    }

    public PoiBoundSearchOption pageNum(int pageNum) {
        return this;
    }
}
