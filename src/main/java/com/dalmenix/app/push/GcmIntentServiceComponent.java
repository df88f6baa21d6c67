/*
 * Dagger component, scoped to the service, that takes its managers from ApplicationComponent and
 * injects them into GcmIntentService.
 */
package com.dalmenix.app.push;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.ui.activity.GcmIntentServiceScope;

import dagger.Component;

@GcmIntentServiceScope
@Component(
    dependencies = {ApplicationComponent.class}
)
interface GcmIntentServiceComponent {
  public abstract void inject(GcmIntentService service);
}
