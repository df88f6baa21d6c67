/*
 * A VideoView that reports its current position and duration every 30 ms on the UI thread while it
 * has a listener and is visible. start restarts the report loop, pause stops it, and clearing the
 * listener stops it too.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ProgressObservableVideoView extends VideoView implements ProgressObservable {

    private ProgressListener mListener = null;
    private Runnable mProgressUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            // When the view is hidden, the loop keeps rescheduling without reporting.
            if (getVisibility() == VISIBLE && mListener != null) {
                mListener.onProgress(getCurrentPosition(), getDuration());
            }
            postDelayed(this, 30);
        }
    };

    public ProgressObservableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressObservableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        super.start();

        if (mListener != null) {
            // Removing before posting keeps a single loop, so repeated start calls do not multiply
            // the report rate.
            removeCallbacks(mProgressUpdateRunnable);
            post(mProgressUpdateRunnable);
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (mListener != null) {
            removeCallbacks(mProgressUpdateRunnable);
        }
    }

    @Override
    public void setListener(ProgressListener listener) {
        mListener = listener;

        if (mListener != null) {
            post(mProgressUpdateRunnable);
        } else {
            removeCallbacks(mProgressUpdateRunnable);
        }
    }
}
