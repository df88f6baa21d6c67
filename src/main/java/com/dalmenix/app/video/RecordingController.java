/*
 * startRecording, on the UI thread, prepares and starts the MediaRecorder and marks the state as
 * recording. From then on each takeFrame call on the GL thread copies the engine's latest frame
 * onto the recorder's input surface. It then posts the elapsed time to the UI thread, which stops
 * the recording at the limit. Stop, cancel and release end the recording under the same lock
 * takeFrame draws under, so no frame is drawn into a recorder being released. init must set the
 * size, and setGLSurfaceView the view, before startRecording runs, because the start result is
 * posted through that view.
 */
package com.dalmenix.app.video;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.ui.listener.ProgressListener;
import com.dalmenix.app.ui.widget.GL2SurfaceView;
import com.dalmenix.core.LSCoreManager;
import com.dalmenix.core.Size;
import com.dalmenix.core.photo.LsImage;

import java.io.File;
import java.io.IOException;

/**
 * Records the engine's frames and the microphone into an mp4 in the public capture folder (through
 * MediaRecorder's input surface), while the engine writes its metadata file beside it. Start,
 * progress and stop are reported to the listener on the main thread; a recording stops by itself
 * after MAX_RECORDING_MILLIS.
 */
public class RecordingController {

    private static final String TAG = RecordingController.class.getSimpleName();
    public static final int MAX_RECORDING_MILLIS = 15000;
    private static final int FRAME_RATE = 30;
    private static final int VIDEO_BIT_RATE = 2000000;

    private final FilesManager mFilesManager;
    private final Activity mActivity;
    private GL2SurfaceView mSurfaceView;
    /**
     * Volatile because it is read outside mLock, both by runnables posted to the main thread and
     * by stop and cancel.
     */
    private volatile ProgressListener mProgressListener = ProgressListener.EMPTY;

    /** Guards everything below: the GL thread draws into the recorder while the UI thread stops it. */
    private final Object mLock = new Object();
    private Size mRecordingSize;
    private MediaRecorder mMediaRecorder;
    private Surface mInputSurface;
    private File mVideoFile;
    private File mMetadataFile;
    private boolean mRecording;
    private long mStartTime;

    public RecordingController(FilesManager filesManager, Activity activity) {
        mFilesManager = filesManager;
        mActivity = activity;
    }

