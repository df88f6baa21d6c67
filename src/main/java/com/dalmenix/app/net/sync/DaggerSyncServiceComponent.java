/*
 * Builds the objects a SyncService needs from an ApplicationComponent and a SyncServiceModule,
 * then fills a SyncService's fields through inject. Builder collects both inputs, and build()
 * refuses to continue if either is absent. The private constructor then runs initialize, which
 * wires every Provider once, in dependency order. Providers backed by the application component
 * ask it again on each get() and reject null, while those wrapped in ScopedProvider keep one
 * instance per component. inject hands the target to the SyncService members injector, which pulls
 * a value from each of these providers.
 */
package com.dalmenix.app.net.sync;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.ContactsManager$$Factory;
import com.dalmenix.app.data.FilesEraser;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.PhoneNumberValidator;
import com.dalmenix.app.data.PhoneNumberValidator$$Factory;
import com.dalmenix.app.data.SmsSender;
import com.dalmenix.app.data.SmsSender$$Factory;
import com.dalmenix.app.data.chat.LsChatManager;
import com.dalmenix.app.data.chat.LsChatManager_Factory;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageFilesManager_Factory;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.FileDownloader;
import com.dalmenix.app.net.FileDownloader_Factory;
import com.dalmenix.app.net.FileNetworkUtils_Factory;
import com.dalmenix.app.net.FileUploader;
import com.dalmenix.app.net.FileUploader_Factory;
import com.dalmenix.app.net.IncomingNotificationsObserver;
import com.dalmenix.app.net.IncomingNotificationsObserver_Factory;
import com.dalmenix.app.net.IncomingPrivateMessageObserver;
import com.dalmenix.app.net.IncomingPrivateMessageObserver_Factory;
import com.dalmenix.app.net.IncomingPublicMessageObserver;
import com.dalmenix.app.net.IncomingPublicMessageObserver_Factory;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.net.MessagesDownloader_Factory;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.OutgoingPrivateMessageObserver;
import com.dalmenix.app.net.OutgoingPrivateMessageObserver_Factory;
import com.dalmenix.app.net.OutgoingPublicMessageObserver;
import com.dalmenix.app.net.OutgoingPublicMessageObserver_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Each component instance holds its own scoped objects, so two components built from separate
 * builders give out separate chat managers, handlers, observers and message downloaders.
 */
public final class DaggerSyncServiceComponent implements SyncServiceComponent {
  private Provider<Context> contextProvider;
  private Provider<MessageManager> messageManagerProvider;
  private Provider<DalmenixPreferences> preferencesProvider;
  private Provider<ContentResolver> contentResolverProvider;
  private Provider<FilesManager> filesManagerProvider;
  private Provider<MessageFilesManager> messageFilesManagerProvider;
  private Provider<LsChatManager> lsChatManagerProvider;
  private Provider<NetworkManager> networkManagerProvider;
  private Provider<PhoneNumberValidator> phoneNumberValidatorProvider;
  private Provider<ContactsManager> contactsManagerProvider;
  private Provider<FilesEraser> filesEraserProvider;
  private Provider<FiltersManager> filtersManagerProvider;
  private Provider<Handler> provideHandlerProvider;
  private Provider<IncomingPrivateMessageObserver> incomingPrivateMessageObserverProvider;
  private Provider<IncomingPublicMessageObserver> incomingPublicMessageObserverProvider;
  private Provider<FileUploader> fileUploaderProvider;
  private Provider<OutgoingPrivateMessageObserver> outgoingPrivateMessageObserverProvider;
  private Provider<SmsSender> smsSenderProvider;
  private Provider<OutgoingPublicMessageObserver> outgoingPublicMessageObserverProvider;
  private Provider<FileDownloader> fileDownloaderProvider;
  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;
  private Provider<MessagesDownloader> messagesDownloaderProvider;
  private Provider<IncomingNotificationsObserver> incomingNotificationsObserverProvider;
  /**
   * Assigned last in initialize because it takes fifteen of the providers above, plus a no-op
   * injector for the Service supertype.
   */
  private MembersInjector<SyncService> syncServiceMembersInjector;

