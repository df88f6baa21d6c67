package com.dalmenix.app.ui.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity that a per-activity component is built for.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    @PerActivityScope
    Activity activity() {
        return mActivity;
    }
}
