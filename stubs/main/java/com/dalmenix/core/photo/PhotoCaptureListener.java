/*
 * Stand-in for com.dalmenix.core.photo.PhotoCaptureListener of the native Dalmenix engine (not
 * served): receives the frame asked for with LSCoreManager.requestSaveFrame.
 */
package com.dalmenix.core.photo;

public interface PhotoCaptureListener {

    void onPhotoCaptured(LsImage image);
}
