/*
 * Reacts to changes on the content URI it is registered for by queueing a background pass that
 * turns incoming messages with status InReadyForDownload into a single status-bar notification.
 * onChange only submits work to a single-thread executor. The runnable first checks that at least
 * one ready message has not yet been notified, then reads every ready message, counts them per
 * sender, and builds either a one-sender or a many-sender notification. Whether the rows are then
 * flagged as notified, and whether the notification is posted, depends on which activity the
 * application reports as being in the foreground.
 */
package com.dalmenix.app.net;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.push.GcmIntentService;
import com.dalmenix.app.ui.activity.CameraActivity;
import com.dalmenix.app.ui.activity.StartActivity;
import com.dalmenix.app.ui.activity.SyncServiceScope;
import com.dalmenix.app.ui.activity.messages.incoming.IncomingMessagesActivity;
import com.dalmenix.app.utils.picasso.transformations.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

@SyncServiceScope
public class IncomingNotificationsObserver extends ContentObserver {
    private static final boolean DEBUG = false;
    private static final String TAG = IncomingNotificationsObserver.class.getSimpleName();

    public static final String CHECK_NEW_MESSAGES_ACTION = TAG + ".action.check_new_messages";

    /**
     * This lock is static, so it is shared by every instance of the class. Two observers therefore
     * never count, mark and notify at the same time, even though each one has its own executor.
     */
    private static final Object sSendNotificationLock = new Object();

    private ContactsManager mContactsManager;
    private ContentResolver mContentResolver;
    private Context mApplicationContext;
    /**
     * There is one worker thread per observer, so passes queued by a burst of changes run one
     * after another in submission order, never in parallel.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Inject
    public IncomingNotificationsObserver(
            final Handler handler,
            final ContentResolver contentResolver,
            final Context context,
            final ContactsManager contactsManager) {
        // The handler decides which thread onChange is delivered on; all the real work leaves that
        // thread through the executor.
        super(handler);

        Log.i(TAG, "IncomingNotificationsObserver created.");

        mContactsManager = contactsManager;
        mContentResolver = contentResolver;
        mApplicationContext = context;
    }

    /**
     * Every notification queues a full pass, whatever selfChange is. Repeated passes are cheap
     * because a pass with nothing un-notified stops at the count check.
     */
    @Override
    public void onChange(final boolean selfChange) {
        Log.i(TAG, "OnChange.");
        tryToShowNewNotification();
    }

