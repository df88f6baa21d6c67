/*
 * Fills the dependency fields of a FilterDetailsActivity. The create factory captures one injector
 * for the BaseActivity part and three providers, and injectMembers then uses them for a given
 * instance. Inherited fields are filled first, then the preferences, filters manager and network
 * manager are taken from their providers and assigned directly to the activity's package-visible
 * fields. The instance must not be null.
 */
package com.dalmenix.app.ui.activity.filterstore;

import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterDetailsActivity$$MembersInjector implements MembersInjector<FilterDetailsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DalmenixPreferences> mPrefsProvider;
  private final Provider<FiltersManager> mFiltersManagerProvider;
  private final Provider<NetworkManager> mNetworkManagerProvider;

  public FilterDetailsActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<DalmenixPreferences> mPrefsProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<NetworkManager> mNetworkManagerProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null argument is stored as
    // is and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
    assert mFiltersManagerProvider != null;
    this.mFiltersManagerProvider = mFiltersManagerProvider;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
  }

  @Override
  public void injectMembers(FilterDetailsActivity instance) {
    // A null instance is rejected up front, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first so that BaseActivity's own fields are set before the subclass
    // fields below.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so every injected instance gets whatever value the
    // provider hands out at that moment.
    instance.mPrefs = mPrefsProvider.get();
    instance.mFiltersManager = mFiltersManagerProvider.get();
    instance.mNetworkManager = mNetworkManagerProvider.get();
  }

  public static MembersInjector<FilterDetailsActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<DalmenixPreferences> mPrefsProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<NetworkManager> mNetworkManagerProvider) {  
      return new FilterDetailsActivity$$MembersInjector(supertypeInjector, mPrefsProvider, mFiltersManagerProvider, mNetworkManagerProvider);
  }
}
