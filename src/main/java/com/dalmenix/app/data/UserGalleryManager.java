/*
 * Keeps a local gallery table behind a content provider and forwards the external-gallery sync
 * flags to preferences. Adds and clear-all are queued on one shared background thread, so they run
 * one at a time in submission order. Lookups, listing and batch deletes run on the calling thread.
 * addToGallery uses isFileInGallery to skip an item whose main file path already appears in any
 * URL column of any row.
 */
package com.dalmenix.app.data;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.UserGalleryItem;
import com.dalmenix.app.db.DalmenixContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserGalleryManager {

    private static final String TAG = UserGalleryManager.class.getSimpleName();

    private final ContentResolver mContentResolver;
    private final DalmenixPreferences mPrefs;

    /**
     * Static, so every instance shares one worker thread. This keeps each check-then-insert in
     * addToGallery from interleaving with another add or clear submitted here.
     */
    private static ExecutorService sSingleThreadExecutor = Executors.newSingleThreadExecutor();

    @Inject
    public UserGalleryManager(ContentResolver contentResolver, DalmenixPreferences dalmenixPreferences) {
        mContentResolver = contentResolver;
        mPrefs = dalmenixPreferences;
    }

    /**
     * Adds file to user gallery
     * @param item file to add
     */
    public void addToGallery(final MessageInfo item) {
        // The caller gets no result or completion signal; the insert happens later on the worker
        // thread.
        sSingleThreadExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isFileInGallery(item.getMainFilePath())) {
                            mContentResolver.insert(DalmenixContentProvider.USER_GALLERY_URI,
                                    UserGalleryItem.createFromMessageInfo(item).toContentValues());
                        }
                    }
                }
        );
    }

    /**
     * Deletes all items from user gallery
     */
    public void deleteAllGalleryItems() {
        sSingleThreadExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        // A null selection deletes every row at that URI.
                        mContentResolver.delete(DalmenixContentProvider.USER_GALLERY_URI, null, null);
                    }
                }
        );
    }

    /**
     * Checks if url is presented in gallery
     * @param localPath url to check
     * @return true if in gallery
     */
    public boolean isFileInGallery(String localPath) {
        Cursor cur = null;
        try {

            // Matches the path against five URL columns, binding the same value to each
            // placeholder. A row matches if any one column equals the path exactly.
            cur = mContentResolver.query(DalmenixContentProvider.USER_GALLERY_URI, null,
                    "_audio_url = ? OR "
                            + "_photo_url = ? OR "
                            + "_video_url = ? OR "
                            + "_thumbnail_url = ? OR "
                            + "_metadata_url = ?",
                    new String[]{localPath, localPath, localPath, localPath, localPath}, null
            );

            return cur.getCount() > 0;
        } finally {
            if (cur != null) {
                // Closing in finally releases the cursor even if the count call throws.
                cur.close();
            }
        }
    }

    /**
     * Returns the video path of each gallery item, or its photo path if it has no video
     * @return list of files paths
     */
    public ArrayList<String> getAllFiles() {
        ArrayList<String> list = new ArrayList<>();

        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.USER_GALLERY_URI, null, null, null, null);
            // moveToFirst returns false on an empty table, so the loop is skipped and an empty
            // list is returned.
            if (cur.moveToFirst()) {
                do {
                    UserGalleryItem item = UserGalleryItem.createFromCursor(cur);

                    // The video path wins over the photo path, and an item with neither adds
                    // nothing, so the list can be shorter than the row count. For example, a row
                    // with both a video and a photo adds only the video path.
                    if (item.getVideoUrl() != null) {
                        list.add(item.getVideoUrl());
                    } else if (item.getPhotoUrl() != null) {
                        list.add(item.getPhotoUrl());
                    }
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * Deletes files from gallery
     * @param selectedFiles ids to delete
     */
    public void deleteFiles(List<Long> selectedFiles) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation contentProviderOperation;

        for (Long id : selectedFiles) {
            // Builds one delete per id, each matching a single _id. An empty list gives an empty
            // batch.
            contentProviderOperation = ContentProviderOperation.newDelete(DalmenixContentProvider.USER_GALLERY_URI)
                    .withSelection("_id =? ", new String[] { id.toString() } )
                    .build();
            operationList.add(contentProviderOperation);
        }

        try {
            // Runs synchronously on the calling thread. Failures are only logged, so the caller
            // cannot tell whether any rows were deleted.
            ContentProviderResult[] res = mContentResolver.applyBatch("com.dalmenix.app.provider.authority.DalmenixContentProvider", operationList);
            Log.d(TAG, "result length " + res.length);
        } catch (RemoteException e) {
            Log.d(TAG, "remote ex apply batch", e);
        } catch (OperationApplicationException e) {
            Log.d(TAG, "operation app ex apply batch", e);
        }
    }

    /**
     * This method and the three below only forward to the external-gallery sync flags in
     * preferences; no state is kept here.
     */
    public boolean shouldSyncWithExternalGallery() {
        return mPrefs.shouldExternalGallerySync();
    }

    public void setShouldSync(boolean value) {
        mPrefs.setExternalGallerySync(value);
    }

    public boolean isFirstSync() {
        return mPrefs.isFirstExternalGallerySync();
    }

    public void setFirstSync(boolean value) {
        mPrefs.setFirstExternalGallerySync(value);
    }
}
