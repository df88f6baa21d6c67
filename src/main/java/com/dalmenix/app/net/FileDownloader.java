/*
 * Downloads the files named in a RemoteFilesEntity and reports their combined progress. For each
 * file, downloadPrivateFile looks up the sender contact by id, asks NetworkManager for a temporary
 * link using the contact's jid, and streams the file to its local path through FileNetworkUtils.
 * downloadPrivateFiles merges these per-file streams into one stream of summed (bytes read, bytes
 * expected) pairs.
 */
package com.dalmenix.app.net;

import android.util.Pair;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.retrofit.UrlInfo;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getSimpleName();

    private final NetworkManager mNetworkManager;
    private final FilesManager mFilesManager;
    private final ContactsManager mContactsManager;

    private final FileNetworkUtils mFileNetworkUtils;

    @Inject
    public FileDownloader(NetworkManager networkManager, FilesManager filesManager,
                          MessageManager messageManager, ContactsManager contactsManager,
                          FileNetworkUtils fileNetworkUtils) {
        mNetworkManager = networkManager;
        mFilesManager = filesManager;
        mContactsManager = contactsManager;
        mFileNetworkUtils = fileNetworkUtils;
    }

    /**
     * flatMap chains the steps, so the link request waits for the contact and the download waits
     * for the link; an error in any step ends the stream with that error.
     */
    private Observable<Pair<Long, Long>> downloadPrivateFile(final File localFile,
                                                             final String filename,
                                                             final long fromId) {
        return mContactsManager.getContactObservableById(fromId).flatMap(new Func1<Contact, Observable<UrlInfo>>() {
            @Override
            public Observable<UrlInfo> call(Contact contact) {
                return mNetworkManager.getTemporaryDownloadLink(filename, contact.getJid());
            }
        }).flatMap(new Func1<UrlInfo, Observable<Pair<Long, Long>>>() {
            @Override
            public Observable<Pair<Long, Long>> call(UrlInfo urlInfo) {
                return mFileNetworkUtils.downloadFile(urlInfo.getUrl(), localFile);
            }
        });
    }

    /**
     * Each remote name that is set needs a matching local path in localFilesEntity, because that
     * path becomes the target file.
     */
    public Observable<Pair<Long, Long>> downloadPrivateFiles(RemoteFilesEntity remoteFilesEntity, LocalFilesEntity localFilesEntity,
                                                             long fromId) {
        // The (0, 0) seed keeps the sum valid, and it is all the stream emits when no remote name
        // is set.
        Observable<Pair<Long, Long>> firstObs = Observable.just(new Pair<>(0L, 0L));

        // Adds pairs element by element: main at (300, 1000) plus audio at (50, 200) gives (350,
        // 1200).
        Func2<Pair<Long, Long>, Pair<Long, Long>, Pair<Long, Long>> func = new Func2<Pair<Long, Long>, Pair<Long, Long>, Pair<Long, Long>>() {
            @Override
            public Pair<Long, Long> call(Pair<Long, Long> progress1, Pair<Long, Long> progress2) {
                return new Pair<>(progress1.first + progress2.first, progress1.second + progress2.second);
            }
        };
        // combineLatest emits only after every source has emitted once, so combined progress
        // appears only after each download has reported, and it ends in error as soon as any
        // download errors.
        if (remoteFilesEntity.getMainFileName() != null) {
            firstObs = Observable.combineLatest(firstObs, downloadPrivateFile(new File(localFilesEntity.getMainPath()), remoteFilesEntity.getMainFileName(), fromId), func);
        }
        if (remoteFilesEntity.getAudioFileName() != null) {
            firstObs = Observable.combineLatest(firstObs, downloadPrivateFile(new File(localFilesEntity.getAudioPath()), remoteFilesEntity.getAudioFileName(), fromId), func);
        }
        if (remoteFilesEntity.getMetadataFileName() != null) {
            firstObs = Observable.combineLatest(firstObs, downloadPrivateFile(new File(localFilesEntity.getMetadataPath()), remoteFilesEntity.getMetadataFileName(), fromId), func);
        }

        return firstObs;
    }
}
