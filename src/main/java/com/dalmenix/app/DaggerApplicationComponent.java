/*
 * Builds and holds the application's object graph: the Builder collects two modules, initialize
 * creates one provider per dependency in dependency order, and the accessor methods hand out
 * objects by calling get() on those providers. Providers wrapped in ScopedProvider build their
 * object on the first get() and return that same object afterwards. As a result, one component
 * shares a single OkHttp client, the executors, both REST adapters, the network manager and the
 * managers built on them. The unwrapped providers go back to their factory on every get(). All
 * providers are assigned before the constructor returns, so the accessors are usable as soon as
 * build() hands back the component.
 */
package com.dalmenix.app;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.analytics.Tracker;
import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.config.DeviceCompatibilityManager$$Factory;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.ContactsManager$$Factory;
import com.dalmenix.app.data.FilesEraser;
import com.dalmenix.app.data.FilesEraser$$Factory;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.FilesManager$$Factory;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersManager$$Factory;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.PhoneNumberValidator;
import com.dalmenix.app.data.PhoneNumberValidator$$Factory;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.UserGalleryManager$$Factory;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageFilesManager_Factory;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.chat.MessageManager_Factory;
import com.dalmenix.app.net.FileNetworkUtils;
import com.dalmenix.app.net.DalmenixApiService;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.NetworkModule;
import com.dalmenix.app.net.NetworkModule_ProvideAnalyticsManagerFactory;
import com.dalmenix.app.net.NetworkModule_ProvideConverterFactory;
import com.dalmenix.app.net.NetworkModule_ProvideDownloadManagerFactory;
import com.dalmenix.app.net.NetworkModule_ProvideErrorHandlerFactory;
import com.dalmenix.app.net.NetworkModule_ProvideFileUploaderFactory;
import com.dalmenix.app.net.NetworkModule_ProvideFiltersOrdererFactory;
import com.dalmenix.app.net.NetworkModule_ProvideDalmenixApiServiceFactory;
import com.dalmenix.app.net.NetworkModule_ProvideDalmenixRequestInterceptorFactory;
import com.dalmenix.app.net.NetworkModule_ProvideDalmenixRestAdapterFactory;
import com.dalmenix.app.net.NetworkModule_ProvideMainThreadExecutorFactory;
import com.dalmenix.app.net.NetworkModule_ProvideNetworkManagerFactory;
import com.dalmenix.app.net.NetworkModule_ProvideOkHttpFactory;
import com.dalmenix.app.net.NetworkModule_ProvideRetrofitExecutorFactory;
import com.dalmenix.app.net.NetworkModule_ProvideShorterApiServiceFactory;
import com.dalmenix.app.net.NetworkModule_ProvideShorterRestAdapterFactory;
import com.dalmenix.app.net.NetworkModule_ProvideTrackerFactory;
import com.dalmenix.app.net.ShorterApiService;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.Converter;

