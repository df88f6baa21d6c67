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

public final class SyncService$$MembersInjector implements MembersInjector<SyncService> {
  /**
   * Runs before any SyncService field is set, so injection declared on Service is done first.
   */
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
  private final Provider<Handler> mSyncThreadHandlerProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise a null provider is stored and
   * fails later in injectMembers with a NullPointerException.
   */
  public SyncService$$MembersInjector(MembersInjector<Service> supertypeInjector,
      Provider<LsChatManager> mLsChatManagerProvider,
      Provider<ContactsManager> mContactsManagerProvider,
      Provider<FilesEraser> mFilesEraserProvider,
      Provider<FiltersManager> mFiltersManagerProvider,
      Provider<IncomingPrivateMessageObserver> mIncomingPrivateMessageObserverProvider,
      Provider<IncomingPublicMessageObserver> mIncomingPublicMessageObserverProvider,
      Provider<OutgoingPrivateMessageObserver> mOutgoingPrivateMessageObserverProvider,
      Provider<OutgoingPublicMessageObserver> mOutgoingPublicMessageObserverProvider,
      Provider<MessagesDownloader> mMessagesDownloaderProvider,
      Provider<IncomingNotificationsObserver> mIncomingNotificationsObserverProvider,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<MessageFilesManager> mMessageFilesManagerProvider,
      Provider<Handler> mSyncThreadHandlerProvider) {  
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
    // The explicit check fails with a clear message before any provider is called or any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection. Whether it returns a shared or a fresh object depends on
    // the scope the provider was bound with.
    instance.mLsChatManager = mLsChatManagerProvider.get();
    instance.mContactsManager = mContactsManagerProvider.get();
    instance.mFilesEraser = mFilesEraserProvider.get();
    instance.mFiltersManager = mFiltersManagerProvider.get();
    instance.mIncomingPrivateMessageObserver = mIncomingPrivateMessageObserverProvider.get();
    instance.mIncomingPublicMessageObserver = mIncomingPublicMessageObserverProvider.get();
    instance.mOutgoingPrivateMessageObserver = mOutgoingPrivateMessageObserverProvider.get();
    instance.mOutgoingPublicMessageObserver = mOutgoingPublicMessageObserverProvider.get();
    instance.mMessagesDownloader = mMessagesDownloaderProvider.get();
    instance.mIncomingNotificationsObserver = mIncomingNotificationsObserverProvider.get();
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mMessageFilesManager = mMessageFilesManagerProvider.get();
    instance.mSyncThreadHandler = mSyncThreadHandlerProvider.get();
  }

  /**
   * Same as calling the constructor. Every provider type is distinct, so misordered arguments fail
   * to compile rather than crossing wires.
   */
  public static MembersInjector<SyncService> create(
      MembersInjector<Service> supertypeInjector, Provider<LsChatManager> mLsChatManagerProvider,
      Provider<ContactsManager> mContactsManagerProvider,
      Provider<FilesEraser> mFilesEraserProvider,
      Provider<FiltersManager> mFiltersManagerProvider,
      Provider<IncomingPrivateMessageObserver> mIncomingPrivateMessageObserverProvider,
      Provider<IncomingPublicMessageObserver> mIncomingPublicMessageObserverProvider,
      Provider<OutgoingPrivateMessageObserver> mOutgoingPrivateMessageObserverProvider,
      Provider<OutgoingPublicMessageObserver> mOutgoingPublicMessageObserverProvider,
      Provider<MessagesDownloader> mMessagesDownloaderProvider,
      Provider<IncomingNotificationsObserver> mIncomingNotificationsObserverProvider,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<MessageFilesManager> mMessageFilesManagerProvider,
      Provider<Handler> mSyncThreadHandlerProvider) {  
    return new SyncService$$MembersInjector(supertypeInjector, mLsChatManagerProvider,
        mContactsManagerProvider, mFilesEraserProvider, mFiltersManagerProvider,
        mIncomingPrivateMessageObserverProvider, mIncomingPublicMessageObserverProvider,
        mOutgoingPrivateMessageObserverProvider, mOutgoingPublicMessageObserverProvider,
        mMessagesDownloaderProvider, mIncomingNotificationsObserverProvider, mMessageManagerProvider,
        mDalmenixPreferencesProvider, mNetworkManagerProvider, mMessageFilesManagerProvider,
        mSyncThreadHandlerProvider);
  }
}
