/*
 * Registers the device for Google Cloud Messaging and keeps the backend told of its registration
 * id. register first checks Play Services. It then starts GCMRegistrationAsync when no id is
 * stored for the current app version code, when forced, or when the last backend sync is over
 * seven days old. The task reuses or fetches an id, posts it through NetworkManager, and only
 * afterwards stores the id, version code and sync time in a private SharedPreferences file named
 * after this class. A failure before storing leaves the saved state as it was, so the next
 * register call tries again.
 */
package com.dalmenix.app.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.net.NetworkManager;

import java.util.concurrent.TimeUnit;

public class GCMHelper {
    static final boolean DEBUG = false;

    private static final String TAG = "GCMMessage." + GCMHelper.class.getSimpleName();
    private static final String PREF_KEY_REG_ID = "registration_id";
    private static final String PREF_KEY_REGISTERED_APP_VERSION = "appVersion";
    private static final String PREF_KEY_LAST_BACK_END_SYNC_TIME = "lastSyncTime";

    private static final long INTERVAL_BEFORE_RESYNC_TOKEN_WITH_BACKEND = TimeUnit.DAYS.toMillis(7);    // 1 week

    private static final String ERROR_GOOGLE_PLAY_SERVICE_NOT_AVAILABLE = "GCM does not supported, because GooglePlayServices not available, resultCode=";

    public static void register(Context context, NetworkManager networkManager) {
        register(context, networkManager, false);
    }

    public static void registerForce(Context context, NetworkManager networkManager) {
        register(context, networkManager, true);
    }

    private static void register(Context context, NetworkManager networkManager, boolean force) {
        if (isGooglePlayServicesAvailable(context)) {
            String regid = getRegistrationId(context);

            // An empty id here starts the task even without force or a due resync, and the task
            // then requests a new id from GCM.
            if (TextUtils.isEmpty(regid) || force || shouldResyncWithBackEnd(context)) {
                new GCMRegistrationAsync(context, networkManager).execute();
            }
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns false for any result other than SUCCESS. The resolution dialog is shown only for
     * user-recoverable errors, and its outcome comes back to the activity under
     * requestCodeForResolution.
     */
    public static boolean checkGooglePlayServicesState(Activity activity, int requestCodeForResolution) {
        boolean available = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            available = false;

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode,
                        activity, requestCodeForResolution)
                        .show();
            }
        }

        return available;
    }

    private static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_REG_ID, regId);
        editor.putInt(PREF_KEY_REGISTERED_APP_VERSION, appVersion);
        // The version code and timestamp are saved with the id so getRegistrationId can drop it
        // after an upgrade and shouldResyncWithBackEnd can measure its age. commit writes
        // synchronously on the task's background thread.
        editor.putLong(PREF_KEY_LAST_BACK_END_SYNC_TIME, System.currentTimeMillis());
        editor.commit();
    }

    private static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PREF_KEY_REG_ID, "");

        // Returns empty both when nothing is stored and when the id was stored under another
        // version code. For example, an id stored at version 12 with the app now at 13 is dropped,
        // which forces a fresh GCM registration.
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = "";
        } else {
            int registeredVersion = prefs.getInt(PREF_KEY_REGISTERED_APP_VERSION, -1);
            int currentVersion = getAppVersion(context);

            if (registeredVersion != currentVersion) {
                registrationId = "";
            }
        }
        return registrationId;
    }

    private static boolean shouldResyncWithBackEnd(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);

        // A missing timestamp reads as 0 and counts as due. Otherwise a sync made at time T
        // becomes due once the clock passes T + 604800000 ms, which is one week.
        long lastSyncTimeWithBackEnd = prefs.getLong(PREF_KEY_LAST_BACK_END_SYNC_TIME, 0);
        return (lastSyncTimeWithBackEnd + INTERVAL_BEFORE_RESYNC_TOKEN_WITH_BACKEND) < System.currentTimeMillis();
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static SharedPreferences getGcmPreferences(Context context) {
        // Every method reads and writes this same named file, so they all share one store.
        return context.getSharedPreferences(GCMHelper.class.getName(), Context.MODE_PRIVATE);
    }

    public static class GCMRegistrationAsync extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        NetworkManager mNetworkManager;
        public GCMRegistrationAsync(Context context, NetworkManager networkManager) {
            mContext = context;
            mNetworkManager = networkManager;
        }
        @Override
        protected Void doInBackground(Void... param) {
            try {
                // Read again on the background thread. When the call is forced or a resync is due,
                // a valid stored id is kept and only posted to the backend again.
                String regId = getRegistrationId(mContext);

                // Request a new regId if none is stored for the current app version
                if (TextUtils.isEmpty(regId)) {
                    regId = GoogleCloudMessaging.getInstance(mContext).register(Config.BACKEND.GCM_SENDER_ID);
                }

                // Send reg id to backend
                mNetworkManager.postDeviceToken(regId);
                // Save reg id
                storeRegistrationId(mContext, regId);
            } catch (Exception e) {
                // Exceptions are logged and swallowed. The task returns null either way, so the
                // caller gets no signal of failure.
                Log.w(TAG, "GCM registration or token post failed", e);
            }
            return null;
        }
    }
}
