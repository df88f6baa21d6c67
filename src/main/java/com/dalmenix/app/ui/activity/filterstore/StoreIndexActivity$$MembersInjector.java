/*
 * Fills StoreIndexActivity's injected fields. injectMembers first delegates to the
 * BaseStoreActivity injector so inherited fields are set, then pulls a DalmenixPreferences from
 * its provider into mDalmenixPreferences. The static create method builds the injector from both
 * dependencies.
 */
package com.dalmenix.app.ui.activity.filterstore;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreIndexActivity$$MembersInjector implements MembersInjector<StoreIndexActivity> {
  private final MembersInjector<BaseStoreActivity> supertypeInjector;
  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;

  public StoreIndexActivity$$MembersInjector(MembersInjector<BaseStoreActivity> supertypeInjector,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null dependency
    // shows up later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
  }

  @Override
  public void injectMembers(StoreIndexActivity instance) {
    // A null instance is rejected before either injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
  }

  public static MembersInjector<StoreIndexActivity> create(
      MembersInjector<BaseStoreActivity> supertypeInjector,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {
    return new StoreIndexActivity$$MembersInjector(supertypeInjector, mDalmenixPreferencesProvider);
  }
}
