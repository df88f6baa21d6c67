/*
 * Checks that MessageCountObserver reports how many incoming messages are waiting to be seen,
 * following status changes in the provider. The test registers the observer on the app's resolver
 * and subscribes a listener that copies each count into mCount. It stores a received message,
 * moves it to ready-for-download and then to seen, and waits after each step for the listener to
 * report the expected count.
 */
package com.dalmenix.app.data.chat;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;

import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * The camera's new-messages count, as CameraActivity registers and subscribes the observer.
 */
public class MessageCountObserverTest extends AppTestBase {

    /**
     * Last count the listener delivered, -1 until the first callback, so the later check for 0
     * also shows that a callback arrived.
     */
    private int mCount = -1;

    @Test
    public void countFollowsMessagesWaitingToBeSeen() throws Exception {
        MessageCountObserver observer = new MessageCountObserver();
        observer.register(component().contentResolver());
        observer.subscribe(new MessageCountObserver.MessageCountListener() {
            @Override
            public void onMessageCountChanged(int count) {
                mCount = count;
            }
        });
        MessageManager messageManager = component().messageManager();
        // Adds the contact whose jid the incoming message names.
        component().contentResolver().insert(DalmenixContentProvider.CONTACTS_URI,
                new Contact(0, "Ann", null, "ann_jid").toContentValues());
        // Received by the chat but not yet fetched: not counted.
        messageManager.addPrivateMessageFromJabber(1, "ann_jid", MessageType.Photo, "m1");
        // The test polls for the stored row rather than assuming the add has finished when the
        // call returns.
        waitUntil("the message stored", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messageId() != null;
            }
        });
        assertEquals(0, mCount);

        messageManager.updateIncomingStatus(messageId(), MessageStatus.InReadyForDownload);
        waitForCount(1);
        messageManager.markAsSeen(messageId());
        waitForCount(0);
        // Stops the observer watching the resolver once the checks are done.
        observer.unRegister();
    }

    private void waitForCount(final int count) throws Exception {
        waitUntil("count " + count, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mCount == count;
            }
        });
    }

    /**
     * Row id of the first incoming private message, or null while none is stored, so it can be
     * polled before the row exists.
     */
    private Long messageId() {
        Cursor c = component().contentResolver().query(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI,
                new String[]{"_id"}, null, null, null);
        Long id = c.moveToFirst() ? c.getLong(0) : null;
        c.close();
        return id;
    }
}
