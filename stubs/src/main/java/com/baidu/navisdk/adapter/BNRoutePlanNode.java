// Stands in for the Baidu navigation SDK's route node (a host program that can't run here).
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    final double latitude;
    final double longitude;
    final String name;

    BNRoutePlanNode(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private String name;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub; the SDK's node keeps it.
         */
        public Builder description(String description) {
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(latitude, longitude, name);
        }
    }
}
