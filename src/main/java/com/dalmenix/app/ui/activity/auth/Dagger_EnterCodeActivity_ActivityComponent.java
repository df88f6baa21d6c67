/*
 * Callers set the activity module and application component on a Builder and call build(), which
 * wires every provider and injector once in initialize(). inject() then hands an EnterCodeActivity
 * to a chain of members injectors that reaches BaseActivity's analytics field, while activity()
 * returns the module's activity. Application objects are fetched from the application component on
 * each provider call, not at build time.
 */
package com.dalmenix.app.ui.activity.auth;

import android.app.Activity;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.ActivityModule$$ActivityFactory;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.BaseActivity$$MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds EnterCodeActivity's graph on top of the application component: application objects
 * come through thin Factory wrappers, the activity itself from ActivityModule.
 * AuthBaseActivity has no members injector of its own, so BaseActivity's is handed on.
 */
public final class Dagger_EnterCodeActivity_ActivityComponent implements EnterCodeActivity.ActivityComponent {
  /**
   * ScopedProvider runs the module's factory on the first activity() call only; later calls return
   * that same Activity.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private MembersInjector<EnterCodeActivity> enterCodeActivityMembersInjector;

  private Dagger_EnterCodeActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // The factory reads builder.applicationComponent when get() runs, so this component keeps the
    // Builder referenced and nothing is fetched until an injection asks.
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
    // Must come after analyticsManagerProvider is assigned, because the reference is captured now.
    // The raw cast lets the no-op supertype injector fit the parameter type.
    this.baseActivityMembersInjector = BaseActivity$$MembersInjector.create((MembersInjector) MembersInjectors.noOp(), analyticsManagerProvider);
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
    // delegatingTo reuses BaseActivity's injector as the AuthBaseActivity level, so the chain
    // covers the network manager, the preferences and BaseActivity's analytics field.
    this.enterCodeActivityMembersInjector = EnterCodeActivity$$MembersInjector.create(MembersInjectors.<AuthBaseActivity>delegatingTo(baseActivityMembersInjector), networkManagerProvider, preferencesProvider);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(EnterCodeActivity activity) {  
    enterCodeActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Checks both inputs before anything is wired; for example builder().activityModule(m).build()
     * throws IllegalStateException "applicationComponent must be set".
     */
    public EnterCodeActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_EnterCodeActivity_ActivityComponent(this);
    }
  
    /**
     * Null fails at once with NullPointerException; a second call replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    /**
     * Because the factories read this field lazily, setting it again after build() changes what an
     * already built component returns.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
