/*
 * Writes debug and info logs under one fixed tag; String.valueOf logs a null message as the text
 * "null".
 */
package cn.privoria.parking.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "parking";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