    /**
     * Sends the variant that carries a URI to the same handling, so both callback forms behave the
     * same way.
     */
    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        onChange(selfChange);
    }

    private void tryToShowNewNotification() {
        Log.i(TAG, "schedule tryToShowNewNotification");
        mExecutorService.submit(mSendNotificationRunnable);
    }

    /**
     * The same runnable is reused for every submission. It keeps no state between runs; everything
     * lives in locals.
     */
    private Runnable mSendNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            // The whole pass, including marking rows, runs inside the lock. This stops a second
            // pass from counting rows that the first pass is about to mark.
            synchronized (sSendNotificationLock) {
                // This is only a gate: the messages listed below are not filtered by the notified
                // flag, so the notification covers every ready message, old and new.
                int newReceivedMessagesCount = queryNewUnNotifiedMessagesCount();
                if (0 == newReceivedMessagesCount) {
                    return;
                }

                Cursor incomingMessagesCursor = null;
                try {
                    incomingMessagesCursor = getIncomingMessagesCursor();
                    // An empty result ends the pass; the finally block still closes the cursor.
                    if (!incomingMessagesCursor.moveToFirst()) {
                        return;
                    }

                    NotificationManager notificationManager =
                            (NotificationManager) mApplicationContext
                                    .getSystemService(Context.NOTIFICATION_SERVICE);

                    final NotificationCompat.Builder builder = getBuilder();
                    // Maps each sender id to the number of that sender's ready messages.
                    final HashMap<Long, Integer> messagesFromUserCountMap = new HashMap<>();

                    // Comma-separated _id list used by the IN clause below; for example, rows 12,
                    // 15 and 18 give "12, 15, 18".
                    StringBuilder messagesIds = new StringBuilder();
                    do {
                        Long fromId = incomingMessagesCursor.getLong(
                                incomingMessagesCursor.getColumnIndexOrThrow("_from"));

                        // The first row from a sender stores 1, and later rows add one each; three
                        // rows from sender 7 leave 7=3.
                        if (messagesFromUserCountMap.containsKey(fromId)) {
                            int currentMessagesCount = messagesFromUserCountMap.get(fromId);
                            messagesFromUserCountMap.put(fromId, currentMessagesCount + 1);
                        } else {
                            messagesFromUserCountMap.put(fromId, 1);

                        }

                        // The separator goes only between entries, so the list never starts with a
                        // comma.
                        if (messagesIds.length() > 0) {
                            messagesIds.append(", ");
                        }
                        messagesIds.append(
                                incomingMessagesCursor.getLong(
                                        incomingMessagesCursor.getColumnIndexOrThrow(
                                                "_id")));
                    } while (incomingMessagesCursor.moveToNext());

                    Iterator<Map.Entry<Long, Integer>> entryIterator =
                            messagesFromUserCountMap.entrySet().iterator();
                    // Example: rows from senders 7, 7 and 9 give {7=2, 9=1}, which has size 2, so
                    // the many-sender form is used. Rows only from sender 7 give {7=2}, so the
                    // single-sender form is used.
                    if (messagesFromUserCountMap.size() == 1) {
                        constructSingleNotification(builder, entryIterator);
                    } else {
                        constructMultipleNotification(builder, entryIterator);
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("_is_notification_sent", true);

                    // While the start screen is in foreground nothing is marked or shown.
                    // While the incoming messages screen is in foreground the messages are only
                    // marked as notified; otherwise they are marked and the notification is fired.
                    if (StartActivity.class
                            .equals(DalmenixApplication.get(mApplicationContext).getForegroundActivityClass())) {
                        // Nothing to do here.
                    } else if (IncomingMessagesActivity.class
                            .equals(DalmenixApplication.get(
                                    mApplicationContext).getForegroundActivityClass())) {
                        // The IN clause reuses the ids gathered from the cursor, so exactly the
                        // rows that were summarized get flagged, not only the ones that passed the
                        // count gate.
                        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                                "_id IN (" + messagesIds + ")", null);
                    } else {
                        // Assign notification as was sent
                        mContentResolver.update(DalmenixContentProvider.INCOMING_MESSAGES_URI, cv,
                                "_id IN (" + messagesIds + ")", null);

                        // A fixed notification id, so each pass replaces the previous notification
                        // instead of adding another one.
                        notificationManager.notify(GcmIntentService.NOTIFICATION_ID_NEW_XMPP_MESSAGE, builder.build());
                    }
                } catch (Exception e) {
                    // Any failure is logged and rethrown as an unchecked exception; the finally
                    // block still closes the cursor before the exception leaves run().
                    Log.e(TAG, "mSendNotificationRunnable error", e);
                    throw new RuntimeException(e);
                } finally {
                    if (incomingMessagesCursor != null) {
                        incomingMessagesCursor.close();
                    }
                }
            }
        }
    };

    /**
     * Counts ready messages whose notified flag is still 0, using a COUNT projection and reading
     * column 0 of the first row. A null cursor, an empty result or any exception all give 0, which
     * makes the pass stop.
     */
    private int queryNewUnNotifiedMessagesCount() {
        final String selection =
                "_status = ? AND "
                        + "_is_notification_sent = 0";
        final String[] params = new String[]
                {
                        MessageStatus.InReadyForDownload.toString(),
                };
        Cursor countCursor = null;

        try {
            countCursor = mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                    new String[]{"COUNT(_id) AS count"}, selection, params, null);
            if (countCursor != null && countCursor.moveToFirst()) {
                return countCursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't load cursor.", e);
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
        }

        return 0;
    }

    /**
     * Tapping the notification opens the camera activity with its declared parent stack behind it.
     * Request code 0 together with FLAG_UPDATE_CURRENT makes every pass reuse one pending intent,
     * and auto-cancel removes the notification once it is tapped.
     */
    private NotificationCompat.Builder getBuilder() {
        return new NotificationCompat.Builder(mApplicationContext)
                .setContentIntent(
                        TaskStackBuilder.create(mApplicationContext)
                                .addParentStack(CameraActivity.class)
                                .addNextIntent(
                                        new Intent(mApplicationContext, CameraActivity.class))
                                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setDefaults(-1);
    }

    /**
     * Lists the id and sender of every message with status InReadyForDownload, newest first by
     * _time.
     */
    private Cursor getIncomingMessagesCursor() {
        final String selection = "_status = ?";
        final String[] params = new String[]
                {
                        MessageStatus.InReadyForDownload.toString(),
                };

        return mContentResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                new String[]{"_id", "_from"}, selection, params,
                "_time DESC");
    }

    /**
     * Consumes the whole iterator, adding each sender's count to the total and joining sender
     * names with commas. A sender not found among the contacts shows as the unknown-name string.
     * Example: {7=2, 9=1} gives a total of 3 and text such as "N7, N9". The names come in HashMap
     * iteration order, not message order.
     */
    private void constructMultipleNotification(
            final NotificationCompat.Builder builder,
            final Iterator<Map.Entry<Long, Integer>> iterator) {
        int messageCount = 0;
        StringBuilder users = new StringBuilder();

        while (iterator.hasNext()) {
            Map.Entry<Long, Integer> pair = iterator.next();

            Long userId = pair.getKey();
            Contact fromContact = mContactsManager.getContactById(userId);

            String from;
            if (fromContact != null) {
                from = fromContact.getName();
            } else {
                from = mApplicationContext.getString(
                        R.string.NOTIFICATION_UNKNOWN_NAME);
            }

            messageCount += pair.getValue();

            if (users.length() > 0) {
                users.append(", ");
            }

            users.append(from);
        }

        // The title format receives the app name and the total message count across all senders.
        builder.setContentTitle(mApplicationContext
                .getString(R.string.NOTIFICATION_TITTLE, mApplicationContext
                        .getString(R.string.app_name), messageCount));
        builder.setContentText(users);
        // BigTextStyle shows the full list of names when the notification is expanded, even if the
        // content text is cut short.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(users));
    }

    /**
     * Reads only the first entry; the caller uses this method only when the map holds exactly one
     * sender.
     */
    private void constructSingleNotification(
            final NotificationCompat.Builder builder,
            final Iterator<Map.Entry<Long, Integer>> iterator) {
        Map.Entry<Long, Integer> pair = iterator.next();

        Long userId = pair.getKey();
        Contact user = mContactsManager.getContactById(userId);

        String from;
        if (user != null) {
            from = user.getName();
        } else {
            from = mApplicationContext.getString(
                    R.string.NOTIFICATION_UNKNOWN_NAME);
        }

        builder.setContentTitle(from);

        // The count is passed twice, once to pick the plural form and once as the format argument;
        // a count of 2 selects the plural wording and fills in 2.
        builder.setContentText(mApplicationContext.getResources().getQuantityString(
                R.plurals.NOTIFICATION_USER_SENT_YOU_MESSAGES, pair.getValue(), pair.getValue()));

        if (user != null && user.hasPhoto()) {
            try {
                // Picasso's get() blocks until the image is loaded; here it runs on the executor's
                // worker thread.
                Bitmap bitMap = Picasso.with(mApplicationContext)
                        .load(user.getPhotoUri())
                        .transform(new CircleTransform())
                        .get();
                builder.setLargeIcon(bitMap);
            } catch (IOException e) {
                Log.e(TAG, "mSendNotificationRunnable failed to "
                        + "get contact photo for notification", e);
            }
        }
    }
}
