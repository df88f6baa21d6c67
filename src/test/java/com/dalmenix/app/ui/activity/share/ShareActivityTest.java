/*
 * Tests the share screen against the test backend and the Phonebook helper: the contact sync, the
 * delayed send of a tapped contact, the search of the more-contacts screen, and the app targets.
 * The contact tests keep one order. They fill the phonebook, hold the sync at the backend request
 * or at the phonebook, and start the screen. They then wait for the grid to show only the share
 * targets, release the hold, and wait for the contacts. Stored contacts and sent messages are read
 * back through the content provider rather than from the screen.
 */
package com.dalmenix.app.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivityTest.capture;
import static com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivityTest.galleryItems;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.Phonebook;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.AdditionalContact;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IContact;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.OutgoingMessageEntity;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.social.facebook.FacebookShareActivity;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sharing a capture to contacts: the phonebook sync against the backend, the two-second undo
 * ring of a tap on a contact, and the search of the all-contacts screen.
 */
public class ShareActivityTest extends AppTestBase {

    /**
     * Rising counter for the last digits of the phone numbers, so no two numbers built in this
     * class are equal in one run. It is static so it carries on across the test instances JUnit
     * makes per test. Starting at 2000 keeps the suffix at four digits, e.g. "1650253" + 2000
     * gives 16502532000.
     */
    private static int sPhone = 2000;

    private Phonebook mPhonebook;

    /**
     * A fresh phonebook is registered before each test and released after it, so entries from one
     * test never reach the next.
     */
    @Before
    public void registerPhonebook() {
        mPhonebook = Phonebook.register();
    }

    @After
    public void releasePhonebook() {
        mPhonebook.release();
    }

    @Test
    public void theSyncStoresPhonebookContactsWithTheJidsTheBackendKnows() throws Exception {
        String friendPhone = "1650253" + (sPhone++);
        // Both numbers go through logIn. Only the first goes into the phonebook, and the checks
        // below expect the backend's jid for it, while the Stranger's number never logs in and
        // gets no jid.
        logIn(friendPhone);
        logIn("1650253" + (sPhone++));
        // With friendPhone 16502532000, substrings 1 to 4, 4 to 7 and from 7 give +1 (650)
        // 253-2000. The assertion on getPhoneNumber below then checks that the sync stores the
        // plain digits.
        mPhonebook.add("Friend", "+1 (" + friendPhone.substring(1, 4) + ") " + friendPhone.substring(4, 7) + "-" + friendPhone.substring(7));
        mPhonebook.add("Stranger", "+1 650-253-" + (sPhone++));
        mPhonebook.add("Bad number", "12");

        // Held until waitForTargetsAlone returns, for the reason given on that method.
        backend.hold("POST /contacts");
        GridView grid = (GridView) startShare().findViewById(R.id.share_contact_list);
        waitForTargetsAlone(grid);
        backend.release();
        waitForContacts(grid, 2);

        List<Contact> stored = contacts();
        // Three phonebook entries give two stored contacts: the two-digit entry is not stored.
        assertEquals(2, stored.size());
        Contact friend = byName(stored, "Friend");
        assertEquals(friendPhone, friend.getPhoneNumber());
        assertEquals(backend.jidFor(friendPhone), friend.getJid());
        assertTrue(friend.isDalmenixUser());
        Contact stranger = byName(stored, "Stranger");
        assertNull(stranger.getJid());
        assertFalse(stranger.isDalmenixUser());
    }

