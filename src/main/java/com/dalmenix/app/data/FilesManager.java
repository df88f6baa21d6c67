/*
 * Creates uniquely named empty files for captured photos, videos and metadata. The constructor
 * makes sure the private and public captured folders exist and puts a .nomedia marker in the
 * public folder. Callers then get new files through one synchronized naming method, either
 * directly or, for private files, lazily as an Observable on the IO scheduler.
 */
package com.dalmenix.app.data;

import android.util.Log;

import com.dalmenix.app.net.FileExtension;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@Singleton
public class FilesManager {
    private static final String TAG = FilesManager.class.getSimpleName();
    private static final String NOMEDIA_FILE_NAME = ".nomedia";
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private static int sCounter = 1;

    private File mCapturedFolder;
    private File mPublicFolder;

    @Inject
    @DebugLog
    public FilesManager(@ApplicationFolder String applicationFolderPath, @PublicFolder String publicFolder) {
        mCapturedFolder = new File(applicationFolderPath + "/captured");
        mPublicFolder = new File(publicFolder + "/captured");

        // A failure to create the folder is only logged, so a later file creation inside it throws
        // IOException instead.
        if (!mCapturedFolder.exists() && !mCapturedFolder.mkdirs()) {
            Log.e(TAG, "Can't create dir: " + mCapturedFolder.getAbsolutePath());
        }

        if (!mPublicFolder.exists() && !mPublicFolder.mkdirs()) {
            Log.e(TAG, "Can't create dir: " + mPublicFolder.getAbsolutePath());
        }

        // The marker goes into the public folder itself, not into its captured subfolder.
        // Android's media scanner skips a folder holding .nomedia together with its subfolders.
        createNoMediaFile(publicFolder);
    }

    public static void createNoMediaFile(String pathToFolder) {
        String pathToFile = pathToFolder + File.separator + NOMEDIA_FILE_NAME;
        File file = new File(pathToFile);
        if (!file.exists()) {
            try {
                final boolean created = file.createNewFile();
                if (!created) {
                    Log.e(TAG, "Can't create file: " + file);
                }
            } catch (IOException e) {
                Log.e(TAG, "Can't create file: " + file, e);
            }
        }
    }

    public static boolean isPhotoFile(String path) {
        // A null path returns false without reaching FileExtension.fromPath.
        return path != null && FileExtension.fromPath(path) == FileExtension.Photo;
    }

    public static boolean isVideoFile(String path) {
        return path != null && FileExtension.fromPath(path) == FileExtension.Video;
    }

    public File getNewPublicFileForPhoto() throws IOException {
        return createFileWithExtension(FileExtension.Photo.getExtension(), mPublicFolder);
    }

    public File getNewPublicFileForVideo() throws IOException {
        return createFileWithExtension(FileExtension.Video.getExtension(), mPublicFolder);
    }

    public File getNewPrivateFileForMetadata() throws IOException {
        return createFileWithExtension(FileExtension.MetaData.getExtension(), mCapturedFolder);
    }

    private synchronized File createFileWithExtension(String extension, File folder) throws IOException {
        // The name is the current time as yyyyMMdd_HHmmss, an underscore and a counter shared by
        // all instances, followed by the extension with no separator, e.g. stamp + "_7" +
        // extension. The counter keeps files made within the same second apart, and it advances
        // even when creation then fails.
        String timeStamp = sDateFormat.format(new Date()) + "_" + sCounter++;
        File file = new File(folder, timeStamp + extension);
        Log.i(TAG, "File created : " + file.getAbsolutePath());
        // createNewFile() returns false when the file already exists, and that case becomes an
        // IOException rather than a reused file.
        boolean fileCreated = file.createNewFile();
        if (!fileCreated) {
            throw new IOException("Could not be created file: " + file.getAbsolutePath());
        }
        return file;
    }

    public Observable<File> createPrivateFileWithExtension(final FileExtension extension) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // Nothing is created until subscription. Each subscription creates a new file,
                    // emits it once and then completes.
                    subscriber.onNext(createFileWithExtension(extension.getExtension(), mCapturedFolder));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
