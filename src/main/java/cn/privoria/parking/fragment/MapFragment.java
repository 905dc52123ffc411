/*
 * Shows a Baidu map centered on the device's location and marks nearby parking garages with their
 * free-space count, and tapping a marker opens that garage's detail page. Location starts when the
 * page resumes while visible, or when the locate button is tapped. Each usable fix stops the
 * location service, centers the map and requests garages around it, and each finished pan or zoom
 * requests garages around the new center. Requests go through HttpMethod.findGarageMap with tag
 * 262, and onSuccessHttp redraws every marker from the reply. isPrepared together with the
 * inherited isVisible gates location and queries, and onDestroyView nulls mMapView so late
 * callbacks return early.
 */
package cn.privoria.parking.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.baidu.CarPlaceDetailActivity;
import cn.privoria.parking.activity.baidu.MapActivity;
import cn.privoria.parking.baidu.service.LocationService;
import cn.privoria.parking.base.BaseApplication;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.FindGarageMapBean;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图页：定位、附近车场标注（空闲车位数），点标注看车场详情；搜索与车场列表在 MapActivity
 */
public class MapFragment extends BaseFragment implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * One inflated view reused as the template for every marker icon: its text is set per garage
     * and then snapshotted into a bitmap.
     */
    private View marker_park_low;
    private TextView tv_park_low;
    private LocationService locationService;
    /**
     * Last usable fix. Stays null until the first fix arrives.
     */
    private LatLng locationLatLng;
    /**
     * True between onResume and onStop, so map moves while stopped send no query.
     */
    private boolean isPrepared;
    /**
     * Lives only as long as this fragment instance, so a recreated fragment may ask again.
     */
    private boolean isAsked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.iv_location).setOnClickListener(this);
        marker_park_low = View.inflate(getActivity(), R.layout.marker_park_low, null);
        tv_park_low = (TextView) marker_park_low.findViewById(R.id.tv_park_low);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Returning true consumes the click, so the map does not apply its own default marker
        // handling.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Intent intent = new Intent(getActivity(), CarPlaceDetailActivity.class);
                // Every marker added in onSuccessHttp carries this "id" extra.
                intent.putExtra("id", marker.getExtraInfo().getLong("id"));
                // Can be null if no fix has arrived yet.
                intent.putExtra("latlng_my", locationLatLng);
                startActivity(intent);
                return true;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Fires after every pan, zoom or animation end. Example: dragging the map to a new
                // spot queries garages around the new center.
                if (isPrepared && isVisible) {
                    postData(mapStatus.target);
                }
            }
        });
    }

    /**
     * 第 2 页在应用启动时就已创建，定位只在此页可见时开始
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            startLocation();
        }
    }

    private void startLocation() {
        // Without fine location permission nothing starts, and the method returns after either a
        // toast or a request.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 只申请一次，拒绝后点定位按钮提示
            if (isAsked) {
                ToastUtil.makeShortText(getActivity(), getString(R.string.str_jianchadingweifuwu));
            } else {
                isAsked = true;
                // Both permissions are requested, but onRequestPermissionsResult decides only on
                // the first grant result, which is fine location.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 127);
            }
            return;
        }
        // The shared service from the application is fetched and the listener registered once per
        // view lifetime, because onDestroyView unregisters it and resets this field to null.
        if (locationService == null) {
            locationService = ((BaseApplication) getActivity().getApplication()).locationService;
            locationService.registerListener(mListener);
            LocationService.setLocationOption(locationService.getDefaultLocationClientOption());
        }
        // Called on every locate tap as well. The listener stops the service again after one
        // usable fix.
        locationService.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Denial or an empty result just shows the hint toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_jianchadingweifuwu));
        }
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Moves the work to the UI thread because it changes map state and view fields.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A server-error fix is skipped without stopping the service, so later fixes
                    // can still arrive. A null mMapView means the view is already destroyed.
                    if (null != location && location.getLocType() != BDLocation.TypeServerError && mMapView != null) {
                        // Stopped first so one locate action produces a single centering and
                        // query.
                        locationService.stop();
                        locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude())
                                .build());
                        // Zoom 16 is applied on every usable fix, which resets any zoom the user
                        // had chosen.
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(locationLatLng).zoom(16.0f).build()));
                        // Queries around the fix itself rather than waiting for the animation's
                        // status-change callback.
                        postData(locationLatLng);
                    }
                }
            });
        }
    };

    /**
     * 查询坐标附近的车场标注（262）
     */
    private void postData(LatLng latLng) {
        // Offline, only a toast is shown and no request is sent.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject parameter = new JSONObject();
                // cczbjd carries longitude and cczbwd carries latitude. onSuccessHttp reads the
                // garage fields the same way.
                parameter.put("cczbjd", latLng.longitude);
                parameter.put("cczbwd", latLng.latitude);
                jsonObject.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 262 is what onSuccessHttp matches to recognize this reply.
            HttpMethod.findGarageMap(httpUtils, jsonObject, this, 262);
        } else {
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int tag) {
        super.onSuccessHttp(result, tag);
        // Ignores replies for other tags and replies that arrive after the view is destroyed.
        if (tag != 262 || mMapView == null) {
            return;
        }
        LogUtils.d("地图车场：" + result);
        try {
            FindGarageMapBean bean = AnsynHttpRequest.parser.fromJson(result, FindGarageMapBean.class);
            // Codes 1002 and 1003 call JieKouDiaoYongUtils.loginTanKuan, and the markers are left
            // as they are.
            if (bean.getCode() == 1002 || bean.getCode() == 1003) {
                JieKouDiaoYongUtils.loginTanKuan(getActivity());
            } else if (bean.getCode() == 0 && bean.getResult() != null) {
                // Clears all overlays before redrawing, so an empty result list leaves no garage
                // markers.
                mBaiduMap.clear();
                for (FindGarageMapBean.ResultBean garage : bean.getResult()) {
                    // Garages missing either coordinate string are skipped.
                    if (StringUtil.isEmpty(garage.getCczbwd()) || StringUtil.isEmpty(garage.getCczbjd())) {
                        continue;
                    }
                    // The bitmap is taken inside the same iteration, right after this setText, so
                    // each icon shows its own garage's count.
                    tv_park_low.setText(String.valueOf(garage.getCwkxsl()));
                    Bundle extraInfo = new Bundle();
                    extraInfo.putLong("id", garage.getId());
                    // Example: cczbwd "31.2" and cczbjd "121.4" give LatLng(31.2, 121.4). A
                    // non-numeric string throws, and the catch below ends the loop, keeping the
                    // markers already added.
                    mBaiduMap.addOverlay(new MarkerOptions()
                            .position(new LatLng(Double.valueOf(garage.getCczbwd()), Double.valueOf(garage.getCczbjd())))
                            .icon(BitmapDescriptorFactory.fromBitmap(StringUtil.convertViewToBitmap(marker_park_low)))
                            .extraInfo(extraInfo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search://搜索、车场列表
                startActivity(new Intent(getActivity(), MapActivity.class));
                break;
            case R.id.iv_location:
                startLocation();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView follows the fragment lifecycle, so each lifecycle callback is forwarded to
        // it.
        mMapView.onResume();
        // Set before lazyLoad, which requires it to be true.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Later map status changes during the stopped period no longer query.
        isPrepared = false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters and stops so the application-wide service no longer calls back into this
        // view. The field is reset so the next startLocation registers again.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
            locationService = null;
        }
        mMapView.onDestroy();
        // Pending location and HTTP callbacks check for null and return.
        mMapView = null;
        super.onDestroyView();
    }
}
