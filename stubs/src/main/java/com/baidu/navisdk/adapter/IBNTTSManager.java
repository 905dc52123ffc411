// Stands in for the Baidu navigation SDK's speech manager (a host program that can't run here).
package com.baidu.navisdk.adapter;

import android.os.Handler;

public interface IBNTTSManager {
    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);

    void setOnTTSStateChangedHandler(Handler handler);

    interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
