/*
 * Supplies the object graph that fills an IntroScreen2Activity's injected fields. The Builder
 * gathers an ActivityModule and an ApplicationComponent, and initialize() wraps five
 * application-component getters as providers. It feeds three of them into RateAppManager$$Factory
 * and chains the resulting injectors. One inject() call then fills the analytics manager, a
 * RateAppManager and the DeviceCompatibilityManager. The Activity is read once from the module and
 * cached; everything else is fetched or built on each get().
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.data.RateAppManager$$Factory;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds IntroScreen2Activity's graph on top of the application component. RateAppManager is
 * unscoped and built here from application objects; the device manager is the application's.
 */
public final class Dagger_IntroScreen2Activity_ActivityComponent implements IntroScreen2Activity.ActivityComponent {
  /**
   * ScopedProvider keeps the first Activity from the module, so activity() returns one instance
   * for the life of this component.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<DalmenixPreferences> preferencesProvider;

  /**
   * The network and broadcast providers, like preferences here, are not injected into the activity
   * directly; they exist only to build RateAppManager.
   */
  private Provider<NetworkManager> networkManagerProvider;

  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private Provider<DeviceCompatibilityManager> deviceCompatibilityManagerProvider;

  private Provider<RateAppManager> rateAppManagerProvider;

  private MembersInjector<IntroScreen2Activity> introScreen2ActivityMembersInjector;

  /**
   * Reached only through Builder.build(), which has already rejected a missing module or
   * application component. The assert takes effect only with JVM assertions on.
   */
  private Dagger_IntroScreen2Activity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // Each get() calls builder.applicationComponent afresh, so the builder stays referenced by
    // this component. A null result is turned into a NullPointerException at injection time.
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
    // The no-op injector stands in for BaseActivity's parent; BaseActivity's own injector then
    // sets the analytics manager.
    this.baseActivityMembersInjector = BaseActivity$$MembersInjector.create((MembersInjector) MembersInjectors.noOp(), analyticsManagerProvider);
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
    this.localBroadcastManagerProvider = new Factory<LocalBroadcastManager>() {
      @Override
      public LocalBroadcastManager get() {
        LocalBroadcastManager provided = builder.applicationComponent.localBroadcastManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Unlike the three providers before it, this one goes straight into the activity's injector
    // rather than into RateAppManager.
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
    // RateAppManager is built here from three application objects rather than asked of the
    // application component; its factory draws from the three providers each time it is asked.
    this.rateAppManagerProvider = RateAppManager$$Factory.create(preferencesProvider, networkManagerProvider, localBroadcastManagerProvider);
    // The base injector is chained in so the BaseActivity analytics field is filled in the same
    // injectMembers call as the rate and device managers.
    this.introScreen2ActivityMembersInjector = IntroScreen2Activity$$MembersInjector.create(baseActivityMembersInjector, rateAppManagerProvider, deviceCompatibilityManagerProvider);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(IntroScreen2Activity activity) {  
    // A RateAppManager is produced when the injector asks rateAppManagerProvider for one, which
    // happens while it fills the field.
    introScreen2ActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The setters reject null immediately with a NullPointerException, and build() reports any part
   * still unset with IllegalStateException.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * The module is checked before the application component, so if both are missing the message
     * names activityModule.
     */
    public IntroScreen2Activity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_IntroScreen2Activity_ActivityComponent(this);
    }
  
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
