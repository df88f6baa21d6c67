/*
 * Supplies MessageFilesManager to the Dagger 1 graph: attach looks up the bindings for its
 * ContentResolver and FilesManager dependencies, getDependencies reports them to the graph, and
 * get builds the manager from their values. attach must run before get, because get dereferences
 * the two binding fields that attach fills.
 */
package com.dalmenix.app.data;

import android.content.ContentResolver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@code com.dalmenix.app.data.MessageFilesManager} instances.
 */
public final class MessageFilesManager$$InjectAdapter extends Binding<MessageFilesManager>
    implements Provider<MessageFilesManager> {
  private Binding<ContentResolver> contentResolver;
  private Binding<FilesManager> filesManager;

  public MessageFilesManager$$InjectAdapter() {
    super("com.dalmenix.app.data.MessageFilesManager", "members/com.dalmenix.app.data.MessageFilesManager", true, MessageFilesManager.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names resolved with this adapter's class loader, and
    // MessageFilesManager is passed as the class requesting them.
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", MessageFilesManager.class, getClass().getClassLoader());
    filesManager = (Binding<FilesManager>) linker.requestBinding("com.dalmenix.app.data.FilesManager", MessageFilesManager.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contentResolver);
    getBindings.add(filesManager);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public MessageFilesManager get() {
    MessageFilesManager result = new MessageFilesManager(contentResolver.get(), filesManager.get());
    return result;
  }

}
