/*
 * Second intro screen, injected through its own per-activity component. On creation it shows its
 * layout and asks the rate manager to check the rate intro. Each resume logs the screen and checks
 * the app version. Pressing next logs the start event, opens CameraActivity and finishes this
 * screen.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.RateAppManager;

import dagger.Component;

import javax.inject.Inject;

public class IntroScreen2Activity extends BaseActivity {

    @Inject
    RateAppManager mRateAppManager;

    @Inject
    DeviceCompatibilityManager mDeviceManager;

    @PerActivityScope
    @Component(
            dependencies = ApplicationComponent.class,
            modules = {
                    ActivityModule.class
            }
    )
    public static interface ActivityComponent extends AbstractActivityComponent {
        void inject(IntroScreen2Activity activity);
    }

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, IntroScreen2Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro_screen2_activity);
        ButterKnife.inject(this);

        // Runs once per creation, after BaseActivity.onCreate has injected mRateAppManager.
        mRateAppManager.checkRateIntro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screenGuideSecondStep();
        // Runs after super.onResume, so BaseActivity's update receiver is already registered.
        mDeviceManager.checkAppVersion();
    }

    @OnClick(R.id.go_next_btn)
    void goNext() {
        mAnalyticsManager.eventLetsStartButton();

        CameraActivity.showActivity(this);
        // Finishing removes this screen from the back stack.
        finish();
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Called from BaseActivity.onCreate; needs the application component and an ActivityModule
        // for this activity.
        Dagger_IntroScreen2Activity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }
}
