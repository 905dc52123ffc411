// Stands in for the Baidu map SDK's MapPoi (not served): no renderer here, so no map POI is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
