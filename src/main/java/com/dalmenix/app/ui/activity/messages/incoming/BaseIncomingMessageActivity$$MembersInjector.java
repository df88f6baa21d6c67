/*
 * Fills the two injectable fields of a BaseIncomingMessageActivity. The BaseActivity injector runs
 * first for the inherited fields. The contacts manager and the message manager are then taken from
 * their providers. The instance keeps only its final providers and can be reused for many
 * activities.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseIncomingMessageActivity$$MembersInjector implements MembersInjector<BaseIncomingMessageActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ContactsManager> mContactsManagerProvider;
  private final Provider<MessageManager> mMessageManagerProvider;

  public BaseIncomingMessageActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ContactsManager> mContactsManagerProvider, Provider<MessageManager> mMessageManagerProvider) {
    // These asserts check for null only when assertions are enabled; without them a null provider
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mContactsManagerProvider != null;
    this.mContactsManagerProvider = mContactsManagerProvider;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
  }

  @Override
  public void injectMembers(BaseIncomingMessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, so the BaseActivity part is complete before this class's
    // managers are assigned.
    supertypeInjector.injectMembers(instance);
    instance.mContactsManager = mContactsManagerProvider.get();
    instance.mMessageManager = mMessageManagerProvider.get();
  }

  public static MembersInjector<BaseIncomingMessageActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ContactsManager> mContactsManagerProvider, Provider<MessageManager> mMessageManagerProvider) {  
      return new BaseIncomingMessageActivity$$MembersInjector(supertypeInjector, mContactsManagerProvider, mMessageManagerProvider);
  }
}
