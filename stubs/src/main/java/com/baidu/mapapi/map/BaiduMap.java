// Stands in for the Baidu map SDK's BaiduMap: no renderer here; it keeps the map status and the markers and calls the listeners back.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    // The map opens on a default centre until it is moved.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404));
    private OnMarkerClickListener markerListener;
    private OnMapStatusChangeListener statusListener;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Ignored, so map taps never arrive, unlike the SDK.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    // The map moves to the update's target, or stays where it is without one; the change ends at once,
    // reported on the main thread.
    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) {
            status = update.status;
        }
        MapStatus moved = status;
        // Only the finish callback fires; the SDK also reports start.
        main.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeFinish(moved);
            }
        });
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Non-marker options throw ClassCastException here; the SDK accepts them.
        MarkerOptions o = (MarkerOptions) options;
        Marker marker = new Marker(o.extraInfo);
        ImageView icon = new ImageView(view.getContext());
        icon.setImageBitmap(o.icon.bitmap);
        icon.setOnClickListener(v -> {
            if (markerListener != null) {
                markerListener.onMarkerClick(marker);
            }
        });
        view.addView(icon);
        return marker;
    }

    public void clear() {
        view.removeAllViews();
    }

    public void hideInfoWindow() {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
