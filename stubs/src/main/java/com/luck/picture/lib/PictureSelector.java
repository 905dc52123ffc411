// Stand-in for PictureSelector 2.x: the gallery and camera are a device; picks come from the folder in system property parking.pictures.
package com.luck.picture.lib;

import android.app.Activity;

public class PictureSelector {

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel();
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel();
    }
}
