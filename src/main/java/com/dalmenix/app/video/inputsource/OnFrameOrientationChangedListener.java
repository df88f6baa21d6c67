package com.dalmenix.app.video.inputsource;

/**
 * Told on the GL thread, before the next frame is used, that the frame size or texture transform
 * of an input source has changed.
 */
public interface OnFrameOrientationChangedListener {

    void onFrameOrientationChanged();
}
