package com.dalmenix.app.video.inputsource;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.dalmenix.core.Size;

/**
 * A video input that delivers its frames into an external GL texture through a SurfaceTexture.
 * The texture lives in the GL context, so it is made in onGlContextCreated and dropped in release;
 * each new context starts the input again.
 */
public abstract class TextureVideoInputSource {

    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private final float[] mTextureTransform = new float[16];
    private Size mFrameSize;
    private boolean mFrameOrientationChanged;

    protected TextureVideoInputSourceErrorListener mErrorListener;
    private OnFrameOrientationChangedListener mOnFrameOrientationChangedListener;

    protected TextureVideoInputSource() {
        Matrix.setIdentityM(mTextureTransform, 0);
    }

    public void setCameraOpenErrorListener(TextureVideoInputSourceErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public void setOnFrameOrientationChangedListener(OnFrameOrientationChangedListener listener) {
        mOnFrameOrientationChangedListener = listener;
    }

    /**
     * GL thread: makes the external texture and its SurfaceTexture in the new context, then
     * starts the input.
     */
    public void onGlContextCreated() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        synchronized (this) {
            mTextureId = textures[0];
            mSurfaceTexture = new SurfaceTexture(mTextureId);
        }
        startPreview();
    }

    public synchronized int getTextureId() {
        return mTextureId;
    }

    /**
     * GL thread: latches the newest frame into the texture and reads its transform. A change of
     * frame geometry is reported before the frame is used.
     */
    public void nextFrame() {
        SurfaceTexture surfaceTexture;
        boolean orientationChanged;
        synchronized (this) {
            surfaceTexture = mSurfaceTexture;
            orientationChanged = mFrameOrientationChanged;
            mFrameOrientationChanged = false;
        }
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(mTextureTransform);
        if (orientationChanged && mOnFrameOrientationChangedListener != null) {
            mOnFrameOrientationChangedListener.onFrameOrientationChanged();
        }
    }

    /** The 4x4 texture coordinate transform of the latest frame. */
    public float[] getTextureTransform() {
        return mTextureTransform;
    }

    /** Size of the frames as they are shown (already rotated). */
    public synchronized Size getFrameSize() {
        return mFrameSize;
    }

    protected synchronized void setFrameSize(Size frameSize) {
        mFrameSize = frameSize;
        mFrameOrientationChanged = true;
    }

    protected synchronized SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    protected synchronized void releaseSurfaceTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /** Starts delivering frames, once the texture exists. */
    public abstract void startPreview();

    public abstract void onResume();

    /** Stops the input and frees it and the texture. */
    public abstract void release();

    /** True while frames are being delivered into the texture. */
    public abstract boolean isReady();
}
