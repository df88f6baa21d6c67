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
import com.dalmenix.app.data.chat.MessageFilesManager$$Factory;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.FileDownloader;
import com.dalmenix.app.net.FileDownloader$$Factory;
import com.dalmenix.app.net.FileNetworkUtils$$Factory;
import com.dalmenix.app.net.FileUploader;
import com.dalmenix.app.net.FileUploader$$Factory;
import com.dalmenix.app.net.IncomingNotificationsObserver;
import com.dalmenix.app.net.IncomingNotificationsObserver$$Factory;
import com.dalmenix.app.net.IncomingPrivateMessageObserver;
import com.dalmenix.app.net.IncomingPrivateMessageObserver$$Factory;
import com.dalmenix.app.net.IncomingPublicMessageObserver;
import com.dalmenix.app.net.IncomingPublicMessageObserver$$Factory;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.net.MessagesDownloader$$Factory;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.OutgoingPrivateMessageObserver;
import com.dalmenix.app.net.OutgoingPrivateMessageObserver$$Factory;
import com.dalmenix.app.net.OutgoingPublicMessageObserver;
import com.dalmenix.app.net.OutgoingPublicMessageObserver$$Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds SyncService's dependency graph. Objects the application component owns are passed through
 * thin Factory wrappers. Sync-specific objects are built here, and those wrapped in ScopedProvider
 * are created once per component instance.
 */
public final class Dagger_SyncServiceComponent implements SyncServiceComponent {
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

  private Provider<Context> contextProvider;

  private Provider<SmsSender> smsSenderProvider;

  private Provider<OutgoingPublicMessageObserver> outgoingPublicMessageObserverProvider;

  private Provider<FileDownloader> fileDownloaderProvider;

  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private Provider<MessagesDownloader> messagesDownloaderProvider;

  private Provider<IncomingNotificationsObserver>
      incomingNotificationsObserverProvider;

  private MembersInjector<SyncService> syncServiceMembersInjector;

