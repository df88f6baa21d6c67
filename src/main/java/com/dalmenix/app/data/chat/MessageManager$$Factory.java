/*
 * Dagger factory for MessageManager. It holds one provider per constructor dependency: the content
 * resolver, the contacts manager, the network manager, the message files manager and the context.
 * On each get() it pulls a value from every provider and passes them all to the constructor, so
 * get() itself builds a new manager on every call. The static create method is the usual way to
 * obtain one of these factories from a set of providers.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;
import android.content.Context;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageManager$$Factory implements Factory<MessageManager> {
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<ContactsManager> contactsManagerProvider;
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<Context> contextProvider;

  public MessageManager$$Factory(Provider<ContentResolver> contentResolverProvider, Provider<ContactsManager> contactsManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<Context> contextProvider) {
    // Assertions check for null only when the runtime enables them; otherwise a null provider
    // fails later, inside get().
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert contactsManagerProvider != null;
    this.contactsManagerProvider = contactsManagerProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert messageFilesManagerProvider != null;
    this.messageFilesManagerProvider = messageFilesManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override public MessageManager get() {
    // The arguments must keep the constructor's parameter order, and every provider is queried
    // again on each call.
    return new MessageManager(contentResolverProvider.get(), contactsManagerProvider.get(), networkManagerProvider.get(), messageFilesManagerProvider.get(), contextProvider.get());
  }

  public static Factory<MessageManager> create(Provider<ContentResolver> contentResolverProvider, Provider<ContactsManager> contactsManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<Context> contextProvider) {
    // Static entry point that only wraps the given providers in a new factory.
    return new MessageManager$$Factory(contentResolverProvider, contactsManagerProvider, networkManagerProvider, messageFilesManagerProvider, contextProvider);
  }
}
