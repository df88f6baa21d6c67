/*
 * Uploads local files with HTTP PUT through one shared OkHttp client and exposes each upload as an
 * RxJava Observable. Message uploads first call getRemoteFile to get upload info from
 * NetworkManager. They then pass its upload URL to uploadFile and zip the resulting shared URLs
 * into a RemoteFilesEntity. Both steps are deduplicated: getRemoteFile keeps a ReplaySubject per
 * local path plus publicity type, and uploadFile keeps one per upload URL, so repeated calls share
 * one request and replay its outcome. An error removes that cache entry so that a later call tries
 * again, while avatar uploads use a separate path with no cache.
 */
package com.dalmenix.app.net;

import android.util.Log;

import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.MessagePublicityType;
import com.dalmenix.app.data.entity.retrofit.UploadAvatarInfo;
import com.dalmenix.app.data.entity.retrofit.UploadFileInfo;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.utils.FileUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class FileUploader {

    private static final String TAG = FileUploader.class.getSimpleName();

    /**
     * Header and value sent on avatar uploads and on Public message uploads, so the stored object
     * is given public-read access.
     */
    public static final String X_GOOG_ACL = "x-goog-acl";
    public static final String PUBLIC_READ = "public-read";

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_LENGTH = "Content-Length";

    /**
     * Static, so every FileUploader shares it; calls go through execute(), which blocks the thread
     * that runs the upload.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * One thread on which subscriptions to createRemoteFile are started in getRemoteFile.
     */
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Keyed by localPath joined with type.toString(); each subject replays the UploadFileInfo of
     * one createRemoteFile call. Only errors remove entries, so a successful result is reused for
     * the life of this object.
     */
    private Map<String, ReplaySubject<UploadFileInfo>> mLocalPathReplaySubjectMap = new ConcurrentHashMap<>();
    /**
     * Keyed by upload URL; each subject replays the shared URL of one PUT. As with the map above,
     * only a failure removes an entry.
     */
    private Map<String, ReplaySubject<String>> mUploadFileMap = new ConcurrentHashMap<>();

    private NetworkManager mNetworkManager;

    @Inject
    public FileUploader(NetworkManager networkManager, MessageManager messageManager) {
        this.mNetworkManager = networkManager;
    }

    /**
     * Cold Observable: nothing is sent until subscription, and each subscription PUTs the file
     * again on the subscribing thread. On success it emits filePath itself. A null
     * uploadAvatarInfo is reported as an error before any request is built.
     */
    public Observable<String> uploadAvatar(final String filePath, final String contentType,
                                           final UploadAvatarInfo uploadAvatarInfo) {
        Log.d(TAG, "upload file");

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final File file = new File(filePath);
                if (uploadAvatarInfo == null) {
                    subscriber.onError(new Exception("Fail to upload avatar. Upload info null "));
                    return;
                }

                // Avatars always get the public-read header, unlike message files, where it
                // depends on the publicity type.
                Request request = new Request.Builder()
                        .addHeader(CONTENT_TYPE, contentType)
                        .addHeader(CONTENT_LENGTH, String.valueOf(file.length()))
                        .addHeader(X_GOOG_ACL, PUBLIC_READ)
                        .url(uploadAvatarInfo.getUploadLink())
                        .put(RequestBody.create(MediaType.parse(contentType), file))
                        .build();

                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    // Only the status is used, so the body is closed unread to release the
                    // connection.
                    response.body().close();
                    Log.d(TAG, "Check avatar upload response... Is request successful: " + response.isSuccessful());
                    Log.i(TAG, "Response " + response);
                    // isSuccessful means a status from 200 to 299; any other status, such as 403,
                    // becomes an error naming the file.
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception("Fail to upload avatar. " + filePath));
                        return;
                    }
                } catch (IOException e) {
                    Log.d(TAG, "upload avatar fails ", e);
                    subscriber.onError(e);
                    return;
                }

                subscriber.onNext(filePath);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits sharedUrl, never anything from the response. With a null localPath nothing is uploaded
     * and sharedUrl is emitted directly. Otherwise the PUT is started right here, because the
     * inner Observable is subscribed into the subject at once without a scheduler. This method
     * therefore blocks the calling thread until the upload finishes, and the returned subject
     * replays the result to later subscribers.
     */
    public Observable<String> uploadFile(final String localPath, final String uploadUrl, final String contentType,
                                         final MessagePublicityType type, final String sharedUrl) {
        Observable<String> uploadFileObservable;
        Log.i(TAG, "Start upload file: " + localPath);

        if (localPath == null) {
            Log.i(TAG, "No local path.");

            uploadFileObservable = Observable.just(sharedUrl);
        } else {

            // A call with a URL already in the map joins that upload, whatever localPath it
            // passes, and gets its cached result or error.
            ReplaySubject<String> uploadingSubject = mUploadFileMap.get(uploadUrl);

            if (uploadingSubject == null) {
                Log.i(TAG, "First attempt to upload this file. " + localPath);

                uploadingSubject = ReplaySubject.create();
                // The subject is registered before the PUT starts, so a call for the same URL made
                // while the upload is still running joins it instead of starting another.
                mUploadFileMap.put(uploadUrl, uploadingSubject);

                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {

                        final File file = new File(localPath);

                        final Request.Builder builder = new Request.Builder()
                                .addHeader(CONTENT_TYPE, contentType)
                                .addHeader(CONTENT_LENGTH, String.valueOf(file.length()))
                                .url(uploadUrl)
                                .put(RequestBody.create(MediaType.parse(contentType), file));

                        // Private uploads send no ACL header at all.
                        if (type == MessagePublicityType.Public) {
                            builder.addHeader(X_GOOG_ACL, PUBLIC_READ);
                        }

                        final Request request = builder.build();

                        try {
                            Log.i(TAG, "Request " + request);
                            Response response = mOkHttpClient.newCall(request).execute();
                            response.body().close();
                            Log.d(TAG, "Check file response... Is request successful: " + response.isSuccessful());
                            Log.i(TAG, "Response " + response);
                            if (!response.isSuccessful()) {
                                subscriber.onError(new Exception("Fail to upload file. " + localPath));
                                return;
                            }
                        } catch (IOException e) {
                            Log.d(TAG, "UploadFile file fails. " + localPath, e);
                            subscriber.onError(e);
                            return;
                        }

                        subscriber.onNext(sharedUrl);
                        subscriber.onCompleted();
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mUploadFileMap.remove(uploadUrl);
                    }
                }).subscribe(uploadingSubject);
            }
            uploadFileObservable = uploadingSubject;
            Log.i(TAG, "Return subject for " + localPath);
        }
        return uploadFileObservable;
    }

    /**
     * Derives the content type from the file's extension, asks NetworkManager for avatar upload
     * info with it, and starts one PUT for each UploadAvatarInfo emitted. The result is filePath
     * once the PUT succeeds.
     */
    public Observable<String> uploadAvatar(final String filePath) {
        final String contentType = FileExtension.fromPath(filePath).getContentType();
        return mNetworkManager.getUploadAvatarInfo(contentType)
                .flatMap(new Func1<UploadAvatarInfo, Observable<String>>() {
                    @Override
                    public Observable<String> call(UploadAvatarInfo uploadAvatarInfo) {
                        return uploadAvatar(filePath, contentType, uploadAvatarInfo);
                    }
                });
    }

    /**
     * A non-null metadata path selects the avatar-message path (avatar id, metadata file and audio
     * file); otherwise the regular path uploads a thumbnail and the main file. Both paths upload
     * as Private.
     */
    public Observable<RemoteFilesEntity> uploadPrivateMessageContent(final LocalFilesEntity localFiles) {
        return (localFiles.getMetadataPath() == null) ? uploadRegularMessageFiles(localFiles)
                : uploadAvatarMessage(localFiles);
    }

    /**
     * Uploads only the main file, with public-read, and stores its shared URL as publicLink.
     * getRemoteFile starts its request as soon as this method is called, before anyone subscribes.
     * The zip pairs the single fresh entity with the first shared URL, so the result emits one
     * entity.
     */
    public Observable<RemoteFilesEntity> uploadPublicMessageContent(final LocalFilesEntity localFiles) {
        return Observable.just(new RemoteFilesEntity())
                .zipWith(
                        getRemoteFile(localFiles.getMainPath(), FileExtension.fromPath(localFiles.getMainPath()).getContentType(),
                                MessagePublicityType.Public)
                                .flatMap(new Func1<UploadFileInfo, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(final UploadFileInfo uploadFileInfo) {
                                        return uploadFile(localFiles.getMainPath(), uploadFileInfo.getUploadUrl(),
                                                FileExtension.fromPath(localFiles.getMainPath()).getContentType(),
                                                MessagePublicityType.Public, uploadFileInfo.getSharedUrl());
                                    }
                                }),
                        new Func2<RemoteFilesEntity, String, RemoteFilesEntity>() {
                            @Override
                            public RemoteFilesEntity call(RemoteFilesEntity publicRemoteFilesEntity, String sharedUrl) {
                                publicRemoteFilesEntity.setPublicLink(sharedUrl);
                                return publicRemoteFilesEntity;
                            }
                        });
    }

    /**
     * The thumbnail PUT runs first and the main file PUT only after it succeeds; both URLs come
     * from the one UploadFileInfo fetched for the main path. The thumbnail's emitted URL is
     * discarded, and only the main file's shared URL reaches the zip, where just its file name is
     * stored.
     */
    private Observable<RemoteFilesEntity> uploadRegularMessageFiles(final LocalFilesEntity files) {
        return Observable.just(new RemoteFilesEntity())
                .zipWith(
                        // Get files to upload main file and thumbnail
                        getRemoteFile(files.getMainPath(),
                                FileExtension.fromPath(files.getMainPath()).getContentType(),
                                MessagePublicityType.Private)
                                .flatMap(new Func1<UploadFileInfo, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(final UploadFileInfo uploadFileInfo) {
                                        return uploadFile(
                                                files.getThumbPath(), uploadFileInfo.getThumb().getUploadUrl(),
                                                FileExtension.fromPath(files.getThumbPath()).getContentType(),
                                                MessagePublicityType.Private, uploadFileInfo.getThumb().getPubLink())
                                                .flatMap(new Func1<String, Observable<String>>() {
                                                    @Override
                                                    public Observable<String> call(String s) {
                                                        return uploadFile(
                                                                files.getMainPath(), uploadFileInfo.getUploadUrl(),
                                                                FileExtension.fromPath(files.getMainPath())
                                                                        .getContentType(),
                                                                MessagePublicityType.Private,
                                                                uploadFileInfo.getSharedUrl());
                                                    }
                                                });
                                    }
                                }),

                        new Func2<RemoteFilesEntity, String, RemoteFilesEntity>() {
                            @Override
                            public RemoteFilesEntity call(RemoteFilesEntity remoteFilesEntity, String sharedUrl) {
                                remoteFilesEntity.setMainFileName(FileUtils.extractFileName(sharedUrl));
                                return remoteFilesEntity;
                            }
                        });
    }


    /**
     * Builds one entity from three sources in order: the avatar id copied from the local entity,
     * then the metadata file name, then the audio file name. getRemoteFile is called for both
     * files while this chain is assembled, so both requests start at once. If either file's chain
     * fails, the whole result fails.
     */
    private Observable<RemoteFilesEntity> uploadAvatarMessage(final LocalFilesEntity files) {
        return Observable.just(new RemoteFilesEntity())
                .map(new Func1<RemoteFilesEntity, RemoteFilesEntity>() {
                    @Override
                    public RemoteFilesEntity call(RemoteFilesEntity remoteFilesEntity) {
                        remoteFilesEntity.setAvatarId(files.getAvatarId());
                        return remoteFilesEntity;
                    }
                })
                .zipWith(getRemoteFile(files.getMetadataPath(),
                                FileExtension.fromPath(files.getMetadataPath()).getContentType(),
                                MessagePublicityType.Private)
                                .flatMap(new Func1<UploadFileInfo, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(final UploadFileInfo uploadFileInfo) {
                                        return uploadFile(files.getMetadataPath(), uploadFileInfo.getUploadUrl(),
                                                FileExtension.fromPath(files.getMetadataPath()).getContentType(),
                                                MessagePublicityType.Private, uploadFileInfo.getSharedUrl());
                                    }
                                }),

                        new Func2<RemoteFilesEntity, String, RemoteFilesEntity>() {
                            @Override
                            public RemoteFilesEntity call(RemoteFilesEntity remoteFilesEntity, String sharedUrl) {
                                remoteFilesEntity.setMetadataFileName(FileUtils.extractFileName(sharedUrl));
                                return remoteFilesEntity;
                            }
                        })
                .zipWith(getRemoteFile(files.getAudioPath(),
                                FileExtension.fromPath(files.getAudioPath()).getContentType(),
                                MessagePublicityType.Private)
                                .flatMap(new Func1<UploadFileInfo, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(final UploadFileInfo uploadFileInfo) {
                                        return uploadFile(files.getAudioPath(), uploadFileInfo.getUploadUrl(),
                                                FileExtension.fromPath(files.getAudioPath()).getContentType(),
                                                MessagePublicityType.Private,
                                                uploadFileInfo.getSharedUrl());
                                    }
                                }),

                        new Func2<RemoteFilesEntity, String, RemoteFilesEntity>() {
                            @Override
                            public RemoteFilesEntity call(RemoteFilesEntity remoteFilesEntity, String sharedUrl) {
                                remoteFilesEntity.setAudioFileName(FileUtils.extractFileName(sharedUrl));
                                return remoteFilesEntity;
                            }
                        });
    }

    /**
     * Starts createRemoteFile when called, not on subscription, and returns a subject that replays
     * its UploadFileInfo or error. Because the key includes type.toString(), asking for one path
     * as Public and as Private makes separate requests. A null localPath still yields a key, since
     * Java string concatenation turns null into "null".
     */
    public Observable<UploadFileInfo> getRemoteFile(final String localPath, final String contentType,
                                                     final MessagePublicityType type) {
        Log.i(TAG, "Get remote file for " + localPath);
        ReplaySubject<UploadFileInfo> uploadingSubject =
                mLocalPathReplaySubjectMap.get(localPath + type.toString());

        if (uploadingSubject == null) {
            Log.i(TAG, "First attempt to create remote file for " + localPath);
            uploadingSubject = ReplaySubject.create();
            mLocalPathReplaySubjectMap.put(localPath + type.toString(), uploadingSubject);

            // subscribeOn moves the start of this subscription onto the single executor thread, so
            // the subscribe call below returns without waiting for it to begin.
            mNetworkManager.createRemoteFile(contentType, type)
                    .subscribeOn(Schedulers.from(mSingleThreadExecutor))
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Dropping the key on error lets the next call for this path and type
                            // ask again; callers already holding the subject still get the error.
                            mLocalPathReplaySubjectMap.remove(localPath + type.toString());
                        }
                    })
                    .subscribe(uploadingSubject);
        }

        Log.i(TAG, "Return remote file for " + localPath);

        return uploadingSubject;
    }

}
