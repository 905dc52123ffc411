// Stands in for the Baidu map SDK's LatLngBounds (not served): the code builds bounds for a search it never sends.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public static class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
