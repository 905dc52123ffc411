// Stand-in for PictureSelector 2.x ImageEngine: the gallery and camera are a device, so nothing here draws through the engine.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
