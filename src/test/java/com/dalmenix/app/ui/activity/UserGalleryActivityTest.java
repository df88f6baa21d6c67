/*
 * Drives the profile gallery screen. It fills the gallery table with captures from
 * OutgoingMessageActivityTest.capture and waits for the grid adapter to load them. It then opens a
 * tapped item in the message preview, or uses the grid's multi-choice action mode to delete items
 * or copy them to DCIM. After logging in, it changes the avatar through the camera and crop
 * results, or edits the profile name, and checks the preferences, the toasts and the profile held
 * by the backend. Native graphics mode lets the uploaded avatar be decoded with real pixel
 * dimensions.
 */
package com.dalmenix.app.ui.activity;

import static com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivityTest.capture;
import static com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivityTest.galleryItems;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.UserGalleryItem;
import com.dalmenix.app.data.entity.UserProfile;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivity;
import com.dalmenix.app.ui.adapter.GallerySlidePagerAdapter;
import com.dalmenix.app.ui.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The profile screen: its gallery grid over the gallery table, the preview it opens, the delete
 * action, and the avatar change (camera, square crop, upload, profile update).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserGalleryActivityTest extends AppTestBase {

    /**
     * Appended to the phone prefix and incremented on each login, so every login in the run uses a
     * different number.
     */
    private static int sPhone = 1000;

    @Test
    public void theGalleryListsCapturesOpensTheTappedOneAndDeletesTheSelected() throws Exception {
        PhotoMessageInfo first = capture();
        PhotoMessageInfo second = capture();
        UserGalleryManager galleryManager = component().galleryManager();
        galleryManager.addToGallery(first);
        galleryManager.addToGallery(second);
        // Rows are added in the background, so the table is polled until both appear.
        waitUntil("two gallery rows", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return galleryItems().size() == 2;
            }
        });

        UserGalleryActivity gallery = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.user_profile_gallery);
        // The grid's adapter fills asynchronously after setup, so its count is polled.
        waitUntil("the grid", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        // Position 1 holds the second capture, so the grid follows insertion order.
        assertEquals(second.mPhotoFilePath, ((UserGalleryItem) grid.getAdapter().getItem(1)).getPhotoUrl());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.no_videos_message).getVisibility());
        // Not logged in: no profile name or avatar.
        assertEquals(View.GONE, gallery.findViewById(R.id.user_profile_avatar).getVisibility());

        // A null view is enough for the item-click listener; position 1 and its id select the
        // second capture.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        Intent open = nextStarted(gallery);
        OutgoingMessageActivity preview = Robolectric.buildActivity(OutgoingMessageActivity.class, open).setup().get();
        idle();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.gallery_pager);
        // The preview pager holds every gallery item and opens on the tapped position.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(second.mPhotoFilePath,
                ((GallerySlidePagerAdapter) pager.getAdapter()).getCurrentMessage(1).getMainFilePath());

        // Checking an item starts the grid's multi-choice action mode, which AbsListView keeps in
        // the non-public mChoiceActionMode field, so reflection reads it.
        grid.setItemChecked(0, true);
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        // Deleting the checked first item must leave only the second capture.
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        waitUntil("the row deleted and the grid reloaded", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return galleryItems().size() == 1 && grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals(second.mPhotoFilePath, galleryItems().get(0).getPhotoUrl());
        assertEquals(gallery.getString(R.string.GALLERY_REMOVED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCroppedAvatarIsUploadedAndTheProfileCarriesItsAddress() throws Exception {
        final DalmenixPreferences prefs = component().preferences();
        logIn("1650253" + (sPhone++));
        final UserGalleryActivity gallery = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        // A logged-in profile shows the avatar view, unlike the GONE state in the first test.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.user_profile_avatar).getVisibility());

        gallery.findViewById(R.id.user_profile_avatar).performClick();
        Intent camera = nextStarted(gallery);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        PhotoMessageInfo photo = capture();
        // Hands the gallery the camera's result, carrying the captured file path in EXTRA_PHOTO.
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.EXTRA_PHOTO, photo.mPhotoFilePath));

        // The gallery responds to the photo by starting the crop screen.
        Intent cropIntent = nextStarted(gallery);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadowOf(crop).clickMenuItem(R.id.action_done);
        // The crop screen's result code and intent are passed back through receiveResult, the same
        // way as the camera result.
        shadowOf(gallery).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // After this prefix the avatar URL carries a query part that varies, so only the prefix is
        // compared.
        final String avatarPrefix = Config.BACKEND.GOOGLE_STORAGE + prefs.getUserJid() + "/avatar?";
        waitUntil("the new avatar shown", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso's dispatcher batches its results for a while of the looper clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return prefs.getUserAvatar().startsWith(avatarPrefix)
                        && gallery.getString(R.string.SAVED).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Takes the first profile the backend emits, blocking until it arrives.
        UserProfile profile = component().networkManager().getProfile().toBlocking().first();
        assertEquals(prefs.getUserAvatar(), profile.getAvatarUrl());
        byte[] stored = read(new URL(profile.getAvatarUrl()));
        // The stored bytes equal the cropped file in the cache directory, so the crop output is
        // uploaded unaltered.
        assertArrayEquals(Files.readAllBytes(new File(gallery.getCacheDir(), "cropped").toPath()), stored);
        Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The crop yields a 60 by 60 square.
        assertEquals(60, avatar.getWidth());
        assertEquals(60, avatar.getHeight());
    }

    @Test
    public void severalSelectedItemsAreSavedToTheDeviceGalleryAfterTheConfirmation() throws Exception {
        // The captures are kept in an array so each copy can be compared with its source
        // afterwards.
        final PhotoMessageInfo[] captures = {capture(), capture(), capture()};
        for (PhotoMessageInfo capture : captures) {
            component().galleryManager().addToGallery(capture);
        }
        UserGalleryActivity gallery = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.user_profile_gallery);
        waitUntil("the grid", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });

        for (int i = 0; i < 3; i++) {
            grid.setItemChecked(i, true);
        }
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        // This action copies the checked items into the device's picture folder.
        mode.getMenu().performIdentifierAction(R.id.action_upload, 0);
        // Three or more items ask first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Copies go to the app's folder under DCIM and keep their original file names.
        final File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Dalmenix");
        final String uploaded = gallery.getString(R.string.GALLERY_UPLOADED);
        // The toast marks the end of copying, so file contents are compared only after it appears.
        waitUntil("the copies in DCIM", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        for (PhotoMessageInfo capture : captures) {
            File original = new File(capture.mPhotoFilePath);
            assertArrayEquals(Files.readAllBytes(original.toPath()),
                    Files.readAllBytes(new File(dcim, original.getName()).toPath()));
        }
        // Saving clears the selection.
        assertEquals(0, grid.getCheckedItemCount());
    }

    @Test
    public void anEditedNameUpdatesTheProfileAndAnEmptiedOneSendsThePhone() throws Exception {
        final DalmenixPreferences prefs = component().preferences();
        final String phone = "1650253" + (sPhone++);
        logIn(phone);
        // As the login screens keep it.
        prefs.setUserPhoneNumber(phone);
        UserGalleryActivity gallery = Robolectric.buildActivity(UserGalleryActivity.class).setup().get();
        EditText name = (EditText) gallery.findViewById(R.id.user_profile_name);
        assertEquals(View.VISIBLE, name.getVisibility());

        name.setText("Ada");
        // The name is saved on the Done action, not on each keystroke.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the new name", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Ada".equals(prefs.getUserName());
            }
        });
        // The backend profile holds the same name as the preferences.
        assertEquals("Ada", component().networkManager().getProfile().toBlocking().first().getFullName());
        assertEquals(gallery.getString(R.string.SAVED), ShadowToast.getTextOfLatestToast());

        // An emptied name is replaced with the stored phone number, which is why the test stored
        // the phone first.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the phone as name", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(prefs.getUserName());
            }
        });
        assertEquals(phone, component().networkManager().getProfile().toBlocking().first().getFullName());
        // The phone number is also written back into the name field.
        assertEquals(phone, name.getText().toString());
    }

    /** Logs in through the app's NetworkManager with the code the backend made for the phone. */
    private static byte[] read(URL url) throws Exception {
        // Reads the whole response body into memory in 4 KB chunks; the loop ends when read
        // returns -1 at the end of the stream.
        InputStream in = url.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The finally block closes the stream even if reading fails.
            in.close();
        }
    }
}
