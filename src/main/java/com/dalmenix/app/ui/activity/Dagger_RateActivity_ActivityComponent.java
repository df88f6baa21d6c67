/*
 * Supplies the object graph that fills a RateActivity's injected fields. The Builder gathers an
 * ActivityModule and an ApplicationComponent, and initialize() wraps four application-component
 * getters as providers. It builds RateAppManager from three of them and chains injectors, so one
 * inject() call sets the analytics manager, a NetworkManager and a RateAppManager. The Activity
 * comes from the module once and is cached.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.ApplicationComponent;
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
 * Builds RateActivity's graph on top of the application component. RateAppManager is unscoped and
 * built here from application objects.
 */
public final class Dagger_RateActivity_ActivityComponent implements RateActivity.ActivityComponent {
  /**
   * ScopedProvider keeps the first Activity the module returns, so repeated activity() calls
   * return one instance.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<DalmenixPreferences> preferencesProvider;

  /**
   * This provider is used twice: it is one of RateAppManager's inputs, and it is also handed to
   * the activity's own injector.
   */
  private Provider<NetworkManager> networkManagerProvider;

  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  /**
   * Built locally from the preferences, network and broadcast providers rather than fetched from
   * the application component.
   */
  private Provider<RateAppManager> rateAppManagerProvider;

  private MembersInjector<RateActivity> rateActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after checking both parts are set. The assert matters only
   * when JVM assertions are enabled.
   */
  private Dagger_RateActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters because each factory and injector captures providers when it is created.
   * Assigning rateAppManagerProvider before, say, networkManagerProvider would give its factory a
   * null provider.
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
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
    // Like the other wrappers, this asks builder.applicationComponent on every get(). It throws a
    // NullPointerException if the application component returns null.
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
    // These three providers are passed in the order the factory's create method declares.
    this.rateAppManagerProvider = RateAppManager$$Factory.create(preferencesProvider, networkManagerProvider, localBroadcastManagerProvider);
    // Chaining the base injector makes one injectMembers call fill BaseActivity's analytics field
    // along with the network and rate managers.
    this.rateActivityMembersInjector = RateActivity$$MembersInjector.create(baseActivityMembersInjector, networkManagerProvider, rateAppManagerProvider);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(RateActivity activity) {  
    rateActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The setters throw a NullPointerException on null. build() throws IllegalStateException when
   * either the module or the application component has not been set.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * The module is checked first, so with both parts missing the message names activityModule.
     */
    public RateActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_RateActivity_ActivityComponent(this);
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
