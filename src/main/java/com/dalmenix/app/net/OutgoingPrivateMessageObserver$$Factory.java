/*
 * Builds OutgoingPrivateMessageObserver instances for Dagger. The constructor keeps one
 * MembersInjector and eight Providers. Each get() call takes one value from every Provider, passes
 * them to the observer's constructor in that constructor's parameter order, then runs member
 * injection on the new object before returning it. The static create method builds the same
 * factory and hands it back typed only as Factory.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.chat.LsChatManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OutgoingPrivateMessageObserver$$Factory implements Factory<OutgoingPrivateMessageObserver> {
  /**
   * Applied to each instance after its constructor has run, so injected members are filled in only
   * once the constructor arguments are stored.
   */
  private final MembersInjector<OutgoingPrivateMessageObserver> membersInjector;
  /**
   * Each provider below matches one constructor parameter of the observer, and get() must call
   * them in that constructor's parameter order.
   */
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<FileUploader> fileUploaderProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<LsChatManager> lsChatManagerProvider;
  private final Provider<ContactsManager> contactsManagerProvider;
  private final Provider<NetworkManager> networkManagerProvider;

  public OutgoingPrivateMessageObserver$$Factory(MembersInjector<OutgoingPrivateMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<FileUploader> fileUploaderProvider, Provider<MessageManager> messageManagerProvider, Provider<LsChatManager> lsChatManagerProvider, Provider<ContactsManager> contactsManagerProvider, Provider<NetworkManager> networkManagerProvider) {  
    // These null checks run only when the JVM has assertions enabled. With assertions off, a null
    // provider is stored and fails later in get() with a NullPointerException.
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
    assert lsChatManagerProvider != null;
    this.lsChatManagerProvider = lsChatManagerProvider;
    assert contactsManagerProvider != null;
    this.contactsManagerProvider = contactsManagerProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public OutgoingPrivateMessageObserver get() {    
    // Providers are called left to right, so the handler comes first and the network manager last.
    // If any provider throws, no instance is built and member injection is skipped.
    OutgoingPrivateMessageObserver instance = new OutgoingPrivateMessageObserver(handlerProvider.get(), contentResolverProvider.get(), messageFilesManagerProvider.get(), fileUploaderProvider.get(), messageManagerProvider.get(), lsChatManagerProvider.get(), contactsManagerProvider.get(), networkManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the same object the public constructor would build, typed as Factory.
   */
  public static Factory<OutgoingPrivateMessageObserver> create(MembersInjector<OutgoingPrivateMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<FileUploader> fileUploaderProvider, Provider<MessageManager> messageManagerProvider, Provider<LsChatManager> lsChatManagerProvider, Provider<ContactsManager> contactsManagerProvider, Provider<NetworkManager> networkManagerProvider) {      return new OutgoingPrivateMessageObserver$$Factory(membersInjector, handlerProvider, contentResolverProvider, messageFilesManagerProvider, fileUploaderProvider, messageManagerProvider, lsChatManagerProvider, contactsManagerProvider, networkManagerProvider);
  }
}
