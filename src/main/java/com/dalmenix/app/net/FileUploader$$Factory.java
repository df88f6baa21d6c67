/*
 * Supplies FileUploader instances to Dagger. The constructor keeps both providers, and each get()
 * call asks them for a NetworkManager and a MessageManager and builds a new FileUploader from
 * them, so this factory keeps no instance of its own.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.chat.MessageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileUploader$$Factory implements Factory<FileUploader>{
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<MessageManager> messageManagerProvider;
  public FileUploader$$Factory(Provider<NetworkManager> networkManagerProvider, Provider<MessageManager> messageManagerProvider){  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later inside get().
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
  }
  
  @Override 
  public FileUploader get() {  
    return new FileUploader(networkManagerProvider.get(), messageManagerProvider.get());
  }
  
    public static Factory<FileUploader> create(Provider<NetworkManager> networkManagerProvider, Provider<MessageManager> messageManagerProvider){  
    return new FileUploader$$Factory(networkManagerProvider, messageManagerProvider);
  }
  }
