/*
 * Creates an IncomingPrivateMessageObserver by constructor injection followed by member injection.
 * On each get() it fetches a handler, a content resolver, a message files manager and a message
 * manager from their providers. It passes these to the constructor and then applies the stored
 * members injector to the new observer. The factory keeps no per-call state, so every call yields
 * a separate observer.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingPrivateMessageObserver_Factory
    implements Factory<IncomingPrivateMessageObserver> {
  /**
   * Fills the observer's injected fields and methods; it is applied only after construction, so
   * the constructor cannot see those members.
   */
  private final MembersInjector<IncomingPrivateMessageObserver>
      incomingPrivateMessageObserverMembersInjector;

  private final Provider<Handler> handlerProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<MessageFilesManager> messageFilesManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  public IncomingPrivateMessageObserver_Factory(
      MembersInjector<IncomingPrivateMessageObserver>
          incomingPrivateMessageObserverMembersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    // Checked only when assertions are enabled; with them off, a null here leads to a
    // NullPointerException at get() instead of at construction.
    assert incomingPrivateMessageObserverMembersInjector != null;
    this.incomingPrivateMessageObserverMembersInjector =
        incomingPrivateMessageObserverMembersInjector;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert messageFilesManagerProvider != null;
    this.messageFilesManagerProvider = messageFilesManagerProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
  }

  @Override
  public IncomingPrivateMessageObserver get() {
    // Providers are consulted in argument order; an exception from one prevents the later ones
    // from being asked.
    IncomingPrivateMessageObserver instance =
        new IncomingPrivateMessageObserver(
            handlerProvider.get(),
            contentResolverProvider.get(),
            messageFilesManagerProvider.get(),
            messageManagerProvider.get());
    // Member injection must follow construction because it needs an existing instance; a failure
    // here propagates and the observer is dropped.
    incomingPrivateMessageObserverMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IncomingPrivateMessageObserver> create(
      MembersInjector<IncomingPrivateMessageObserver>
          incomingPrivateMessageObserverMembersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    return new IncomingPrivateMessageObserver_Factory(
        incomingPrivateMessageObserverMembersInjector,
        handlerProvider,
        contentResolverProvider,
        messageFilesManagerProvider,
        messageManagerProvider);
  }
}
