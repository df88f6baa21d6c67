/*
 * Fills the four injected fields of a DebugAppContainer from providers that are held since
 * construction. injectMembers rejects a null target with NullPointerException before touching any
 * provider. It then calls each provider's get in a fixed order (preferences, messages, contacts,
 * gallery) and assigns each result straight to the container's package-visible field. If one
 * provider throws, the fields after it stay unset.
 */
package com.dalmenix.app.ui;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugAppContainer$$MembersInjector implements MembersInjector<DebugAppContainer> {
  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;
  private final Provider<MessageManager> mMessageManagerProvider;
  private final Provider<ContactsManager> mContactsManagerProvider;
  private final Provider<UserGalleryManager> mUserGalleryManagerProvider;

  /**
   * The asserts check only when the JVM runs with assertions enabled; otherwise a null provider is
   * stored here and only fails later, when injectMembers calls get on it.
   */
  public DebugAppContainer$$MembersInjector(Provider<DalmenixPreferences> mDalmenixPreferencesProvider, Provider<MessageManager> mMessageManagerProvider, Provider<ContactsManager> mContactsManagerProvider, Provider<UserGalleryManager> mUserGalleryManagerProvider) {  
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mContactsManagerProvider != null;
    this.mContactsManagerProvider = mContactsManagerProvider;
    assert mUserGalleryManagerProvider != null;
    this.mUserGalleryManagerProvider = mUserGalleryManagerProvider;
  }

  @Override
  public void injectMembers(DebugAppContainer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called again on every injectMembers call, so whether two containers share an instance
    // depends on how each provider is scoped.
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mContactsManager = mContactsManagerProvider.get();
    instance.mUserGalleryManager = mUserGalleryManagerProvider.get();
  }

  /**
   * Static factory that passes its four providers to the constructor unchanged.
   */
  public static MembersInjector<DebugAppContainer> create(Provider<DalmenixPreferences> mDalmenixPreferencesProvider, Provider<MessageManager> mMessageManagerProvider, Provider<ContactsManager> mContactsManagerProvider, Provider<UserGalleryManager> mUserGalleryManagerProvider) {  
      return new DebugAppContainer$$MembersInjector(mDalmenixPreferencesProvider, mMessageManagerProvider, mContactsManagerProvider, mUserGalleryManagerProvider);
  }
}
