/*
 * Periodically deletes stale captured files and then trims outgoing messages. init() starts one
 * background thread that runs the public sweep, the private sweep and the database step, in that
 * order. It runs once right away and then five minutes after each run ends. A file in either
 * captured folder is deleted only when it is more than a day old, the MessageManager calls it not
 * useful, and the UserGalleryManager does not hold it. init() must run before deInit(), which
 * needs the scheduler that init() creates.
 */
package com.dalmenix.app.data;

import android.util.Log;

import com.dalmenix.app.data.chat.MessageManager;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FilesEraser {
    private static final String TAG = FilesEraser.class.getSimpleName();
    public static final int INITIAL_DELAY_IN_MINUTES = 0;
    public static final int REPEAT_TIME_IN_MINUTES = 5;
    private ScheduledExecutorService mScheduler;
    private final File mApplicationFolder;
    private final File mPublicFolder;
    private final MessageManager mMessageManager;
    private final UserGalleryManager mUserGalleryManager;

    @Inject
    public FilesEraser(@ApplicationFolder String applicationFolder, @PublicFolder String publicFolder,
                       MessageManager messageManager, UserGalleryManager userGalleryManager) {
        // Both paths point at the captured subfolder of the given folders, the same subfolders
        // that FilesManager creates and writes into.
        mApplicationFolder = new File(applicationFolder + "/captured");
        mPublicFolder = new File(publicFolder + "/captured");
        mMessageManager = messageManager;
        mUserGalleryManager = userGalleryManager;
    }

    public void init() {
        mScheduler = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, runs never overlap. If a run throws, the executor suppresses every
        // later run.
        mScheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Start erasing files.");
                startPublicErasing();
                startPrivateErasing();
                startDatabaseErasing();
            }
        }, INITIAL_DELAY_IN_MINUTES, REPEAT_TIME_IN_MINUTES, TimeUnit.MINUTES);
    }

    public void deInit() {
        // shutdown() lets a run already in progress finish, but no further periodic run starts.
        mScheduler.shutdown();
    }

    public void startPublicErasing() {
        final File[] files = mPublicFolder.listFiles();
        // listFiles() returns null when the folder is missing or unreadable
        if (files == null) {
            return;
        }
        Log.i(TAG, "Public files in directory: " + files.length);
        for (File file : files) {
            if (isFileOld(file)) {
                Log.i(TAG, "Public old file.");
                if (mMessageManager.isFileNotUseful(file.getAbsolutePath()) &&
                        !mUserGalleryManager.isFileInGallery(file.getAbsolutePath())) {
                    Log.i(TAG, "Public file not in progress. Deleting.");
                    file.delete();
                }
            }
        }
    }

    private boolean isFileOld(File file) {
        // A file counts as old when more than 86,400,000 ms (24 hours) have passed since it was
        // last modified. One touched 25 hours ago gives 90,000,000 and qualifies; one touched
        // exactly 24 hours ago does not. lastModified() returns 0 on an I/O error, which makes
        // such a file look old.
        return (System.currentTimeMillis() - file.lastModified()) > TimeUnit.DAYS.toMillis(1);
    }

    public void startPrivateErasing() {
        final File[] files = mApplicationFolder.listFiles();
        // listFiles() returns null when the folder is missing or unreadable
        if (files == null) {
            return;
        }
        Log.i(TAG, "Private files in directory: " + files.length);
        for (File file : files) {
            if (isFileOld(file) && mMessageManager.isFileNotUseful(file.getAbsolutePath()) &&
                    !mUserGalleryManager.isFileInGallery(file.getAbsolutePath())) {
                Log.i(TAG, "Private file not in progress. Deleting.");
                file.delete();
            }
        }
    }

    public void startDatabaseErasing() {
        // The database step is handed entirely to MessageManager.
        mMessageManager.deleteOutgoingMessages();
    }
}
