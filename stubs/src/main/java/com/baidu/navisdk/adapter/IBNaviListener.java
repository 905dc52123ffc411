// Stands in for the Baidu navigation SDK's guide listener (a host program that can't run here).
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

public interface IBNaviListener {
    void onLocationChange(BNaviLocation location);

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onRemainInfoUpdate(int viaCount, int remainCount);

    void onHeavyTraffic();

    void onSpeedUpdate(String speed, boolean isOverSpeed);

    void onGuideInfoUpdate(BNaviInfo naviInfo);

    void onLaneInfoUpdate(Action action, List<RGLineItem> lineItemList);

    void onArriveDestination();

    void onArrivedWayPoint(int index);

    void onFastExitWayInfoUpdate(Action action, String congestionPan, int congestionDis, String nextWayName);

    void onYawingArriveViaPoint(int arrivedViaPoint);

    void onYawingSuccess();

    void onStartYawing(int yawingRequestError);

    void onNaviGuideEnd();

    void onNotificationShow(String notifyMessage);

    void onMapStateChange(MapStateMode mapStateMode);

    void onEnlargeMapUpdate(Action action, View mapView, String exitTip, int exitCount, String pictureUrl, Bitmap pictureBitmap);

    void onRoadConditionInfoUpdate(double leftTime, List<BNRoadCondition> roadConditionList);

    void onMainSideBridgeUpdate(int bridgeInfo);

    void onRoadNameUpdate(String roadName);

    void onViaListRemainInfoUpdate(Message msg);

    void onDayNightChanged(DayNightMode dayNightMode);

    enum Action {
    }

    enum DayNightMode {
        DAY
    }

    enum MapStateMode {
    }
}
