/*
 * Lets a view report playback progress and completion to one listener.
 */
package com.dalmenix.app.ui.widget;

public interface ProgressObservable {
    interface ProgressListener {
        void onProgress(int current, int duration);
        void onComplete();
    }
    void setListener(ProgressListener listener);
}
