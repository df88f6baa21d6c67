/*
 * Builds IncomingPublicMessageObserver instances for dependency injection. Each get() takes a
 * handler, a content resolver, a message files manager and a message manager from their providers
 * and passes them to the constructor. It then runs the members injector on the new object. Nothing
 * is cached here, so every call yields a separate observer with its own empty in-progress set.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingPublicMessageObserver$$Factory implements Factory<IncomingPublicMessageObserver> {
  private final MembersInjector<IncomingPublicMessageObserver> membersInjector;
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<MessageManager> messageManagerProvider;

  public IncomingPublicMessageObserver$$Factory(MembersInjector<IncomingPublicMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<MessageManager> messageManagerProvider) {
    // These asserts check only when the runtime enables assertions. Otherwise a null provider is
    // stored and fails with a NullPointerException at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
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
  public IncomingPublicMessageObserver get() {
    // Each provider is asked exactly once per call, in constructor-argument order.
    IncomingPublicMessageObserver instance =
    new IncomingPublicMessageObserver(handlerProvider.get(), contentResolverProvider.get(), messageFilesManagerProvider.get(), messageManagerProvider.get());
    // Member injection runs after construction, so the constructor cannot use injected members.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as calling the constructor directly.
   */
  public static Factory<IncomingPublicMessageObserver> create(MembersInjector<IncomingPublicMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<MessageManager> messageManagerProvider) {
    return new IncomingPublicMessageObserver$$Factory(membersInjector, handlerProvider, contentResolverProvider, messageFilesManagerProvider, messageManagerProvider);
  }
}
