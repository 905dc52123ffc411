/*
 * Returns the full display height in pixels via getRealMetrics, which, unlike getMetrics, does not
 * take off system areas such as the navigation bar.
 */
package cn.privoria.parking.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenRealHeight {

    /**
     * 屏幕真实高度（px），含全面屏下的导航栏区域
     */
    public static int getFullActivityHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
