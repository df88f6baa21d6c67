/*
 * Runs SyncService under Robolectric against the test backend and checks its jobs end to end. A
 * private message sent by one user reaches another user after login and downloads there; a public
 * message ends as an SMS share whose short link serves the photo; the files eraser deletes old
 * unused files and sent rows; a login refresh fills in contact jids and copies the user's store
 * filters; group messages are fetched with times in whole seconds. Each test starts the service
 * through startService, which waits for the eraser's first pass so that rows added afterwards are
 * not pruned, and the @After hook destroys the service. Static helpers insert rows and read them
 * back through the resolver.
 */
package com.dalmenix.app.net.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.Phonebook;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.chat.MessageDownloadController;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.OutgoingMessageEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.ui.activity.auth.AuthBaseActivity;
import com.dalmenix.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncServiceTest extends AppTestBase {

    private static final Random RANDOM = new Random();

    private ServiceController<SyncService> mService;

    @After
    public void stopService() {
        if (mService != null) {
            mService.destroy();
        }
    }

    @Test
    public void privateMessageReachesTheRecipientsChatAndDownloadsThere() throws Exception {
        // The recipient logs in first only to get a jid from the backend; the sender logs in
        // second, so the service starts as the sender.
        final String recipientPhone = freshPhone();
        login(recipientPhone);
        String recipientJid = prefs().getUserJid();
        String senderPhone = freshPhone();
        login(senderPhone);
        final String senderJid = prefs().getUserJid();
        startService();

        byte[] photo = randomBytes(3000);
        // The files row is added after startService, so the eraser's first pass cannot drop it
        // before the message names it.
        long localFilesId = addPhotoMessageFiles(photo);
        Contact recipient = addContact("Bob", recipientPhone, recipientJid);
        component().messageManager().sendNewMessage(localFilesId, recipient);
        // Waits until the single outgoing row reaches OutSent.
        waitForOutgoingStatus(MessageStatus.OutSent);

        // The recipient logs in on this phone, as the code screen does: the service logs the chat
        // in as the new user, who gets the message kept for them.
        login(recipientPhone);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(AuthBaseActivity.ACTION_LOGIN_FINISHED));
        // The recipient's copy arrives through the chat, so this wait allows far longer than the
        // waits on local writes.
        waitUntil("the message to be ready for download", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageStatus.InReadyForDownload.toString().equals(incomingStatus());
            }
        });
        // The test expects the service to have created the sender's contact from the message,
        // holding the sender's jid and phone.
        final IncomingMessageEntity incoming = incoming();
        Contact sender = contactById(incoming.getFromId());
        assertEquals(senderJid, sender.getJid());
        assertEquals(senderPhone, sender.getPhoneNumber());

        // Collects every downloaded and completed broadcast; the wait below ends once the latest
        // one received is the completed action.
        final List<Intent> broadcasts = new ArrayList<Intent>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter(MessagesDownloader.DOWNLOADED_ACTION);
        filter.addAction(MessagesDownloader.COMPLETED_ACTION);
        LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, filter);
        // Starts the download of this one message by its row id.
        new MessageDownloadController(component().localBroadcastManager()).startDownload(incoming.getId(), true);
        waitUntil("the download to complete", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !broadcasts.isEmpty()
                        && MessagesDownloader.COMPLETED_ACTION.equals(broadcasts.get(broadcasts.size() - 1).getAction());
            }
        });
        assertEquals(MessageStatus.InFileDownloaded.toString(), incomingStatus());
        // Every broadcast must carry this message's id; -1 is the value returned when the extra is
        // missing, which fails the check.
        for (Intent broadcast : broadcasts) {
            assertEquals(incoming.getId(), broadcast.getLongExtra(MessagesDownloader.MESSAGE_ID_EXTRA, -1));
        }
        // The downloaded file must hold exactly the photo bytes the sender wrote.
        assertArrayEquals(photo, Files.readAllBytes(new File(localFiles(incoming.getLocalFilesId()).getMainPath()).toPath()));
        // One local files row on each side: the incoming row was given its files once.
        assertEquals(2, count(DalmenixContentProvider.LOCAL_FILES_URI));
    }

    @Test
    public void publicMessageEndsWithAnSmsShareWhoseShortLinkOpensTheUploadedPhoto() throws Exception {
        // The service starts before the files row is added, for the same reason as in the private
        // test.
        startService();
        byte[] photo = randomBytes(2000);
        long localFilesId = addPhotoMessageFiles(photo);
        String phone = freshPhone();
        // Shares made by other tests stay in the backend's list, so only the ones after this count
        // are searched.
        int sharesBefore = backend.smsShares().size();
        // A contact with no jid makes the send public, which ends in an SMS share.
        component().messageManager().sendNewMessage(localFilesId, addContact("Ann", phone, null));
        waitForOutgoingStatus(MessageStatus.OutSent);

        BackendServer.SmsShare share = null;
        // If several shares list this phone, the last one wins.
        for (BackendServer.SmsShare each : backend.smsShares().subList(sharesBefore, backend.smsShares().size())) {
            if (each.getPhones().contains(phone)) {
                share = each;
            }
        }
        assertNotNull(share);
        // The first run of non-space characters starting with http in the SMS text is taken as the
        // link.
        Matcher link = Pattern.compile("http\\S+").matcher(share.getText());
        assertTrue(share.getText(), link.find());
        // The link must be on the shortener's /p/ path, and fetching it with redirects followed
        // must return the uploaded bytes.
        assertTrue(link.group(), link.group().startsWith(backend.getShorterEndpoint() + "/p/"));
        assertArrayEquals(photo, fetch(link.group()));
    }

    @Test
    public void eraserRemovesOldUnusedFilesAndSentRowsAndKeepsTheRest() throws Exception {
        // The private and public capture folders, plus the .nomedia marker in the public folder.
        final File privateFolder = new File(component().applicationFolder(), "captured");
        final File publicFolder = new File(component().publicFolder(), "captured");
        final File nomedia = new File(component().publicFolder(), ".nomedia");
        component().filesManager(); // makes the capture folders
        // oldFile dates each file two days back; newUnused keeps the current time and must survive
        // because it is new.
        final File oldUnused = oldFile(privateFolder, "old_unused.jpg");
        final File oldPublicUnused = oldFile(publicFolder, "old_public_unused.jpg");
        final File oldInMessage = oldFile(publicFolder, "old_in_message.jpg");
        final File oldInGallery = oldFile(privateFolder, "old_in_gallery.jpg");
        final File newUnused = new File(privateFolder, "new_unused.jpg");
        assertTrue(newUnused.createNewFile());
        // .nomedia is dated three days back, older than any capture, and must still survive.
        nomedia.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
        new MessageFilesManager(component().contentResolver(), component().filesManager())
                .addFromMessageInfo(new PhotoMessageInfo(oldInMessage.getAbsolutePath(), null));
        // One old file is named by a local files row and the other by a gallery item; the test
        // expects both to stay.
        component().galleryManager().addToGallery(new PhotoMessageInfo(oldInGallery.getAbsolutePath(), null));
        // Waits until the gallery reports the file before the service starts.
        waitUntil("the gallery item", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return component().galleryManager().isFileInGallery(oldInGallery.getAbsolutePath());
            }
        });
        // One sent row and one still pending; only the sent row is expected to be removed.
        final Uri sent = addOutgoingRow(DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI, MessageStatus.OutSent);
        final Uri pending = addOutgoingRow(DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI, MessageStatus.OutSentToLocalDb);

        startService();
        // Waits until both unused old files are deleted and exactly one outgoing row remains.
        waitUntil("the old unused files and sent rows to go", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !oldUnused.exists() && !oldPublicUnused.exists() && outgoingIds().size() == 1;
            }
        });
        assertTrue(oldInMessage.exists());
        assertTrue(oldInGallery.exists());
        assertTrue(newUnused.exists());
        assertTrue(nomedia.exists());
        // The capture folders themselves must remain after their old files are deleted.
        assertTrue(privateFolder.isDirectory() && publicFolder.isDirectory());
        // The single remaining outgoing row must be the pending one.
        assertEquals(ContentUris.parseId(pending), (long) outgoingIds().get(0));
        assertFalse(outgoingIds().contains(ContentUris.parseId(sent)));
    }

    @Test
    public void loginFinishedRefreshesEveryPhonebookContactAndSyncsTheUsersFilters() throws Exception {
        // The friend registers first to get a jid; the second login is the user whose contacts and
        // filters are synced.
        String friendPhone = freshPhone();
        login(friendPhone);
        login(freshPhone());
        FilterDTO vampire = new FilterDTO();
        vampire.setFilterId("vampire");
        // Adds a filter to the current user's list on the backend, which the service is expected
        // to copy locally.
        component().networkManager().putFilterToUserFilters(vampire).toBlocking().single();
        // Synced a moment ago, before the friend joined: only a full sync asks about it again.
        long androidId = Phonebook.register().add("Friend", "+" + friendPhone);
        // The contact has no jid yet and is marked as synced just now, so only a full refresh
        // fills in the jid.
        Contact friend = addContact("Friend", friendPhone, null);
        ContentValues synced = new ContentValues();
        // Links the row to the phonebook entry just added, so the refresh can match the two.
        synced.put("_android_contact_id", String.valueOf(androidId));
        synced.put("_last_sync_time_with_back_end", System.currentTimeMillis());
        component().contentResolver().update(DalmenixContentProvider.CONTACTS_URI, synced, "_id = ?",
                new String[]{String.valueOf(friend.getId())});
        startService();

        // The login-finished broadcast is expected to trigger both the contacts refresh and the
        // filters sync.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(AuthBaseActivity.ACTION_LOGIN_FINISHED));
        final String friendJid = backend.jidFor(friendPhone);
        final long friendId = friend.getId();
        waitUntil("the friend's jid and the user's filter", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return friendJid.equals(contactById(friendId).getJid())
                        && component().filtersManager().getUserFilterByFilterId("vampire") != null;
            }
        });
        UserFilter filter = component().filtersManager().getUserFilterByFilterId("vampire");
        // The copied filter must be a store filter that is not yet downloaded.
        assertEquals(Filter.Type.FROM_STORE, filter.getType());
        assertEquals(UserFilter.Status.NOT_LOADED, filter.getStatus());
        // Only one contact row: the refresh must update the existing row rather than add one for
        // the phonebook entry.
        assertEquals(1, count(DalmenixContentProvider.CONTACTS_URI));
    }

    @Test
    public void groupMessagesAreFetchedAndStoredReadyForDownloadWithTheirTimeInMillis() throws Exception {
        final long started = System.currentTimeMillis();
        // The last group sync is set one second before now; the fetch at start still runs and
        // moves the stored time forward.
        startService(started - 1000);
        // The fetch at start finds nothing new and records its time; a message posted in a later
        // second is fetched by the service's next run of the task, after the eraser's first pass.
        waitUntil("the fetch at start", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().getLastSyncGroupMessages() >= started;
            }
        });
        // Sleeps into the next whole second after the recorded sync time. For example, if that
        // time ends in 250 ms, the sleep is 1010 - 250 = 760 ms, which lands 10 ms into the next
        // second, so the message is posted later than the recorded time even at second precision.
        Thread.sleep(1010 - prefs().getLastSyncGroupMessages() % 1000);
        // Floored to whole seconds in the check below, because the stored message time is whole
        // seconds expressed in milliseconds.
        long before = System.currentTimeMillis();
        String link = backend.getStorageUrl() + "public/group_" + RANDOM.nextInt(1000000) + ".jpg";
        final String messageId = backend.addGroupMessage(link);
        // Reads the service's private task field by reflection and runs the task once on the test
        // thread, so the new message is fetched without waiting for the service's next run.
        Field task = SyncService.class.getDeclaredField("mGetGroupMessagesRunnable");
        task.setAccessible(true);
        ((Runnable) task.get(mService.get())).run();

        waitUntil("the group message to be ready for download", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageStatus.InReadyForDownload.toString().equals(incomingStatus());
            }
        });
        IncomingMessageEntity message = incoming();
        assertEquals(messageId, message.getMessageId());
        assertEquals(MessageType.Photo, message.getMessageType());
        // The time must be a whole number of seconds in milliseconds, no earlier than before
        // floored to the second, and not in the future; for example, before = 12345 gives a lower
        // bound of 12000.
        assertTrue(String.valueOf(message.getTime()), message.getTime() % 1000 == 0 && message.getTime() >= before / 1000 * 1000
                && message.getTime() <= System.currentTimeMillis());
        // The test expects the sender contact's jid to be this fixed account name.
        assertEquals("sample_account", contactById(message.getFromId()).getJid());
        assertEquals(link, remoteFiles(message.getRemoteFilesId()).getPublicLink());
        assertNotNull(localFiles(message.getLocalFilesId()).getMainPath());
    }

    // -------------------------------------------------------------------------------------------

    /**
     * Starts the service and waits for its files eraser's first pass, whose prune of outgoing rows
     * also drops local files rows that no message names yet, such as a capture's row before it is
     * sent. Group messages count as synced until now, so ones other tests posted stay away.
     */
    private void startService() throws Exception {
        startService(System.currentTimeMillis());
    }

    /**
     * Stores the group sync time before the service is built, so the fetch at start sees it. The
     * observer sets pruned on the first change notification for outgoing messages, which the test
     * takes as the eraser's first pass; it is unregistered in finally even if the wait times out.
     */
    private void startService(long lastGroupMessagesSync) throws Exception {
        prefs().setLastSyncGroupMessages(lastGroupMessagesSync);
        final AtomicBoolean pruned = new AtomicBoolean();
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                pruned.set(true);
            }
        };
        // With notifyForDescendants false, only notifications on this exact uri count, not those
        // on its private or public child paths.
        component().contentResolver().registerContentObserver(DalmenixContentProvider.OUTGOING_MESSAGES_URI, false, observer);
        // Creates the service and delivers one start command with no flags and start id 1.
        mService = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        try {
            waitUntil("the eraser's first pass", 5000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return pruned.get();
                }
            });
        } finally {
            component().contentResolver().unregisterContentObserver(observer);
        }
    }

    private static DalmenixPreferences prefs() {
        return component().preferences();
    }

    /**
     * Eleven digits: 1650 followed by a seven-digit number from 1000000 to 9999999, for example
     * 16501234567.
     */
    private static String freshPhone() {
        return "1650" + (1000000 + RANDOM.nextInt(9000000));
    }

    /** Logs in through the app's NetworkManager with the code the backend sent to the phone. */
    private static void login(final String phone) throws Exception {
        logIn(phone);
        // Also records the phone in preferences as the current user's number.
        prefs().setUserPhoneNumber(phone);
    }

    /** A captured photo and its thumbnail, stored as the share screen stores them. */
    private static long addPhotoMessageFiles(byte[] photo) throws IOException {
        // Both files come from the public photo folder; the thumbnail holds 100 random bytes.
        File main = component().filesManager().getNewPublicFileForPhoto();
        File thumb = component().filesManager().getNewPublicFileForPhoto();
        write(main, photo);
        write(thumb, randomBytes(100));
        return new MessageFilesManager(component().contentResolver(), component().filesManager())
                .addFromMessageInfo(new PhotoMessageInfo(main.getAbsolutePath(), thumb.getAbsolutePath()));
    }

    /**
     * Inserts the contact and copies the generated row id back onto it.
     */
    private static Contact addContact(String name, String phone, String jid) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setPhoneNumber(phone);
        contact.setJid(jid);
        Uri uri = component().contentResolver().insert(DalmenixContentProvider.CONTACTS_URI, contact.toContentValues());
        contact.setId(ContentUris.parseId(uri));
        return contact;
    }

    /**
     * Reads one contact by row id, failing if there is none.
     */
    private static Contact contactById(long id) {
        Cursor c = component().contentResolver().query(DalmenixContentProvider.CONTACTS_URI, null,
                "_id = ?", new String[]{String.valueOf(id)}, null);
        try {
            assertTrue(c.moveToFirst());
            return Contact.createFromCursor(c);
        } finally {
            c.close();
        }
    }

    /**
     * The contact and files ids are fixed at 1; the eraser test looks only at which rows remain.
     */
    private static Uri addOutgoingRow(Uri table, MessageStatus status) {
        ContentValues cv = new ContentValues();
        cv.put("_to", 1);
        cv.put("_local_files_id", 1);
        cv.put("_time", System.currentTimeMillis());
        cv.put("_status", status.toString());
        return component().contentResolver().insert(table, cv);
    }

    /**
     * Checks only the first outgoing row, so callers must have sent a single message.
     */
    private static void waitForOutgoingStatus(final MessageStatus status) throws Exception {
        waitUntil("the outgoing message to be " + status, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor c = component().contentResolver().query(DalmenixContentProvider.OUTGOING_MESSAGES_URI,
                        null, null, null, null);
                try {
                    return c.moveToFirst() && status.toString().equals(c.getString(c.getColumnIndexOrThrow("_status")));
                } finally {
                    c.close();
                }
            }
        });
    }

    /**
     * Number of rows in the table, with the cursor closed in finally.
     */
    private static int count(Uri table) {
        Cursor c = component().contentResolver().query(table, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Row ids of all outgoing rows, read through the entity.
     */
    private static List<Long> outgoingIds() {
        List<Long> ids = new ArrayList<Long>();
        Cursor c = component().contentResolver().query(DalmenixContentProvider.OUTGOING_MESSAGES_URI,
                null, null, null, null);
        try {
            while (c.moveToNext()) {
                OutgoingMessageEntity entity = new OutgoingMessageEntity();
                entity.fromCursor(c);
                ids.add(entity.getId());
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /**
     * Status of the first incoming row, or null while there is none, so polls can begin before the
     * row exists.
     */
    private static String incomingStatus() {
        Cursor c = component().contentResolver().query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                null, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("_status")) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Asserts exactly one incoming row, so a duplicate copy of a message fails the test.
     */
    private static IncomingMessageEntity incoming() {
        Cursor c = component().contentResolver().query(DalmenixContentProvider.INCOMING_MESSAGES_URI,
                null, null, null, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            IncomingMessageEntity entity = new IncomingMessageEntity();
            entity.fromCursor(c);
            return entity;
        } finally {
            c.close();
        }
    }

    /**
     * Reads one local files row by id, failing if there is none.
     */
    private static LocalFilesEntity localFiles(long id) {
        Cursor c = component().contentResolver().query(DalmenixContentProvider.LOCAL_FILES_URI, null,
                "_id = ?", new String[]{String.valueOf(id)}, null);
        try {
            assertTrue(c.moveToFirst());
            return LocalFilesEntity.fromCursor(c);
        } finally {
            c.close();
        }
    }

    /**
     * Reads one remote files row by id, failing if there is none.
     */
    private static RemoteFilesEntity remoteFiles(long id) {
        Cursor c = component().contentResolver().query(DalmenixContentProvider.REMOTE_FILES_URI, null,
                "_id = ?", new String[]{String.valueOf(id)}, null);
        try {
            assertTrue(c.moveToFirst());
            return RemoteFilesEntity.fromCursor(c);
        } finally {
            c.close();
        }
    }

    /**
     * Writes 10 random bytes and dates the file two days back, asserting that the timestamp change
     * took effect.
     */
    private static File oldFile(File folder, String name) throws IOException {
        File file = new File(folder, name);
        write(file, randomBytes(10));
        assertTrue(file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)));
        return file;
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * Writes all the bytes and closes the stream even if the write fails.
     */
    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** Opens a link as a phone's browser would, following redirects. */
    private static byte[] fetch(String link) throws IOException {
        // HttpURLConnection follows redirects within the same protocol by default, which is how
        // the short link reaches the photo.
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            // Any response other than 200 after redirects fails before the body is read.
            assertEquals(200, connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
