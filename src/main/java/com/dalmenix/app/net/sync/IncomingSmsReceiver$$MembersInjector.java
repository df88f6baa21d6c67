package com.dalmenix.app.net.sync;

import android.content.BroadcastReceiver;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns IncomingSmsReceiver's injected fields from providers after the base-class injector has
 * run.
 */
public final class IncomingSmsReceiver$$MembersInjector implements MembersInjector<IncomingSmsReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;

  private final Provider<NetworkManager> mNetworkManagerProvider;

  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;

  public IncomingSmsReceiver$$MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
  }

  @Override
  public void injectMembers(IncomingSmsReceiver instance) {  
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call asks both providers again; the fields are package-visible so they
    // can be assigned directly.
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
  }

  public static MembersInjector<IncomingSmsReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {  
    return new IncomingSmsReceiver$$MembersInjector(supertypeInjector, mNetworkManagerProvider, mDalmenixPreferencesProvider);
  }
}
