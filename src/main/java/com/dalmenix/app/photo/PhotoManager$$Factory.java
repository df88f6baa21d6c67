/*
 * Dagger Factory for PhotoManager. Each get() builds a new PhotoManager from whatever the
 * FilesManager and Context providers return at that moment, and this class caches no instance.
 */
package com.dalmenix.app.photo;

import android.content.Context;

import com.dalmenix.app.data.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class PhotoManager$$Factory implements Factory<PhotoManager> {
  private final Provider<Context> contextProvider;
  private final Provider<FilesManager> filesManagerProvider;
  /**
   * The parameter order is FilesManager, then Context, which matches PhotoManager's constructor.
   * The asserts run only when assertions are enabled.
   */
  public PhotoManager$$Factory(Provider<FilesManager> filesManagerProvider, Provider<Context> contextProvider) {  
    assert filesManagerProvider != null;
    this.filesManagerProvider = filesManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }
  
  @Override public PhotoManager get() {  
    return new PhotoManager(
      filesManagerProvider.get(), 
      contextProvider.get()    );
  }
  
  public static Factory<PhotoManager> create(Provider<FilesManager> filesManagerProvider, Provider<Context> contextProvider){
    return new PhotoManager$$Factory(filesManagerProvider, contextProvider);
  }
}