    @Test
    public void aTapLeftForTwoSecondsSendsOneMessageAndATapUndoneSendsNone() throws Exception {
        mPhonebook.add("Kept", "+1 650-253-" + (sPhone++));
        mPhonebook.add("Undone", "+1 650-253-" + (sPhone++));
        // Logged out, the sync asks the backend nothing, so it is held at the phonebook.
        mPhonebook.hold();
        ShareActivity share = startShare();
        GridView grid = (GridView) share.findViewById(R.id.share_contact_list);
        waitForTargetsAlone(grid);
        mPhonebook.release();
        waitForContacts(grid, 2);
        // The ids come from the stored rows shown in the grid, and messagesTo matches each
        // outgoing row's getToId against them.
        Contact kept = byName(contactsIn(grid.getAdapter()), "Kept");
        Contact undone = byName(contactsIn(grid.getAdapter()), "Undone");

        // Not logged in: the tap opens the login and the message is sent either way, with no toast.
        tap(grid, kept);
        assertEquals(SendCodeActivity.class.getName(), nextStarted(share).getComponent().getClassName());
        // idleFor advances the main looper's clock by 3 s, past the two-second undo window, so the
        // delayed send runs without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForMessages(kept.getId(), 1);
        assertNull(ShadowToast.getTextOfLatestToast());

        logIn("1650253" + (sPhone++));
        // Timeline from here: Kept and Undone are tapped at 0 ms. Undone is tapped again at 1500
        // ms, inside its two-second window, which undoes it. The 3 s idle then carries the clock
        // to 4500 ms, past Kept's send at 2000 ms.
        tap(grid, kept);
        tap(grid, undone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        tap(grid, undone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Two messages to Kept: one from the logged-out tap and one from this tap.
        waitForMessages(kept.getId(), 2);
        assertEquals(share.getString(R.string.MESSAGE_SENT, "Kept"), ShadowToast.getTextOfLatestToast());
        // Logged in, the tap starts no further screen; the login intent was already read back
        // above.
        assertNull(nextStarted(share));
        // The short sleep and idle give any late or second send time to land, so the counts below
        // show that no extra message was sent, not only that the expected one arrived.
        Thread.sleep(300);
        idle();
        assertEquals(2, messagesTo(kept.getId()));
        assertEquals(0, messagesTo(undone.getId()));
    }

    /**
     * Polls the outgoing-message table for up to 5 s until exactly count rows are addressed to
     * contactId; a total above count fails like one below it.
     */
    private static void waitForMessages(final long contactId, final int count) throws Exception {
        waitUntil(count + " messages", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messagesTo(contactId) == count;
            }
        });
    }

