/*
 * Plays a video asset in a loop into the base class's SurfaceTexture through MediaPlayer, with the
 * same lifecycle as the camera source. startPreview only acts once the texture exists and no
 * player is open, player changes happen under this object's lock, and a failure releases the
 * player and is reported to the error listener after the lock is left, with false for the
 * permission flag.
 */
package com.dalmenix.app.video.inputsource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.dalmenix.core.Size;

import java.io.IOException;

/**
 * Frames of a video file from the APK assets, played in a loop into the texture (in place of the
 * camera).
 */
public class VideoFileVideoInputSource extends TextureVideoInputSource {

    private static final String TAG = VideoFileVideoInputSource.class.getSimpleName();

    private final Context mContext;
    private final String mAssetName;
    private MediaPlayer mMediaPlayer;

    public VideoFileVideoInputSource(Context context, String assetName) {
        mContext = context;
        mAssetName = assetName;
    }

    @Override
    public void startPreview() {
        Exception error = null;
        synchronized (this) {
            SurfaceTexture surfaceTexture = getSurfaceTexture();
            if (surfaceTexture == null || mMediaPlayer != null) {
                return;
            }
            try {
                mMediaPlayer = new MediaPlayer();
                // openFd needs the asset stored uncompressed in the APK; otherwise it throws an
                // IOException, which the catch below handles.
                AssetFileDescriptor afd = mContext.getAssets().openFd(mAssetName);
                try {
                    // The offset and length point at the asset inside the APK file that the
                    // descriptor opens.
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The descriptor can be closed as soon as setDataSource returns.
                    afd.close();
                }
                Surface surface = new Surface(surfaceTexture);
                mMediaPlayer.setSurface(surface);
                surface.release();
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                // The video's dimensions are only known after prepare; unlike the camera, no
                // rotation swap is applied here.
                setFrameSize(new Size(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight()));
                mMediaPlayer.start();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Video " + mAssetName + " cannot be played.", e);
                releasePlayer();
                error = e;
            }
        }
        if (error != null && mErrorListener != null) {
            mErrorListener.onError(error, false);
        }
    }

    @Override
    public void onResume() {
        startPreview();
    }

    @Override
    public synchronized void release() {
        // The player stops writing into the texture before the texture is released.
        releasePlayer();
        releaseSurfaceTexture();
    }

    @Override
    public synchronized boolean isReady() {
        return mMediaPlayer != null && getSurfaceTexture() != null;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
