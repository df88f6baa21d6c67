/*
 * Produces an IncomingNotificationsObserver in two steps. First the constructor receives a
 * handler, a content resolver, an application context and a contacts manager, all fetched afresh
 * from their providers on each get(). Then a members injector fills the observer's remaining
 * injected members. The injector is stored alongside the providers but is used only after the
 * object exists.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.dalmenix.app.data.ContactsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingNotificationsObserver_Factory
    implements Factory<IncomingNotificationsObserver> {
  /**
   * Runs field and method injection on the finished object, so those members are still unset while
   * the constructor runs.
   */
  private final MembersInjector<IncomingNotificationsObserver>
      incomingNotificationsObserverMembersInjector;

  private final Provider<Handler> handlerProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  public IncomingNotificationsObserver_Factory(
      MembersInjector<IncomingNotificationsObserver> incomingNotificationsObserverMembersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<Context> applicationContextProvider,
      Provider<ContactsManager> contactsManagerProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument is stored and
    // fails later in get().
    assert incomingNotificationsObserverMembersInjector != null;
    this.incomingNotificationsObserverMembersInjector =
        incomingNotificationsObserverMembersInjector;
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
    // Providers are read left to right: handler, content resolver, application context, then
    // contacts manager.
    IncomingNotificationsObserver instance =
        new IncomingNotificationsObserver(
            handlerProvider.get(),
            contentResolverProvider.get(),
            applicationContextProvider.get(),
            contactsManagerProvider.get());
    // If injection throws, the constructed observer is discarded and get() propagates the
    // exception instead of returning a partly injected object.
    incomingNotificationsObserverMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IncomingNotificationsObserver> create(
      MembersInjector<IncomingNotificationsObserver> incomingNotificationsObserverMembersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<Context> applicationContextProvider,
      Provider<ContactsManager> contactsManagerProvider) {
    return new IncomingNotificationsObserver_Factory(
        incomingNotificationsObserverMembersInjector,
        handlerProvider,
        contentResolverProvider,
        applicationContextProvider,
        contactsManagerProvider);
  }
}
