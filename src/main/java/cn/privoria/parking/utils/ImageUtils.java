/*
 * Encodes a bitmap as a single-line Base64 JPEG string, which SPUtil.putBitmap uses to keep images
 * in preferences.
 */
package cn.privoria.parking.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * JPEG 压缩后转 Base64；bitmap 为 null 时返回 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 of 100, and NO_WRAP leaves out line breaks so the text stays on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
