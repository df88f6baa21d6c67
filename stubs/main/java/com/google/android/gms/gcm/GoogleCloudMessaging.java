/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services (GCM client),
 * which is not served here. Only the members the app calls. Google's push service is not rebuilt:
 * register() makes the registration id on the device (random, kept in private preferences, so it
 * stays the same for one app install and sender), and a push is delivered by sending the
 * com.google.android.c2dm.intent.RECEIVE broadcast with the push's extras, which getMessageType reads.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_SEND_EVENT = "send_event";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFS_NAME = GoogleCloudMessaging.class.getName();
    private static final String PREF_KEY_REG_ID_PREFIX = "registration_id.";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The state lives in the app's preferences, so a fresh instance per call keeps no stale
     * context when the app is started again in the same process.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Returns this install's registration id for the given senders, making it on first use.
     */
    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = PREF_KEY_REG_ID_PREFIX + TextUtils.join(",", senderIds);
        synchronized (GoogleCloudMessaging.class) {
            String regId = prefs.getString(key, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, regId).commit();
            }
            return regId;
        }
    }

    /**
     * The type of a received push: null for an intent that is not a push, otherwise its
     * message_type extra, MESSAGE_TYPE_MESSAGE when that is absent.
     */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
