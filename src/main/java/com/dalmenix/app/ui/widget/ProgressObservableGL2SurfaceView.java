/*
 * Plays a recorded avatar file through the native core on an OpenGL ES 2 surface and reports
 * progress measured by the wall clock. The metadata path, avatar path and start callback must be
 * set before the surface is created, since the renderer reads them in onSurfaceCreated on the GL
 * thread. The first drawn frame records the start time and fires the start callback. If a listener
 * is already set, it also starts a UI-thread runnable that reports elapsed time against the file
 * length every 30 ms until that length is reached. onPause stops the reports and queues the native
 * release onto the GL thread.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalmenix.core.LSCoreManager;
import com.dalmenix.core.LSSoundManager;
import com.dalmenix.core.Size;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ProgressObservableGL2SurfaceView extends GLSurfaceView implements ProgressObservable {
    private static String TAG = ProgressObservableGL2SurfaceView.class.getName();
    private String mMetadataFilePath;
    ProgressListener mListener;
    /**
     * mStartTime and mFileLength are written on the GL thread and read by the progress runnable on
     * the UI thread.
     */
    long mStartTime;
    long mFileLength;
    private String mAvatarPath;
    private StartAvatarPlayCallback mStartAvatarPlayCallback;
    /**
     * Reset on each surface creation, so a recreated surface restarts the clock on its next first
     * frame.
     */
    private boolean mIsFirstCall = true;
    private static final int UPDATE_MILLIS = 30;

    public ProgressObservableGL2SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new AvatarPreviewRenderer());
    }

    private int getCurrentTime() {
        return (int) (System.currentTimeMillis() - mStartTime);
    }

    @Override
    public void setListener(ProgressListener listener) {
        mListener = listener;
        // Setting a listener also cancels a running report loop; reports start again only when a
        // first frame posts the runnable.
        removeCallbacks(mProgressUpdateRunnable);
    }

    private final Runnable mProgressUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // While the view is hidden or has no listener, nothing is reported, but the runnable
            // keeps rescheduling itself every 30 ms.
            if (getVisibility() == View.VISIBLE && mListener != null) {
                int currentPosition = getCurrentTime();
                mListener.onProgress(currentPosition, (int) mFileLength);
                // With a 5000 ms file, a report at 5010 ms elapsed is the last: onComplete follows
                // and the listener is dropped, which ends the loop.
                if (currentPosition >= mFileLength) {
                    mListener.onComplete();
                    removeCallbacks(this);
                    mListener = null;
                    return;
                }
            }
            postDelayed(this, UPDATE_MILLIS);
        }
    };


    public void setMetaDataFile(String metadataFilePath) {
        mMetadataFilePath = metadataFilePath;
    }

    public void setAvatarPath(String avatarPath) {
        mAvatarPath = avatarPath;
    }

    public void setStartAvatarPlayCallback(StartAvatarPlayCallback callback) {
        mStartAvatarPlayCallback = callback;
    }

    public long getFileLength() {
        return mFileLength;
    }

    private class AvatarPreviewRenderer implements GLSurfaceView.Renderer {
        public static final String CHARACTER = "Character";
        private Size mScreenSize;
        private Size mProcessingSize;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mIsFirstCall = true;
            LSCoreManager.init();

            LSCoreManager.nativeSetFileDataSource(mMetadataFilePath);
            mFileLength = LSCoreManager.nativeGetMetadataFileLength();
            Log.d(TAG, "File length is: " + mFileLength);
            LSSoundManager.release();
            LSCoreManager.clearConveyer();
            LSCoreManager.addFilter(CHARACTER);

            Log.i(TAG, "Set filter param " + "avatarPath: " + mAvatarPath.substring(0, mAvatarPath.length() - 1));

            // The avatar path is passed to the native filter with its last character removed.
            LSCoreManager.setFilterParam(CHARACTER, "avatarPath", mAvatarPath.substring(0, mAvatarPath.length() - 1));
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mScreenSize = new Size(width, height);
            mProcessingSize = mScreenSize.optimizeForProcessing();

            Log.d(TAG, "Processing size: " + mProcessingSize);

            LSCoreManager.setScreenSize(mScreenSize);
            LSCoreManager.setProcessingSize(mProcessingSize);
            Log.d(TAG, "Processing size: " + mProcessingSize);
            Log.d(TAG, "Screen size: " + mScreenSize);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Without a start callback this first-frame step never runs, so neither the clock nor
            // the progress reports start.
            if (mIsFirstCall && mStartAvatarPlayCallback != null) {
                Log.i(TAG, "Avatar play started.");
                mIsFirstCall = false;
                mStartTime = System.currentTimeMillis();
                mStartAvatarPlayCallback.onAvatarPlayStarted();
                if (mListener != null) {
                    post(mProgressUpdateRunnable);
                }
            }
            LSCoreManager.nativeRenderFileFrame();
        }
    }

    @Override
    public void onPause() {
        // The release runs later on the GL thread, where the native core was initialised.
        releaseResources();
        removeCallbacks(mProgressUpdateRunnable);
        super.onPause();
    }

    private void releaseResources() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Resources released.");
                LSCoreManager.release();
            }
        });
    }

    public interface StartAvatarPlayCallback {
        void onAvatarPlayStarted();
    }
}
