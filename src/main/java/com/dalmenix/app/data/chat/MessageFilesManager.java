/*
 * Reads and writes rows of the local-files and remote-files tables through the content resolver.
 * It also turns a remote-files row into a local-files row backed by newly created private files.
 * The lookups return Observables over a cursor that is queried as soon as the method is called,
 * and they map each row to an entity. fromRemoteToLocal chains file creation through zip steps and
 * ends by inserting the finished entity, so its id is set only after subscription and only on the
 * IO scheduler.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.FileExtension;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.android.content.ContentObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MessageFilesManager {

    private static final String TAG = MessageFilesManager.class.getSimpleName();

    private final ContentResolver mContentResolver;
    private final FilesManager mFilesManager;

    @Inject
    public MessageFilesManager(ContentResolver contentResolver,
                               FilesManager filesManager) {
        mContentResolver = contentResolver;
        mFilesManager = filesManager;
    }


    /**
     * Emits one entity per row whose _id matches, and none if the id is absent.
     */
    public Observable<RemoteFilesEntity> getRemoteFilesById(final long id) {
        final Cursor cursor = mContentResolver.query(
                DalmenixContentProvider.REMOTE_FILES_URI, null,
                "_id = ?",
                new String[]{String.valueOf(id)},
                null);
        // fromCursor emits the same cursor positioned on each row in turn, so the mapping must
        // read the row at once and must not keep the cursor.
        return ContentObservable.fromCursor(cursor)
                .map(new Func1<Cursor, RemoteFilesEntity>() {
                    @Override
                    public RemoteFilesEntity call(Cursor cursor) {
                        return RemoteFilesEntity.fromCursor(cursor);
                    }
                });

    }

    public Observable<LocalFilesEntity> getLocalFilesById(final long id) {
        final Cursor cursor = mContentResolver.query(
                DalmenixContentProvider.LOCAL_FILES_URI, null,
                "_id = ?",
                new String[]{String.valueOf(id)},
                null);
        return ContentObservable.fromCursor(cursor)
                .map(new Func1<Cursor, LocalFilesEntity>() {
                    @Override
                    public LocalFilesEntity call(Cursor cursor) {
                        return LocalFilesEntity.fromCursor(cursor);
                    }
                });
    }

    /**
     * Returns the new row id, parsed from the URI the provider returns for the insert.
     */
    public long persist(LocalFilesEntity localFiles) {
        return ContentUris.parseId(mContentResolver.insert(DalmenixContentProvider.LOCAL_FILES_URI,
                localFiles.toContentValues()));
    }

    public long persist(RemoteFilesEntity remoteFiles) {
        return ContentUris.parseId(mContentResolver.insert(DalmenixContentProvider.REMOTE_FILES_URI,
                remoteFiles.toContentValues()));
    }

    /**
     * Converts the message to a local-files entity, inserts it and returns the new row id.
     */
    public long addFromMessageInfo(MessageInfo messageInfo) {
        return ContentUris.parseId(mContentResolver.insert(DalmenixContentProvider.LOCAL_FILES_URI,
                messageInfo.toLocalFiles().toContentValues()));
    }

    public Observable<LocalFilesEntity> fromRemoteToLocal(final RemoteFilesEntity remoteFiles) {
        // Starts from one empty entity that carries the remote avatar id. Each later zip pairs it
        // with the single file created for one slot.
        Observable<LocalFilesEntity> localFiles = Observable.just(new LocalFilesEntity())
                .doOnNext(new Action1<LocalFilesEntity>() {
                    @Override
                    public void call(LocalFilesEntity localFilesEntity) {
                        localFilesEntity.setAvatarId(remoteFiles.getAvatarId());
                    }
                });

        // The main slot takes its extension from the main file name when that is present, and from
        // the public link otherwise. With neither, the main path stays unset.
        if (remoteFiles.getMainFileName() != null) {
            // zipWith emits only when the file observable does. If file creation emits nothing or
            // fails, no entity reaches the insert below.
            localFiles = localFiles.zipWith(
                    mFilesManager.createPrivateFileWithExtension(FileExtension.fromPath(remoteFiles.getMainFileName())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setMainPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        } else if (remoteFiles.getPublicLink() != null) {
            localFiles = localFiles.zipWith(
                    mFilesManager.createPrivateFileWithExtension(FileExtension.fromPath(remoteFiles.getPublicLink())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setMainPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        }

        // Example: a remote row with main name clip.mp4, no audio name and a metadata name builds
        // just, then the main zip, then the metadata zip, so only the main and metadata paths get
        // set.
        if (remoteFiles.getAudioFileName() != null) {
            localFiles = localFiles.zipWith(
                    mFilesManager.createPrivateFileWithExtension(FileExtension.fromPath(remoteFiles.getAudioFileName())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setAudioPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        }

        if (remoteFiles.getMetadataFileName() != null) {
            localFiles = localFiles.zipWith(
                    mFilesManager.createPrivateFileWithExtension(FileExtension.fromPath(remoteFiles.getMetadataFileName())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setMetadataPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        }
        // The insert runs once per emitted entity and writes the generated id back onto it, so
        // subscribers receive an entity that already has its row id. File creation and the insert
        // run on the IO scheduler, and results are delivered there too, so callers must switch
        // threads themselves before touching the UI.
        return localFiles
                .doOnNext(new Action1<LocalFilesEntity>() {
                    @Override
                    public void call(LocalFilesEntity localFilesEntity) {
                        long newId = ContentUris.parseId(
                                mContentResolver.insert(
                                        DalmenixContentProvider.LOCAL_FILES_URI,
                                        localFilesEntity.toContentValues()));
                        localFilesEntity.setId(newId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

}