    public void setGLSurfaceView(GL2SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    /** GL thread: size of the recorded video. */
    public void init(Size recordingSize) {
        synchronized (mLock) {
            mRecordingSize = recordingSize;
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener != null ? progressListener : ProgressListener.EMPTY;
    }

    public boolean isRecording() {
        synchronized (mLock) {
            return mRecording;
        }
    }

    /** Main thread. onStarted (or onCancelled if the recorder cannot start) follows through the view's queue. */
    public void startRecording() {
        boolean started = false;
        synchronized (mLock) {
            // A second start while already recording does nothing and reports nothing.
            if (mRecording) {
                return;
            }
            try {
                // Both files are allocated before the recorder, so a failure at any later step can
                // delete them.
                mVideoFile = mFilesManager.getNewPublicFileForVideo();
                mMetadataFile = mFilesManager.getNewPrivateFileForMetadata();

                MediaRecorder recorder = new MediaRecorder();
                mMediaRecorder = recorder;
                // MediaRecorder requires this order of calls: sources, then output format, then
                // output file, encoders and video settings, then prepare and start. Moving a
                // setter across setOutputFormat makes it throw IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(mVideoFile.getAbsolutePath());
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setVideoSize(mRecordingSize.getWidth(), mRecordingSize.getHeight());
                recorder.setVideoFrameRate(FRAME_RATE);
                recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
                recorder.prepare();
                mInputSurface = recorder.getSurface();
                recorder.start();

                // The engine is pointed at the metadata file only after the recorder has started,
                // so a failed start never leaves it set.
                LSCoreManager.setMetadataFile(mMetadataFile.getAbsolutePath());
                mStartTime = SystemClock.elapsedRealtime();
                mRecording = true;
                started = true;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Recording cannot be started.", e);
                releaseRecorder();
                deleteFiles();
            }
        }
        // The outcome is reported outside the lock through the view's queue, so the listener runs
        // on the main thread after this method has returned.
        final boolean reportStarted = started;
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (reportStarted) {
                    mProgressListener.onStarted();
                } else {
                    mProgressListener.onCancelled();
                }
            }
        });
    }

    /** GL thread, after the engine has processed a frame: the frame goes into the video. */
    public void takeFrame() {
        final int elapsed;
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            // When the engine has no frame, nothing is drawn, but progress is still reported.
            LsImage frame = LSCoreManager.getFrame();
            if (frame != null) {
                Canvas canvas = Build.VERSION.SDK_INT >= 23 ? mInputSurface.lockHardwareCanvas() : mInputSurface.lockCanvas(null);
                try {
                    // The frame is scaled to cover the whole canvas, whatever its own size.
                    canvas.drawBitmap(frame.toBitmap(), null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                } finally {
                    // Posting in finally unlocks the surface even when drawing throws.
                    mInputSurface.unlockCanvasAndPost(canvas);
                }
            }
            elapsed = (int) (SystemClock.elapsedRealtime() - mStartTime);
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The recording may have been stopped or cancelled between posting and running,
                // and then this progress is dropped.
                if (!isRecording()) {
                    return;
                }
                // Progress is clamped to the limit: a frame at 15033 ms reports 15000 of 15000 and
                // then stops the recording.
                mProgressListener.onProgress(Math.min(elapsed, MAX_RECORDING_MILLIS), MAX_RECORDING_MILLIS);
                if (elapsed >= MAX_RECORDING_MILLIS) {
                    stopRecording();
                }
            }
        });
    }

    /**
     * Main thread: finishes the files and reports onStopped and onFilesReady; a recording that
     * holds no frame yet cannot be finished and is reported as cancelled.
     */
    public void stopRecording() {
        boolean finished;
        long recordingTimeInSeconds;
        File videoFile;
        File metadataFile;
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            // Integer division truncates, so 14.9 s is reported as 14.
            recordingTimeInSeconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            // The recorder is released whether or not stop succeeded.
            finished = stopRecorder();
            LSCoreManager.setMetadataFile(null);
            // The file references are copied under the lock, because deleteFiles or a later start
            // replaces the fields.
            videoFile = mVideoFile;
            metadataFile = mMetadataFile;
            if (!finished) {
                deleteFiles();
            }
        }
        // Listener calls run outside the lock, so a frame on the GL thread does not wait for
        // listener work.
        if (finished) {
            mProgressListener.onStopped(recordingTimeInSeconds);
            mProgressListener.onFilesReady(videoFile, metadataFile);
        } else {
            mProgressListener.onCancelled();
        }
    }

    /** Main thread: drops the recording and its files. */
    public void cancelRecording() {
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            // Whether stop succeeded does not matter here, because the files are deleted either
            // way.
            stopRecorder();
            LSCoreManager.setMetadataFile(null);
            deleteFiles();
        }
        mProgressListener.onCancelled();
    }

    /**
     * Ends any recording without telling the listener and frees the recorder. When nothing is
     * recording, only the recorder, if any, is released.
     */
    public void release() {
        synchronized (mLock) {
            if (mRecording) {
                mRecording = false;
                LSCoreManager.setMetadataFile(null);
                deleteFiles();
            }
            releaseRecorder();
        }
    }

    /**
     * Releases the recorder in every case and returns whether stop completed.
     */
    private boolean stopRecorder() {
        boolean stopped;
        try {
            mMediaRecorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "Recording cannot be finished.", e);
            stopped = false;
        }
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // The surface belongs to the recorder and is dropped with it. takeFrame draws only while
        // mRecording is true, and each path that ends a recording clears that flag before
        // releasing.
        mInputSurface = null;
    }

    private void deleteFiles() {
        if (mVideoFile != null && !mVideoFile.delete()) {
            Log.w(TAG, "Cannot delete " + mVideoFile);
        }
        if (mMetadataFile != null && !mMetadataFile.delete()) {
            Log.w(TAG, "Cannot delete " + mMetadataFile);
        }
        // The fields are cleared even when a delete fails, so a later call never deletes them
        // again and the next start sets new ones.
        mVideoFile = null;
        mMetadataFile = null;
    }
}
