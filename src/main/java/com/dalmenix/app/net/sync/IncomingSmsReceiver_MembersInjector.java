/*
 * Fills an IncomingSmsReceiver's network manager and preferences fields from two providers, after
 * first running the injector for its BroadcastReceiver supertype.
 */
package com.dalmenix.app.net.sync;

import android.content.BroadcastReceiver;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the receiver's mNetworkManager and mDalmenixPreferences fields directly, so those fields
 * must stay visible within this package.
 */
public final class IncomingSmsReceiver_MembersInjector implements MembersInjector<IncomingSmsReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null provider goes unnoticed
   * until injectMembers calls it.
   */
  public IncomingSmsReceiver_MembersInjector(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<NetworkManager> mNetworkManagerProvider, Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
  }

  @Override
  public void injectMembers(IncomingSmsReceiver instance) {
    // A null receiver fails here, before any injector or provider is invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set before the receiver's own. Each call asks both providers again, so
    // whether receivers share objects depends on how those providers are scoped.
    supertypeInjector.injectMembers(instance);
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
  }

  public static MembersInjector<IncomingSmsReceiver> create(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<NetworkManager> mNetworkManagerProvider, Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {
    return new IncomingSmsReceiver_MembersInjector(supertypeInjector, mNetworkManagerProvider, mDalmenixPreferencesProvider);
  }
}
