/*
 * Builds IncomingPrivateMessageObserver instances for dependency injection. Each get() takes a
 * handler, a content resolver, a message files manager and a message manager from their providers
 * and passes them to the constructor. It then runs the members injector on the result. Nothing is
 * cached here, so every call returns a new observer, which also means a new, empty in-progress
 * set.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingPrivateMessageObserver$$Factory implements Factory<IncomingPrivateMessageObserver> {
  private final MembersInjector<IncomingPrivateMessageObserver> membersInjector;
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<MessageManager> messageManagerProvider;

  public IncomingPrivateMessageObserver$$Factory(MembersInjector<IncomingPrivateMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<MessageManager> messageManagerProvider) {
    // These asserts take effect only when the runtime has assertions enabled. Otherwise a null
    // provider is kept and fails with a NullPointerException at the first get().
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
  public IncomingPrivateMessageObserver get() {
    // Each provider is asked exactly once per call, in the order of the constructor's parameters.
    IncomingPrivateMessageObserver instance =
    new IncomingPrivateMessageObserver(handlerProvider.get(), contentResolverProvider.get(), messageFilesManagerProvider.get(), messageManagerProvider.get());
    // Member injection happens after the constructor returns, so the constructor cannot depend on
    // injected members.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as calling the constructor directly.
   */
  public static Factory<IncomingPrivateMessageObserver> create(MembersInjector<IncomingPrivateMessageObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<MessageFilesManager> messageFilesManagerProvider, Provider<MessageManager> messageManagerProvider) {
    return new IncomingPrivateMessageObserver$$Factory(membersInjector, handlerProvider, contentResolverProvider, messageFilesManagerProvider, messageManagerProvider);
  }
}
