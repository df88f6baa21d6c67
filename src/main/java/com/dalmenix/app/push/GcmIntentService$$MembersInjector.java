/*
 * Dagger MembersInjector that fills the three @Inject fields of GcmIntentService. injectMembers
 * rejects a null instance and runs the IntentService supertype injector first. It then assigns
 * each field from its provider's get() at injection time, so a provider that does not cache hands
 * each instance new objects.
 */
package com.dalmenix.app.push;

import android.app.IntentService;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final  class GcmIntentService$$MembersInjector implements MembersInjector<GcmIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<ContactsManager> mContactsManagerProvider;
  private final Provider<MessageFilesManager> mMessageFilesManagerProvider;
  private final Provider<MessageManager> mMessageManagerProvider;
  /**
   * The constructor and create take the message, contacts and files providers in that order, which
   * differs from the field declaration order. The asserts run only when assertions are enabled.
   */
  public GcmIntentService$$MembersInjector(MembersInjector<IntentService> supertypeInjector, Provider<MessageManager> mMessageManagerProvider, Provider<ContactsManager> mContactsManagerProvider, Provider<MessageFilesManager> mMessageFilesManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mContactsManagerProvider != null;
    this.mContactsManagerProvider = mContactsManagerProvider;
    assert mMessageFilesManagerProvider != null;
    this.mMessageFilesManagerProvider = mMessageFilesManagerProvider;
  }
  
  @Override public void injectMembers(GcmIntentService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mContactsManager = mContactsManagerProvider.get();
    instance.mMessageFilesManager = mMessageFilesManagerProvider.get();
  }
  
  public static MembersInjector<GcmIntentService> create(MembersInjector<IntentService> supertypeInjector, Provider<MessageManager> mMessageManagerProvider, Provider<ContactsManager> mContactsManagerProvider, Provider<MessageFilesManager> mMessageFilesManagerProvider){
    return new GcmIntentService$$MembersInjector(supertypeInjector, mMessageManagerProvider, mContactsManagerProvider, mMessageFilesManagerProvider);
  }
}
