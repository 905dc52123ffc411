// Stand-in for PictureSelector 2.x PictureSelectionModel: the gallery and camera are a device; picks come from the folder in system property parking.pictures.
package com.luck.picture.lib;

import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectionModel {
    private int selectionMode;
    private boolean enableCrop;
    private boolean compress;

    /**
     * Every setter here except selectionMode, enableCrop and compress ignores its argument,
     * whereas PictureSelector applies each one.
     */
    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean isSingleDirectReturn) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        return this;
    }

    public PictureSelectionModel imageFormat(String format) {
        return this;
    }

    // The picked image is neither cropped nor compressed: its crop and compress paths are the file itself.
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String dir = System.getProperty("parking.pictures");
        File[] files = dir == null ? null
                : new File(dir).listFiles(f -> f.isFile() && f.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)"));
        if (files == null || files.length == 0) {
            main.post(listener::onCancel);
            return;
        }
        // The user picks nothing: single mode returns the first file in sorted path order, and any
        // other mode returns every matching file. A missing or empty folder gives onCancel.
        Arrays.sort(files);
        List<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
            result.add(new LocalMedia(file.getPath(), enableCrop, compress));
            if (selectionMode == PictureConfig.SINGLE) {
                break;
            }
        }
        main.post(() -> listener.onResult(result));
    }
}
