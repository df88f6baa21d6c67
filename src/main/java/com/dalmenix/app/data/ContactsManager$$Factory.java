/*
 * Dagger factory that builds a ContactsManager from four injected providers: the constructor or
 * create stores the providers, and each get call pulls a value from every provider and passes
 * them, in constructor order, to a new ContactsManager.
 */
package com.dalmenix.app.data;

import android.content.ContentResolver;

import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsManager$$Factory implements Factory<ContactsManager> {
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<PhoneNumberValidator>
      phoneNumberValidatorProvider;
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  /**
   * The asserts are checked only when assertions are enabled; with them off a null provider is
   * stored as is and get fails when it calls that provider.
   */
  public ContactsManager$$Factory(Provider<NetworkManager> networkManagerProvider, Provider<ContentResolver> contentResolverProvider, Provider<PhoneNumberValidator> phoneNumberValidatorProvider, Provider<DalmenixPreferences> dalmenixPreferencesProvider) {  
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert phoneNumberValidatorProvider != null;
    this.phoneNumberValidatorProvider = phoneNumberValidatorProvider;
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
  }

  /**
   * Builds a new instance on every call, so whether ContactsManager is shared depends on how the
   * surrounding component scopes it.
   */
  @Override public ContactsManager get() {  
    return new ContactsManager(networkManagerProvider.get(), contentResolverProvider.get(), phoneNumberValidatorProvider.get(), dalmenixPreferencesProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor, returned as the Factory interface.
   */
  public static Factory<ContactsManager> create(Provider<NetworkManager> networkManagerProvider, Provider<ContentResolver> contentResolverProvider, Provider<PhoneNumberValidator> phoneNumberValidatorProvider, Provider<DalmenixPreferences> dalmenixPreferencesProvider) {  
    return new ContactsManager$$Factory(networkManagerProvider, contentResolverProvider, phoneNumberValidatorProvider, dalmenixPreferencesProvider);
  }
}
