/*
 * Helpers for file names, user ids and JPEG thumbnails. Video thumbnails reuse the photo path: a
 * frame is taken from the video, then cropped, scaled and written exactly like a photo bitmap.
 * Failures are only logged and nothing is thrown.
 */
package com.dalmenix.app.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final int THUMB_SIZE = 320; // px
    private static final String TAG = FileUtils.class.getName();

    public static String extractFileName(String uri) {
        // Example: "a/b/c.jpg" gives "c.jpg", "c.jpg" comes back unchanged, and "a/b/" gives "".
        int index = uri.lastIndexOf("/");
        if(index >= 0) {
            return uri.substring(index + 1);
        }
        return uri;
    }

    /**
     * Returns the part of the jabber user name before the '@' symbol.
     */
    public static String extractJid(String jabberUserName) {
        // Requires an '@'. Without one, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. Example: "ann@host" gives "ann".
        return jabberUserName.substring(0, jabberUserName.indexOf("@"));
    }

    public static void genThumbForVideo(File fileForVideo,
                                        File fileForThumb) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileForVideo.getAbsolutePath(),
                MediaStore.Video.Thumbnails.MINI_KIND);
        // No frame could be taken from the video, so no thumb file is written.
        if (bitmap == null) {
            Log.e(TAG, "Can't create video thumb.");
            return;
        }

        genThumbForPhoto(bitmap, fileForThumb);
    }

    public static void genThumbForPhoto(Bitmap bitmap,
                                        File fileForPhotoThumb) {
        /* keep the top four fifths of the image */
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() * 4 / 5);

        // extractThumbnail scales and center-crops to a 320px square. Example: a 1000x500 image
        // becomes 1000x400 after the cut, then 320x320.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE);

        // The stream closes on exit. A write failure is logged and swallowed, so the caller gets
        // no sign of it.
        try (FileOutputStream out = new FileOutputStream(fileForPhotoThumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Can't write thumb file.", e);
        }
    }

    /**
     * Closes the stream, if any, and ignores a failure to close it.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
