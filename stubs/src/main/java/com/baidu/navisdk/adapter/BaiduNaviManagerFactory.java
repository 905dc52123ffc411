// Stands in for the Baidu navigation SDK (a host program with native code that can't run here): route planning answers the caller's Handler, the guide is a plain view.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

import java.util.List;

public class BaiduNaviManagerFactory {
    private static final Engine ENGINE = new Engine();

    public static IBNCruiserManager getCruiserManager() {
        return ENGINE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ENGINE;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ENGINE;
    }

    public static IBNTTSManager getTTSManager() {
        return ENGINE;
    }

    // No cruise is ever started and there is no speech engine.
    private static final class Engine implements IBNCruiserManager, IBNRoutePlanManager, IBNRouteGuideManager, IBNTTSManager {
        private List<BNRoutePlanNode> route;
        private IBNaviListener naviListener;

        @Override
        public boolean isCruiserStarted() {
            return false;
        }

        @Override
        public void stopCruise() {
        }

        // 1000 planning starts; a route needs an end apart from its start: 1002 planned, 8000 ready to guide; else 1003 failed.
        @Override
        public void routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            handler.sendEmptyMessage(1000);
            BNRoutePlanNode start = nodes.get(0);
            BNRoutePlanNode end = nodes.get(nodes.size() - 1);
            if (start.latitude == end.latitude && start.longitude == end.longitude) {
                handler.sendEmptyMessage(1003);
                return;
            }
            route = nodes;
            handler.sendEmptyMessage(1002);
            handler.sendEmptyMessage(8000);
        }

        @Override
        public View onCreate(Activity activity, BNGuideConfig config) {
            if (route == null) {
                return null;
            }
            TextView view = new TextView(activity);
            view.setText(route.get(0).name + " → " + route.get(route.size() - 1).name);
            return view;
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
            naviListener = listener;
        }

        @Override
        public void setNaviViewListener(IBNaviViewListener listener) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean isNeedTTSEnd) {
            naviListener = null;
        }

        // Back leaves the guide: it ends.
        @Override
        public void onBackPressed(boolean isLandscape, boolean isNeedDialog) {
            route = null;
            if (naviListener != null) {
                naviListener.onNaviGuideEnd();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
        }
    }
}
