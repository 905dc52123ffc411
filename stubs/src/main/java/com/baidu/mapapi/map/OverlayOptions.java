// Stands in for the Baidu map SDK's OverlayOptions (not served; native renderer).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
