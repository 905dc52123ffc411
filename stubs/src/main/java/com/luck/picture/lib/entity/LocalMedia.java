// Stand-in for PictureSelector 2.x LocalMedia: the gallery and camera are a device.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final boolean cut;
    private final boolean compressed;

    public LocalMedia(String path, boolean cut, boolean compressed) {
        this.path = path;
        this.cut = cut;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cut;
    }

    public String getCutPath() {
        return cut ? path : null;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressed ? path : null;
    }

    /**
     * The original and Android Q paths are always empty here, whereas PictureSelector fills them
     * when they apply.
     */
    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return null;
    }

    public String getAndroidQToPath() {
        return null;
    }
}
