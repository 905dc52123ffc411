/*
 * Wraps one private SharedPreferences file named "parking" with typed reads and writes, fetched
 * again on every call through the application context. Writes use apply, so they return at once
 * and reach disk in the background. Bitmaps are kept as Base64 JPEG strings, and exit wipes the
 * file except for two keys.
 */
package cn.privoria.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.privoria.parking.base.BaseApplication;

public class SPUtil {

    private static SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("parking", Context.MODE_PRIVATE);
    }

    public static String getStringData(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void saveStringData(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long getLongData(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void saveLongData(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static int getIntData(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void saveIntData(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBooleanData(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveBooleanData(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        saveStringData(key, ImageUtils.bitmapToBase64(bitmap));
    }

    public static Bitmap getBitmap(String key, Bitmap defValue) {
        // stringtoBitmap gives null for a missing key or text that does not decode, and then
        // defValue is returned.
        Bitmap bitmap = StringUtil.stringtoBitmap(getStringData(key, ""));
        return bitmap == null ? defValue : bitmap;
    }

    /**
     * 退出登录：清除登录信息、发票信息和头像缓存，保留首次运行标志和租户
     */
    public static void exit() {
        // Both kept values are read before clearing; an editor applies clear before its puts
        // whatever the call order, so the two puts survive.
        boolean isFirstRun = getBooleanData("isFirstRun", true);
        String tenantId = getStringData("tenantId", "");
        sp().edit().clear().putBoolean("isFirstRun", isFirstRun).putString("tenantId", tenantId).apply();
    }
}
