// Stands in for the Baidu map SDK's MapStatusUpdate (not served; native renderer).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
