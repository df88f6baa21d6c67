/*
 * Exercises MessageManager against the content provider. Sending stores outgoing rows split
 * between the private and public paths; received messages come back from the last-messages query
 * grouped by sender with counts; deleting incoming messages removes file rows that nothing else
 * names. Each test writes through the manager or straight through the resolver, polls row counts
 * until the writes land, then reads rows back through the entities' cursor helpers. Small static
 * helpers insert contacts, file rows and incoming rows and return their generated ids.
 */
package com.dalmenix.app.data.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IncomingMessagesGroup;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.OutgoingMessageEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The message store as the share, jabber and incoming-messages screens reach it: the app's
 * MessageManager over the provider, read back through a content resolver and the entities.
 */
public class MessageManagerTest extends AppTestBase {

    @Test
    public void outgoingMessageIsStoredWithItsLocalFiles() throws Exception {
        final ContentResolver resolver = component().contentResolver();
        MessageManager messageManager = component().messageManager();
        // As ShareActivity does: the capture's files first, then a message per chosen contact.
        long filesId = new MessageFilesManager(resolver, component().filesManager())
                .addFromMessageInfo(new PhotoMessageInfo("/captured/photo.jpg", "/captured/photo_thumb.jpg"));
        // A contact with a jid goes to the private path and one without a jid goes to the public
        // path, as the two reads below expect.
        Contact user = contact(resolver, "Ann", "ann_jid");
        Contact notUser = contact(resolver, "Bob", null);

        // Both sends reuse the same files id, so both outgoing rows point at one local files row.
        messageManager.sendNewMessage(filesId, user);
        messageManager.sendNewMessage(filesId, notUser);
        // Polls until both outgoing rows exist before reading them back.
        waitUntil("two outgoing messages", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(resolver, DalmenixContentProvider.OUTGOING_MESSAGES_URI) == 2;
            }
        });

        // outgoing() asserts exactly one row per path, so these reads also prove the two messages
        // were split one to each path.
        OutgoingMessageEntity toUser = outgoing(resolver, DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI);
        assertEquals(user.getId(), toUser.getToId());
        assertEquals(filesId, toUser.getLocalFilesId());
        assertEquals(notUser.getId(), outgoing(resolver, DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI).getToId());

        // Looks up the files row by the id stored on the outgoing row, confirming the main and
        // thumbnail paths given to PhotoMessageInfo were kept.
        Cursor c = resolver.query(DalmenixContentProvider.LOCAL_FILES_URI, null, "_id = ?",
                new String[]{String.valueOf(toUser.getLocalFilesId())}, null);
        assertTrue(c.moveToFirst());
        LocalFilesEntity files = LocalFilesEntity.fromCursor(c);
        c.close();
        assertEquals("/captured/photo.jpg", files.getMainPath());
        assertEquals("/captured/photo_thumb.jpg", files.getThumbPath());
    }

    @Test
    public void incomingMessagesComeBackGroupedBySenderWithTheirCounts() throws Exception {
        final ContentResolver resolver = component().contentResolver();
        MessageManager messageManager = component().messageManager();
        contact(resolver, "Ann", "ann_jid");
        contact(resolver, "Bob", "bob_jid");
        // Three private messages come from one sender and one public message from the other; the
        // jabber message ids m1 to m4 are used later to find the rows.
        messageManager.addPrivateMessageFromJabber(1, "ann_jid", MessageType.Photo, "m1");
        messageManager.addPrivateMessageFromJabber(2, "ann_jid", MessageType.Video, "m2");
        messageManager.addPrivateMessageFromJabber(3, "ann_jid", MessageType.Photo, "m3");
        messageManager.addPublicMessageFromJabber(4, "bob_jid", MessageType.Video, "m4", 1000L);
        waitUntil("four incoming messages", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(resolver, DalmenixContentProvider.INCOMING_MESSAGES_URI) == 4;
            }
        });
        // As the downloader moves them on; a seen message is no longer listed.
        messageManager.updateIncomingStatus(idOf(resolver, "m1"), MessageStatus.InReadyForDownload);
        messageManager.updateIncomingStatus(idOf(resolver, "m2"), MessageStatus.InFileDownloaded);
        // m3 is seen, so only two of the first sender's three messages fall within the statuses
        // passed to the query below.
        messageManager.updateIncomingStatus(idOf(resolver, "m3"), MessageStatus.InSeen);
        messageManager.updateIncomingStatus(idOf(resolver, "m4"), MessageStatus.InInProgress);

        // The query IncomingMessagesActivity's loader makes.
        Cursor c = resolver.query(DalmenixContentProvider.LAST_MESSAGES_URI, null, null,
                new String[]{MessageStatus.InReadyForDownload.toString(),
                        MessageStatus.InInProgress.toString(),
                        MessageStatus.InFileDownloaded.toString()}, null);
        // The statuses travel as selection arguments with a null selection, as in the loader's
        // query. Groups are keyed by jid, so a second row for the same sender would overwrite the
        // first and change the size check.
        Map<String, IncomingMessagesGroup> groups = new HashMap<String, IncomingMessagesGroup>();
        while (c.moveToNext()) {
            IncomingMessagesGroup group = IncomingMessagesGroup.fromCursor(c);
            groups.put(group.getJid(), group);
        }
        c.close();

        // Exactly two groups: the seen message neither forms a group nor adds to one.
        assertEquals(2, groups.size());
        IncomingMessagesGroup ann = groups.get("ann_jid");
        // Worked count: three private messages minus the seen m3 gives 2.
        assertEquals(Integer.valueOf(2), ann.getCount());
        assertEquals("Ann", ann.getName());
        assertTrue(ann.getIsPrivate());
        IncomingMessagesGroup bob = groups.get("bob_jid");
        // The public sender's group carries its single message's type and status and is not
        // private.
        assertEquals(Integer.valueOf(1), bob.getCount());
        assertEquals(MessageType.Video, bob.getMessageType());
        assertEquals(MessageStatus.InInProgress, bob.getStatus());
        assertFalse(bob.getIsPrivate());
    }

    @Test
    public void deletingMessagesRemovesTheirUnusedFileRows() throws Exception {
        final ContentResolver resolver = component().contentResolver();
        MessageManager messageManager = component().messageManager();
        MessageFilesManager filesManager = new MessageFilesManager(resolver, component().filesManager());
        Contact ann = contact(resolver, "Ann", "ann_jid");
        // Two local and two remote file rows; the test checks which of these survive the delete.
        long local1 = filesManager.persist(localFiles("/a.jpg"));
        long remote1 = filesManager.persist(new RemoteFilesEntity("http://x/a"));
        long local2 = filesManager.persist(localFiles("/b.jpg"));
        long remote2 = filesManager.persist(new RemoteFilesEntity("http://x/b"));
        final long in1 = incoming(resolver, ann, local1, remote1);
        long in2 = incoming(resolver, ann, local2, remote2);
        // A local files id of 0 names no local row; this message holds only the second remote row,
        // which keeps that row in use after the delete.
        long kept = incoming(resolver, ann, 0, remote2);
        // The second local file is also the reply sent back.
        messageManager.sendNewMessage(local2, ann);

        // Deletes both messages that own local rows. Afterwards local1 and remote1 are named by
        // nothing, local2 is still named by the outgoing reply, and remote2 is still named by the
        // kept message.
        messageManager.deleteMessages(Arrays.asList(in1, in2));
        // The delete is polled for in the same way as the writes.
        waitUntil("messages deleted", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(resolver, DalmenixContentProvider.INCOMING_MESSAGES_URI) == 1;
            }
        });

        // Expected survivors: the kept incoming row, local2 through the reply, and remote2 through
        // the kept message; local1 and remote1 must be gone.
        assertEquals(Arrays.asList(kept), ids(resolver, DalmenixContentProvider.INCOMING_MESSAGES_URI));
        assertEquals(Arrays.asList(local2), ids(resolver, DalmenixContentProvider.LOCAL_FILES_URI));
        assertEquals(Arrays.asList(remote2), ids(resolver, DalmenixContentProvider.REMOTE_FILES_URI));
    }

    /**
     * Inserts the contact and sets its id from the returned row uri, so later rows can refer to
     * it.
     */
    private static Contact contact(ContentResolver resolver, String name, String jid) {
        Contact contact = new Contact(0, name, null, jid);
        contact.setId(ContentUris.parseId(resolver.insert(DalmenixContentProvider.CONTACTS_URI,
                contact.toContentValues())));
        return contact;
    }

    /**
     * A local files row with only the main path set and no thumbnail.
     */
    private static LocalFilesEntity localFiles(String mainPath) {
        LocalFilesEntity files = new LocalFilesEntity();
        files.setMainPath(mainPath);
        return files;
    }

    /**
     * Inserts an incoming private message already in the downloaded state with the given file ids,
     * and returns its row id.
     */
    private static long incoming(ContentResolver resolver, Contact from, long localFilesId, long remoteFilesId) {
        IncomingMessageEntity msg = new IncomingMessageEntity();
        msg.setFromId(from.getId());
        msg.setLocalFilesId(localFilesId);
        msg.setRemoteFilesId(remoteFilesId);
        msg.setStatus(MessageStatus.InFileDownloaded);
        msg.setMessageType(MessageType.Photo);
        return ContentUris.parseId(resolver.insert(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI,
                msg.toContentValues()));
    }

    /**
     * Reads the only row at the uri as an outgoing message; asserting a count of one makes a stray
     * or missing row fail here.
     */
    private static OutgoingMessageEntity outgoing(ContentResolver resolver, Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        OutgoingMessageEntity msg = new OutgoingMessageEntity();
        msg.fromCursor(c);
        c.close();
        return msg;
    }

    /**
     * Finds an incoming message by its jabber message id and returns its row id, failing if
     * nothing matches.
     */
    private static long idOf(ContentResolver resolver, String messageId) {
        Cursor c = resolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI, null, "_message_id = ?",
                new String[]{messageId}, null);
        assertTrue(c.moveToFirst());
        IncomingMessageEntity msg = new IncomingMessageEntity();
        msg.fromCursor(c);
        c.close();
        return msg.getId();
    }

    /**
     * Number of rows the uri returns, with the cursor closed before returning.
     */
    private static int count(ContentResolver resolver, Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Row ids at the uri in ascending order, so lists compare the same however the rows were
     * inserted.
     */
    private static List<Long> ids(ContentResolver resolver, Uri uri) {
        Cursor c = resolver.query(uri, new String[]{"_id"}, null, null, "_id");
        List<Long> ids = new ArrayList<Long>();
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }
}
