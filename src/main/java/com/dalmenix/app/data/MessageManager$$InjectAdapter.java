/*
 * Lets Dagger build a MessageManager when one is requested. attach asks the linker for a binding
 * for each of the five constructor dependencies by type-name key. getDependencies reports those
 * bindings so the graph can link them, and get reads a value from each and calls the constructor.
 * attach must run before get or getDependencies, because the binding fields start out null.
 */
package com.dalmenix.app.data;

import android.content.ContentResolver;
import android.content.Context;

import com.dalmenix.app.net.NetworkManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MessageManager>} implementation which satisfies
 * JIT-bindings for Dagger.
 */
public final class MessageManager$$InjectAdapter
    extends Binding<MessageManager>
    implements Provider<MessageManager> {
  /**
   * Filled only by attach; the five fields follow the order of the MessageManager constructor
   * parameters.
   */
  private Binding<ContentResolver> contentResolver;
  private Binding<ContactsManager> contactsManager;
  private Binding<NetworkManager> networkManager;
  private Binding<MessageFilesManager> messageFilesManager;
  private Binding<Context> context;

  public MessageManager$$InjectAdapter() {
    // The first key provides the instance and the second is the members-injection key; the true
    // flag marks the binding as a singleton, matching @Singleton on MessageManager.
    super("com.dalmenix.app.data.MessageManager", "members/com.dalmenix.app.data.MessageManager", true, com.dalmenix.app.data.MessageManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name, and MessageManager.class is passed as the class
    // that requires the binding.
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", com.dalmenix.app.data.MessageManager.class, getClass().getClassLoader());
    contactsManager = (Binding<ContactsManager>) linker.requestBinding("com.dalmenix.app.data.ContactsManager", com.dalmenix.app.data.MessageManager.class, getClass().getClassLoader());
    networkManager = (Binding<NetworkManager>) linker.requestBinding("com.dalmenix.app.net.NetworkManager", com.dalmenix.app.data.MessageManager.class, getClass().getClassLoader());
    messageFilesManager = (Binding<MessageFilesManager>) linker.requestBinding("com.dalmenix.app.data.MessageFilesManager", com.dalmenix.app.data.MessageManager.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", com.dalmenix.app.data.MessageManager.class, getClass().getClassLoader());
  }

  /**
   * Returns a new {@code MessageManager} built from the bound dependencies.
   */
  @Override
  public MessageManager get() {
    // Each dependency is resolved by its own get() at this point, and the argument order must
    // match the constructor exactly.
    com.dalmenix.app.data.MessageManager result = new com.dalmenix.app.data.MessageManager(contentResolver.get(), contactsManager.get(), networkManager.get(), messageFilesManager.get(), context.get());
    return result;
  }

  /**
   * Used internally to get dependencies of the injected constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only getBindings is filled; MessageManager has no injected fields here, so
    // injectMembersBindings gets nothing.
    getBindings.add(contentResolver);
    getBindings.add(contactsManager);
    getBindings.add(networkManager);
    getBindings.add(messageFilesManager);
    getBindings.add(context);
  }
}
