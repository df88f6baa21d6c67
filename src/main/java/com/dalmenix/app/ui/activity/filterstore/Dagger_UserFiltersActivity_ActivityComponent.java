/*
 * Assembles the injection graph for UserFiltersActivity from two inputs gathered by the nested
 * Builder: an ActivityModule that supplies the Activity, and an ApplicationComponent whose objects
 * are fetched through null-checking Factory wrappers. initialize wires these providers into a
 * BaseActivity injector and chains that into the UserFiltersActivity injector, which inject()
 * runs. The Activity is cached per component by ScopedProvider, while each wrapped application
 * object is requested from the application component again on every get(). The constructor is
 * private, so Builder.build() is the only way to obtain a component.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.app.Activity;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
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
 * Builds UserFiltersActivity's graph on top of the application component: application objects
 * come through thin Factory wrappers, the activity itself from ActivityModule.
 */
public final class Dagger_UserFiltersActivity_ActivityComponent implements UserFiltersActivity.ActivityComponent {
  /**
   * ScopedProvider memoises the module factory, so repeated activity() calls on one component
   * return the same instance.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Fills only the members BaseActivity declares, because its supertype step is the no-op
   * injector.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<DalmenixPreferences> preferencesProvider;

  private Provider<FiltersManager> filtersManagerProvider;

  private Provider<FiltersOrderer> filtersOrdererProvider;

  private MembersInjector<UserFiltersActivity> userFiltersActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after checking both inputs, so the assert can only fire on a
   * state build() already rules out, and it runs only when assertions are enabled.
   */
  private Dagger_UserFiltersActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each provider field must be assigned before it is passed to a create call,
   * because create receives the field's current value and a later assignment would leave null in
   * the chain. The anonymous factories capture builder itself, so they read
   * builder.applicationComponent at every get().
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // Each get() asks the application component again and throws a NullPointerException on a null
    // answer instead of injecting null.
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
    // The raw cast lets the untyped no-op injector stand in for BaseActivity's supertype.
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
    // Base injector first, then preferences, filters manager and filters orderer; none of these
    // providers is resolved until injectMembers runs.
    this.userFiltersActivityMembersInjector = UserFiltersActivity$$MembersInjector.create(baseActivityMembersInjector, preferencesProvider, filtersManagerProvider, filtersOrdererProvider);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(UserFiltersActivity activity) {  
    userFiltersActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both checks run before construction, so a missing input fails here with
     * IllegalStateException rather than later inside a provider.
     */
    public UserFiltersActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_UserFiltersActivity_ActivityComponent(this);
    }
  
    /**
     * Null is refused at once, so build() can fail only when a setter was never called; a second
     * call replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    /**
     * The wrappers read this field lazily, so calling the setter again after build() changes what
     * an already built component fetches.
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
