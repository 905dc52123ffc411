// Stands in for the Baidu navigation SDK's route plan manager (a host program that can't run here).
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    void routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler);
}
