/*
 * Dagger component contract for a single activity. It depends on the application component,
 * installs ActivityModule, carries the per-activity scope and exposes the Activity.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;

import com.dalmenix.app.ApplicationComponent;

import dagger.Component;

@PerActivityScope
@Component(
    dependencies = ApplicationComponent.class,
    modules = {
        ActivityModule.class
    }
)
public interface AbstractActivityComponent {

    Activity activity();
}
