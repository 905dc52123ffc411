// Stands in for the Baidu search SDK's CityInfo: Baidu's place search server can't be had.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
