/*
 * Fills an EnterCodeActivity's injected fields. The base-type injector runs first, then a
 * NetworkManager and a DalmenixPreferences are taken from their providers and assigned to
 * mNetworkManager and mPrefs.
 */
package com.dalmenix.app.ui.activity.auth;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterCodeActivity$$MembersInjector implements MembersInjector<EnterCodeActivity> {
  private final MembersInjector<AuthBaseActivity> supertypeInjector;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<DalmenixPreferences> mPrefsProvider;

  public EnterCodeActivity$$MembersInjector(MembersInjector<AuthBaseActivity> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider) {
    // These assert statements reject null arguments only when Java assertions are enabled;
    // otherwise the value is stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
  }

  @Override public void injectMembers(EnterCodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go in before this class's own, so whatever the supertype injects is already set
    // when the two assignments below run.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mPrefs = mPrefsProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<EnterCodeActivity> create(
      MembersInjector<AuthBaseActivity> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider) {
      return new EnterCodeActivity$$MembersInjector(supertypeInjector, mNetworkManagerProvider, mPrefsProvider);
  }
}
