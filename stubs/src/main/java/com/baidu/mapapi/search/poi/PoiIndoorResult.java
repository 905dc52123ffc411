// Stands in for the Baidu search SDK's PoiIndoorResult: Baidu's place search server can't be had.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
