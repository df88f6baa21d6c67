/*
 * Captures one frame from the core engine as a photo and delivers its file paths to a callback on
 * the main thread. capture records the callback and asks LSCoreManager to save a frame, with this
 * object as the listener. The engine then calls onPhotoCaptured, which encodes the image on a pool
 * thread and posts the outcome back through mUiHandler. Only one callback is held at a time, and
 * the caller, the worker and the main thread all share it.
 */
package com.dalmenix.app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.utils.FileUtils;
import com.dalmenix.core.LSCoreManager;
import com.dalmenix.core.photo.LsImage;
import com.dalmenix.core.photo.PhotoCaptureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

public class PhotoManager implements PhotoCaptureListener {
    private static final String TAG = PhotoManager.class.getSimpleName();
    private FilesManager mFilesManager;
    /**
     * Bound to the main looper, so both the success and the failure callbacks run on the UI
     * thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private PhotoCapturedCallback mLastCallback;

    @Inject
    public PhotoManager(FilesManager filesManager, Context context) {
        mFilesManager = filesManager;
    }

    public void capture(PhotoCapturedCallback callback) {
        // A second capture made before the first result arrives replaces this callback, so only
        // the latest caller is told.
        mLastCallback = callback;
        LSCoreManager.requestSaveFrame(this);
    }

    @Override
    public void onPhotoCaptured(final LsImage lsImage) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // FilesManager supplies two files: the first holds the full JPEG and the
                    // second the thumbnail.
                    final File photoFile = mFilesManager.getNewPublicFileForPhoto();
                    final File thumbnailFile = mFilesManager.getNewPublicFileForPhoto();
                    Bitmap bitmap = lsImage.toBitmap();
                    FileOutputStream out = new FileOutputStream(photoFile);
                    // The finally closes the stream even when compress throws. An IOException from
                    // either step reaches the catch and the failure callback.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    FileUtils.genThumbForPhoto(bitmap, thumbnailFile);
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLastCallback != null) {
                                mLastCallback.onPhotoCaptured(new PhotoMessageInfo(photoFile.getAbsolutePath(), thumbnailFile.getAbsolutePath()));
                                // Cleared after success, so a later capture event with no new
                                // capture call reaches nobody.
                                mLastCallback = null;
                            }
                        }
                    });
                } catch (final IOException e) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLastCallback != null) {
                                mLastCallback.onPhotoCaptureFailed(e);
                            }
                        }
                    });
                }
            }
        });
    }

    public interface PhotoCapturedCallback {
        public void onPhotoCaptured(PhotoMessageInfo messageInfo);
        public void onPhotoCaptureFailed(Throwable e);
    }


}
