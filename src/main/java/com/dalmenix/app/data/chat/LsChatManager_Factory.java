/*
 * Builds an LsChatManager from a message manager, a preferences object and a message files
 * manager. Each get() call pulls one value from each of the three stored providers and passes them
 * to the constructor.
 */
package com.dalmenix.app.data.chat;

import com.dalmenix.app.data.DalmenixPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LsChatManager_Factory implements Factory<LsChatManager> {
  private final Provider<MessageManager> messageManagerProvider;

  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  private final Provider<MessageFilesManager> messageFilesManagerProvider;

  public LsChatManager_Factory(
      Provider<MessageManager> messageManagerProvider,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null provider is stored here
    // and the failure shows up later as a NullPointerException inside get().
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
    assert messageFilesManagerProvider != null;
    this.messageFilesManagerProvider = messageFilesManagerProvider;
  }

  @Override
  public LsChatManager get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order,
    // and an exception from any of them ends the call with no object returned.
    return new LsChatManager(
        messageManagerProvider.get(),
        dalmenixPreferencesProvider.get(),
        messageFilesManagerProvider.get());
  }

  public static Factory<LsChatManager> create(
      Provider<MessageManager> messageManagerProvider,
      Provider<DalmenixPreferences> dalmenixPreferencesProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider) {
    return new LsChatManager_Factory(
        messageManagerProvider, dalmenixPreferencesProvider, messageFilesManagerProvider);
  }
}
