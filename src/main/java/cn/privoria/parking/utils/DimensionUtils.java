/*
 * Converts dp to pixels using the display density and derives an available width from the screen.
 */
package cn.privoria.parking.utils;

import android.content.Context;

public class DimensionUtils {

    public static int dip2Px(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px）减去两侧共 marginDp 的边距
     */
    public static int getScreenWidth(Context context, int marginDp) {
        // widthPixels follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels - dip2Px(context, marginDp);
    }
}
