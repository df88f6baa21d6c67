package com.dalmenix.app.video.inputsource;

/**
 * Told when an input source cannot be started; may be called off the main thread.
 */
public interface TextureVideoInputSourceErrorListener {

    /**
     * @param noCameraPermission true when the app has no permission to use the camera
     */
    void onError(Exception exception, boolean noCameraPermission);
}
