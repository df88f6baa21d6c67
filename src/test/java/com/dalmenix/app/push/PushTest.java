/*
 * Tests push handling end to end against the stub backend. The registration test calls
 * GCMHelper.register and watches two things: the device tokens the backend holds for the logged-in
 * jid, and the keys lastSyncTime and appVersion in the preferences file opened under GCMHelper's
 * class name. The message tests build a push Bundle and hand it to deliver. They then poll the
 * content provider or the notification manager until the result of the service's work shows up.
 * deliver follows the platform path: it broadcasts the receive intent, checks that
 * GcmIntentService was started under a held wake lock, runs that service through Robolectric and
 * waits until the lock is released.
 */
package com.dalmenix.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.StartActivity;
import com.dalmenix.stubs.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Pushes as Android delivers them: Play services' receive broadcast reaches GcmBroadcastReceiver,
 * which starts GcmIntentService under a wake lock; the service is then run as Android runs it.
 */
public class PushTest extends AppTestBase {

    /**
     * The action Play services broadcasts for a received message; deliver sends it, and its
     * assertions check that the app's receiver reacted by starting the service.
     */
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Test
    public void registrationPostsTokenOnceAWeekAndAfterAVersionChange() throws Exception {
        // Adds a nanoTime-derived number so runs log in as different numbers and tokens(jid)
        // counts only this run's posts; a nanoTime of 12345 gives 1000 + 3345, so the phone
        // +16505554345.
        final String jid = logInAs("+1650555" + (1000 + (System.nanoTime() % 9000)));
        NetworkManager networkManager = component().networkManager();

        // Reading lastSyncTime and rewriting lastSyncTime and appVersion here is how the test
        // steers what the next register call decides.
        final SharedPreferences gcmPrefs = app().getSharedPreferences(GCMHelper.class.getName(), Context.MODE_PRIVATE);
        GCMHelper.register(app(), networkManager);
        // register posts in the background, so the test polls until a post time is stored instead
        // of checking the backend at once.
        waitUntil("the token posted and kept", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gcmPrefs.contains("lastSyncTime");
            }
        });
        assertEquals(1, tokens(jid).size());
        String token = tokens(jid).get(0).getToken();
        assertFalse(token.isEmpty());

        // The same week: nothing is posted again.
        GCMHelper.register(app(), networkManager);
        // Here the point is that no post happens, so there is nothing to wait for; a fixed pause
        // plus idle gives a stray post time to land before the count is checked.
        Thread.sleep(500);
        idle();
        assertEquals(1, tokens(jid).size());

        // A week after the last post, the same token is posted again.
        final long weekOld = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        gcmPrefs.edit().putLong("lastSyncTime", weekOld).commit();
        GCMHelper.register(app(), networkManager);
        waitUntil("the token posted after a week", 5000, tokensOf(jid, 2));
        // The stored time moving past weekOld shows the post was also recorded, not only sent.
        waitUntil("the new post time kept", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gcmPrefs.getLong("lastSyncTime", 0) > weekOld;
            }
        });

        // A token kept for another app version is asked for and posted again.
        gcmPrefs.edit().putInt("appVersion", -5).commit();
        GCMHelper.register(app(), networkManager);
        waitUntil("the token posted after a version change", 5000, tokensOf(jid, 3));
        // Asking again kept the same token: all three posts carry the first one.
        for (BackendServer.DeviceToken posted : tokens(jid)) {
            assertEquals(token, posted.getToken());
        }
    }

    @Test
    public void chatbotPushStoresPublicMessageWithLinkAndTime() throws Exception {
        Bundle push = new Bundle();
        push.putString("push_type", "message_from_chatbot_for_unauthorized");
        push.putString("messageId", "bot-" + System.nanoTime());
        push.putString("link", backend.getStorageUrl() + "public/hello.jpg");
        // sent_time is given in seconds; the stored message time is in milliseconds, so 1431000000
        // must come back as 1431000000000.
        push.putString("sent_time", "1431000000");
        deliver(push);

        waitUntil("the public message stored", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI, null) == 1;
            }
        });
        Cursor cursor = app().getContentResolver().query(DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI,
                null, null, null, null);
        // After the wait exactly one row exists, so the first row is the stored push.
        cursor.moveToFirst();
        IncomingMessageEntity message = new IncomingMessageEntity();
        message.fromCursor(cursor);
        cursor.close();
        assertEquals(push.getString("messageId"), message.getMessageId());
        assertEquals(1431000000000L, message.getTime());
        // The link ends in .jpg, and the message is expected to be stored as a Photo.
        assertEquals(MessageType.Photo, message.getMessageType());
        // The sender is a contact row, found through the message's fromId, whose jid is
        // appsupport.
        assertEquals("appsupport", contact("_id = ?", String.valueOf(message.getFromId())).getJid());

        // The link is kept in a separate remote files row, reached through the message's
        // remoteFilesId.
        cursor = app().getContentResolver().query(DalmenixContentProvider.REMOTE_FILES_URI, null,
                "_id = ?", new String[]{String.valueOf(message.getRemoteFilesId())}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(push.getString("link"), RemoteFilesEntity.fromCursor(cursor).getPublicLink());
        cursor.close();
    }

    @Test
    public void contactJoinedPushStoresJid() throws Exception {
        Contact contact = new Contact();
        contact.setName("Ann");
        contact.setPhoneNumber("+16505550177");
        // An existing contact with this phone, so the push must be matched to it by number.
        app().getContentResolver().insert(DalmenixContentProvider.CONTACTS_URI, contact.toContentValues());

        Bundle push = new Bundle();
        push.putString("push_type", "contact_joined_dalmenix");
        push.putString("phone", "+16505550177");
        push.putString("jid", "ann-jid");
        deliver(push);

        waitUntil("the jid stored", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contact("_jid = ?", "ann-jid") != null;
            }
        });
        assertEquals("+16505550177", contact("_jid = ?", "ann-jid").getPhoneNumber());
        // One row holding both the jid and the user flag shows the push set both on the matched
        // contact.
        assertEquals(1, count(DalmenixContentProvider.CONTACTS_URI, "_jid = ? AND _is_dalmenix_user = 1", "ann-jid"));
    }

    @Test
    public void newsPushPostsNotificationThatOpensTheApp() throws Exception {
        Bundle push = new Bundle();
        push.putString("push_type", "news");
        push.putString("title", "New filters");
        push.putString("message", "Ten new filters in the store");
        deliver(push);

        // Robolectric's shadow of the manager records what is posted, so the wait counts posted
        // notifications.
        final NotificationManager notifications =
                (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).size() == 1;
            }
        });
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New filters", shadowOf(notification).getContentTitle().toString());

        // Fires the PendingIntent as a tap would; idle lets the start reach the shadow app's queue
        // of started activities.
        notification.contentIntent.send();
        idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        // NEW_TASK is required because the activity is started from outside any activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Sends Play services' receive broadcast with the push's extras, then runs the service the
     * receiver started, and waits for it to release the receiver's wake lock.
     */
    private static void deliver(Bundle extras) throws Exception {
        Intent push = new Intent(RECEIVE);
        push.putExtras(extras);
        app().sendBroadcast(push);
        // idle runs the receiver; the shadow app records the service start instead of running the
        // service.
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull("the receiver started no service", started);
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The receiver's wake lock must be held across the hand-off to the service.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Builds the service from the very intent the receiver started and sends it one command,
        // flags 0 and start id 1; the work ends later, so release of the lock is the signal it has
        // finished.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().startCommand(0, 1);
        waitUntil("the wake lock released", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowPowerManager.getLatestWakeLock().isHeld();
            }
        });
    }

    private static String logInAs(String phone) throws Exception {
        logIn(phone);
        // The jid the app stored for this login, used to pick this user's tokens out of the
        // backend.
        return component().preferences().getUserJid();
    }

    private static List<BackendServer.DeviceToken> tokens(String jid) {
        List<BackendServer.DeviceToken> tokens = backend.deviceTokens();
        // Walks from the end so each removal shifts only entries already checked.
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (!jid.equals(tokens.get(i).getJid())) {
                tokens.remove(i);
            }
        }
        return tokens;
    }

    private static Callable<Boolean> tokensOf(final String jid, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least rather than exactly count, so the wait still ends if another post lands
                // before the check.
                return tokens(jid).size() >= count;
            }
        };
    }

    private static int count(Uri uri, String selection, String... args) {
        Cursor cursor = app().getContentResolver().query(uri, null, selection, args, null);
        // The finally closes the cursor even if getCount throws.
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** The first contacts row matching, read as the app reads it, or null. */
    private static Contact contact(String selection, String... args) {
        Cursor cursor = app().getContentResolver().query(DalmenixContentProvider.CONTACTS_URI, null,
                selection, args, null);
        try {
            // null when nothing matches, which the jid wait in contactJoinedPushStoresJid reads as
            // not yet stored.
            return cursor.moveToFirst() ? Contact.createFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
