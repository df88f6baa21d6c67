/*
 * Implements ApplicationComponent by wiring one Provider per binding and serving every accessor
 * from those providers. The nested Builder collects the two modules, and build() checks them and
 * passes itself to the private constructor, which runs initialize() once to create every provider
 * in dependency order. Nothing is built at that point: each object is made on the first get() of
 * its provider, which pulls its own dependencies through the providers it was given. Providers
 * wrapped in ScopedProvider keep that first object for the life of this component; the six
 * unwrapped ones run their factory again on every get().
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
import com.dalmenix.app.data.chat.MessageFilesManager$$Factory;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.chat.MessageManager$$Factory;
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

public final class Dagger_ApplicationComponent implements ApplicationComponent {
  /**
   * Every provider field is assigned once in initialize() and afterwards only read, by the
   * accessors below and by other providers that captured it.
   */
  private Provider<Application> applicationProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<DalmenixPreferences> providePreferencesManagerProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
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
   * The assert only runs when assertions are enabled; the constructor is private and is reached
   * only from Builder.build(), which always passes itself.
   */
  private Dagger_ApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider.create wraps a factory so that its first get() result is cached and returned
    // by every later get() on this component.
    this.applicationProvider = ScopedProvider.create(DalmenixApplicationModule$$ApplicationFactory.create(builder.dalmenixApplicationModule));
    this.provideApplicationContextProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvideApplicationContextFactory.create(builder.dalmenixApplicationModule));
    this.provideSharedPreferencesProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvideSharedPreferencesFactory.create(builder.dalmenixApplicationModule));
    // Order matters in this method: each factory captures the current value of the provider fields
    // passed to it, so an argument field must already be assigned; this step needs
    // provideSharedPreferencesProvider from the step before, and swapping the two would hand the
    // factory null.
    this.providePreferencesManagerProvider = DalmenixApplicationModule$$ProvidePreferencesManagerFactory.create(builder.dalmenixApplicationModule, provideSharedPreferencesProvider);
    // This provider and the content resolver provider are left unscoped, so each get() asks the
    // module again and this component does not promise the same object twice.
    this.provideLocalBroadcastManagerProvider = DalmenixApplicationModule$$ProvideLocalBroadcastManagerFactory.create(builder.dalmenixApplicationModule);
    this.provideContentResolverProvider = DalmenixApplicationModule$$ProvideContentResolverFactory.create(builder.dalmenixApplicationModule);
    this.provideRetrofitExecutorProvider = ScopedProvider.create(NetworkModule_ProvideRetrofitExecutorFactory.create(builder.networkModule));
    this.provideMainThreadExecutorProvider = ScopedProvider.create(NetworkModule_ProvideMainThreadExecutorFactory.create(builder.networkModule));
    this.provideOkHttpProvider = ScopedProvider.create(NetworkModule_ProvideOkHttpFactory.create(builder.networkModule));
    this.provideErrorHandlerProvider = ScopedProvider.create(NetworkModule_ProvideErrorHandlerFactory.create(builder.networkModule));
    // The shorter adapter shares the scoped executors, OkHttp client and error handler with the
    // Dalmenix adapter below, but takes no converter and no request interceptor.
    this.provideShorterRestAdapterProvider = ScopedProvider.create(NetworkModule_ProvideShorterRestAdapterFactory.create(builder.networkModule, provideRetrofitExecutorProvider, provideMainThreadExecutorProvider, provideOkHttpProvider, provideErrorHandlerProvider));
    this.provideShorterApiServiceProvider = ScopedProvider.create(NetworkModule_ProvideShorterApiServiceFactory.create(builder.networkModule, provideShorterRestAdapterProvider));
    this.provideConverterProvider = ScopedProvider.create(NetworkModule_ProvideConverterFactory.create(builder.networkModule));
    // The interceptor is scoped while its preferences dependency is not, so it keeps whichever
    // DalmenixPreferences it received when first created.
    this.provideDalmenixRequestInterceptorProvider = ScopedProvider.create(NetworkModule_ProvideDalmenixRequestInterceptorFactory.create(builder.networkModule, providePreferencesManagerProvider));
    this.provideDalmenixRestAdapterProvider = ScopedProvider.create(NetworkModule_ProvideDalmenixRestAdapterFactory.create(builder.networkModule, provideRetrofitExecutorProvider, provideMainThreadExecutorProvider, provideOkHttpProvider, provideConverterProvider, provideDalmenixRequestInterceptorProvider, provideErrorHandlerProvider));
    this.provideDalmenixApiServiceProvider = ScopedProvider.create(NetworkModule_ProvideDalmenixApiServiceFactory.create(builder.networkModule, provideDalmenixRestAdapterProvider));
    this.provideFileUploaderProvider = ScopedProvider.create(NetworkModule_ProvideFileUploaderFactory.create(builder.networkModule));
    // Worked trace: the first networkManager() call gets preferences, the file uploader, the
    // Dalmenix API service, the shorter API service and the context; the API service in turn
    // builds the Dalmenix adapter, which pulls both executors, OkHttp, the converter, the
    // interceptor and the error handler. A second call returns the cached NetworkManager without
    // touching any of them.
    this.provideNetworkManagerProvider = ScopedProvider.create(NetworkModule_ProvideNetworkManagerFactory.create(builder.networkModule, providePreferencesManagerProvider, provideFileUploaderProvider, provideDalmenixApiServiceProvider, provideShorterApiServiceProvider, provideApplicationContextProvider));
    this.provideDownloadManagerProvider = ScopedProvider.create(NetworkModule_ProvideDownloadManagerFactory.create(builder.networkModule, provideApplicationContextProvider));
    this.provideTrackerProvider = ScopedProvider.create(NetworkModule_ProvideTrackerFactory.create(builder.networkModule, provideApplicationContextProvider, providePreferencesManagerProvider));
    this.provideAnalyticsManagerProvider = ScopedProvider.create(NetworkModule_ProvideAnalyticsManagerFactory.create(builder.networkModule, provideTrackerProvider, provideApplicationContextProvider, providePreferencesManagerProvider));
    // PhoneNumberValidator, ContactsManager and MessageFilesManager are unscoped and not exposed
    // by the interface; they are only reached through the message manager's factory.
    this.phoneNumberValidatorProvider = PhoneNumberValidator$$Factory.create(providePreferencesManagerProvider);
    this.contactsManagerProvider = ContactsManager$$Factory.create(provideNetworkManagerProvider, provideContentResolverProvider, phoneNumberValidatorProvider, providePreferencesManagerProvider);
    // Both folder strings are scoped, so FilesManager, FiltersManager and FilesEraser all receive
    // the same two values.
    this.provideApplicationFolderProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvideApplicationFolderFactory.create(builder.dalmenixApplicationModule));
    this.providePublicFolderProvider = ScopedProvider.create(DalmenixApplicationModule$$ProvidePublicFolderFactory.create(builder.dalmenixApplicationModule));
    this.filesManagerProvider = ScopedProvider.create(FilesManager$$Factory.create(provideApplicationFolderProvider, providePublicFolderProvider));
    this.messageFilesManagerProvider = MessageFilesManager$$Factory.create(provideContentResolverProvider, filesManagerProvider);
    // MessageManager is scoped, so whatever contacts and message-files objects it is built with
    // stay fixed for the life of this component.
    this.messageManagerProvider = ScopedProvider.create(MessageManager$$Factory.create(provideContentResolverProvider, contactsManagerProvider, provideNetworkManagerProvider, messageFilesManagerProvider, provideApplicationContextProvider));
    this.deviceCompatibilityManagerProvider = ScopedProvider.create(DeviceCompatibilityManager$$Factory.create(providePreferencesManagerProvider, provideNetworkManagerProvider, provideLocalBroadcastManagerProvider));
    this.userGalleryManagerProvider = ScopedProvider.create(UserGalleryManager$$Factory.create(provideContentResolverProvider, providePreferencesManagerProvider));
    this.filtersManagerProvider = ScopedProvider.create(FiltersManager$$Factory.create(provideApplicationContextProvider, provideNetworkManagerProvider, provideContentResolverProvider, providePublicFolderProvider, provideDownloadManagerProvider, provideLocalBroadcastManagerProvider));
    // Asking for FilesEraser first also creates the scoped MessageManager and UserGalleryManager,
    // which messageManager() and galleryManager() then return as the same instances.
    this.filesEraserProvider = ScopedProvider.create(FilesEraser$$Factory.create(provideApplicationFolderProvider, providePublicFolderProvider, messageManagerProvider, userGalleryManagerProvider));
    // FiltersOrderer is supplied by NetworkModule and uses the same scoped NetworkManager as the
    // other managers, plus an unscoped preferences lookup.
    this.provideFiltersOrdererProvider = ScopedProvider.create(NetworkModule_ProvideFiltersOrdererFactory.create(builder.networkModule, provideNetworkManagerProvider, providePreferencesManagerProvider));
  }

  /**
   * Application and Context both come from scoped providers, so repeated calls return the same
   * objects.
   */
  @Override
  public Application application() {  
    return applicationProvider.get();
  }

  @Override
  public Context context() {  
    return provideApplicationContextProvider.get();
  }

  /**
   * Unscoped: each call reruns the preferences factory, always against the one cached
   * SharedPreferences.
   */
  @Override
  public DalmenixPreferences preferences() {  
    return providePreferencesManagerProvider.get();
  }

  @Override
  public LocalBroadcastManager localBroadcastManager() {  
    return provideLocalBroadcastManagerProvider.get();
  }

  @Override
  public ContentResolver contentResolver() {  
    return provideContentResolverProvider.get();
  }

  @Override
  public ShorterApiService shorterApiService() {  
    return provideShorterApiServiceProvider.get();
  }

  @Override
  public DalmenixApiService dalmenixApiService() {  
    return provideDalmenixApiServiceProvider.get();
  }

  @Override
  public NetworkManager networkManager() {  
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
    return messageManagerProvider.get();
  }

  @Override
  public DeviceCompatibilityManager deviceCompatibilityManager() {  
    return deviceCompatibilityManagerProvider.get();
  }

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

  /**
   * The first call here can also create the message and gallery managers, as traced at the eraser
   * provider above.
   */
  @Override
  public FilesEraser filesEraser() {  
    return filesEraserProvider.get();
  }

  @Override
  public FiltersOrderer filtersOrderer() {  
    return provideFiltersOrdererProvider.get();
  }

  @Override
  public void inject(DalmenixApplication dalmenixApplication) {
    // DalmenixApplication declares no injected fields, so this injector has nothing to set.
    MembersInjectors.<DalmenixApplication>noOp().injectMembers(dalmenixApplication);
  }

  /**
   * Holds the modules for one component; each build() makes a new component with its own cached
   * singletons, even when the same module objects are reused.
   */
  public static final class Builder {
    private DalmenixApplicationModule dalmenixApplicationModule;
    private NetworkModule networkModule;
    
    private Builder() {  
    }
    
    /**
     * The application module has no default and must be set, while a missing network module is
     * replaced by a new NetworkModule that is stored back in the builder.
     */
    public ApplicationComponent build() {  
      if (dalmenixApplicationModule == null) {
        throw new IllegalStateException("dalmenixApplicationModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new Dagger_ApplicationComponent(this);
    }
    
    /**
     * Null is rejected here with NullPointerException instead of being left for build() to report.
     */
    public Builder dalmenixApplicationModule(DalmenixApplicationModule dalmenixApplicationModule) {  
      if (dalmenixApplicationModule == null) {
        throw new NullPointerException("dalmenixApplicationModule");
      }
      this.dalmenixApplicationModule = dalmenixApplicationModule;
      return this;
    }
    
    public Builder networkModule(NetworkModule networkModule) {  
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }
  }
}
