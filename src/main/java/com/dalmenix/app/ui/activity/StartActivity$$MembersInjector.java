/*
 * Injects StartActivity's five fields. injectMembers rejects a null target, lets the BaseActivity
 * injector fill the inherited fields, then assigns one instance from each provider to the matching
 * package-visible field. The static create method only wraps the constructor.
 */
package com.dalmenix.app.ui.activity;

import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity$$MembersInjector implements MembersInjector<StartActivity> {
  /**
   * Injector for the fields StartActivity inherits from BaseActivity.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  /**
   * One provider per injected field; get() is called on each at every injectMembers call, so the
   * component's scoping decides whether instances are shared.
   */
  private final Provider<DeviceCompatibilityManager> mCompatibilityManagerProvider;
  private final Provider<DalmenixPreferences> mPreferencesProvider;
  private final Provider<FiltersManager> mFiltersManagerProvider;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<FiltersOrderer> mFiltersOrdererProvider;

  public StartActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<DeviceCompatibilityManager> mCompatibilityManagerProvider, Provider<DalmenixPreferences> mPreferencesProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<NetworkManager> mNetworkManagerProvider, Provider<FiltersOrderer> mFiltersOrdererProvider) {
    // These null checks run only with JVM assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCompatibilityManagerProvider != null;
    this.mCompatibilityManagerProvider = mCompatibilityManagerProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
    assert mFiltersManagerProvider != null;
    this.mFiltersManagerProvider = mFiltersManagerProvider;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mFiltersOrdererProvider != null;
    this.mFiltersOrdererProvider = mFiltersOrdererProvider;
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null target throws rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, then the five own fields in the order of the providers.
    supertypeInjector.injectMembers(instance);
    instance.mCompatibilityManager = mCompatibilityManagerProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
    instance.mFiltersManager = mFiltersManagerProvider.get();
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mFiltersOrderer = mFiltersOrdererProvider.get();
  }

  /**
   * Static factory that just calls the constructor with the same six arguments.
   */
  public static MembersInjector<StartActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<DeviceCompatibilityManager> mCompatibilityManagerProvider, Provider<DalmenixPreferences> mPreferencesProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<NetworkManager> mNetworkManagerProvider, Provider<FiltersOrderer> mFiltersOrdererProvider) {
    return new StartActivity$$MembersInjector(supertypeInjector, mCompatibilityManagerProvider, mPreferencesProvider, mFiltersManagerProvider, mNetworkManagerProvider, mFiltersOrdererProvider);
  }
}