  /**
   * A null builder is caught only when assertions are enabled; otherwise initialize fails on the
   * first builder field it reads.
   */
  private Dagger_SyncServiceComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider references it is given at creation. A
   * provider field must be assigned before any factory that takes it, or that factory holds null.
   */
  private void initialize(final Builder builder) {  
    this.messageManagerProvider = new Factory<MessageManager>() {
      @Override
      public MessageManager get() {
        // Each get() asks the application component again and caches nothing here, so lifetime and
        // sharing follow that component. A null result fails here, at resolution, rather than
        // later at first use.
        MessageManager provided = builder.applicationComponent.messageManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    this.preferencesProvider = new Factory<DalmenixPreferences>() {
      @Override
      public DalmenixPreferences get() {
        DalmenixPreferences provided = builder.applicationComponent.preferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    this.contentResolverProvider = new Factory<ContentResolver>() {
      @Override
      public ContentResolver get() {
        ContentResolver provided = builder.applicationComponent.contentResolver();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    this.filesManagerProvider = new Factory<FilesManager>() {
      @Override
      public FilesManager get() {
        FilesManager provided = builder.applicationComponent.filesManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    // Not wrapped in ScopedProvider, so no caching happens at this level. Each consumer's
    // resolution goes through the factory again.
    this.messageFilesManagerProvider = MessageFilesManager$$Factory.create(
        contentResolverProvider, 
        filesManagerProvider);
    // ScopedProvider keeps the first result, so every consumer of this component shares one
    // LsChatManager. A second component instance gets its own.
    this.lsChatManagerProvider = ScopedProvider.create(
        LsChatManager_Factory.create(
            messageManagerProvider, 
            preferencesProvider, 
            messageFilesManagerProvider));
    this.networkManagerProvider = new Factory<NetworkManager>() {
      @Override
      public NetworkManager get() {
        NetworkManager provided = builder.applicationComponent.networkManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    this.phoneNumberValidatorProvider = PhoneNumberValidator$$Factory.create(
        preferencesProvider);
    this.contactsManagerProvider = ContactsManager$$Factory.create(
        networkManagerProvider, 
        contentResolverProvider, 
        phoneNumberValidatorProvider, 
        preferencesProvider);
    this.filesEraserProvider = new Factory<FilesEraser>() {
      @Override
      public FilesEraser get() {
        FilesEraser provided = builder.applicationComponent.filesEraser();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    this.filtersManagerProvider = new Factory<FiltersManager>() {
      @Override
      public FiltersManager get() {
        FiltersManager provided = builder.applicationComponent.filtersManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    // Scoped, so the service and all observers share the one Handler supplied by the module passed
    // to the builder.
    this.provideHandlerProvider = ScopedProvider.create(
        SyncServiceModule$$ProvideHandlerFactory.create(builder.syncServiceModule));
    // The observers are scoped, so the service and any repeated inject() call see the same
    // observer instances. noOp means no base-class fields are injected.
    this.incomingPrivateMessageObserverProvider = ScopedProvider.create(
        IncomingPrivateMessageObserver$$Factory.create(
            MembersInjectors.<IncomingPrivateMessageObserver>noOp(), 
            provideHandlerProvider, 
            contentResolverProvider, 
            messageFilesManagerProvider, 
            messageManagerProvider));
    this.incomingPublicMessageObserverProvider = ScopedProvider.create(
        IncomingPublicMessageObserver$$Factory.create(
            MembersInjectors.<IncomingPublicMessageObserver>noOp(), 
            provideHandlerProvider, 
            contentResolverProvider, 
            messageFilesManagerProvider, 
            messageManagerProvider));
    // Unscoped, so the private and public outgoing observers each resolve FileUploader separately
    // rather than sharing a cached one.
    this.fileUploaderProvider = FileUploader$$Factory.create(
        networkManagerProvider, 
        messageManagerProvider);
    this.outgoingPrivateMessageObserverProvider = ScopedProvider.create(
        OutgoingPrivateMessageObserver$$Factory.create(
            MembersInjectors.<OutgoingPrivateMessageObserver>noOp(), 
            provideHandlerProvider, 
            contentResolverProvider, 
            messageFilesManagerProvider, 
            fileUploaderProvider, 
            messageManagerProvider, 
            lsChatManagerProvider, 
            contactsManagerProvider, 
            networkManagerProvider));
    this.contextProvider = new Factory<Context>() {
      @Override
      public Context get() {
        Context provided = builder.applicationComponent.context();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    this.smsSenderProvider = SmsSender$$Factory.create(
        networkManagerProvider, 
        preferencesProvider, 
        contextProvider);
    this.outgoingPublicMessageObserverProvider = ScopedProvider.create(
        OutgoingPublicMessageObserver$$Factory.create(
            MembersInjectors.<OutgoingPublicMessageObserver>noOp(), 
            provideHandlerProvider, 
            contentResolverProvider, 
            messageFilesManagerProvider, 
            fileUploaderProvider, 
            messageManagerProvider, 
            contactsManagerProvider, 
            smsSenderProvider));
    // This FileNetworkUtils factory is separate from the one created for MessagesDownloader below;
    // the two are not shared through a common provider.
    this.fileDownloaderProvider = FileDownloader$$Factory.create(
        networkManagerProvider, 
        filesManagerProvider, 
        messageManagerProvider, 
        contactsManagerProvider, 
        FileNetworkUtils$$Factory.create());
    this.localBroadcastManagerProvider = new Factory<LocalBroadcastManager>() {
      @Override
      public LocalBroadcastManager get() {
        LocalBroadcastManager provided = builder.applicationComponent.localBroadcastManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    ;
    // MessagesDownloader is scoped, so its dependencies are resolved once, when it is first
    // requested, and then reused.
    this.messagesDownloaderProvider = ScopedProvider.create(
        MessagesDownloader$$Factory.create(
            messageFilesManagerProvider, 
            messageManagerProvider, 
            fileDownloaderProvider, 
            localBroadcastManagerProvider, 
            FileNetworkUtils$$Factory.create()));
    this.incomingNotificationsObserverProvider = ScopedProvider.create(
        IncomingNotificationsObserver$$Factory.create(
            MembersInjectors.<IncomingNotificationsObserver>noOp(), 
            provideHandlerProvider, 
            contentResolverProvider, 
            contextProvider, 
            contactsManagerProvider));
    // Arguments are positional and must follow the parameter order of
    // SyncService$$MembersInjector.create. Every provider passed here must already be assigned
    // above.
    this.syncServiceMembersInjector = SyncService$$MembersInjector.create(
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

  /**
   * Fills fields on an existing service. Scoped providers hand back their cached instances, while
   * the others resolve again on each call.
   */
  @Override
  public void inject(SyncService service) {  
    syncServiceMembersInjector.injectMembers(service);
  }

  /**
   * Both the module and the application component are required. Setters reject null immediately,
   * and build() rejects any that were never set.
   */
  public static final class Builder {
    private SyncServiceModule syncServiceModule;

    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    /**
     * Each call creates a new component, so scoped objects such as the Handler and observers are
     * not shared between builds.
     */
    public SyncServiceComponent build() {  
      if (syncServiceModule == null) {
        throw new IllegalStateException("syncServiceModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_SyncServiceComponent(this);
    }

    public Builder syncServiceModule(SyncServiceModule syncServiceModule) {  
      if (syncServiceModule == null) {
        throw new NullPointerException("syncServiceModule");
      }
      this.syncServiceModule = syncServiceModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
