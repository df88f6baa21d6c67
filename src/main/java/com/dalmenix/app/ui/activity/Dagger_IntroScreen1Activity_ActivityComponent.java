/*
 * Supplies the object graph that fills an IntroScreen1Activity's injected fields. The Builder
 * gathers an ActivityModule and an ApplicationComponent, and initialize() turns them into
 * providers and a chained members injector. The activity then calls inject() once to receive an
 * AnalyticsManager for its BaseActivity part and DalmenixPreferences for its own part. The
 * Activity is read once from the module and cached. The application objects are fetched again on
 * every get().
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds IntroScreen1Activity's graph on top of the application component: application objects
 * come through thin Factory wrappers, the activity itself from ActivityModule.
 */
public final class Dagger_IntroScreen1Activity_ActivityComponent implements IntroScreen1Activity.ActivityComponent {
  /**
   * Wrapping the module factory in ScopedProvider keeps the first Activity it yields, so every
   * activity() call on this component returns that same instance.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<DalmenixPreferences> preferencesProvider;

  private MembersInjector<IntroScreen1Activity> introScreen1ActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after it has checked that both parts are set. The assert runs
   * only when JVM assertions are enabled.
   */
  private Dagger_IntroScreen1Activity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The steps run in order because each injector or factory takes providers that must already be
   * assigned. Moving the last line above the preferences provider would pass a null provider into
   * the injector.
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // The anonymous factory reads builder.applicationComponent on each get(), not at build time,
    // so the component keeps a reference to its builder. A null from the application component
    // surfaces as a NullPointerException during inject() rather than as a null field.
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
    // BaseActivity's injector is given a no-op parent injector, since nothing above BaseActivity
    // is filled here; it sets the analytics manager from the provider.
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
    // The base injector is passed in so that one injectMembers call fills both BaseActivity's
    // analytics field and the activity's preferences field.
    this.introScreen1ActivityMembersInjector = IntroScreen1Activity$$MembersInjector.create(baseActivityMembersInjector, preferencesProvider);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(IntroScreen1Activity activity) {  
    introScreen1ActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters reject null at once with a NullPointerException, and build() rejects an unset
   * part with IllegalStateException. Setting a part twice keeps the last value.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public IntroScreen1Activity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_IntroScreen1Activity_ActivityComponent(this);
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
