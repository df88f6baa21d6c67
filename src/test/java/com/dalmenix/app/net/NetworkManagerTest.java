/*
 * Runs NetworkManager against the test backend. Logging in stores a token and a jid; the token
 * authorises the profile and contact-match calls; a spoiled token clears the session and opens the
 * code screen. A second test uploads a private photo, grants one user access, and checks that only
 * that user gets a working download link. Each login overwrites the stored token, so the tests
 * switch users by writing another user's token into the preferences.
 */
package com.dalmenix.app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.retrofit.UrlInfo;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import retrofit.RetrofitError;

public class NetworkManagerTest extends AppTestBase {

    /**
     * Shared generator for phone numbers and file contents.
     */
    private static final Random RANDOM = new Random();

    @Test
    public void theCodeLogsInItsTokenAuthorizesCallsAndASpoiledTokenSendsTheUserToTheCodeScreen() throws Exception {
        String phone = freshPhone();
        String token = login(phone);
        assertNotNull(token);
        assertEquals(backend.jidFor(phone), prefs().getUserJid());
        NetworkManager network = component().networkManager();
        assertNotNull(network.getProfile().toBlocking().first());
        // Matching the user's own phone returns a map from that phone to its jid.
        Map<String, String> users = network.getDalmenixUsers(Collections.singletonList(phone));
        assertEquals(Collections.singletonMap(phone, backend.jidFor(phone)), users);

        // Appending a digit gives a token the backend does not accept.
        prefs().setUserAuthToken(token + "0");
        try {
            network.getProfile().toBlocking().first();
            fail("profile read with a spoiled token");
        } catch (DalmenixBackendErrorHandler.InvalidAuthorizationException expected) {
            // Observable calls only report it.
        }
        try {
            network.getDalmenixUsers(Collections.singletonList(phone));
            fail("contacts matched with a spoiled token");
        } catch (DalmenixBackendErrorHandler.InvalidAuthorizationException expected) {
            // The session is reset below.
        }
        assertNull(prefs().getUserAuthToken());
        assertNull(prefs().getUserJid());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SendCodeActivity.class.getName(), next.getComponent().getClassName());
        // The mask keeps only the two task flags, so both must be set and other flags on the
        // intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void anUploadedPrivateFileComesBackThroughTheSharedUrlOnlyForUsersOnItsAccessList() throws Exception {
        // Three users log in in turn; the owner logs in last, so the upload below runs with the
        // owner's token, and the other two tokens are kept for switching.
        String readerPhone = freshPhone();
        String readerToken = login(readerPhone);
        String otherToken = login(freshPhone());
        String ownerPhone = freshPhone();
        login(ownerPhone);
        NetworkManager network = component().networkManager();

        byte[] photo = randomBytes(5000);
        LocalFilesEntity local = new LocalFilesEntity();
        local.setMainPath(write(photo));
        local.setThumbPath(write(randomBytes(300)));
        // Uploads the main file and the thumbnail as the owner; the returned remote row names the
        // stored main file.
        RemoteFilesEntity remote = new FileUploader(network, component().messageManager())
                .uploadPrivateMessageContent(local).toBlocking().first();
        // Puts the reader on the file's access list by jid.
        network.subscribeUser(backend.jidFor(readerPhone), remote.getMainFileName());

        // Switches to the reader; the link is requested by file name and the owner's jid.
        prefs().setUserAuthToken(readerToken);
        UrlInfo link = network.getTemporaryDownloadLink(remote.getMainFileName(), backend.jidFor(ownerPhone))
                .toBlocking().first();
        File downloaded = component().filesManager().getNewPublicFileForPhoto();
        // last() blocks until the download finishes, so the bytes compared below are complete.
        new FileNetworkUtils().downloadFile(link.getUrl(), downloaded).toBlocking().last();
        assertArrayEquals(photo, Files.readAllBytes(downloaded.toPath()));

        // The third user is not on the access list, and the backend is expected to answer 403,
        // which surfaces as a RetrofitError.
        prefs().setUserAuthToken(otherToken);
        try {
            network.getTemporaryDownloadLink(remote.getMainFileName(), backend.jidFor(ownerPhone))
                    .toBlocking().first();
            fail("a user off the access list got a download link");
        } catch (RetrofitError expected) {
            assertEquals(403, expected.getResponse().getStatus());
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

    /** Logs in through the app's NetworkManager with the code the backend made; returns the stored token. */
    private static String login(final String phone) throws Exception {
        logIn(phone);
        return prefs().getUserAuthToken();
    }

    /**
     * Writes the bytes to a new file taken from the files manager and returns its absolute path,
     * as LocalFilesEntity stores paths.
     */
    private static String write(byte[] data) throws IOException {
        File file = component().filesManager().getNewPublicFileForPhoto();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Random contents, so a byte-for-byte match after the round trip cannot come from stale data.
     */
    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        RANDOM.nextBytes(data);
        return data;
    }
}
