/*
 * Reads and writes rows describing a message's local and remote files through the app's content
 * provider, and exposes reads as RxJava Observables. Lookups by id run their query at once and
 * turn each cursor row into an entity. The persist methods and addFromMessageInfo insert a row and
 * return the id parsed from the returned URI. fromRemoteToLocal turns a remote description into a
 * local one: it asks FilesManager for one private file per remote file name, combines the results
 * into a single entity and inserts it.
 */
package com.dalmenix.app.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.FileExtension;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.android.content.ContentObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@Singleton
public class MessageFilesManager {

    private static final String TAG = MessageFilesManager.class.getSimpleName();

    private final ContentResolver mContentResolver;
    private final FilesManager mFilesManager;

    @Inject public MessageFilesManager(final ContentResolver contentResolver,
                                       final FilesManager filesManager) {
        mContentResolver = contentResolver;
        mFilesManager = filesManager;
    }

    /**
     * The query runs when this method is called, not on subscription; the Observable then emits
     * one RemoteFilesEntity per matching row, so at most one when _id is unique.
     */
    public Observable<RemoteFilesEntity> getRemoteFilesById(long id) {
        Cursor cursor = mContentResolver.query(DalmenixContentProvider.REMOTE_FILES_URI, null,
                "_id = ?", new String[] { String.valueOf(id) }, null);

        return ContentObservable.fromCursor(cursor)
                .map(new Func1<Cursor, RemoteFilesEntity>() {
                    @Override
                    public RemoteFilesEntity call(Cursor cursor) {
                        return RemoteFilesEntity.fromCursor(cursor);
                    }
                });
    }

    /**
     * Same pattern as getRemoteFilesById, but against the local files table.
     */
    public Observable<LocalFilesEntity> getLocalFilesById(long id) {
        Cursor cursor = mContentResolver.query(DalmenixContentProvider.LOCAL_FILES_URI, null,
                "_id = ?", new String[] { String.valueOf(id) }, null);
        return ContentObservable.fromCursor(cursor)
                .map(new Func1<Cursor, LocalFilesEntity>() {
                    @Override
                    public LocalFilesEntity call(Cursor cursor) {
                        return LocalFilesEntity.fromCursor(cursor);
                    }
                });
    }

    /**
     * Returns the id that ContentUris.parseId reads from the last path segment of the inserted
     * row's URI.
     */
    public long persist(LocalFilesEntity localFilesEntity) {
        return ContentUris.parseId(mContentResolver.insert(
                DalmenixContentProvider.LOCAL_FILES_URI, localFilesEntity.toContentValues()));
    }

    public long persist(RemoteFilesEntity remoteFilesEntity) {
        return ContentUris.parseId(mContentResolver.insert(
                DalmenixContentProvider.REMOTE_FILES_URI, remoteFilesEntity.toContentValues()));
    }

    /**
     * Converts the message's file data with toLocalFiles and inserts it into the local files
     * table, returning the new id.
     */
    public long addFromMessageInfo(MessageInfo messageInfo) {
        return ContentUris.parseId(mContentResolver.insert(
                DalmenixContentProvider.LOCAL_FILES_URI, messageInfo.toLocalFiles().toContentValues()));
    }

    public Observable<LocalFilesEntity> fromRemoteToLocal(final RemoteFilesEntity remoteFiles) {
        // One entity instance is created when the chain is built and seeded with the remote avatar
        // id; every later zip step mutates and passes on this same instance.
        Observable<LocalFilesEntity> localFilesObs =
                Observable.just(new LocalFilesEntity()).doOnNext(new Action1<LocalFilesEntity>() {
                    @Override
                    public void call(LocalFilesEntity localFilesEntity) {
                        localFilesEntity.setAvatarId(remoteFiles.getAvatarId());
                    }
                });
        // The main path comes from the main file name when present, otherwise from the public
        // link; with neither, no main path is set. The new file's extension follows whichever name
        // was chosen.
        if (remoteFiles.getMainFileName() != null) {
            // zipWith emits only once both sides have emitted, so if the file Observable emits
            // nothing the whole chain emits nothing and no row is inserted.
            localFilesObs = localFilesObs.zipWith(mFilesManager.createPrivateFileWithExtension(FileExtension
                    .fromPath(remoteFiles.getMainFileName())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setMainPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        } else if (remoteFiles.getPublicLink() != null) {
            localFilesObs = localFilesObs.zipWith(mFilesManager.createPrivateFileWithExtension(FileExtension
                    .fromPath(remoteFiles.getPublicLink())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setMainPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        }

        // Audio and metadata files are added independently; for example, a remote entry with only
        // a main name and an audio name gets two private files and no metadata path.
        if (remoteFiles.getAudioFileName() != null) {
            localFilesObs = localFilesObs.zipWith(mFilesManager.createPrivateFileWithExtension(FileExtension
                            .fromPath(remoteFiles.getAudioFileName())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setAudioPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        }

        if (remoteFiles.getMetadataFileName() != null) {
            localFilesObs = localFilesObs.zipWith(mFilesManager.createPrivateFileWithExtension(FileExtension
                            .fromPath(remoteFiles.getMetadataFileName())),
                    new Func2<LocalFilesEntity, File, LocalFilesEntity>() {
                        @Override
                        public LocalFilesEntity call(LocalFilesEntity localFilesEntity, File file) {
                            localFilesEntity.setMetadataPath(file.getAbsolutePath());
                            return localFilesEntity;
                        }
                    });
        }

        // The insert runs for each emitted entity inside the chain, so every subscription writes a
        // row, and the new id is set on the entity before subscribers see it. Subscription and
        // delivery both run on the io scheduler, so callers that touch the UI must switch threads
        // themselves.
        return localFilesObs.doOnNext(new Action1<LocalFilesEntity>() {
            @Override
            public void call(LocalFilesEntity localFilesEntity) {
                long newId = ContentUris.parseId(mContentResolver.insert(
                        DalmenixContentProvider.LOCAL_FILES_URI, localFilesEntity.toContentValues()));
                localFilesEntity.setId(newId);

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
