/*
 * Keeps a count of incoming messages in the ready-for-download, in-progress or file-downloaded
 * states and pushes it to listeners on the main thread. register attaches it as a content observer
 * on the incoming messages URI and queries at once. Each change notification while registered
 * queries again, and each successful query caches the count and posts it to all listeners. A
 * listener added while registered gets the cached count immediately and then a fresh one.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.MessageStatus;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MessageCountObserver extends ContentObserver {

    private static final String TAG = MessageCountObserver.class.getSimpleName();

    private ContentResolver mContentResolver;
    /**
     * Starts at 0 and changes only on a successful query; the posted Runnable reads it when it
     * runs, so listeners see the newest value rather than the value at posting time.
     */
    private int mLastCount = 0;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private List<MessageCountListener> mListeners =  new ArrayList<MessageCountListener>();

    @Inject
    public MessageCountObserver() {
        // A null Handler means onChange runs on whatever thread delivers the notification, so the
        // query runs there and only the listener callbacks move to the main thread.
        super(null);
    }

    @DebugLog
    public void register(final ContentResolver cr) {
        if (!isRegistered()) {
            mContentResolver = cr;
            // Passing true also matches descendant URIs of the incoming messages URI.
            mContentResolver.registerContentObserver(DalmenixContentProvider.INCOMING_MESSAGES_URI, true, this);
            Log.i(TAG, "Registered.");
        } else {
            Log.w(TAG, "Already registered.");
        }

        // Runs even when already registered, using the resolver stored at first registration; the
        // cr passed here is then ignored.
        queryCount();
    }

    @DebugLog
    public void unRegister() {
        if (isRegistered()) {
            mContentResolver.unregisterContentObserver(this);
            mContentResolver = null;
            Log.i(TAG, "Unregistered.");

            return;
        }

        Log.w(TAG, "Try to unregister, but wasn't registered.");
    }

    public void subscribe(MessageCountListener l) {
        mListeners.add(l);
        Log.i(TAG, "Listener subscribed.");

        if (isRegistered()) {
            l.onMessageCountChanged(mLastCount);
            queryCount();
        }
    }

    public boolean unSubscribe(MessageCountListener l) {
        final boolean removed = mListeners.remove(l);
        Log.i(TAG, "Listener unsubscribed successfully = " + removed);
        return removed;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Routes the one-argument callback into the two-argument one, so both share the
        // registration check.
        onChange(selfChange, null);
    }


    @Override
    public void onChange(boolean selfChange, Uri ignore) {
        Log.i(TAG, "OnChange invoked.");
        if (isRegistered()) {
            queryCount();
        }
    }

    public boolean isRegistered() {
        return mContentResolver != null;
    }

    /**
     * Needs mContentResolver set, which every caller checks or ensures first. Failures are logged
     * and swallowed, leaving mLastCount unchanged, and the cursor is closed on every path.
     */
    private void queryCount() {
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                    new String[] { "count (*) AS count" },
                    "_status = ? OR _status = ? OR _status = ?",
                    new String[] { MessageStatus.InReadyForDownload.toString(),
                                   MessageStatus.InInProgress.toString(),
                                   MessageStatus.InFileDownloaded.toString()},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                mLastCount = cursor.getInt(0);

                notifyListeners();

                return;
            }

            Log.w(TAG, "Cursor empty.");
        } catch (Exception e) {
            Log.e(TAG, "Can't load cursor.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void  notifyListeners() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageCountListener l : mListeners) {
                    l.onMessageCountChanged(mLastCount);
                }
            }
        });
    }

    public interface MessageCountListener {

        public void onMessageCountChanged(int unreadMessageCount);
    }
}
