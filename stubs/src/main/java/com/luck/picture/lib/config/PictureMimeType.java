// Stand-in for PictureSelector 2.x PictureMimeType: the gallery and camera are a device.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
