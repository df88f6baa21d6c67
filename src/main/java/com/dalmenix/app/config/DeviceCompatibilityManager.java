package com.dalmenix.app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.retrofit.AppVersion;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.utils.MarketUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the backend whether this app version is outdated and, if so, tells the resumed screen to
 * show the update dialog through a local UPDATE_ACTION broadcast. An outdated version is first
 * offered an optional update; once FORCE_UPDATE_DELAY has passed since the backend first said so,
 * the update is required.
 */
@Singleton
public class DeviceCompatibilityManager {

    private static final String TAG = DeviceCompatibilityManager.class.getSimpleName();

    public static final String UPDATE_ACTION = TAG + ".extra.update.action";

    /**
     * Boolean extra of UPDATE_ACTION: true when the update can no longer be put off.
     */
    public static final String EXTRA_FORCE_UPDATE = TAG + ".extra.force.update";

    public static final long FORCE_UPDATE_DELAY = TimeUnit.DAYS.toMillis(7);

    private final DalmenixPreferences mPrefs;
    private final NetworkManager mNetworkManager;
    private final LocalBroadcastManager mLocalBroadcastManager;

    @Inject
    public DeviceCompatibilityManager(DalmenixPreferences preferences, NetworkManager networkManager,
                                      LocalBroadcastManager localBroadcastManager) {
        mPrefs = preferences;
        mNetworkManager = networkManager;
        mLocalBroadcastManager = localBroadcastManager;
    }

    /**
     * Manufacturer and model, e.g. "Samsung GT-I9300"; the model alone when it already starts with
     * the manufacturer.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public void checkAppVersion() {
        mNetworkManager.checkAppVersion(new Callback<AppVersion>() {
            @Override
            public void success(AppVersion appVersion, Response response) {
                long now = System.currentTimeMillis();
                mPrefs.setDeviceVersionLastCheckTime(now);

                if (appVersion != null && Boolean.TRUE.equals(appVersion.isOutdated())) {
                    if (mPrefs.getForceUpdateTime() == 0) {
                        mPrefs.setForceAppUpdate(now + FORCE_UPDATE_DELAY);
                    }
                    boolean forceUpdate = now >= mPrefs.getForceUpdateTime();
                    Log.d(TAG, "App version is outdated, force update: " + forceUpdate);

                    Intent intent = new Intent(UPDATE_ACTION);
                    intent.putExtra(EXTRA_FORCE_UPDATE, forceUpdate);
                    mLocalBroadcastManager.sendBroadcast(intent);
                } else {
                    mPrefs.setForceAppUpdate(0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "App version check failed", error);
            }
        });
    }

    /**
     * Shows the update dialog for an UPDATE_ACTION intent. "Update now" opens the app's store
     * listing; a forced update offers no way to put it off.
     */
    public static AlertDialog showUpdateAlert(final Activity activity, Intent intent) {
        boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.UPDATE_AVAILABLE)
                .setMessage(forceUpdate ? R.string.DEPRECATED_VERSION_ERROR_TEXT : R.string.DEPRECATED_VERSION_WARNING_TEXT)
                .setCancelable(!forceUpdate)
                .setPositiveButton(R.string.UPDATE_NOW, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MarketUtils.openAppInGooglePlay(activity);
                    }
                });
        if (!forceUpdate) {
            builder.setNegativeButton(R.string.LATER, null);
        }
        return builder.show();
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }
}
