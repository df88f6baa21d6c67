/*
 * Drives the photo preview end to end under Robolectric. A capture is written to disk, and the
 * preview is built from the intent that showActivity starts from a plain host activity. A tap on
 * the share button must then show the saved toast, finish the screen, copy the photo byte for byte
 * into a Dalmenix folder under DCIM, and add one gallery row. The copy and the row are polled for
 * with waitUntil, up to 5000 ms each, rather than checked right after the click. The capture and
 * galleryItems helpers are public and static so ShareActivityTest reuses them.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.UserGalleryItem;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The preview that the camera opens for a new photo: its share button (in this flavour, save)
 * copies the capture to DCIM and adds it to the app's gallery table.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutgoingMessageActivityTest extends AppTestBase {

    @Test
    public void savingACaptureFromThePreviewPutsItInDcimAndInTheGallery() throws Exception {
        final PhotoMessageInfo capture = capture();
        // A bare Activity serves as the launching screen. nextStarted reads back the intent that
        // showActivity started from it, so the preview is built with the same extras the app would
        // pass.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        OutgoingMessageActivity.showActivity(camera, capture);
        Intent intent = nextStarted(camera);
        final OutgoingMessageActivity preview =
                Robolectric.buildActivity(OutgoingMessageActivity.class, intent).setup().get();
        idle();

        preview.findViewById(R.id.share_btn).performClick();

        assertEquals(preview.getString(R.string.SAVED), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        final File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Dalmenix/" + new File(capture.mPhotoFilePath).getName());
        // Lengths are compared first because a partly written copy would make the byte comparison
        // below fail; once they match, the contents are compared in full.
        waitUntil("the copy in DCIM", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return copy.length() == new File(capture.mPhotoFilePath).length();
            }
        });
        assertArrayEquals(Files.readAllBytes(new File(capture.mPhotoFilePath).toPath()), Files.readAllBytes(copy.toPath()));
        waitUntil("the gallery row", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return galleryItems().size() == 1;
            }
        });
        UserGalleryItem item = galleryItems().get(0);
        assertEquals(capture.mPhotoFilePath, item.getPhotoUrl());
        assertEquals(capture.mThumbnailFilePath, item.getThumbnailUrl());
        // The type is compared by its string form, so the check needs only that it prints as
        // Photo.
        assertEquals("Photo", String.valueOf(item.getType()));
    }

    /** A photo and its thumbnail written into the public capture folder, as PhotoManager writes them. */
    public static PhotoMessageInfo capture() throws Exception {
        // Both files come from the files manager of the test component, so the capture sits where
        // the app looks for captures.
        FilesManager files = component().filesManager();
        File photo = files.getNewPublicFileForPhoto();
        File thumb = files.getNewPublicFileForPhoto();
        // An 80 by 60 bitmap of one solid colour, encoded as JPEG at quality 90, gives a small
        // real image file; the same bitmap then feeds genThumbForPhoto for the thumbnail.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        FileUtils.genThumbForPhoto(bitmap, thumb);
        return new PhotoMessageInfo(photo.getAbsolutePath(), thumb.getAbsolutePath());
    }

    /** The rows of the gallery table, read through the app's resolver. */
    public static List<UserGalleryItem> galleryItems() {
        List<UserGalleryItem> items = new ArrayList<UserGalleryItem>();
        // Null projection, selection and order return every column of every row; the finally block
        // closes the cursor even if a row fails to parse.
        Cursor c = app().getContentResolver().query(DalmenixContentProvider.USER_GALLERY_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                items.add(UserGalleryItem.createFromCursor(c));
            }
        } finally {
            c.close();
        }
        return items;
    }
}
