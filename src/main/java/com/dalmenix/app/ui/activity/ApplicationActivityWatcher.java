/*
 * Tracks the foreground activity through lifecycle callbacks, and only resume and pause do
 * anything. Resume records the activity's class and increments a counter at once. Pause clears the
 * class at once but posts the matching decrement to run one second later on the handler's thread.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class ApplicationActivityWatcher implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ApplicationActivityWatcher.class.getName();

    private Handler mHandler;
    private Class<? extends Activity> mForegroundActivityClass;

    /**
     * Resumes minus the pauses whose delayed decrement has run. Example: with A resumed the count
     * is 1; pause A posts -1, resume B makes 2, and a second later it is 1.
     */
    private int mForegroundActivityCounter;

    public ApplicationActivityWatcher() {
        mForegroundActivityCounter = 0;
        // new Handler() binds to the constructing thread's Looper, so the watcher must be built on
        // a thread that has one; the delayed decrements run there.
        mHandler = new Handler();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mForegroundActivityClass = activity.getClass();
        mForegroundActivityCounter++;
        Log.v(TAG, "New foreground counter = " + mForegroundActivityCounter
                + " activity: " + activity.getTitle());

    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Unlike the counter, this is cleared immediately, so getForegroundActivityClass returns
        // null between a pause and the next resume.
        mForegroundActivityClass = null;
        // The counter is decremented with a delay so that switching between activities
        // does not briefly drop it to zero.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mForegroundActivityCounter--;
                Log.v(TAG, "New foreground counter = " + mForegroundActivityCounter
                        + " activity: " + activity.getTitle());
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Null when no activity is resumed, including mid-transition between activities.
     */
    public Class<? extends Activity> getForegroundActivityClass() {
        return mForegroundActivityClass;
    }
}
