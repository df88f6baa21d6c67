/*
 * Opens a camera and streams its preview into the SurfaceTexture the base class owns. Camera state
 * changes under this object's lock, so startPreview, release, isReady and switchCamera always see
 * a consistent camera and texture pair. startPreview does nothing until the texture exists or
 * while a camera is already open, so both the new GL context and onResume can call it and only the
 * first one with a texture opens the camera. Preview size, focus mode and rotation are set before
 * the preview starts, and the shown frame size then goes to setFrameSize, which flags the geometry
 * change for the next nextFrame.
 */
package com.dalmenix.app.video.inputsource;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import com.dalmenix.core.Size;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview frames (android.hardware.Camera) into the texture. The front camera is used
 * first; switchCamera turns to the other one.
 */
public class CameraTextureVideoInputSource extends TextureVideoInputSource {

    private static final String TAG = CameraTextureVideoInputSource.class.getSimpleName();
    /**
     * Upper bounds used by choosePreviewSize; a supported size must fit both to be picked.
     */
    private static final int MAX_PREVIEW_WIDTH = 1280;
    private static final int MAX_PREVIEW_HEIGHT = 720;

    private final Activity mActivity;
    private Camera mCamera;
    /**
     * Read by startPreview and flipped by switchCamera, both under the lock.
     */
    private boolean mCameraFront = true;

    public CameraTextureVideoInputSource(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void startPreview() {
        // The failure is carried out of the synchronized block so the error listener is called
        // without this object's lock held.
        Exception error = null;
        synchronized (this) {
            SurfaceTexture surfaceTexture = getSurfaceTexture();
            // No texture means the GL context is not made yet and onGlContextCreated will call
            // again; an open camera means an earlier call already succeeded.
            if (surfaceTexture == null || mCamera != null) {
                return;
            }
            int cameraId = findCamera(mCameraFront);
            try {
                mCamera = Camera.open(cameraId);
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(parameters);

                // Worked out before setDisplayOrientation because the same value decides below
                // whether width and height swap.
                int orientation = getDisplayOrientation(cameraId);
                mCamera.setDisplayOrientation(orientation);
                mCamera.setPreviewTexture(surfaceTexture);
                mCamera.startPreview();

                Camera.Size size = mCamera.getParameters().getPreviewSize();
                // At 90 or 270 degrees the frame is shown on its side, so a 1280x720 preview gives
                // a frame size of 720x1280; at 0 or 180 it stays 1280x720.
                setFrameSize(orientation % 180 == 0 ? new Size(size.width, size.height) : new Size(size.height, size.width));
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Camera " + cameraId + " cannot be opened.", e);
                // Resetting mCamera to null keeps isReady false and lets a later startPreview try
                // again.
                releaseCamera();
                error = e;
            }
        }
        if (error != null && mErrorListener != null) {
            // The permission flag lets the listener tell a denied camera apart from other
            // failures.
            boolean noCameraPermission = mActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED;
            mErrorListener.onError(error, noCameraPermission);
        }
    }

    /** Restarts the preview if the texture outlived the pause; otherwise the new GL context does it. */
    @Override
    public void onResume() {
        startPreview();
    }

    @Override
    public void release() {
        synchronized (this) {
            // The camera stops its preview before the texture it draws into is released.
            releaseCamera();
            releaseSurfaceTexture();
        }
    }

    @Override
    public synchronized boolean isReady() {
        return mCamera != null && getSurfaceTexture() != null;
    }

    public void switchCamera() {
        boolean restart;
        synchronized (this) {
            // The direction flips even with no camera open, so the next startPreview uses the
            // other camera.
            mCameraFront = !mCameraFront;
            restart = mCamera != null;
            releaseCamera();
        }
        // Called after the lock is dropped, so startPreview's error callback also runs without it.
        if (restart) {
            startPreview();
        }
    }

    public synchronized boolean isCameraFront() {
        return mCameraFront;
    }

    private void releaseCamera() {
        // A second call finds null and does nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** The first camera facing the wanted way, else camera 0. */
    private static int findCamera(boolean front) {
        int wantedFacing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // When no camera faces the wanted way, or none exists at all, the loop ends and 0 is
        // returned.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing) {
                return i;
            }
        }
        return 0;
    }

    /** The largest preview size within 1280x720, or null to keep the camera's own. */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // For sizes 1920x1080, 1280x720 and 640x480, the first is too large and 1280x720
                // wins on area (921600 against 307200); equal areas keep the earlier size because
                // the test is strict.
                if (size.width <= MAX_PREVIEW_WIDTH && size.height <= MAX_PREVIEW_HEIGHT
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /** Rotation that shows the camera's frames upright on the current display (mirrored for front). */
    private int getDisplayOrientation(int cameraId) {
        int degrees;
        // The default branch covers ROTATION_0.
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera with sensor orientation 270 and display at 0 gives (360 - 270) % 360 =
            // 90; with the display at 90 it gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera with sensor orientation 90 gives 90 with the display at 0, 0 at 90 and (90 -
        // 270 + 360) % 360 = 180 at 270.
        return (info.orientation - degrees + 360) % 360;
    }
}
