/*
 * Dagger module that builds the app's network and analytics singletons. Two Retrofit RestAdapters
 * share one thread pool, one main-thread executor, one OkHttpClient and one error handler. Only
 * the backend adapter adds the custom Gson converter and the auth-token interceptor. The two API
 * services built from the adapters go into NetworkManager, which FiltersOrderer takes in turn. The
 * tracker, tagged with the stored random user id, feeds AnalyticsManager.
 */
package com.dalmenix.app.net;

import android.app.DownloadManager;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalmenix.app.R;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.StoreBanner;
import com.dalmenix.app.data.entity.deserializer.BannerTypeDeserializer;
import com.dalmenix.app.data.entity.deserializer.PurchaseTypeDeserializer;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * The backend and short-link REST adapters and their services, the network helpers built on them,
 * and the analytics tracker.
 */
@Module
public class NetworkModule {

    /**
     * Header that carries the user's auth token on every backend request once logged in.
     */
    public static final String AUTH_TOKEN_HEADER = "Authorization";

    /**
     * Runs the HTTP calls of both adapters; threads are made on demand, idle ones reused, with no
     * upper bound on how many run at once.
     */
    @Provides
    @Singleton
    Executor provideRetrofitExecutor() {
        return Executors.newCachedThreadPool();
    }

    @Provides
    @Singleton
    MainThreadExecutor provideMainThreadExecutor() {
        // Retrofit posts Callback results through this, so callbacks run on the Android main
        // thread.
        return new MainThreadExecutor();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttp() {
        // One client for both adapters, so they share its connection pool.
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    ErrorHandler provideErrorHandler() {
        // The same handler maps failed calls of both adapters into the errors callers receive.
        return new DalmenixBackendErrorHandler();
    }

    @Provides
    @Singleton
    @ShorterRestAdapter
    RestAdapter provideShorterRestAdapter(Executor executor, MainThreadExecutor mainThreadExecutor,
                                          OkHttpClient okHttpClient, ErrorHandler errorHandler) {
        // No converter and no interceptor are set, so this adapter uses Retrofit's default Gson
        // without the enum deserializers and sends no auth token.
        return new RestAdapter.Builder()
                .setEndpoint(Config.BACKEND.SHORTER_ENDPOINT)
                .setExecutors(executor, mainThreadExecutor)
                .setClient(new OkClient(okHttpClient))
                .setErrorHandler(errorHandler)
                .build();
    }

    @Provides
    @Singleton
    ShorterApiService provideShorterApiService(@ShorterRestAdapter RestAdapter restAdapter) {
        return restAdapter.create(ShorterApiService.class);
    }

    /**
     * Gson with the enum deserializers of the store entities registered.
     */
    @Provides
    @Singleton
    Converter provideConverter() {
        // Fields of these two enum types go through the registered deserializers instead of Gson's
        // default mapping by constant name.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(FilterDTO.PurchaseType.class, new PurchaseTypeDeserializer())
                .registerTypeAdapter(StoreBanner.BannerType.class, new BannerTypeDeserializer())
                .create();
        return new GsonConverter(gson);
    }

    /**
     * Adds the stored auth token to each request; requests made before login go without it.
     */
    @Provides
    @Singleton
    RequestInterceptor provideDalmenixRequestInterceptor(final DalmenixPreferences preferences) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Read on every request, so a token saved after login takes effect on the next
                // call without rebuilding the adapter.
                String token = preferences.getUserAuthToken();
                if (token != null) {
                    request.addHeader(AUTH_TOKEN_HEADER, token);
                }
            }
        };
    }

    @Provides
    @Singleton
    @DalmenixRestAdapter
    RestAdapter provideDalmenixRestAdapter(Executor executor, MainThreadExecutor mainThreadExecutor,
                                           OkHttpClient okHttpClient, Converter converter,
                                           RequestInterceptor requestInterceptor, ErrorHandler errorHandler) {
        // Every backend request passes through the interceptor and is parsed with the converter
        // built above.
        return new RestAdapter.Builder()
                .setEndpoint(Config.BACKEND.ENDPOINT)
                .setExecutors(executor, mainThreadExecutor)
                .setClient(new OkClient(okHttpClient))
                .setConverter(converter)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .build();
    }

    @Provides
    @Singleton
    DalmenixApiService provideDalmenixApiService(@DalmenixRestAdapter RestAdapter restAdapter) {
        // Retrofit builds a proxy whose annotated methods become requests to
        // Config.BACKEND.ENDPOINT.
        return restAdapter.create(DalmenixApiService.class);
    }

    @Provides
    @Singleton
    FileNetworkUtils provideFileUploader() {
        return new FileNetworkUtils();
    }

    @Provides
    @Singleton
    NetworkManager provideNetworkManager(DalmenixPreferences preferences, FileNetworkUtils fileNetworkUtils,
                                         DalmenixApiService apiService, ShorterApiService shorterApiService,
                                         Context context) {
        return new NetworkManager(preferences, fileNetworkUtils, apiService, shorterApiService, context);
    }

    @Provides
    @Singleton
    DownloadManager provideDownloadManager(Context context) {
        // The system service, cast from the Object that getSystemService returns.
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The tracker configured by res/xml/tracker, reporting under the user's stored random id.
     */
    @Provides
    @Singleton
    Tracker provideTracker(Context context, DalmenixPreferences preferences) {
        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.tracker);
        // Set once when the singleton is built, so a later change of the stored random id does not
        // reach this tracker.
        tracker.set("&uid", preferences.getRandomizedUserId());
        return tracker;
    }

    @Provides
    @Singleton
    AnalyticsManager provideAnalyticsManager(Tracker tracker, Context context, DalmenixPreferences preferences) {
        return new AnalyticsManager(tracker, context, preferences);
    }

    @Provides
    @Singleton
    FiltersOrderer provideFiltersOrderer(NetworkManager networkManager, DalmenixPreferences preferences) {
        // Depends on NetworkManager, so building it also builds both adapters and their services.
        return new FiltersOrderer(networkManager, preferences);
    }
}