    @Test
    public void theSearchOfAllContactsKeepsOnlyMatchingNames() throws Exception {
        logIn("1650253" + (sPhone++));
        mPhonebook.add("Friend", "+1 650-253-" + (sPhone++));
        mPhonebook.add("Frida", "+1 650-253-" + (sPhone++));
        mPhonebook.add("Stranger", "+1 650-253-" + (sPhone++));
        backend.hold("POST /contacts");
        ShareActivity share = startShare();
        GridView shareGrid = (GridView) share.findViewById(R.id.share_contact_list);
        waitForTargetsAlone(shareGrid);
        backend.release();
        waitForContacts(shareGrid, 3);

        // The button starts ShareMoreContactsActivity; its intent is read back and built, as the
        // share screen was.
        share.findViewById(R.id.btn_more_contacts).performClick();
        ShareMoreContactsActivity more = Robolectric.buildActivity(ShareMoreContactsActivity.class, nextStarted(share))
                .setup().get();
        final GridView grid = (GridView) more.findViewById(R.id.share_contact_list);
        waitForContacts(grid, 3);

        // The screen's own options menu code, over a menu as the action bar would hand it.
        Menu menu = new PopupMenu(more, grid).getMenu();
        more.onCreateOptionsMenu(menu);
        MenuItem search = menu.findItem(R.id.action_search);
        search.expandActionView();
        final EditText searchEdit = (EditText) search.getActionView().findViewById(R.id.search_edit);
        // Upper-case FRI keeps Friend and Frida and drops Stranger, so the match ignores case and
        // the list shrinks from 3 to 2.
        searchEdit.setText("FRI");
        waitUntil("the filtered list", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contactsIn(grid.getAdapter()).size() == 2;
            }
        });
        List<Contact> shown = contactsIn(grid.getAdapter());
        // The test expects name order: Frida before Friend, though Friend was added to the
        // phonebook first.
        assertEquals("Frida", shown.get(0).getName());
        assertEquals("Friend", shown.get(1).getName());

        // A contact stored while the search is on shows on the next filter run when its name matches.
        Contact fritz = new Contact();
        fritz.setName("Fritz");
        fritz.setPhoneNumber("1650253" + (sPhone++));
        // The contact is inserted straight through the provider, outside the sync, and the change
        // is announced on CONTACTS_URI so observers of that URI hear of it.
        app().getContentResolver().insert(DalmenixContentProvider.CONTACTS_URI, fritz.toContentValues());
        app().getContentResolver().notifyChange(DalmenixContentProvider.CONTACTS_URI, null);
        // Each failed poll retypes FR and then FRI, which makes two text changes. The loop ends
        // once Fritz shows beside Friend and Frida.
        waitUntil("the new match", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (contactsIn(grid.getAdapter()).size() == 3) {
                    return true;
                }
                // The filter runs on a change of text only.
                searchEdit.setText("FR");
                searchEdit.setText("FRI");
                return false;
            }
        });
        // Fritz sorts after Frida and Friend, so it is third.
        assertEquals("Fritz", contactsIn(grid.getAdapter()).get(2).getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appTargetsHandTheFileToTheInstalledAppOrSayItIsMissingAndSaveToGalleryStoresIt() throws Exception {
        // A capture on disk: the Facebook screen shows its thumbnail.
        PhotoMessageInfo capture = capture();
        ShareActivity share = startShare(capture);
        GridView grid = (GridView) share.findViewById(R.id.share_contact_list);
        waitForTargetsAlone(grid);

        // With no app installed the tap only shows the not-installed toast and starts nothing.
        tapTarget(grid, AdditionalContact.WHATS_APP);
        assertEquals(share.getString(R.string.ERROR_WHATSAPP_NOT_INSTALLED), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(share));

        install("com.whatsapp");
        tapTarget(grid, AdditionalContact.WHATS_APP);
        assertHandedTo("com.whatsapp", capture, nextStarted(share));

        // Facebook goes through its own screen, whose post hands the file to the Facebook app.
        tapTarget(grid, AdditionalContact.FACEBOOK);
        Intent facebookIntent = nextStarted(share);
        assertEquals(FacebookShareActivity.class.getName(), facebookIntent.getComponent().getClassName());
        FacebookShareActivity facebook = Robolectric.buildActivity(FacebookShareActivity.class, facebookIntent).setup().get();
        // Installed after the Facebook screen is built and before the post, which is when the
        // hand-off is checked.
        install("com.facebook.katana");
        shadowOf(facebook).clickMenuItem(R.id.post);
        assertHandedTo("com.facebook.katana", capture, nextStarted(facebook));
        assertTrue(facebook.isFinishing());

        // Save to gallery shows SAVED at once, while the gallery row is polled for through the
        // helper shared with OutgoingMessageActivityTest.
        tapTarget(grid, AdditionalContact.SAVE_TO_GALLERY);
        assertEquals(share.getString(R.string.SAVED), ShadowToast.getTextOfLatestToast());
        waitUntil("the gallery row", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return galleryItems().size() == 1;
            }
        });
        assertEquals(capture.mPhotoFilePath, galleryItems().get(0).getPhotoUrl());
    }

    /** Installs an app whose one activity takes shared images. */
    private static void install(String packageName) throws Exception {
        ComponentName activity = new ComponentName(packageName, packageName + ".ShareActivity");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(activity, filter);
    }

    /**
     * A hand-off is an ACTION_SEND aimed at one package, carrying the capture's photo, not its
     * thumbnail, as a file Uri in EXTRA_STREAM.
     */
    private static void assertHandedTo(String packageName, PhotoMessageInfo capture, Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        assertEquals(Uri.fromFile(new File(capture.mPhotoFilePath)), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Finds the target by identity, since the targets are enum constants, and clicks its position
     * with the adapter's own item id; the test fails if the target is absent.
     */
    private static void tapTarget(GridView grid, AdditionalContact target) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == target) {
                grid.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        fail("no " + target + " in the grid");
    }

    /**
     * The capture is two new file paths with no image written to them; the contact tests write
     * none.
     */
    private ShareActivity startShare() throws Exception {
        return startShare(new PhotoMessageInfo(
                component().filesManager().getNewPublicFileForPhoto().getAbsolutePath(),
                component().filesManager().getNewPublicFileForPhoto().getAbsolutePath()));
    }

    /**
     * Opens the share screen as the app would: showActivity from a bare host activity, then the
     * started intent is read back and built into a set-up ShareActivity.
     */
    private ShareActivity startShare(PhotoMessageInfo capture) throws Exception {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.showActivity(preview, capture);
        return Robolectric.buildActivity(ShareActivity.class, nextStarted(preview)).setup().get();
    }

    /**
     * Waits for the grid's first load of the stored contacts, none: the share targets alone. The
     * tests hold the contacts sync until then, since a sync that writes before the loader listens
     * to its cursor never reaches the grid.
     */
    private static void waitForTargetsAlone(final GridView grid) throws Exception {
        waitUntil("the share targets", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Equality, not at least: a grid that already shows a contact has more items and
                // keeps this waiting until the 10 s timeout.
                return grid.getAdapter().getCount() == AdditionalContact.values().length;
            }
        });
    }

    /**
     * Counts only Contact items, so the share targets in the same grid do not count.
     */
    private static void waitForContacts(final GridView grid, final int count) throws Exception {
        waitUntil(count + " contacts in the grid", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contactsIn(grid.getAdapter()).size() == count;
            }
        });
    }

    private static void tap(GridView grid, Contact contact) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The instanceof check keeps a share target whose item id equals the contact's id from
            // being clicked instead.
            if (adapter.getItemId(i) == contact.getId() && adapter.getItem(i) instanceof Contact) {
                grid.performItemClick(null, i, contact.getId());
                return;
            }
        }
        fail("no " + contact.getName() + " in the grid");
    }

    /**
     * Every item is cast to IContact, so an item of another type throws ClassCastException. Only
     * Contact items are kept, in adapter order, and the share targets are dropped.
     */
    private static List<Contact> contactsIn(ListAdapter adapter) {
        List<Contact> contacts = new ArrayList<Contact>();
        for (int i = 0; i < adapter.getCount(); i++) {
            IContact item = (IContact) adapter.getItem(i);
            if (item instanceof Contact) {
                contacts.add((Contact) item);
            }
        }
        return contacts;
    }

    /**
     * Returns the first contact with exactly this name. When none matches, it throws
     * AssertionError listing the contacts, so the failure shows what was there.
     */
    private static Contact byName(List<Contact> contacts, String name) {
        for (Contact contact : contacts) {
            if (name.equals(contact.getName())) {
                return contact;
            }
        }
        throw new AssertionError("no contact " + name + " in " + contacts);
    }

    /**
     * Reads every row of the contacts table, not just those in the grid.
     */
    private static List<Contact> contacts() {
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor c = app().getContentResolver().query(DalmenixContentProvider.CONTACTS_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                contacts.add(Contact.createFromCursor(c));
            }
        } finally {
            c.close();
        }
        return contacts;
    }

    /**
     * Scans every outgoing-message row and counts in Java those whose getToId equals contactId;
     * the query itself has no filter.
     */
    private static int messagesTo(long contactId) {
        int count = 0;
        Cursor c = app().getContentResolver().query(DalmenixContentProvider.OUTGOING_MESSAGES_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                OutgoingMessageEntity message = new OutgoingMessageEntity();
                message.fromCursor(c);
                if (message.getToId() == contactId) {
                    count++;
                }
            }
        } finally {
            c.close();
        }
        return count;
    }
}
