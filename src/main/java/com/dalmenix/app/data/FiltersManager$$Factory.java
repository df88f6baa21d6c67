/*
 * Builds FiltersManager objects for Dagger's Factory interface. The constructor stores six
 * Provider references once. Each get() call then takes a fresh value from every provider and
 * passes them to the FiltersManager constructor in its parameter order. get() itself always
 * constructs a new manager, so whether callers share one instance depends on how the component
 * that holds this factory scopes or caches it.
 */
package com.dalmenix.app.data;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersManager$$Factory implements Factory<FiltersManager> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<String> publicFolderProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
  
  /**
   * The asserts reject a null provider only when the JVM runs with assertions enabled. Otherwise a
   * null is stored and fails only when get() dereferences it.
   */
  public FiltersManager$$Factory(Provider<Context> contextProvider, Provider<NetworkManager> networkManagerProvider, Provider<ContentResolver> contentResolverProvider, Provider<String> publicFolderProvider, Provider<DownloadManager> downloadManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert publicFolderProvider != null;
    this.publicFolderProvider = publicFolderProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert localBroadcastManagerProvider != null;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
  }
  
  /**
   * Providers are resolved left to right in argument order, so a provider with side effects sees
   * the context resolved first and the local broadcast manager last.
   */
  @Override public FiltersManager get() {
    return new FiltersManager(contextProvider.get(), networkManagerProvider.get(), contentResolverProvider.get(), publicFolderProvider.get(), downloadManagerProvider.get(), localBroadcastManagerProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor but exposes the result only as the
   * Factory interface type.
   */
  public static Factory<FiltersManager> create(Provider<Context> contextProvider, Provider<NetworkManager> networkManagerProvider, Provider<ContentResolver> contentResolverProvider, Provider<String> publicFolderProvider, Provider<DownloadManager> downloadManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    return new FiltersManager$$Factory(contextProvider, networkManagerProvider, contentResolverProvider, publicFolderProvider, downloadManagerProvider, localBroadcastManagerProvider);
  }
}
