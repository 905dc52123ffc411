/*
 * Hosts the Baidu turn-by-turn guidance screen inside a single activity. onCreate styles the
 * window, hands the full-screen result to the SDK in a config bundle, asks the route guide manager
 * for the guidance view, and then registers navigation, view and TTS listeners. Each lifecycle,
 * key, permission and result callback is forwarded to that manager, so the field must stay
 * non-null from onCreate until onDestroy. The screen is kept on only between onResume and onPause.
 * The activity finishes itself when the SDK reports that guidance has ended.
 */
package cn.privoria.parking.activity.baidu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

public class MapGuideActivity extends Activity {
    /**
     * Guide view returned by the SDK in onCreate; it can be null, and then no content view is set.
     */
    View view;

    /**
     * Only read by supportFullScreen, and nothing in this class reassigns it, so on Android M and
     * later dark status bar icons are always requested.
     */
    private IBNaviListener.DayNightMode mMode = IBNaviListener.DayNightMode.DAY;

    private static final String TAG = MapGuideActivity.class.getName();

    /**
     * Set in onCreate and cleared in onDestroy; every forwarding callback dereferences it.
     */
    private IBNRouteGuideManager mRouteGuideManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling has to run before the SDK builds its view, because its result is passed
        // to the SDK under is_support_full_screen (true on Lollipop and later).
        boolean isSupportFullScreen = supportFullScreen();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_support_full_screen", isSupportFullScreen);
        // Stored for the lifecycle forwarders, while routeGuideEvent fetches the manager from the
        // factory again to attach its listeners.
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        BNGuideConfig config = new BNGuideConfig.Builder()
                .params(bundle)
                .build();

