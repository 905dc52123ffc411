/*
 * Hands out one shared GlideEngine instance, created once when the class loads, as
 * PictureSelector's image loader.
 */
package cn.privoria.parking.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector 的图片加载引擎（单例）
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }
}
