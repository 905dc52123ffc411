// Stand-in for PictureSelector 2.x OnResultCallbackListener: the gallery and camera are a device.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