        //页面配置
        View view = mRouteGuideManager.onCreate(this, config);
        this.view = view;
        // A null view leaves the activity without content rather than throwing.
        if (view != null) {
            setContentView(view);
        }
        //设置导航状态监听器
        initTTSListener();
        routeGuideEvent();

    }

    /**
     * Most navigation callbacks are intentionally empty; only heavy traffic and notifications are
     * logged, guidance end closes the screen, and a float view click relaunches this activity.
     */
    private void routeGuideEvent() {
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(new IBNaviListener() {

            @Override
            public void onLocationChange(BNaviLocation location) {

            }

            @Override
            public void onHighWayInfoUpdate(Action action, BNHighwayInfo curPos) {

            }

            @Override
            public void onRemainInfoUpdate(int viaCount, int remainCount) {

            }

            @Override
            public void onHeavyTraffic() {
                Log.i(TAG, "onHeavyTraffic");
            }

            @Override
            public void onSpeedUpdate(String speed, boolean isOverSpeed) {

            }

            @Override
            public void onGuideInfoUpdate(BNaviInfo naviInfo) {

            }

            @Override
            public void onLaneInfoUpdate(Action action, List<RGLineItem> lineItemList) {
                if (lineItemList != null) {
                    lineItemList.size();
                }

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onArrivedWayPoint(int index) {

            }

            @Override
            public void onFastExitWayInfoUpdate(Action action, String congestionPan, int congestionDis, String nextWayName) {

            }

            @Override
            public void onYawingArriveViaPoint(int arrivedViaPoint) {

            }

            @Override
            public void onYawingSuccess() {

            }

            @Override
            public void onStartYawing(int yawingRequestError) {

            }

            @Override
            public void onNaviGuideEnd() {
                // Finishing runs onPause, onStop and onDestroy, which release the SDK manager and
                // the TTS callbacks.
                finish();
            }

            @Override
            public void onNotificationShow(String notifyMessage) {
                Log.i(TAG, notifyMessage);
            }

            @Override
            public void onMapStateChange(MapStateMode mapStateMode) {

            }

            @Override
            public void onEnlargeMapUpdate(Action action, View mapView, String exitTip, int exitCount, String pictureUrl, Bitmap pictureBitmap) {

            }

            @Override
            public void onRoadConditionInfoUpdate(double leftTime, List<BNRoadCondition> roadConditionList) {

            }

            @Override
            public void onMainSideBridgeUpdate(int bridgeInfo) {

            }

            @Override
            public void onRoadNameUpdate(String roadName) {

            }

            @Override
            public void onViaListRemainInfoUpdate(Message msg) {

            }

            @Override
            public void onDayNightChanged(DayNightMode dayNightMode) {

            }
        });

        // The SDK's own back and settings buttons are only logged here; the hardware Back key goes
        // through onBackPressed instead.
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(new IBNaviViewListener() {

            @Override
            public void onNaviBackClick() {
                Log.i(TAG, "onNaviBackClick");
            }

            @Override
            public void onNaviSettingClick() {
                Log.i(TAG, "onNaviSettingClick");
            }

            @Override
            public void onMapMoved() {
                Log.i(TAG, "onMapMoved");
            }

            @Override
            public void onFullViewButtonClick(boolean isFullView) {

            }

            @Override
            public void onFullViewWindowClick(boolean isFullView) {

            }

            @Override
            public void onZoomLevelChange(int i) {

            }

            @Override
            public void onMapClicked(double longitude, double latitude) {

            }

            @Override
            public void onNaviTurnClick() {

            }

            @Override
            public void onMainInfoPanCLick() {

            }

            @Override
            public void onBottomBarClick(Action action) {

            }

            @Override
            public void onRefreshBtnClick() {

            }

            @Override
            public void onFloatViewClicked() {
                try {
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());

                    // Explicit intent targeting this same activity class, looked up by its own
                    // name, so ClassNotFoundException is only printed.
                    intent.setClass(MapGuideActivity.this, Class.forName(MapGuideActivity.class.getName()));

                    // NEW_TASK together with RESET_TASK_IF_NEEDED makes the start bring the app's
                    // task forward rather than stacking a plain new instance on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * An empty override ignores every request to change orientation, including requests from the
     * SDK, so the screen never rotates programmatically.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //不做任何操作即可阻止界面旋转
    }

    /*
      获取TTS播报状态的回调接口
     */
    private void initTTSListener() {
        // The listener logs the start and end of playback and logs errors with their message; it
        // stays registered until unInitTTSListener.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
            @Override
            public void onPlayStart() {
                Log.i(TAG, "ttsCallback.onPlayStart");
            }

            @Override
            public void onPlayEnd(String speechId) {
                Log.i(TAG, "ttsCallback.onPlayEnd");
            }

            @Override
            public void onPlayError(int code, String message) {
                Log.e(TAG, "ttsCallback.onPlayError" + message);
            }
        });
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread the SDK
        // posts TTS state messages from.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.i("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });

    }

    /**
     * Clearing both callbacks drops the SDK's references to these anonymous classes, which hold a
     * reference to this activity.
     */
    private void unInitTTSListener() {
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null);
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step calls super first and then the matching SDK method, so the SDK
        // follows the activity state.
        mRouteGuideManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keep-screen-on is tied to the foreground period and is cleared again in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRouteGuideManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK view is released first, then the TTS callbacks are cleared, and only then is the
        // manager reference dropped.
        mRouteGuideManager.onDestroy(false);
        unInitTTSListener();
        mRouteGuideManager = null;
    }

    @Override
    public void onBackPressed() {
        // 是否处理当前的back，调用 mRouteGuideManager.onBackPressed(false, true); 该方法即可
        mRouteGuideManager.onBackPressed(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the SDK consumes return true; any other key falls back to the default Activity
        // handling.
        return mRouteGuideManager.onKeyDown(keyCode, event) ? true
                : super.onKeyDown(keyCode, event);
    }

    /**
     * On Lollipop and later it colours the status bar, lets the layout extend behind it and
     * returns true; below Lollipop it changes nothing and returns false. For example, API 21 or 22
     * gets the semi-transparent 0x2d000000 bar, because the light-status-bar flag only exists from
     * M, while API 23 and later get a transparent bar with dark icons.
     */
    private boolean supportFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0x2d000000 : Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The flags are read back so that the light-status-bar bit is added to the layout
                // flags just set rather than replacing them.
                int vis = window.getDecorView().getSystemUiVisibility();
                if (mMode == IBNaviListener.DayNightMode.DAY) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(vis);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results go only to the SDK; super is not called.
        mRouteGuideManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRouteGuideManager.onActivityResult(requestCode, resultCode, data);
    }
}
