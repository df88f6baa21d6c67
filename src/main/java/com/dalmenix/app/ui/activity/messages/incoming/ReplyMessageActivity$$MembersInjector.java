/*
 * Fills ReplyMessageActivity's injected fields. The BaseActivity injector runs first, then a
 * MessageManager and a ContactsManager are taken from their providers. create is the factory, and
 * the constructor asserts its arguments are non-null. Those asserts only take effect when Java
 * assertions are enabled.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyMessageActivity$$MembersInjector implements MembersInjector<ReplyMessageActivity> {
  public ReplyMessageActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<MessageManager> mMessageManagerProvider, Provider<ContactsManager> mContactsManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mContactsManagerProvider != null;
    this.mContactsManagerProvider = mContactsManagerProvider;
  }

  @Override public void injectMembers(ReplyMessageActivity instance) {  
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the providers. Whether the activity receives a shared or a
    // fresh instance depends on how each provider is scoped.
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mContactsManager = mContactsManagerProvider.get();
  }

  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<MessageManager> mMessageManagerProvider;
  private final Provider<ContactsManager> mContactsManagerProvider;

  public static MembersInjector<ReplyMessageActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<MessageManager> mMessageManagerProvider, Provider<ContactsManager> mContactsManagerProvider) {  
      return new ReplyMessageActivity$$MembersInjector(supertypeInjector, mMessageManagerProvider, mContactsManagerProvider);
  }
}
