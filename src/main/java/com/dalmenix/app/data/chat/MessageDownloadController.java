/*
 * Bridges message downloads and the UI over a LocalBroadcastManager. startDownload broadcasts a
 * request, and a receiver registered at construction listens for the downloader's progress
 * broadcasts, stores the latest numbers and pings every live subscriber. Subscribers then pull the
 * numbers through getProgress, because onProgressChanged carries no arguments. Progress is held
 * for only one message at a time.
 */
package com.dalmenix.app.data.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;

import com.dalmenix.app.net.MessagesDownloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDownloadController {

    /**
     * Fired after each progress broadcast; an implementation must call getProgress to learn the
     * values.
     */
    public interface DownloadNotifyCallback {
        void onProgressChanged();
    }

    private static final String TAG = MessageDownloadController.class.getSimpleName();
    public static final String DOWNLOAD_ACTION = TAG + ".action.download_message";
    public static final String MESSAGE_ID_EXTRA = TAG + ".extra.message_id";
    public static final String MESSAGE_IS_PRIVATE_EXTRA = TAG + ".extra.message_is_private";

    //first -> currentValue; second -> maxValue
    private final Map<Long, Pair<Long, Long>> mCurrentProgressMap = new HashMap<>();
    /**
     * Callbacks are held weakly so this controller does not keep a subscriber alive. Cleared
     * references are skipped but never removed, and subscribing the same callback twice notifies
     * it twice.
     */
    private final List<WeakReference<DownloadNotifyCallback>> mCallbacks = new ArrayList<>();

    private final BroadcastReceiver mDownloadedActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "OnReceive");
            // Missing extras fall back to -1, so a broadcast without extras stores (-1, -1) under
            // id -1.
            final long messageId = intent.getLongExtra(MessagesDownloader.MESSAGE_ID_EXTRA, -1L);
            final long maxProgress = intent.getLongExtra(MessagesDownloader.MAX_PROGRESS_EXTRA, -1L);
            final long currentProgress = intent.getLongExtra(MessagesDownloader.CURRENT_PROGRESS_EXTRA, -1L);

            // Clearing first keeps just the newest message: after progress for id 7 arrives,
            // getProgress(5) returns (0, 0) again.
            mCurrentProgressMap.clear();
            mCurrentProgressMap.put(messageId, new Pair<>(currentProgress, maxProgress));

            for (WeakReference<DownloadNotifyCallback> callback : mCallbacks) {
                final DownloadNotifyCallback downloadNotifyCallback = callback.get();
                if (downloadNotifyCallback != null) {
                    Log.i(TAG, "on progress changed");
                    downloadNotifyCallback.onProgressChanged();
                }
            }
        }
    };

    private final LocalBroadcastManager mLocalBroadcastManager;

    public MessageDownloadController(LocalBroadcastManager localBroadcastManager) {
        mLocalBroadcastManager = localBroadcastManager;

        // Registration happens once, here, so progress is tracked from construction on for the
        // whole life of this object.
        mLocalBroadcastManager.registerReceiver(
                mDownloadedActionReceiver,
                new IntentFilter(MessagesDownloader.DOWNLOADED_ACTION));
    }

    /**
     * Sends the request as a local broadcast; whichever receiver handles DOWNLOAD_ACTION reads the
     * id and the private flag from these extras.
     */
    public void startDownload(long messageId, boolean isPrivate) {
        final Intent intent = new Intent(DOWNLOAD_ACTION);
        intent.putExtra(MESSAGE_ID_EXTRA, messageId);
        intent.putExtra(MESSAGE_IS_PRIVATE_EXTRA, isPrivate);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public Pair<Long, Long> getProgress(long messageId) {
        Log.i(TAG, "Get progress " + messageId);
        // Unknown ids yield a new (0, 0) pair rather than null, so callers must treat a max of 0
        // as no progress yet.
        return (mCurrentProgressMap.containsKey(messageId)) ?
                mCurrentProgressMap.get(messageId) :
                new Pair<>(0L, 0L);
    }

    public void subscribe(DownloadNotifyCallback callback) {
        mCallbacks.add(new WeakReference<>(callback));
    }
}