  /**
   * Only reachable through Builder.build(), which has already checked both inputs; the assert is
   * evaluated only when the JVM runs with assertions enabled.
   */
  private DaggerSyncServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is passed by value into the factories that use it, so it must be assigned above
   * its first use; moving contextProvider below smsSenderProvider, for example, would pass null
   * into SmsSender$$Factory.create. The anonymous factories capture builder and read
   * builder.applicationComponent inside get(), so the builder stays reachable as long as the
   * component does, and nothing fetched from the application component is cached here.
   */
  private void initialize(final Builder builder) {
    // Delegating factory: each get() asks the application component again and turns a null result
    // into a NullPointerException. The same pattern is used below for preferences, the content
    // resolver, the files manager, the network manager, the files eraser, the filters manager, the
    // context and the local broadcast manager.
    this.messageManagerProvider =
        new Factory<MessageManager>() {
          @Override
          public MessageManager get() {
            MessageManager provided = builder.applicationComponent.messageManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.preferencesProvider =
        new Factory<DalmenixPreferences>() {
          @Override
          public DalmenixPreferences get() {
            DalmenixPreferences provided = builder.applicationComponent.preferences();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.contentResolverProvider =
        new Factory<ContentResolver>() {
          @Override
          public ContentResolver get() {
            ContentResolver provided = builder.applicationComponent.contentResolver();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.filesManagerProvider =
        new Factory<FilesManager>() {
          @Override
          public FilesManager get() {
            FilesManager provided = builder.applicationComponent.filesManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Not wrapped in ScopedProvider, so this component adds no caching and each get() goes through
    // MessageFilesManager_Factory. It relies on the content resolver and files manager providers,
    // which are both assigned above.
    this.messageFilesManagerProvider =
        MessageFilesManager_Factory.create(contentResolverProvider, filesManagerProvider);
    // ScopedProvider keeps the first LsChatManager it obtains and returns that same object
    // afterwards, so SyncService and OutgoingPrivateMessageObserver share one chat manager within
    // this component.
    this.lsChatManagerProvider =
        ScopedProvider.create(
            LsChatManager_Factory.create(
                messageManagerProvider, preferencesProvider, messageFilesManagerProvider));
    this.networkManagerProvider =
        new Factory<NetworkManager>() {
          @Override
          public NetworkManager get() {
            NetworkManager provided = builder.applicationComponent.networkManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Consumed only by contactsManagerProvider just below.
    this.phoneNumberValidatorProvider =
        PhoneNumberValidator$$Factory.create(preferencesProvider);
    // Unscoped here; it feeds both outgoing observers, FileDownloader,
    // IncomingNotificationsObserver and SyncService, and this component keeps no ContactsManager
    // of its own.
    this.contactsManagerProvider =
        ContactsManager$$Factory.create(
            networkManagerProvider,
            contentResolverProvider,
            phoneNumberValidatorProvider,
            preferencesProvider);
    this.filesEraserProvider =
        new Factory<FilesEraser>() {
          @Override
          public FilesEraser get() {
            FilesEraser provided = builder.applicationComponent.filesEraser();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.filtersManagerProvider =
        new Factory<FiltersManager>() {
          @Override
          public FiltersManager get() {
            FiltersManager provided = builder.applicationComponent.filtersManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // One Handler per component: every observer and SyncService's mSyncThreadHandler draw from
    // this single scoped provider, so they all receive the same Handler.
    this.provideHandlerProvider =
        ScopedProvider.create(SyncServiceModule$$ProvideHandlerFactory.create(builder.syncServiceModule));
    // The no-op members injector means no field injection runs on the observer, so all of its
    // inputs are the providers listed here, in the order the factory's create expects. The scoped
    // wrapper means one observer per component.
    this.incomingPrivateMessageObserverProvider =
        ScopedProvider.create(
            IncomingPrivateMessageObserver_Factory.create(
                MembersInjectors.<IncomingPrivateMessageObserver>noOp(),
                provideHandlerProvider,
                contentResolverProvider,
                messageFilesManagerProvider,
                messageManagerProvider));
    this.incomingPublicMessageObserverProvider =
        ScopedProvider.create(
            IncomingPublicMessageObserver_Factory.create(
                MembersInjectors.<IncomingPublicMessageObserver>noOp(),
                provideHandlerProvider,
                contentResolverProvider,
                messageFilesManagerProvider,
                messageManagerProvider));
    // Unscoped and shared as a provider by both outgoing observers' factories.
    this.fileUploaderProvider =
        FileUploader_Factory.create(networkManagerProvider, messageManagerProvider);
    this.outgoingPrivateMessageObserverProvider =
        ScopedProvider.create(
            OutgoingPrivateMessageObserver_Factory.create(
                MembersInjectors.<OutgoingPrivateMessageObserver>noOp(),
                provideHandlerProvider,
                contentResolverProvider,
                messageFilesManagerProvider,
                fileUploaderProvider,
                messageManagerProvider,
                lsChatManagerProvider,
                contactsManagerProvider,
                networkManagerProvider));
    // Assigned here, after the observers that do not use it and before smsSenderProvider and
    // incomingNotificationsObserverProvider, which both need it.
    this.contextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            Context provided = builder.applicationComponent.context();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.smsSenderProvider =
        SmsSender$$Factory.create(networkManagerProvider, preferencesProvider, contextProvider);
    this.outgoingPublicMessageObserverProvider =
        ScopedProvider.create(
            OutgoingPublicMessageObserver_Factory.create(
                MembersInjectors.<OutgoingPublicMessageObserver>noOp(),
                provideHandlerProvider,
                contentResolverProvider,
                messageFilesManagerProvider,
                fileUploaderProvider,
                messageManagerProvider,
                contactsManagerProvider,
                smsSenderProvider));
    // FileNetworkUtils_Factory.create() is called here and again for MessagesDownloader, which
    // gives two separate factory objects.
    this.fileDownloaderProvider =
        FileDownloader_Factory.create(
            networkManagerProvider,
            filesManagerProvider,
            messageManagerProvider,
            contactsManagerProvider,
            FileNetworkUtils_Factory.create());
    this.localBroadcastManagerProvider =
        new Factory<LocalBroadcastManager>() {
          @Override
          public LocalBroadcastManager get() {
            LocalBroadcastManager provided = builder.applicationComponent.localBroadcastManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Scoped, so one MessagesDownloader per component, even though the fileDownloaderProvider it
    // depends on is unscoped.
    this.messagesDownloaderProvider =
        ScopedProvider.create(
            MessagesDownloader_Factory.create(
                messageFilesManagerProvider,
                messageManagerProvider,
                fileDownloaderProvider,
                localBroadcastManagerProvider,
                FileNetworkUtils_Factory.create()));
    this.incomingNotificationsObserverProvider =
        ScopedProvider.create(
            IncomingNotificationsObserver_Factory.create(
                MembersInjectors.<IncomingNotificationsObserver>noOp(),
                provideHandlerProvider,
                contentResolverProvider,
                contextProvider,
                contactsManagerProvider));
    // The no-op Service injector means only SyncService's own fields are set. The providers must
    // follow the parameter order of SyncService_MembersInjector.create.
    this.syncServiceMembersInjector =
        SyncService_MembersInjector.create(
            MembersInjectors.<Service>noOp(),
            lsChatManagerProvider,
            contactsManagerProvider,
            filesEraserProvider,
            filtersManagerProvider,
            incomingPrivateMessageObserverProvider,
            incomingPublicMessageObserverProvider,
            outgoingPrivateMessageObserverProvider,
            outgoingPublicMessageObserverProvider,
            messagesDownloaderProvider,
            incomingNotificationsObserverProvider,
            messageManagerProvider,
            preferencesProvider,
            networkManagerProvider,
            messageFilesManagerProvider,
            provideHandlerProvider);
  }

  @Override
  public void inject(SyncService target) {
    // Scoped providers return the same objects on every call, so two SyncService instances
    // injected by one component share the observers, the handler, the chat manager and the
    // downloader.
    syncServiceMembersInjector.injectMembers(target);
  }

  /**
   * Both inputs are required: the setters reject null immediately, and build() rejects any input
   * that was never set.
   */
  public static final class Builder {
    private SyncServiceModule syncServiceModule;
    private ApplicationComponent applicationComponent;

    private Builder() {

    }

    /**
     * The module is checked first, so when both inputs are missing the error names
     * syncServiceModule.
     */
    public SyncServiceComponent build() {
      if (syncServiceModule == null) {
        throw new IllegalStateException("syncServiceModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerSyncServiceComponent(this);
    }

    /**
     * Returns this for chaining; calling it again replaces the earlier module.
     */
    public Builder syncServiceModule(SyncServiceModule syncServiceModule) {
      if (syncServiceModule == null) {
        throw new NullPointerException("syncServiceModule");
      }
      this.syncServiceModule = syncServiceModule;
      return this;
    }

    /**
     * Because the anonymous factories read this field when they are called, a later call on the
     * same builder also changes what an already built component's delegating factories return.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
