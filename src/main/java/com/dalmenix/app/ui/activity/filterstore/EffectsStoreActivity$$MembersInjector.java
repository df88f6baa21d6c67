/*
 * Injects an EffectsStoreActivity by chaining. injectMembers passes the instance to the injector
 * given for BaseStoreActivity, and only then assigns the preferences field from its provider.
 * Instances come from the constructor or from the static create factory, which takes the same two
 * arguments.
 */
package com.dalmenix.app.ui.activity.filterstore;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills mDalmenixPreferences after all fields of BaseStoreActivity and BaseActivity.
 */
public final class EffectsStoreActivity$$MembersInjector implements MembersInjector<EffectsStoreActivity> {
  private final MembersInjector<BaseStoreActivity> supertypeInjector;
  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;

  public EffectsStoreActivity$$MembersInjector(MembersInjector<BaseStoreActivity> supertypeInjector,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {
    // A null collaborator is caught here only when assertions are enabled; otherwise it surfaces
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
  }

  @Override
  public void injectMembers(EffectsStoreActivity instance) {
    // Null targets are rejected before any injector or provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
  }

  public static MembersInjector<EffectsStoreActivity> create(
      MembersInjector<BaseStoreActivity> supertypeInjector,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {
    return new EffectsStoreActivity$$MembersInjector(supertypeInjector, mDalmenixPreferencesProvider);
  }
}
