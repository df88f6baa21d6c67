/*
 * Copies the files whose paths are passed to execute into a Dalmenix folder under the public DCIM
 * directory, off the main thread. It then asks the media scanner to index each new copy.
 * doInBackground creates the folder, copyFiles walks the paths, copyFile streams the bytes, and
 * makeFileVisibleInGallery starts the scan. onPostExecute then notifies the listener on the main
 * thread, even when the folder could not be created.
 */
package com.dalmenix.app.data;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.dalmenix.app.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the given files into a "Dalmenix" folder under the public DCIM directory on a background
 * thread, then notifies the listener on the main thread.
 */
public class SaveToGalleryAsyncTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = SaveToGalleryAsyncTask.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final Context mApplicationContext;
    private final SyncGalleryListener mListener;

    public SaveToGalleryAsyncTask(Context applicationContext, SyncGalleryListener listener) {
        // Holds the application context rather than the one passed in, so a task that outlives an
        // activity keeps no reference to that activity.
        this.mApplicationContext = applicationContext.getApplicationContext();
        mListener = listener;
    }

    @Override
    protected Void doInBackground(String... paths) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File publicDirectory = new File(dir, "Dalmenix");
        if (!publicDirectory.exists()) {
            if (!publicDirectory.mkdirs()) {
                Log.e(TAG, "Cannot create public dir " + publicDirectory);
                // Returning here skips every copy, but onPostExecute still runs and notifies the
                // listener.
                return null;
            }
        }

        copyFiles(publicDirectory, paths);

        return null;
    }

    private void copyFiles(File destinationDirectory, String[] files) {
        for (String path : files) {
            File sourceFile = new File(path);
            // Missing paths and directories are logged and skipped, so one bad path does not stop
            // the rest.
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                Log.e(TAG, "Share file doesn't exists " + sourceFile.getAbsolutePath());
                continue;
            }

            File targetFile = new File(destinationDirectory, sourceFile.getName());
            // A name that already exists in the folder is neither overwritten nor rescanned, so
            // running the task twice on the same paths copies nothing the second time.
            if (!targetFile.exists()) {
                if (copyFile(sourceFile, targetFile)) {
                    makeFileVisibleInGallery(targetFile);
                } else {
                    // A failed copy can leave a partial file behind. Deleting it stops the exists
                    // check above from skipping this name on a later run.
                    targetFile.delete();
                }
            }
        }
    }

    private void makeFileVisibleInGallery(File file) {
        MediaScannerConnection.scanFile(mApplicationContext, new String[] {
                file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    private boolean copyFile(File sourceFile, File targetFile) {
        boolean success = true;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop. Each chunk is written
            // with its real length, so the last short buffer adds no stray bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            success = false;
            Log.e(TAG, String.format("Cannot copy file from `%s` to `%s`", sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()), e);
        } finally {
            // Runs on both success and failure. After a success the streams are already closed, so
            // these calls matter when an exception left one open.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mListener != null) {
            mListener.onSyncFinished();
        }
    }
}
