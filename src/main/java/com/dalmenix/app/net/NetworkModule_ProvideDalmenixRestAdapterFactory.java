/*
 * Feeds six separately provided collaborators into NetworkModule.provideDalmenixRestAdapter and
 * returns the adapter it builds. Each get() asks every provider afresh and caches nothing, so
 * repeated calls produce whatever the providers and module produce each time. The constructor and
 * create take the providers in the same order as the module method's parameters.
 */
package com.dalmenix.app.net;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.Converter;

/**
 * Assembles the Dalmenix RestAdapter from six providers. The argument order in get() must match
 * the parameter order of provideDalmenixRestAdapter.
 */
public final class NetworkModule_ProvideDalmenixRestAdapterFactory implements Factory<RestAdapter> {
  private final NetworkModule module;
  /**
   * Holds the general Executor, kept apart from the MainThreadExecutor provider below even though
   * both supply executors.
   */
  private final Provider<Executor> executorProvider;
  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> requestInterceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;

  public NetworkModule_ProvideDalmenixRestAdapterFactory(NetworkModule module,
      Provider<Executor> executorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    // The assertions run only with assertions enabled. Otherwise a null provider is stored and
    // surfaces as a NullPointerException when get() calls it.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert mainThreadExecutorProvider != null;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert requestInterceptorProvider != null;
    this.requestInterceptorProvider = requestInterceptorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public RestAdapter get() {
    // Java evaluates these arguments left to right, so the executor is fetched first and the error
    // handler last. If any provider throws, the later providers and the module are not called. A
    // MainThreadExecutor is also an Executor, so swapping the first two arguments would still
    // compile.
    RestAdapter result =
        module.provideDalmenixRestAdapter(
            executorProvider.get(),
            mainThreadExecutorProvider.get(),
            okHttpClientProvider.get(),
            converterProvider.get(),
            requestInterceptorProvider.get(),
            errorHandlerProvider.get());
    // The module's result is checked here, so a null adapter never leaves this factory.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<RestAdapter> create(NetworkModule module,
      Provider<Executor> executorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    // Passes the providers on unchanged, in the same order the constructor expects them.
    return new NetworkModule_ProvideDalmenixRestAdapterFactory(
        module,
        executorProvider,
        mainThreadExecutorProvider,
        okHttpClientProvider,
        converterProvider,
        requestInterceptorProvider,
        errorHandlerProvider);
  }
}
