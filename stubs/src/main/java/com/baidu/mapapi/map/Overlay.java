// Stands in for the Baidu map SDK's Overlay (not served; native renderer).
package com.baidu.mapapi.map;

public class Overlay {
    private int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
