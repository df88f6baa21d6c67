/*
 * Fills a BaseStoreActivity's injected fields. injectMembers first hands the instance to the
 * BaseActivity injector, then sets mNetworkManager from its provider, so inherited fields are
 * filled before this class's own. The static create method only wraps the constructor.
 */
package com.dalmenix.app.ui.activity.filterstore;

import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseStoreActivity$$MembersInjector implements MembersInjector<BaseStoreActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<NetworkManager> mNetworkManagerProvider;

  public BaseStoreActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider) {
    // Both collaborators are required, and these asserts check that only when assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
  }

  @Override
  public void injectMembers(BaseStoreActivity instance) {
    // A null instance fails at once with NullPointerException, before either injector or provider
    // is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mNetworkManager = mNetworkManagerProvider.get();
  }

  public static MembersInjector<BaseStoreActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider) {
    return new BaseStoreActivity$$MembersInjector(supertypeInjector, mNetworkManagerProvider);
  }
}
