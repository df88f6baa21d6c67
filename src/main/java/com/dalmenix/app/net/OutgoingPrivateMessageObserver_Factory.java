/*
 * Constructs an OutgoingPrivateMessageObserver in two steps. It first calls the constructor with
 * eight provided dependencies, then runs member injection on the new object through the stored
 * MembersInjector. It calls the constructor directly, so no null check is needed: new never yields
 * null. Each get() returns a new observer and resolves every dependency afresh.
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

public final class OutgoingPrivateMessageObserver_Factory implements Factory<OutgoingPrivateMessageObserver> {
  /**
   * Sets the observer's injectable members after construction. The members it sets are still unset
   * while the constructor runs.
   */
  private final MembersInjector<OutgoingPrivateMessageObserver> membersInjector;
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<FileUploader> fileUploaderProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<LsChatManager> lsChatManagerProvider;
  private final Provider<ContactsManager> contactsManagerProvider;
  private final Provider<NetworkManager> networkManagerProvider;

  public OutgoingPrivateMessageObserver_Factory(
      MembersInjector<OutgoingPrivateMessageObserver> membersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<FileUploader> fileUploaderProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<LsChatManager> lsChatManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    // The assertions are checked only when enabled. Otherwise a null stored here fails as a
    // NullPointerException inside get().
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
    // The arguments follow the constructor's parameter order, and Java evaluates them left to
    // right. If a provider throws, the later providers are not asked and no observer is created.
    OutgoingPrivateMessageObserver instance = new OutgoingPrivateMessageObserver(
        handlerProvider.get(),
        contentResolverProvider.get(),
        messageFilesManagerProvider.get(),
        fileUploaderProvider.get(),
        messageManagerProvider.get(),
        lsChatManagerProvider.get(),
        contactsManagerProvider.get(),
        networkManagerProvider.get());
    // Runs only after the constructor has finished, so members injected here are not visible
    // during construction. The same instance, now fully injected, is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OutgoingPrivateMessageObserver> create(
      MembersInjector<OutgoingPrivateMessageObserver> membersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<FileUploader> fileUploaderProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<LsChatManager> lsChatManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    // Passes the members injector and every provider through unchanged, in the constructor's
    // order.
    return new OutgoingPrivateMessageObserver_Factory(
        membersInjector,
        handlerProvider,
        contentResolverProvider,
        messageFilesManagerProvider,
        fileUploaderProvider,
        messageManagerProvider,
        lsChatManagerProvider,
        contactsManagerProvider,
        networkManagerProvider);
  }
}
