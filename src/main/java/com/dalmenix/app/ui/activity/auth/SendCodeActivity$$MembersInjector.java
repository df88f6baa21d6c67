/*
 * Fills a SendCodeActivity's injected fields. injectMembers first hands the instance to the
 * injector of its AuthBaseActivity superclass, then pulls a NetworkManager and a
 * DalmenixPreferences from their providers into mNetworkManager and mPrefs. The three
 * collaborators are fixed at construction, and create only wraps the constructor.
 */
package com.dalmenix.app.ui.activity.auth;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendCodeActivity$$MembersInjector implements MembersInjector<SendCodeActivity> {
  private final MembersInjector<AuthBaseActivity> supertypeInjector;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<DalmenixPreferences> mPrefsProvider;

  public SendCodeActivity$$MembersInjector(MembersInjector<AuthBaseActivity> supertypeInjector, Provider<NetworkManager> mNetworkManagerProvider, Provider<DalmenixPreferences> mPrefsProvider) {  

    // These null checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
  }

  @Override
  public void injectMembers(SendCodeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before this class's own, and each get() may return a new or a
    // shared object depending on how its provider is scoped.
    supertypeInjector.injectMembers(instance);
instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mPrefs = mPrefsProvider.get();
  }

  public static MembersInjector<SendCodeActivity> create(MembersInjector<AuthBaseActivity> supertypeInjector, Provider<NetworkManager> mNetworkManagerProvider, Provider<DalmenixPreferences> mPrefsProvider) {
    return new SendCodeActivity$$MembersInjector(supertypeInjector, mNetworkManagerProvider, mPrefsProvider);
  }
}
