/*
 * Supplies the object graph that fills a StartActivity's injected fields. The Builder gathers an
 * ActivityModule and an ApplicationComponent, and initialize() wraps six application-component
 * getters as providers. It then builds a BaseActivity injector for analytics and chains it into a
 * StartActivity injector that takes the other five. One inject() call fills all six fields, each
 * value fetched from the application component at that moment. activity() returns the module's
 * Activity, cached after the first call.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds StartActivity's graph on top of the application component: every injected manager comes
 * from the application component through a thin Factory wrapper.
 */
public final class Dagger_StartActivity_ActivityComponent implements StartActivity.ActivityComponent {
  /**
   * ScopedProvider holds on to the first Activity from the module, so activity() yields the same
   * instance each time on this component.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Fills only the analytics manager; it is chained into the StartActivity injector so both run
   * from one inject() call.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<DeviceCompatibilityManager> deviceCompatibilityManagerProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private Provider<FiltersManager> filtersManagerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<FiltersOrderer> filtersOrdererProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  /**
   * Reached only from Builder.build(), which has already checked both parts. The assert is active
   * only with JVM assertions on.
   */
  private Dagger_StartActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Every provider is assigned before the final injector captures it, so new providers must be
   * added above the last line. Nothing here is built locally; every value comes from a call on the
   * application component.
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // On each get() this reads builder.applicationComponent, not a copy taken at build time, so
    // the builder remains referenced by the component.
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      @Override
      public AnalyticsManager get() {
        AnalyticsManager provided = builder.applicationComponent.analyticsManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.baseActivityMembersInjector = BaseActivity$$MembersInjector.create((MembersInjector) MembersInjectors.noOp(), analyticsManagerProvider);
    // Wrappers of this shape turn a null from the application component into a
    // NullPointerException at injection time instead of leaving the field null.
    this.deviceCompatibilityManagerProvider = new Factory<DeviceCompatibilityManager>() {
      @Override
      public DeviceCompatibilityManager get() {
        DeviceCompatibilityManager provided = builder.applicationComponent.deviceCompatibilityManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.preferencesProvider = new Factory<DalmenixPreferences>() {
      @Override
      public DalmenixPreferences get() {
        DalmenixPreferences provided = builder.applicationComponent.preferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // filtersManager() is called once per get(); whether it returns the same instance each time is
    // up to the application component.
    this.filtersManagerProvider = new Factory<FiltersManager>() {
      @Override
      public FiltersManager get() {
        FiltersManager provided = builder.applicationComponent.filtersManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.networkManagerProvider = new Factory<NetworkManager>() {
      @Override
      public NetworkManager get() {
        NetworkManager provided = builder.applicationComponent.networkManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.filtersOrdererProvider = new Factory<FiltersOrderer>() {
      @Override
      public FiltersOrderer get() {
        FiltersOrderer provided = builder.applicationComponent.filtersOrderer();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The five providers follow the order of StartActivity$$MembersInjector.create's parameters,
    // after the base injector.
    this.startActivityMembersInjector = StartActivity$$MembersInjector.create(baseActivityMembersInjector, deviceCompatibilityManagerProvider, preferencesProvider, filtersManagerProvider, networkManagerProvider, filtersOrdererProvider);
  }

  @Override
  public Activity activity() {  
    // This returns the cached instance from the scoped provider, not a fresh one from the module.
    return activityProvider.get();
  }

  @Override
  public void inject(StartActivity activity) {  
    startActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The setters reject null at once with a NullPointerException. A second call to a setter
   * replaces the earlier value.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * The module is checked before the application component, so the first missing one in that
     * order is reported with IllegalStateException.
     */
    public StartActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_StartActivity_ActivityComponent(this);
    }
  
    /**
     * Returns the same builder so calls can be chained before build().
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
