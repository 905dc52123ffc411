// Stands in for the Baidu search SDK's PoiDetailSearchResult: Baidu's place search server can't be had.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
