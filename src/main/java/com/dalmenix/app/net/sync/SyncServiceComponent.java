package com.dalmenix.app.net.sync;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.ui.activity.SyncServiceScope;

import dagger.Component;

/**
 * Scoped to one service instance, because onCreate builds a new component each time.
 */
@SyncServiceScope
@Component(dependencies = ApplicationComponent.class, modules = {
        SyncServiceModule.class
})
interface SyncServiceComponent {
    void inject(SyncService service);
}
