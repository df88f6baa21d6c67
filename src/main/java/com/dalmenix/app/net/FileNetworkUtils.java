/*
 * Moves files over HTTP using this instance's OkHttpClient. uploadAvatar sends a local file by PUT
 * to the link in UploadAvatarInfo and blocks until the server answers. downloadFile returns an
 * Observable that fetches a URL on each subscription, writes the body to a file, and emits (bytes
 * so far, expected size) pairs. Upload failures are only logged, while download failures go to the
 * subscriber.
 */
package com.dalmenix.app.net;

import android.util.Log;
import android.util.Pair;

import com.dalmenix.app.data.entity.retrofit.UploadAvatarInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class FileNetworkUtils {

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_LENGTH = "Content-Length";

    private static final String TAG = FileNetworkUtils.class.getSimpleName();

    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    @Inject
    public FileNetworkUtils() {
    }

    /**
     * Runs synchronously on the calling thread; the outcome is only logged and not returned.
     */
    public void uploadAvatar(String filePath, String contentType, UploadAvatarInfo info) {
        File file = new File(filePath);
        Request request = new Request.Builder()
                .addHeader(CONTENT_TYPE, contentType)
                .addHeader(CONTENT_LENGTH, String.valueOf(file.length()))
                .url(info.getUploadLink())
                .put(RequestBody.create(MediaType.parse(contentType), file))
                .build();

        try {
            Response response = mOkHttpClient.newCall(request).execute();
            Log.d(TAG, "Check avatar upload response... Is request successful: " + response.isSuccessful());
            response.body().close();
        } catch (IOException e) {
            Log.d(TAG, "upload avatar fails ", e);
        }
    }

    public Observable<Pair<Long, Long>> downloadFile(final String url, final File storageFile) {
        Log.d(TAG, "Start download file: " + url);
        // Observable.create defers the request, so each subscription starts a separate download on
        // the thread that subscribes.
        return Observable.create(new Observable.OnSubscribe<Pair<Long, Long>>() {
            @Override
            public void call(Subscriber<? super Pair<Long, Long>> subscriber) {
                final Request request = new Request.Builder().url(url).build();
                Response response;
                try {
                    response = mOkHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // OkHttp reports -1 when the response gives no length, so progress pairs
                        // then carry -1 as the expected size.
                        long fileSize = response.body().contentLength();
                        InputStream input = new BufferedInputStream(response.body().byteStream());
                        OutputStream output = null;
                        try {
                        output = new FileOutputStream(storageFile);

                        // Reads up to 4096 bytes at a time; with full reads, a 10000-byte body
                        // gives (4096, 10000), (8192, 10000), (10000, 10000).
                        byte[] data = new byte[4096];
                        long total = 0;
                        int count;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            output.write(data, 0, count);

                            // The check comes after the write, so the chunk just read is still
                            // saved before the loop stops, leaving a partial file and sending no
                            // completion.
                            if (subscriber.isUnsubscribed()) {
                                Log.i(TAG, "Subscriber unsubscribed.");
                                break;
                            }

                            subscriber.onNext(new Pair<>(total, fileSize));
                        }

                        // The final pair reports (total, total), the byte count actually read.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new Pair<>(total, total));
                            output.flush();
                        }

                        } finally {
                            // The nested finally closes the input even if closing the output
                            // throws.
                            try {
                                if (output != null) {
                                    output.close();
                                }
                            } finally {
                                input.close();
                            }
                        }

                        // Completion is sent only after both streams are closed, so the file is
                        // fully written when subscribers see it.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }

                        Log.d(TAG, "Finish download file.");
                    } else {
                        Log.d(TAG, "Not successful. Request: " + request);
                        Log.d(TAG, "Not successful. Response: " + response);
                        // The body is closed before the error is reported; the error carries only
                        // a generic message, and the details go to the log.
                        response.body().close();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable("Can't download file."));
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "download file fails ", e);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }
}
