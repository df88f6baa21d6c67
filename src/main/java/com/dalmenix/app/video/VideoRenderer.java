/*
 * Drives a per-frame video pipeline on a GL surface: the texture input source produces a frame,
 * the filter controller processes it and the recording controller takes it. setGLSurfaceView must
 * be called first. It registers this renderer with continuous rendering on the view and hands the
 * view to both controllers. The GL callbacks then create the input texture and filters, and derive
 * the screen, processing and recording sizes. On each draw they advance the pipeline, but only
 * once the input reports ready.
 */
package com.dalmenix.app.video;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.dalmenix.app.ui.widget.GL2SurfaceView;
import com.dalmenix.app.video.inputsource.OnFrameOrientationChangedListener;
import com.dalmenix.app.video.inputsource.TextureVideoInputSource;
import com.dalmenix.core.LSCoreManager;
import com.dalmenix.core.Size;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = VideoFilterController.class.getName();

    TextureVideoInputSource mVideoInputSource;

    VideoFilterController mVideoFilterController;

    RecordingController mRecordingController;

    private GL2SurfaceView mSurfaceView;

    private Size mProcessingSize;
    private Size mScreenSize;
    private Size mRecordingSize;


    public VideoRenderer(
            TextureVideoInputSource videoInputSource,
            VideoFilterController videoFilterController,
            RecordingController recordingController) {

        mVideoInputSource = videoInputSource;
        mVideoFilterController = videoFilterController;
        mRecordingController = recordingController;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // The input source creates its GL objects here, before its texture id is read for the
        // filter controller, so these two calls must stay in this order.
        mVideoInputSource.onGlContextCreated();
        mVideoFilterController.init(mVideoInputSource.getTextureId());
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Processing and recording sizes are both derived from the new surface size. The
        // processing size also goes to LSCoreManager, so each surface change calls the recording
        // controller's init again with the new size.
        mScreenSize = new Size(width, height);
        mProcessingSize = mScreenSize.optimizeForProcessing();
        Log.d(TAG, "Processing size: " + mProcessingSize);
        mVideoFilterController.setScreenSize(mScreenSize);
        LSCoreManager.setProcessingSize(mProcessingSize);
        mRecordingSize = mScreenSize.optimizeForRecoding();
        mRecordingController.init(mRecordingSize);

        Log.d(TAG, "Processing size: " + mProcessingSize);
        Log.d(TAG, "Screen size: " + mScreenSize);
        Log.d(TAG, "Recoding size: " + mRecordingSize);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Draws are skipped until the input source is ready. Each later draw runs the three steps
        // in the same order: next frame, process, take.
        if (mVideoInputSource.isReady()) {
            mVideoInputSource.nextFrame();
            mVideoFilterController.processFrame();
            mRecordingController.takeFrame();
        }
    }

    public void setGLSurfaceView(GL2SurfaceView surfaceView) {
        mSurfaceView = surfaceView;

        mSurfaceView.setRenderer(this);
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        mVideoFilterController.setGLSurfaceView(mSurfaceView);

        mRecordingController.setGLSurfaceView(mSurfaceView);

        // When the input frame's orientation changes, the filter controller is given the input's
        // current frame size and texture transform.
        mVideoInputSource.setOnFrameOrientationChangedListener(new OnFrameOrientationChangedListener() {
            @Override
            public void onFrameOrientationChanged() {
                Log.d(TAG, "onFrameOrientationChanged");

                mVideoFilterController.setVideoInputFrameSize(mVideoInputSource.getFrameSize());
                mVideoFilterController.setTextureTransform(mVideoInputSource.getTextureTransform());
            }
        });
    }
}
