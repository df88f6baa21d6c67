/*
 * First intro screen. It is injected through its own per-activity component, shows the first guide
 * layout and logs a screen view on every resume. Pressing next logs the event, marks the intro as
 * shown, opens the second screen and finishes this one.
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
import com.dalmenix.app.data.DalmenixPreferences;

import dagger.Component;

import javax.inject.Inject;

public class IntroScreen1Activity extends BaseActivity {

    @Inject
    DalmenixPreferences mPreferencesManager;

    /**
     * Built in createComponentAndInjectActivity, on top of the application component from
     * DalmenixApplication.
     */
    @PerActivityScope
    @Component(
            dependencies = ApplicationComponent.class,
            modules = {
                    ActivityModule.class
            }
    )
    public static interface ActivityComponent extends AbstractActivityComponent {
        void inject(IntroScreen1Activity activity);
    }

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, IntroScreen1Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before ButterKnife.inject, which looks up go_next_btn in this layout.
        setContentView(R.layout.intro_screen1_activity);
        ButterKnife.inject(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, not only on first display.
        mAnalyticsManager.screenGuideFirstStep();
    }

    @OnClick(R.id.go_next_btn)
    void goNext() {
        mAnalyticsManager.eventGuideNextStep();

        // Written before navigating, since this activity finishes right after.
        mPreferencesManager.setIntroShowed(true);

        IntroScreen2Activity.showActivity(this);
        finish();
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Called from BaseActivity.onCreate; the builder needs both the application component and
        // an ActivityModule for this activity before build.
        Dagger_IntroScreen1Activity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }
}
