/*
 * Callback contract for a progress-reporting task: progress ticks, start, stop with the elapsed
 * seconds, cancel, and delivery of a video file together with a zip file. EMPTY ignores every
 * callback, so it fits wherever a listener is required but nothing should react.
 */
package com.dalmenix.app.ui.listener;

import java.io.File;

public interface ProgressListener {

    public static ProgressListener EMPTY = new ProgressListener() {
        @Override
        public void onProgress(int currentProgress, int maxValue) {

        }

        @Override
        public void onStopped(long recordingTimeInSeconds) {

        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onFilesReady(File videoFile, File zipFile) {

        }
    };

    void onProgress(int currentProgress, int maxValue);
    void onStopped(long recordingTimeInSeconds);
    void onCancelled();
    void onStarted();
    void onFilesReady(File videoFile, File zipFile);
}
