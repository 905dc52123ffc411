// Stands in for the Baidu navigation SDK's guide view listener (a host program that can't run here).
package com.baidu.navisdk.adapter;

public interface IBNaviViewListener {
    void onNaviBackClick();

    void onNaviSettingClick();

    void onMapMoved();

    void onFullViewButtonClick(boolean isFullView);

    void onFullViewWindowClick(boolean isFullView);

    void onZoomLevelChange(int level);

    void onMapClicked(double longitude, double latitude);

    void onNaviTurnClick();

    void onMainInfoPanCLick();

    void onBottomBarClick(Action action);

    void onRefreshBtnClick();

    void onFloatViewClicked();

    enum Action {
    }
}
