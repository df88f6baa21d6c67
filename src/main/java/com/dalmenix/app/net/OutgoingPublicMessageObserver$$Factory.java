/*
 * Dagger factory for OutgoingPublicMessageObserver. It keeps a MembersInjector plus seven
 * Providers. get() draws one value from each, feeds them to the observer's constructor in that
 * constructor's parameter order, then applies member injection before returning the instance.
 * create() wraps the constructor and returns the result typed as Factory.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.SmsSender;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OutgoingPublicMessageObserver$$Factory implements Factory<OutgoingPublicMessageObserver> {
  /**
   * Applied to each instance only after its constructor has run.
   */
  private final MembersInjector<OutgoingPublicMessageObserver> membersInjector;
  /**
   * There is one provider per constructor parameter. The SMS sender provider takes the place of
   * the chat and network managers used by the private observer's factory.
   */
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<FileUploader> fileUploaderProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<ContactsManager> contactsManagerProvider;
  private final Provider<SmsSender> smsSenderProvider;

  public OutgoingPublicMessageObserver$$Factory(MembersInjector<OutgoingPublicMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<FileUploader> fileUploaderProvider, Provider<MessageManager> messageManagerProvider, Provider<ContactsManager> contactsManagerProvider, Provider<SmsSender> smsSenderProvider) {  
    // These null checks depend on assertions being enabled. With them off, a null provider is only
    // found when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert messageFilesManagerProvider != null;
    this.messageFilesManagerProvider = messageFilesManagerProvider;
    assert fileUploaderProvider != null;
    this.fileUploaderProvider = fileUploaderProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
    assert contactsManagerProvider != null;
    this.contactsManagerProvider = contactsManagerProvider;
    assert smsSenderProvider != null;
    this.smsSenderProvider = smsSenderProvider;
  }

  @Override
  public OutgoingPublicMessageObserver get() {    
    // Arguments are pulled in declaration order, handler first and SMS sender last. If a provider
    // throws, no instance is built and member injection never runs.
    OutgoingPublicMessageObserver instance = new OutgoingPublicMessageObserver(handlerProvider.get(), contentResolverProvider.get(), messageFilesManagerProvider.get(), fileUploaderProvider.get(), messageManagerProvider.get(), contactsManagerProvider.get(), smsSenderProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static Factory<OutgoingPublicMessageObserver> create(MembersInjector<OutgoingPublicMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<FileUploader> fileUploaderProvider, Provider<MessageManager> messageManagerProvider, Provider<ContactsManager> contactsManagerProvider, Provider<SmsSender> smsSenderProvider) {      return new OutgoingPublicMessageObserver$$Factory(membersInjector, handlerProvider, contentResolverProvider, messageFilesManagerProvider, fileUploaderProvider, messageManagerProvider, contactsManagerProvider, smsSenderProvider);
  }
}
