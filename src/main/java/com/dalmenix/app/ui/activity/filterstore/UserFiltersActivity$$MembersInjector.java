/*
 * Fills the injectable fields of a UserFiltersActivity from four providers. The BaseActivity
 * injector runs first for the inherited fields. Then the preferences, the filters manager and the
 * filters orderer are each fetched from their own provider and assigned. The injector keeps only
 * its final provider references, so one instance can inject any number of activities.
 */
package com.dalmenix.app.ui.activity.filterstore;

import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFiltersActivity$$MembersInjector implements MembersInjector<UserFiltersActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DalmenixPreferences> mPrefsProvider;
  private final Provider<FiltersManager> mFiltersManagerProvider;
  private final Provider<FiltersOrderer> mFiltersOrdererProvider;

  public UserFiltersActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<DalmenixPreferences> mPrefsProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<FiltersOrderer> mFiltersOrdererProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null provider
    // goes unnoticed until injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
    assert mFiltersManagerProvider != null;
    this.mFiltersManagerProvider = mFiltersManagerProvider;
    assert mFiltersOrdererProvider != null;
    this.mFiltersOrdererProvider = mFiltersOrdererProvider;
  }

  @Override
  public void injectMembers(UserFiltersActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before this class's own fields, so BaseActivity's members are ready
    // when the three managers are assigned.
    supertypeInjector.injectMembers(instance);
    // Each provider is asked again on every injection; whether it hands back a shared or a new
    // object is up to the provider.
    instance.mPrefs = mPrefsProvider.get();
    instance.mFiltersManager = mFiltersManagerProvider.get();
    instance.mFiltersOrderer = mFiltersOrdererProvider.get();
  }

  public static MembersInjector<UserFiltersActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<DalmenixPreferences> mPrefsProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<FiltersOrderer> mFiltersOrdererProvider) {  
      return new UserFiltersActivity$$MembersInjector(supertypeInjector, mPrefsProvider, mFiltersManagerProvider, mFiltersOrdererProvider);
  }
}
