/*
 * Acts as the launch router. After injection it logs the locale and device name, sends device
 * info, and registers for push messages unless the build is a camera flavor. It unpacks assets
 * only when they are out of date, showing a start layout while that runs. Both paths end in
 * goNext, which opens the second or the first intro screen depending on a stored flag and finishes
 * this activity; FiltersOrderer is also asked to sync filter order on every create.
 */
package com.dalmenix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.AssetsUnpackTask;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.push.GCMHelper;
import com.dalmenix.app.utils.ResourcesUtils;

import dagger.Component;

import javax.inject.Inject;

public class StartActivity extends BaseActivity {
    public static final String TAG = StartActivity.class.getName();

    @Inject
    DalmenixPreferences mPreferences;
    @Inject
    DeviceCompatibilityManager mCompatibilityManager;
    @Inject
    NetworkManager mNetworkManager;
    @Inject
    FiltersManager mFiltersManager;
    @Inject
    FiltersOrderer mFiltersOrderer;

    /**
     * mask is OR-ed into the intent flags as given; 0 adds none.
     */
    public static void showActivity(Context context, int mask) {
        final Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(mask);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAppsflyer();

        Log.d(TAG, "LOCALE " + getResources().getConfiguration().locale);
        Log.d(TAG, "This is: " + mCompatibilityManager.getDeviceName());
        mAnalyticsManager.sendDeviceInfo();

        // The callback calls goNext whatever the result, so a failed unpack still moves on; the
        // result is only logged.
        AssetsUnpackTask assetsUnpackTask = new AssetsUnpackTask(this, mPreferences, mFiltersManager, new AssetsUnpackTask.ResultCallback() {
            @Override
            public void onComplete(boolean result) {
                goNext();
                Log.d(TAG, "Assets unpack result: " + result);
            }
        });

        if (!ResourcesUtils.isCameraFlavor()) {
            GCMHelper.register(getApplicationContext(), mNetworkManager);
        }

        if (assetsUnpackTask.isResourcesUpToDate()) {
            Log.d(TAG, "All resources is up to date.");
            // No layout is set on this path because the activity leaves at once.
            goNext();
        } else {
            setContentView(R.layout.start_activity);
            assetsUnpackTask.execute();
        }

        // This runs in both branches, even after goNext has called finish, since finish does not
        // end onCreate.
        mFiltersOrderer.syncFiltersOrderWithBackendIfNeeded();
    }

    private void setupAppsflyer() {
        // no AppsFlyer
    }

    private void goNext() {
        if (mPreferences.isIntroShowed()) {
            IntroScreen2Activity.showActivity(StartActivity.this);
        } else {
            IntroScreen1Activity.showActivity(StartActivity.this);
        }
        // Finishing removes the start screen, so Back from the intro screen does not return to it.
        finish();
    }

    @Override
    protected void createComponentAndInjectActivity() {
        Dagger_StartActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(StartActivity activity);
    }
}
