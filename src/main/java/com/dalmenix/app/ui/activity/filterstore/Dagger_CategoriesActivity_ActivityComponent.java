/*
 * The Builder must receive the activity module and application component before build(), which
 * runs initialize() once. There the injectors are stacked: BaseActivity's gets the analytics
 * provider, BaseStoreActivity's wraps it and adds the network manager, and CategoriesActivity
 * reuses that chain unchanged, so inject() sets only inherited fields. activity() returns the
 * module's activity, created once.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.app.Activity;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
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
 * Builds CategoriesActivity's graph on top of the application component: application objects
 * come through thin Factory wrappers, the activity itself from ActivityModule.
 * This activity has no members injector of its own, so BaseStoreActivity's is handed on.
 */
public final class Dagger_CategoriesActivity_ActivityComponent implements CategoriesActivity.ActivityComponent {
  /**
   * Wrapping in ScopedProvider caches the first Activity the module's factory gives.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<NetworkManager> networkManagerProvider;

  private MembersInjector<BaseStoreActivity> baseStoreActivityMembersInjector;

  private MembersInjector<CategoriesActivity> categoriesActivityMembersInjector;

  private Dagger_CategoriesActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // Each get() calls the application component anew; any reuse of one instance is up to that
    // component.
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
    // Created after analyticsManagerProvider because that reference is captured now; the raw cast
    // lets the no-op injector for BaseActivity's supertypes fit the parameter.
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
    // Needs both baseActivityMembersInjector and networkManagerProvider already assigned; passing
    // either while still null would break injection.
    this.baseStoreActivityMembersInjector = BaseStoreActivity$$MembersInjector.create(baseActivityMembersInjector, networkManagerProvider);
    // delegatingTo only retypes the store injector, so injecting a CategoriesActivity runs exactly
    // the BaseStoreActivity and BaseActivity steps.
    this.categoriesActivityMembersInjector = MembersInjectors.<CategoriesActivity>delegatingTo(baseStoreActivityMembersInjector);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  /**
   * Fails with NullPointerException if the application component returns null for the analytics or
   * network manager.
   */
  @Override
  public void inject(CategoriesActivity activity) {  
    categoriesActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both inputs are checked here, each missing one giving IllegalStateException with its name,
     * before the constructor wires anything.
     */
    public CategoriesActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_CategoriesActivity_ActivityComponent(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    /**
     * Rejects null immediately; the factories read this field lazily, so a later call changes the
     * providers of components already built from this Builder.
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
