/*
 * Creates an IncomingPublicMessageObserver by constructor injection followed by member injection.
 * Each get() asks its providers for a handler, a content resolver, a message files manager and a
 * message manager. It builds the observer from those values, then runs the stored members injector
 * on the result. Apart from the observer type, the steps match the private-message observer
 * factory in this package.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingPublicMessageObserver_Factory
    implements Factory<IncomingPublicMessageObserver> {
  /**
   * Applies field and method injection to an already constructed observer, so anything it sets is
   * unavailable inside the constructor.
   */
  private final MembersInjector<IncomingPublicMessageObserver>
      incomingPublicMessageObserverMembersInjector;

  private final Provider<Handler> handlerProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<MessageFilesManager> messageFilesManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  public IncomingPublicMessageObserver_Factory(
      MembersInjector<IncomingPublicMessageObserver>
          incomingPublicMessageObserverMembersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    // Null checks here depend on assertions being enabled; otherwise a null is accepted and fails
    // at the first get().
    assert incomingPublicMessageObserverMembersInjector != null;
    this.incomingPublicMessageObserverMembersInjector =
        incomingPublicMessageObserverMembersInjector;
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
    // Arguments are evaluated left to right, so the handler is fetched first and the message
    // manager last.
    IncomingPublicMessageObserver instance =
        new IncomingPublicMessageObserver(
            handlerProvider.get(),
            contentResolverProvider.get(),
            messageFilesManagerProvider.get(),
            messageManagerProvider.get());
    // Injection runs after the constructor returns; if it throws, get() propagates the exception
    // and no observer is returned.
    incomingPublicMessageObserverMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IncomingPublicMessageObserver> create(
      MembersInjector<IncomingPublicMessageObserver>
          incomingPublicMessageObserverMembersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<MessageManager> messageManagerProvider) {
    return new IncomingPublicMessageObserver_Factory(
        incomingPublicMessageObserverMembersInjector,
        handlerProvider,
        contentResolverProvider,
        messageFilesManagerProvider,
        messageManagerProvider);
  }
}
