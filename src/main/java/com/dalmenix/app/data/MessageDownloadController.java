/*
 * Connects message downloads to the UI over a LocalBroadcastManager: startDownload broadcasts a
 * request, and a receiver registered in the constructor listens for MessagesDownloader progress
 * broadcasts. Each progress broadcast replaces the stored progress and then pings every live
 * subscriber, which reads the numbers back through getProgress. Only the most recently reported
 * message has progress stored at any time.
 */
package com.dalmenix.app.data;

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

    private static final String TAG = MessageDownloadController.class.getSimpleName();

    public static final String DOWNLOAD_ACTION = TAG + ".action.download_message";

    public static final String MESSAGE_ID_EXTRA = TAG + ".extra.message_id";
    public static final String MESSAGE_IS_PRIVATE_EXTRA = TAG + ".extra.message_is_private";

    /**
     * Holds at most one entry, mapping a message id to (current, total), because the receiver
     * clears the map before each put.
     */
    private final Map<Long, Pair<Long, Long>> mCurrentProgressMap = new HashMap<Long, Pair<Long, Long>>();
    /**
     * Subscribers are held weakly, so a callback is notified only while its owner keeps a strong
     * reference to it; cleared entries are skipped but stay in the list.
     */
    private final List<WeakReference<DownloadNotifyCallback>> mCallbacks = new ArrayList<WeakReference<DownloadNotifyCallback>>();
    private final LocalBroadcastManager mLocalBroadcastManager;

    public MessageDownloadController(LocalBroadcastManager localBroadcastManager) {
        mLocalBroadcastManager = localBroadcastManager;
        mLocalBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "OnReceive");
                // Missing extras fall back to -1, so a broadcast without an id stores its progress
                // under key -1.
                long messageId = intent.getLongExtra(MessagesDownloader.MESSAGE_ID_EXTRA, -1);
                long totalProgress = intent.getLongExtra(MessagesDownloader.MAX_PROGRESS_EXTRA, -1);
                long currentProgress = intent.getLongExtra(MessagesDownloader.CURRENT_PROGRESS_EXTRA, -1);
                // Clearing first means a broadcast for message 7 with 300 of 1000 leaves only {7:
                // (300, 1000)}; a later getProgress(8) then returns (0, 0).
                mCurrentProgressMap.clear();
                mCurrentProgressMap.put(messageId, new Pair<Long, Long>(currentProgress, totalProgress));
                for (WeakReference<DownloadNotifyCallback> callback : mCallbacks) {
                    DownloadNotifyCallback c = callback.get();
                    if (c != null) {
                        Log.i(TAG, "on progress changed");
                        c.onProgressChanged();
                    }
                }
            }
        }, new IntentFilter(MessagesDownloader.DOWNLOADED_ACTION));
    }

    public void startDownload(long messageId, boolean isMessagePrivate) {
        final Intent intent = new Intent(DOWNLOAD_ACTION);
        intent.putExtra(MESSAGE_ID_EXTRA, messageId);
        intent.putExtra(MESSAGE_IS_PRIVATE_EXTRA, isMessagePrivate);

        // Delivery stays inside this process; the download itself is done by whatever receiver
        // handles DOWNLOAD_ACTION.
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     *
     * @param messageId
     * @return pair of progress in form (currentProgress, totalSize)
     */
    public Pair<Long, Long> getProgress(long messageId) {
        Log.i(TAG, "Get progress " + messageId);
        // Unknown ids, including any message other than the last one reported, yield (0, 0) rather
        // than null.
        if (!mCurrentProgressMap.containsKey(messageId)) {
            return new Pair<Long, Long>(0L, 0L);
        }
        return mCurrentProgressMap.get(messageId);
    }

    public void subscribe(DownloadNotifyCallback callback) {
        mCallbacks.add(new WeakReference<DownloadNotifyCallback>(callback));
    }

    public interface DownloadNotifyCallback {
        public void onProgressChanged();
    }
}
