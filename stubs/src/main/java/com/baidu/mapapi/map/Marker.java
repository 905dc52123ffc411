// Stands in for the Baidu map SDK's Marker (not served; native renderer).
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {
    private final Bundle extraInfo;

    Marker(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
