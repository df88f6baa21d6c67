/*
 * Sends a shared link to a contact by text message. The public link of the remote files is
 * shortened, turned into a localized message, and passed to the network manager's SMS call. An
 * authorized user is named in the message by the stored phone number. Any other user is named by
 * the app name.
 */
package com.dalmenix.app.data;

import android.content.Context;

import com.dalmenix.app.R;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.NetworkManager;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class SmsSender {

    private static final String TAG = SmsSender.class.getSimpleName();

    private NetworkManager mNetworkManager;
    private DalmenixPreferences mDalmenixPreferences;
    private Context mApplicationContext;

    @Inject
    public SmsSender(NetworkManager mNetworkManager,
                     DalmenixPreferences mDalmenixPreferences,
                     Context applicationContext) {
        this.mNetworkManager = mNetworkManager;
        this.mDalmenixPreferences = mDalmenixPreferences;
        this.mApplicationContext = applicationContext;
    }

    public Observable<Object> sendMessage(final RemoteFilesEntity files, final Contact contact) {

        return mNetworkManager.makeUrlShort(files.getPublicLink())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // String.replace changes every occurrence of the shortener endpoint,
                        // inserting "/p" right after it. If the shortened link does not contain
                        // the endpoint, it is used unchanged.
                        String smsUrl = s.replace(Config.BACKEND.SHORTER_ENDPOINT, Config.BACKEND.SHORTER_ENDPOINT + "/p");
                        String message;
                        if (mDalmenixPreferences.isAuthorized()) {
                            // The stored number gets a "+" prefix before it goes into the message
                            // text.
                            message = mApplicationContext.getString(R.string.KNOWN_USER_SENT_A_LOOK, "+" + mDalmenixPreferences.getUserPhoneNumber(), smsUrl);
                        } else {
                            message = mApplicationContext.getString(R.string.UNKNOWN_USER_SENT_A_LOOK, mApplicationContext.getString(R.string.app_name), smsUrl);
                        }
                        return message;
                    }
                }).flatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(String message) {
                        // Through flatMap, the returned observable emits whatever shareViaSms
                        // emits, and the SMS call is made only after the message has been built
                        // from the short link.
                        return mNetworkManager.shareViaSms(contact.getPhoneNumber(), message);
                    }
                });
    }
}
