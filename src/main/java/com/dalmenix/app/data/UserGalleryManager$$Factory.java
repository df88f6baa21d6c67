/*
 * Builds a new UserGalleryManager on each get call from the content resolver and preferences its
 * providers return at that moment. The dependencies are fetched anew each time, not cached. The
 * static create method wraps the constructor. The null checks on the providers run only when
 * assertions are enabled.
 */
package com.dalmenix.app.data;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class UserGalleryManager$$Factory implements Factory<UserGalleryManager> {
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;
  public UserGalleryManager$$Factory(Provider<ContentResolver> contentResolverProvider, Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
  }
  @Override public UserGalleryManager get() {
    return new UserGalleryManager(contentResolverProvider.get(), dalmenixPreferencesProvider.get());
  }
  public static Factory<UserGalleryManager> create(Provider<ContentResolver> contentResolverProvider, Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    return new UserGalleryManager$$Factory(contentResolverProvider, dalmenixPreferencesProvider);
  }
}
