// Stands in for the Baidu location SDK's LocationClientOption: locating needs a device; the setting's fix is already bd09ll.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    LocationMode locationMode;
    boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
