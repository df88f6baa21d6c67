/*
 * Builds the RestAdapter used for ShorterApiService by passing four provided collaborators to
 * NetworkModule.provideShorterRestAdapter. Each get() fetches every provider again in argument
 * order and throws NullPointerException if the module returns null. Its result type is the same
 * RestAdapter as the Dalmenix adapter factory's, so the two factories are told apart by class, not
 * by type.
 */
package com.dalmenix.app.net;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

/**
 * Takes the same executor, OkHttpClient and ErrorHandler inputs as the Dalmenix adapter. It passes
 * no Converter or RequestInterceptor, so provideShorterRestAdapter receives neither.
 */
public final class NetworkModule_ProvideShorterRestAdapterFactory implements Factory<RestAdapter> {
  private final NetworkModule module;
  private final Provider<Executor> executorProvider;
  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;

  public NetworkModule_ProvideShorterRestAdapterFactory(NetworkModule module,
      Provider<Executor> executorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    // The assertions are checked only when enabled. Otherwise a null provider is stored and fails
    // once get() calls it.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert mainThreadExecutorProvider != null;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public RestAdapter get() {
    // A MainThreadExecutor is also an Executor, so the first two arguments must stay in this order
    // even though swapping them would compile. If any provider throws, the later ones and the
    // module are skipped.
    RestAdapter result =
        module.provideShorterRestAdapter(
            executorProvider.get(),
            mainThreadExecutorProvider.get(),
            okHttpClientProvider.get(),
            errorHandlerProvider.get());
    // Ensures get() yields a non-null adapter or throws.
    if (result == null) throw new NullPointerException(
        "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<RestAdapter> create(NetworkModule module,
      Provider<Executor> executorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new NetworkModule_ProvideShorterRestAdapterFactory(
        module,
        executorProvider,
        mainThreadExecutorProvider,
        okHttpClientProvider,
        errorHandlerProvider);
  }
}
