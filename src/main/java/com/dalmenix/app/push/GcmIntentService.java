/*
 * Handles GCM push intents on the IntentService worker thread and acts on them by push_type.
 * onCreate injects the message, contact and file managers through GcmIntentServiceComponent before
 * any intent is handled. onHandleIntent drops anything that is not a data message. It sends each
 * known type to a handler that stores a chatbot message, updates a contact's jid or shows a news
 * notification. On every path it hands the intent to releaseWakeLock exactly once.
 */
package com.dalmenix.app.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.FileExtension;
import com.dalmenix.app.ui.activity.StartActivity;
import com.dalmenix.app.utils.TimeUtils;

import javax.inject.Inject;

public class GcmIntentService extends IntentService {
    private static final String TAG = "GCMMessage." + GcmIntentService.class.getSimpleName();

    public static final int NOTIFICATION_ID_NEW_XMPP_MESSAGE = 1;

    private static final String PUSH_TYPE_MESSAGE_FROM_CHATBOT_FOR_UNAUTHORIZED = "message_from_chatbot_for_unauthorized";
    private static final String PUSH_TYPE_CONTACT_JOINED_DALMENIX = "contact_joined_dalmenix";
    private static final String PUSH_TYPE_NEWS = "news";
    private static final String PUSH_TYPE_NEW_XMPP_MESSAGE = "new_xmpp_message";

    private static final String ERROR_PUSH_TYPE_IS_NOT_SUPPORTED = "push_type \"%s\" isn't supported";
    private static final String ERROR_EXTRAS_NULL = "extras can't be null";
    private static final String ERROR_PUSH_REQUIRED_FIELDS_ARE_MISSING = "required fields are missing";

    @Inject
    MessageManager mMessageManager;
    @Inject
    ContactsManager mContactsManager;
    @Inject
    MessageFilesManager mMessageFilesManager;

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handlers use the injected managers, so injection must finish here. IntentService
        // calls onCreate before it handles any intent.
        Dagger_GcmIntentServiceComponent
                .builder().
                applicationComponent(DalmenixApplication.getComponent(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // A type other than a data message is dropped, and the intent is only completed.
        if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            releaseWakeLock(intent);
        } else {
            Bundle extras = intent.getExtras();
            if(extras == null) {
                releaseWakeLock(intent);
            } else {
                // A missing push_type reads as null, matches no branch and ends in the
                // unknown-type return.
                String pushType = extras.getString("push_type");
                try {
                    if(PUSH_TYPE_MESSAGE_FROM_CHATBOT_FOR_UNAUTHORIZED.equals(pushType)) {
                        handleChatBotMessageForUnauthorizedPush(extras);
                    } else if(PUSH_TYPE_CONTACT_JOINED_DALMENIX.equals(pushType)) {
                        handleContactJoinedDalmenixPush(extras);
                    } else if (PUSH_TYPE_NEWS.equals(pushType)) {
                        handleNewsPush(extras);
                    } else if (PUSH_TYPE_NEW_XMPP_MESSAGE.equals(pushType)) {
                        // Don't need to do anything, it's just a signal
                    } else {
                        // Returns before tracking, but the finally still completes the intent.
                        return;
                    }
                    trackNotificationReceived(extras);
                } finally {
                    // Also runs when a handler throws, for example on a non-numeric sent_time. The
                    // exception still propagates, but the intent is completed first.
                    releaseWakeLock(intent);
                }
            }
        }
    }

    private static void releaseWakeLock(Intent intent) {
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleChatBotMessageForUnauthorizedPush(Bundle extras) {
        String messageId = extras.getString("messageId");
        String link = extras.getString("link");
        // sent_time arrives in seconds, as a string like every push extra. A missing key reads as 0.
        long sentTime = TimeUtils.fromSecondsToMillis(Long.parseLong(extras.getString("sent_time", "0")));

        RemoteFilesEntity files = new RemoteFilesEntity();
        files.setPublicLink(link);
        long filesId = mMessageFilesManager.persist(files);
        // The link's extension picks the message type: Photo for a photo extension, Video for
        // anything else. The id of the persisted files row ties the message to the link.
        mMessageManager.addPublicMessageFromJabber(filesId, "appsupport", FileExtension.fromPath(link) == FileExtension.Photo ? MessageType.Photo : MessageType.Video, messageId, sentTime);
    }

    private void handleContactJoinedDalmenixPush(Bundle extras) {
        String phone = extras.getString("phone");
        // Missing keys read as null and are passed on unchanged.
        String jid = extras.getString("jid");

        mContactsManager.updateContactJid(phone, jid);
    }

    private void handleNewsPush(Bundle extras) {
        String title = extras.getString("title");
        String message = extras.getString("message");

        // A news push shows nothing unless it has both a title and a message.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            return;
        }

        // The same title and message always give the same id, so a repeated push replaces the
        // earlier notification. For example, title A (hash 65) and message B (hash 66) give 131.
        // The sum wraps on int overflow.
        int notificationId = title.hashCode() + message.hashCode();
        Intent targetIntent = new Intent(this, StartActivity.class);
        // The id also serves as the PendingIntent request code, so different news pushes keep
        // distinct pending intents.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, notificationId, targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        sendNotification(notificationId,title,message,notificationIntent);
    }

    private void trackNotificationReceived(Bundle extras) {
    }

    private void sendNotification(int notificationId, String title, String message, PendingIntent openIntent) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // BigTextStyle shows the full message when the notification is expanded. Auto-cancel
        // removes it on tap, and DEFAULT_ALL applies the default sound, vibration and lights.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_stat_notify)
                                .setContentTitle(title)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                                .setContentText(message)
                                .setAutoCancel(true)
                                .setContentIntent(openIntent)
                                .setDefaults(Notification.DEFAULT_ALL);

        notificationManager.notify(notificationId, builder.build());
    }
}
