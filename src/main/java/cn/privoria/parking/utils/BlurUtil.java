/*
 * Produces a blurred, downscaled copy of a bitmap by shrinking it and then running two
 * one-dimensional box averages, horizontal then vertical.
 */
package cn.privoria.parking.utils;

import android.graphics.Bitmap;

public class BlurUtil {

    /**
     * 先按 scale 缩小再做半径为 radius 的均值模糊，返回新图，不改动 src
     */
    public static Bitmap doBlur(Bitmap src, int scale, int radius) {
        // scale must be at least 1, because 0 throws. Each side is kept at 1 or more, so the
        // result is, for example, 135×90 for a 1080×720 source at scale 8.
        int w = Math.max(1, src.getWidth() / scale);
        int h = Math.max(1, src.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two separable passes give a square box average of side 2·radius+1.
        pixels = blur(blur(pixels, w, h, radius, true), w, h, radius, false);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int[] blur(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // radius must be non-negative, otherwise n stays 0 and the division below throws.
                for (int k = -radius; k <= radius; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Near edges only in-range samples are counted. Example: radius 2 at x=0
                    // averages x=0..2 with n=3.
                    if (xx < 0 || xx >= w || yy < 0 || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    // The unsigned shift keeps alpha in 0–255 instead of sign-extending.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
