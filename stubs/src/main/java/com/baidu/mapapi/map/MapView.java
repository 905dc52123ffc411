// Stands in for the Baidu map SDK's MapView: the map is drawn by a native renderer that can't run here; markers are plain clickable views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
