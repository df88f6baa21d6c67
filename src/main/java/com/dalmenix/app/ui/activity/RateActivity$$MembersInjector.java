/*
 * Injects RateActivity's two fields. injectMembers first lets the BaseActivity injector fill the
 * inherited fields, then takes a NetworkManager and a RateAppManager from their providers and
 * assigns them straight to the package-visible fields. create is a static factory around the same
 * constructor.
 */
package com.dalmenix.app.ui.activity;

import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateActivity$$MembersInjector implements MembersInjector<RateActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<RateAppManager> mRateManagerProvider;

  public RateActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<NetworkManager> mNetworkManagerProvider, Provider<RateAppManager> mRateManagerProvider) {
    // These asserts check only when JVM assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mRateManagerProvider != null;
    this.mRateManagerProvider = mRateManagerProvider;
  }

  @Override
  public void injectMembers(RateActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own, and each call asks both providers again
    // through get().
    supertypeInjector.injectMembers(instance);
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mRateManager = mRateManagerProvider.get();
  }

  public static MembersInjector<RateActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<NetworkManager> mNetworkManagerProvider, Provider<RateAppManager> mRateManagerProvider) {
    return new RateActivity$$MembersInjector(supertypeInjector, mNetworkManagerProvider, mRateManagerProvider);
  }
}
