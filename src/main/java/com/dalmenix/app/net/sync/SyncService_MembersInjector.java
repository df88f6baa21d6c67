/*
 * Sets fifteen fields of a SyncService from fifteen providers, after running the injector for its
 * Service supertype. The component passes its providers to create in a fixed order, and the
 * constructor stores them. injectMembers then reads each provider once per call and assigns
 * straight into the service's fields, so those fields must stay visible within this package.
 */
package com.dalmenix.app.net.sync;

import android.app.Service;
import android.os.Handler;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.FilesEraser;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.chat.LsChatManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.IncomingNotificationsObserver;
import com.dalmenix.app.net.IncomingPrivateMessageObserver;
import com.dalmenix.app.net.IncomingPublicMessageObserver;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.OutgoingPrivateMessageObserver;
import com.dalmenix.app.net.OutgoingPublicMessageObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond its providers, so one instance can inject any number of services; whether
 * those services share objects depends on each provider's scoping.
 */
public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<LsChatManager> mLsChatManagerProvider;
  private final Provider<ContactsManager> mContactsManagerProvider;
  private final Provider<FilesEraser> mFilesEraserProvider;
  private final Provider<FiltersManager> mFiltersManagerProvider;
  private final Provider<IncomingPrivateMessageObserver> mIncomingPrivateMessageObserverProvider;
  private final Provider<IncomingPublicMessageObserver> mIncomingPublicMessageObserverProvider;
  private final Provider<OutgoingPrivateMessageObserver> mOutgoingPrivateMessageObserverProvider;
  private final Provider<OutgoingPublicMessageObserver> mOutgoingPublicMessageObserverProvider;
  private final Provider<MessagesDownloader> mMessagesDownloaderProvider;
  private final Provider<IncomingNotificationsObserver> mIncomingNotificationsObserverProvider;
  private final Provider<MessageManager> mMessageManagerProvider;
  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<MessageFilesManager> mMessageFilesManagerProvider;
  /**
   * Supplies mSyncThreadHandler. In DaggerSyncServiceComponent this is the scoped Handler from
   * SyncServiceModule, the same one handed to every observer.
   */
  private final Provider<Handler> mSyncThreadHandlerProvider;

  /**
   * The asserts run only when assertions are enabled, so without them a null provider surfaces
   * only later, as a NullPointerException inside injectMembers.
   */
  public SyncService_MembersInjector(MembersInjector<Service> supertypeInjector, Provider<LsChatManager> mLsChatManagerProvider, Provider<ContactsManager> mContactsManagerProvider, Provider<FilesEraser> mFilesEraserProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<IncomingPrivateMessageObserver> mIncomingPrivateMessageObserverProvider, Provider<IncomingPublicMessageObserver> mIncomingPublicMessageObserverProvider, Provider<OutgoingPrivateMessageObserver> mOutgoingPrivateMessageObserverProvider, Provider<OutgoingPublicMessageObserver> mOutgoingPublicMessageObserverProvider, Provider<MessagesDownloader> mMessagesDownloaderProvider, Provider<IncomingNotificationsObserver> mIncomingNotificationsObserverProvider, Provider<MessageManager> mMessageManagerProvider, Provider<DalmenixPreferences> mDalmenixPreferencesProvider, Provider<NetworkManager> mNetworkManagerProvider, Provider<MessageFilesManager> mMessageFilesManagerProvider, Provider<Handler> mSyncThreadHandlerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLsChatManagerProvider != null;
    this.mLsChatManagerProvider = mLsChatManagerProvider;
    assert mContactsManagerProvider != null;
    this.mContactsManagerProvider = mContactsManagerProvider;
    assert mFilesEraserProvider != null;
    this.mFilesEraserProvider = mFilesEraserProvider;
    assert mFiltersManagerProvider != null;
    this.mFiltersManagerProvider = mFiltersManagerProvider;
    assert mIncomingPrivateMessageObserverProvider != null;
    this.mIncomingPrivateMessageObserverProvider = mIncomingPrivateMessageObserverProvider;
    assert mIncomingPublicMessageObserverProvider != null;
    this.mIncomingPublicMessageObserverProvider = mIncomingPublicMessageObserverProvider;
    assert mOutgoingPrivateMessageObserverProvider != null;
    this.mOutgoingPrivateMessageObserverProvider = mOutgoingPrivateMessageObserverProvider;
    assert mOutgoingPublicMessageObserverProvider != null;
    this.mOutgoingPublicMessageObserverProvider = mOutgoingPublicMessageObserverProvider;
    assert mMessagesDownloaderProvider != null;
    this.mMessagesDownloaderProvider = mMessagesDownloaderProvider;
    assert mIncomingNotificationsObserverProvider != null;
    this.mIncomingNotificationsObserverProvider = mIncomingNotificationsObserverProvider;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mMessageFilesManagerProvider != null;
    this.mMessageFilesManagerProvider = mMessageFilesManagerProvider;
    assert mSyncThreadHandlerProvider != null;
    this.mSyncThreadHandlerProvider = mSyncThreadHandlerProvider;
  }

  @Override
  public void injectMembers(SyncService instance) {
    // A null service fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first. DaggerSyncServiceComponent passes a no-op here, so with that
    // component only the assignments below change the service.
    supertypeInjector.injectMembers(instance);
    // Fields are filled in this fixed order. If a provider throws, the fields above it are already
    // set and those below it keep their previous values.
    instance.mLsChatManager = mLsChatManagerProvider.get();
    instance.mContactsManager = mContactsManagerProvider.get();
    instance.mFilesEraser = mFilesEraserProvider.get();
    instance.mFiltersManager = mFiltersManagerProvider.get();
    // As wired by DaggerSyncServiceComponent, the observer providers and
    // mMessagesDownloaderProvider are scoped, so injecting a second service from the same
    // component hands back the very same objects.
    instance.mIncomingPrivateMessageObserver = mIncomingPrivateMessageObserverProvider.get();
    instance.mIncomingPublicMessageObserver = mIncomingPublicMessageObserverProvider.get();
    instance.mOutgoingPrivateMessageObserver = mOutgoingPrivateMessageObserverProvider.get();
    instance.mOutgoingPublicMessageObserver = mOutgoingPublicMessageObserverProvider.get();
    instance.mMessagesDownloader = mMessagesDownloaderProvider.get();
    instance.mIncomingNotificationsObserver = mIncomingNotificationsObserverProvider.get();
    // In DaggerSyncServiceComponent these three come from delegating factories that query the
    // application component on every call and throw if it returns null.
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
    instance.mNetworkManager = mNetworkManagerProvider.get();
    // That component adds no caching around MessageFilesManager, so each injection goes back
    // through its factory.
    instance.mMessageFilesManager = mMessageFilesManagerProvider.get();
    instance.mSyncThreadHandler = mSyncThreadHandlerProvider.get();
  }

  /**
   * Does the same as the constructor. DaggerSyncServiceComponent calls it with a no-op supertype
   * injector and fifteen providers in this parameter order.
   */
  public static MembersInjector<SyncService> create(MembersInjector<Service> supertypeInjector, Provider<LsChatManager> mLsChatManagerProvider, Provider<ContactsManager> mContactsManagerProvider, Provider<FilesEraser> mFilesEraserProvider, Provider<FiltersManager> mFiltersManagerProvider, Provider<IncomingPrivateMessageObserver> mIncomingPrivateMessageObserverProvider, Provider<IncomingPublicMessageObserver> mIncomingPublicMessageObserverProvider, Provider<OutgoingPrivateMessageObserver> mOutgoingPrivateMessageObserverProvider, Provider<OutgoingPublicMessageObserver> mOutgoingPublicMessageObserverProvider, Provider<MessagesDownloader> mMessagesDownloaderProvider, Provider<IncomingNotificationsObserver> mIncomingNotificationsObserverProvider, Provider<MessageManager> mMessageManagerProvider, Provider<DalmenixPreferences> mDalmenixPreferencesProvider, Provider<NetworkManager> mNetworkManagerProvider, Provider<MessageFilesManager> mMessageFilesManagerProvider, Provider<Handler> mSyncThreadHandlerProvider) {
    return new SyncService_MembersInjector(supertypeInjector, mLsChatManagerProvider, mContactsManagerProvider, mFilesEraserProvider, mFiltersManagerProvider, mIncomingPrivateMessageObserverProvider, mIncomingPublicMessageObserverProvider, mOutgoingPrivateMessageObserverProvider, mOutgoingPublicMessageObserverProvider, mMessagesDownloaderProvider, mIncomingNotificationsObserverProvider, mMessageManagerProvider, mDalmenixPreferencesProvider, mNetworkManagerProvider, mMessageFilesManagerProvider, mSyncThreadHandlerProvider);
  }
}
