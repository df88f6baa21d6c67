/*
 * Builds IncomingNotificationsObserver instances for dependency injection. Each get() takes a
 * handler, a content resolver, an application context and a contacts manager from their providers
 * and passes them to the constructor. It then runs the members injector on the new object before
 * returning it. Nothing is cached here, so every get() yields a new observer; any sharing depends
 * on whatever wraps this factory.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.dalmenix.app.data.ContactsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingNotificationsObserver$$Factory implements Factory<IncomingNotificationsObserver> {
  private final MembersInjector<IncomingNotificationsObserver> membersInjector;
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<Context> applicationContextProvider;
  private final Provider<ContactsManager> contactsManagerProvider;

  public IncomingNotificationsObserver$$Factory(MembersInjector<IncomingNotificationsObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<Context> applicationContextProvider, Provider<ContactsManager> contactsManagerProvider) {
    // These asserts run only when the runtime has assertions enabled. Otherwise a null provider is
    // stored as is and fails with a NullPointerException at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert contactsManagerProvider != null;
    this.contactsManagerProvider = contactsManagerProvider;
  }

  @Override
  public IncomingNotificationsObserver get() {
    // Each provider is asked exactly once per call, in constructor-argument order.
    IncomingNotificationsObserver instance =
    new IncomingNotificationsObserver(handlerProvider.get(), contentResolverProvider.get(), applicationContextProvider.get(), contactsManagerProvider.get());
    // Member injection runs after the constructor has finished, so the constructor cannot rely on
    // injected fields or methods.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as calling the constructor directly.
   */
  public static Factory<IncomingNotificationsObserver> create(MembersInjector<IncomingNotificationsObserver> membersInjector, Provider<Handler> handlerProvider, Provider<ContentResolver> contentResolverProvider, Provider<Context> applicationContextProvider, Provider<ContactsManager> contactsManagerProvider) {
    return new IncomingNotificationsObserver$$Factory(membersInjector, handlerProvider, contentResolverProvider, applicationContextProvider, contactsManagerProvider);
  }
}
