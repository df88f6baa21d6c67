/*
 * Assembles a MessageManager from five collaborators: a content resolver, a contacts manager, a
 * network manager, a message files manager and a context. The factory holds one provider for each
 * collaborator. On every get() it pulls a value from each provider and passes the values in the
 * constructor's parameter order. Nothing is shared between calls except the providers themselves,
 * so whether two managers share collaborators depends on how those providers are scoped.
 */
package com.dalmenix.app.data.chat;

import android.content.ContentResolver;
import android.content.Context;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageManager_Factory implements Factory<MessageManager> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<MessageFilesManager> messageFilesManagerProvider;

  private final Provider<Context> contextProvider;

  public MessageManager_Factory(
      Provider<ContentResolver> contentResolverProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<Context> contextProvider) {
    // Each assert guards one provider only when assertions are on; otherwise a null passes through
    // until get() dereferences it.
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

  @Override
  public MessageManager get() {
    // Providers are queried left to right, so contentResolverProvider is asked first and
    // contextProvider last. A provider that throws stops construction before any later provider is
    // consulted.
    return new MessageManager(
        contentResolverProvider.get(),
        contactsManagerProvider.get(),
        networkManagerProvider.get(),
        messageFilesManagerProvider.get(),
        contextProvider.get());
  }

  public static Factory<MessageManager> create(
      Provider<ContentResolver> contentResolverProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<Context> contextProvider) {
    return new MessageManager_Factory(
        contentResolverProvider,
        contactsManagerProvider,
        networkManagerProvider,
        messageFilesManagerProvider,
        contextProvider);
  }
}
