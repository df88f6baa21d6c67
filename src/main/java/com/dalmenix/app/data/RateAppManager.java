/*
 * Decides when to ask the user to rate the app by counting intro views and shares in preferences.
 * Each check increments its counter, and the prompt is due when the counter hits its threshold
 * exactly and no rating was shown yet. Before prompting the backend is probed; success sends a
 * local RATE_ACTION broadcast, failure steps the counter back.
 */
package com.dalmenix.app.data;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalmenix.app.data.entity.retrofit.AppVersion;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.utils.ResourcesUtils;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RateAppManager {

    private static final String TAG = RateAppManager.class.getSimpleName();

    public static final String RATE_ACTION = TAG + ".extra.rate.action";

    /**
     * Exact trigger counts: the fifth intro check or the seventh share check, not later ones.
     */
    public static final int SHOW_ON_INTRO_COUNTER = 5;
    public static final int SHOW_ON_SHARE_COUNTER = 7;

    private final DalmenixPreferences mPrefs;
    private final NetworkManager mNetworkManager;
    private final LocalBroadcastManager mLocalBroadcastManager;

    @Inject
    public RateAppManager(DalmenixPreferences preferenceManager,
                          NetworkManager networkManager,
                          LocalBroadcastManager broadcastManager) {
        mPrefs = preferenceManager;
        mNetworkManager = networkManager;
        mLocalBroadcastManager = broadcastManager;
    }

    public boolean shouldAskRateFromIntro() {
        // Counts first, so the fifth call sees 5 and returns true, while the sixth sees 6 and
        // returns false.
        mPrefs.incrementIntroCounter();

        Log.d(TAG, "Intro counter " + mPrefs.getIntroCounter());
        Log.d(TAG, "Rate showed " + mPrefs.isRateAppShowed());

        return !mPrefs.isRateAppShowed() && mPrefs.getIntroCounter() == SHOW_ON_INTRO_COUNTER;
    }

    public boolean shouldAskRateFromShare() {
        mPrefs.incrementShareCounter();

        Log.d(TAG, "Share counter " + mPrefs.getShareCounter());
        Log.d(TAG, "Rate showed " + mPrefs.isRateAppShowed());

        return !mPrefs.isRateAppShowed() && mPrefs.getShareCounter() == SHOW_ON_SHARE_COUNTER;
    }

    public void setRateShowed(boolean isShowed) {
        mPrefs.setRateAppShowed(isShowed);
    }

    public void checkRateShare() {
        // Camera flavor skips the check entirely, leaving the counters untouched.
        if (!ResourcesUtils.isCameraFlavor()) {
            checkShouldShow(shouldAskRateFromShare(), true);
        }
    }

    public void checkRateIntro() {
        if (!ResourcesUtils.isCameraFlavor()) {
            checkShouldShow(shouldAskRateFromIntro());
        }
    }

    /**
     * Public form always treats the trigger as intro, so a failure steps back the intro counter.
     */
    public void checkShouldShow(boolean shouldShowRate) {
        checkShouldShow(shouldShowRate, false);
    }

    private void checkShouldShow(boolean shouldShowRate, final boolean fromShare) {
        if (shouldShowRate) {
            // The prompt goes out only when the backend answers; receivers listen for RATE_ACTION
            // on the local broadcast manager.
            mNetworkManager.isBackendAvailable(new Callback<AppVersion>() {
                @Override
                public void success(AppVersion appVersion, Response response) {
                    Log.d(TAG, "Backend Available true");
                    mLocalBroadcastManager.sendBroadcast(new Intent(RATE_ACTION));
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "Backend Available false");
                    // Steps the triggering counter back, so the next check lands on the threshold
                    // again and retries the prompt.
                    if (fromShare) {
                        mPrefs.setShareCounter(mPrefs.getShareCounter() - 1);
                    } else {
                        mPrefs.decrementIntroCounter();
                    }
                }
            });
        }
    }

    public void resetCounters() {
        // Zeroes both counters, so the thresholds can be reached again from scratch.
        mPrefs.setIntroCounter(0);
        mPrefs.setShareCounter(0);
    }

}
