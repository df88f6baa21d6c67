/*
 * Injects an IntroScreen1Activity. A null target gets NullPointerException before either injector
 * or provider is used. Afterwards the preferences come from a fresh provider get on each call.
 */
package com.dalmenix.app.ui.activity;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity's fields first, then mPreferencesManager.
 */
public final class IntroScreen1Activity$$MembersInjector implements MembersInjector<IntroScreen1Activity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DalmenixPreferences> mPreferencesManagerProvider;

  /**
   * The asserts act only when assertions are enabled; otherwise a null argument surfaces later, in
   * injectMembers.
   */
  public IntroScreen1Activity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<DalmenixPreferences> mPreferencesManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPreferencesManagerProvider != null;
    this.mPreferencesManagerProvider = mPreferencesManagerProvider;
  }

  @Override
  public void injectMembers(IntroScreen1Activity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPreferencesManager = mPreferencesManagerProvider.get();
  }

  /**
   * Static factory that forwards both arguments to the constructor.
   */
  public static MembersInjector<IntroScreen1Activity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<DalmenixPreferences> mPreferencesManagerProvider) {  
      return new IntroScreen1Activity$$MembersInjector(supertypeInjector, mPreferencesManagerProvider);
  }
}