/**
 * Each provider field is assigned once, in initialize, and afterwards only read by the accessor
 * methods and by factories created later in initialize.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Application> applicationProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<DalmenixPreferences> providePreferencesManagerProvider;
  private Provider<LocalBroadcastManager> provideLocalBroadcastManagerProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private Provider<Executor> provideRetrofitExecutorProvider;
  private Provider<MainThreadExecutor> provideMainThreadExecutorProvider;
  private Provider<OkHttpClient> provideOkHttpProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<RestAdapter> provideShorterRestAdapterProvider;
  private Provider<ShorterApiService> provideShorterApiServiceProvider;
  private Provider<Converter> provideConverterProvider;
  private Provider<RequestInterceptor> provideDalmenixRequestInterceptorProvider;
  private Provider<RestAdapter> provideDalmenixRestAdapterProvider;
  private Provider<DalmenixApiService> provideDalmenixApiServiceProvider;
  private Provider<FileNetworkUtils> provideFileUploaderProvider;
  private Provider<NetworkManager> provideNetworkManagerProvider;
  private Provider<DownloadManager> provideDownloadManagerProvider;
  private Provider<Tracker> provideTrackerProvider;
  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;
  private Provider<PhoneNumberValidator> phoneNumberValidatorProvider;
  private Provider<ContactsManager> contactsManagerProvider;
  private Provider<String> provideApplicationFolderProvider;
  private Provider<String> providePublicFolderProvider;
  private Provider<FilesManager> filesManagerProvider;
  private Provider<MessageFilesManager> messageFilesManagerProvider;
  private Provider<MessageManager> messageManagerProvider;
  private Provider<DeviceCompatibilityManager> deviceCompatibilityManagerProvider;
  private Provider<UserGalleryManager> userGalleryManagerProvider;
  private Provider<FiltersManager> filtersManagerProvider;
  private Provider<FilesEraser> filesEraserProvider;
  private Provider<FiltersOrderer> provideFiltersOrdererProvider;

  /**
   * Reached only through Builder.build(), which has already checked the application module and
   * filled in a default network module. The assert only runs when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the provider objects held in the fields at the moment it
   * is created. Moving a line above the assignment of a provider it uses would hand that factory a
   * null provider, and the failure would only show on the first get().
   */
  private void initialize(final Builder builder) {
    this.applicationProvider = ScopedProvider.create(DalmenixApplicationModule$$ApplicationFactory.create(builder.dalmenixApplicationModule));
    this.provideApplicationContextProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvideApplicationContextFactory.create(builder.dalmenixApplicationModule));
    this.provideSharedPreferencesProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvideSharedPreferencesFactory.create(builder.dalmenixApplicationModule));
    // Not scoped, so every get() calls the module's preferences method again. Each call is backed
    // by the same scoped SharedPreferences instance from the line above.
    this.providePreferencesManagerProvider = DalmenixApplicationModule$$ProvidePreferencesManagerFactory.create(builder.dalmenixApplicationModule, provideSharedPreferencesProvider);
    // Neither this provider nor the content resolver provider below is scoped, so each consumer
    // and each accessor call goes back to the application module.
    this.provideLocalBroadcastManagerProvider = DalmenixApplicationModule$$ProvideLocalBroadcastManagerFactory.create(builder.dalmenixApplicationModule);
    this.provideContentResolverProvider = DalmenixApplicationModule$$ProvideContentResolverFactory.create(builder.dalmenixApplicationModule);
    this.provideRetrofitExecutorProvider = ScopedProvider.create(NetworkModule_ProvideRetrofitExecutorFactory.create(builder.networkModule));
    this.provideMainThreadExecutorProvider = ScopedProvider.create(NetworkModule_ProvideMainThreadExecutorFactory.create(builder.networkModule));
    this.provideOkHttpProvider = ScopedProvider.create(NetworkModule_ProvideOkHttpFactory.create(builder.networkModule));
    this.provideErrorHandlerProvider = ScopedProvider.create(NetworkModule_ProvideErrorHandlerFactory.create(builder.networkModule));
    // The shorter REST adapter receives the executors, the OkHttp client and the error handler,
    // but no converter or request interceptor, unlike the main adapter built further down.
    this.provideShorterRestAdapterProvider = ScopedProvider.create(NetworkModule_ProvideShorterRestAdapterFactory.create(builder.networkModule, provideRetrofitExecutorProvider, provideMainThreadExecutorProvider, provideOkHttpProvider, provideErrorHandlerProvider));
    this.provideShorterApiServiceProvider = ScopedProvider.create(NetworkModule_ProvideShorterApiServiceFactory.create(builder.networkModule, provideShorterRestAdapterProvider));
    this.provideConverterProvider = ScopedProvider.create(NetworkModule_ProvideConverterFactory.create(builder.networkModule));
    // The request interceptor is built from the preferences provider. Because the interceptor is
    // scoped, the preferences object it receives on first creation is the one it keeps.
    this.provideDalmenixRequestInterceptorProvider = ScopedProvider.create(NetworkModule_ProvideDalmenixRequestInterceptorFactory.create(builder.networkModule, providePreferencesManagerProvider));
    // Because the executor, client and error-handler providers are scoped, both REST adapters end
    // up sharing the same instances of those objects.
    this.provideDalmenixRestAdapterProvider = ScopedProvider.create(NetworkModule_ProvideDalmenixRestAdapterFactory.create(builder.networkModule, provideRetrofitExecutorProvider, provideMainThreadExecutorProvider, provideOkHttpProvider, provideConverterProvider, provideDalmenixRequestInterceptorProvider, provideErrorHandlerProvider));
    this.provideDalmenixApiServiceProvider = ScopedProvider.create(NetworkModule_ProvideDalmenixApiServiceFactory.create(builder.networkModule, provideDalmenixRestAdapterProvider));
    this.provideFileUploaderProvider = ScopedProvider.create(NetworkModule_ProvideFileUploaderFactory.create(builder.networkModule));
    // The network manager ties together both API services, the file uploader, preferences and the
    // application context. Most of the managers created below depend on this one scoped instance.
    this.provideNetworkManagerProvider = ScopedProvider.create(NetworkModule_ProvideNetworkManagerFactory.create(builder.networkModule, providePreferencesManagerProvider, provideFileUploaderProvider, provideDalmenixApiServiceProvider, provideShorterApiServiceProvider, provideApplicationContextProvider));
    this.provideDownloadManagerProvider = ScopedProvider.create(NetworkModule_ProvideDownloadManagerFactory.create(builder.networkModule, provideApplicationContextProvider));
    this.provideTrackerProvider = ScopedProvider.create(NetworkModule_ProvideTrackerFactory.create(builder.networkModule, provideApplicationContextProvider, providePreferencesManagerProvider));
    this.provideAnalyticsManagerProvider = ScopedProvider.create(NetworkModule_ProvideAnalyticsManagerFactory.create(builder.networkModule, provideTrackerProvider, provideApplicationContextProvider, providePreferencesManagerProvider));
    // Unscoped, so the contacts manager factory on the next line gets whatever new validator the
    // factory builds on each get().
    this.phoneNumberValidatorProvider = PhoneNumberValidator$$Factory.create(providePreferencesManagerProvider);
    this.contactsManagerProvider = ContactsManager$$Factory.create(provideNetworkManagerProvider, provideContentResolverProvider, phoneNumberValidatorProvider, providePreferencesManagerProvider);
    // Both folder providers yield a plain String, so only the factory feeding each field tells
    // them apart. Swapping the two fields at a use site would compile without complaint.
    this.provideApplicationFolderProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvideApplicationFolderFactory.create(builder.dalmenixApplicationModule));
    this.providePublicFolderProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvidePublicFolderFactory.create(builder.dalmenixApplicationModule));
    this.filesManagerProvider = ScopedProvider.create(FilesManager$$Factory.create(provideApplicationFolderProvider, providePublicFolderProvider));
    // Not scoped, but it is passed only to the MessageManager factory. That provider is scoped, so
    // the number of MessageFilesManager objects built depends on how often that factory calls
    // get().
    this.messageFilesManagerProvider = MessageFilesManager_Factory.create(provideContentResolverProvider, filesManagerProvider);
    // MessageManager needs the contacts, network and message-files providers, so this line must
    // stay below all three assignments.
    this.messageManagerProvider = ScopedProvider.create(MessageManager_Factory.create(provideContentResolverProvider, contactsManagerProvider, provideNetworkManagerProvider, messageFilesManagerProvider, provideApplicationContextProvider));
    this.deviceCompatibilityManagerProvider = ScopedProvider.create(DeviceCompatibilityManager$$Factory.create(providePreferencesManagerProvider, provideNetworkManagerProvider, provideLocalBroadcastManagerProvider));
    this.userGalleryManagerProvider = ScopedProvider.create(UserGalleryManager$$Factory.create(provideContentResolverProvider, providePreferencesManagerProvider));
    this.filtersManagerProvider = ScopedProvider.create(FiltersManager$$Factory.create(provideApplicationContextProvider, provideNetworkManagerProvider, provideContentResolverProvider, providePublicFolderProvider, provideDownloadManagerProvider, provideLocalBroadcastManagerProvider));
    // The files eraser uses the message manager and user gallery providers assigned on the lines
    // above, so it has to remain after them.
    this.filesEraserProvider = ScopedProvider.create(FilesEraser$$Factory.create(provideApplicationFolderProvider, providePublicFolderProvider, messageManagerProvider, userGalleryManagerProvider));
    // The filters orderer is built by the network module from the scoped network manager and from
    // the preferences provider.
    this.provideFiltersOrdererProvider = ScopedProvider.create(NetworkModule_ProvideFiltersOrdererFactory.create(builder.networkModule, provideNetworkManagerProvider, providePreferencesManagerProvider));
  }

  @Override
  public void inject(DalmenixApplication dalmenixApplication) {
    // The application has no members to inject here. This call leaves the passed object unchanged,
    // so callers should not expect any of its fields to be filled.
    MembersInjectors.<DalmenixApplication>noOp().injectMembers(dalmenixApplication);
  }

  @Override
  public Application application() {
    // Scoped, so every call returns the same Application object that the module supplied on the
    // first call.
    return applicationProvider.get();
  }

  @Override
  public Context context() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public DalmenixPreferences preferences() {
    // Unlike most accessors here, this one is unscoped: each call runs the module's preferences
    // method again instead of returning a cached object.
    return providePreferencesManagerProvider.get();
  }

  @Override
  public LocalBroadcastManager localBroadcastManager() {
    // Unscoped like the content resolver accessor below; each call asks the application module
    // afresh.
    return provideLocalBroadcastManagerProvider.get();
  }

  @Override
  public ContentResolver contentResolver() {
    return provideContentResolverProvider.get();
  }

  @Override
  public ShorterApiService shorterApiService() {
    // Returns the single service instance created from the shorter REST adapter on the first call.
    return provideShorterApiServiceProvider.get();
  }

  @Override
  public DalmenixApiService dalmenixApiService() {
    // Returns the single service created from the main REST adapter, which carries the converter
    // and request interceptor.
    return provideDalmenixApiServiceProvider.get();
  }

  @Override
  public NetworkManager networkManager() {
    // The same network manager instance that the contacts, messages, compatibility and filters
    // managers were built with.
    return provideNetworkManagerProvider.get();
  }

  @Override
  public DownloadManager downloadManager() {
    return provideDownloadManagerProvider.get();
  }

  @Override
  public AnalyticsManager analyticsManager() {
    return provideAnalyticsManagerProvider.get();
  }

  @Override
  public MessageManager messageManager() {
    // Scoped, so the message manager returned here is the one the files eraser also receives.
    return messageManagerProvider.get();
  }

  @Override
  public DeviceCompatibilityManager deviceCompatibilityManager() {
    return deviceCompatibilityManagerProvider.get();
  }

  /**
   * The two String accessors read different providers; keep each paired with its own field, since
   * the types cannot catch a mix-up.
   */
  @Override
  public String publicFolder() {
    return providePublicFolderProvider.get();
  }

  @Override
  public String applicationFolder() {
    return provideApplicationFolderProvider.get();
  }

  @Override
  public FilesManager filesManager() {
    return filesManagerProvider.get();
  }

  @Override
  public UserGalleryManager galleryManager() {
    return userGalleryManagerProvider.get();
  }

  @Override
  public FiltersManager filtersManager() {
    return filtersManagerProvider.get();
  }

  @Override
  public FilesEraser filesEraser() {
    // The eraser is created on the first call, which in turn forces creation of the message
    // manager and gallery manager if they are not built yet.
    return filesEraserProvider.get();
  }

  @Override
  public FiltersOrderer filtersOrderer() {
    return provideFiltersOrdererProvider.get();
  }

  /**
   * Collects the modules for one component. The application module is required; the network module
   * may be left out.
   */
  public static final class Builder {
    private DalmenixApplicationModule dalmenixApplicationModule;
    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when no application module was set. A missing network
     * module is replaced with a new NetworkModule instead of failing.
     */
    public ApplicationComponent build() {
      if (dalmenixApplicationModule == null) {
        throw new IllegalStateException("dalmenixApplicationModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null right away with NullPointerException, so build() only sees a null here if this
     * setter was never called. Calling it again replaces the earlier module.
     */
    public Builder dalmenixApplicationModule(DalmenixApplicationModule dalmenixApplicationModule) {
      if (dalmenixApplicationModule == null) {
        throw new NullPointerException("dalmenixApplicationModule");
      }
      this.dalmenixApplicationModule = dalmenixApplicationModule;
      return this;
    }

    /**
     * Optional: when it is never called, build() supplies a new NetworkModule. A null argument
     * still throws NullPointerException rather than falling back to the default.
     */
    public Builder networkModule(NetworkModule networkModule) {
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }
  }
}
