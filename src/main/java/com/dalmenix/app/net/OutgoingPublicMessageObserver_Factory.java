/*
 * Builds an OutgoingPublicMessageObserver by calling its constructor with seven provided
 * dependencies and then running member injection on the result. It shares its first five
 * dependencies with the private-message factory, then takes a ContactsManager and an SmsSender,
 * with no LsChatManager or NetworkManager. Each get() creates a new observer and resolves every
 * dependency again.
 */
package com.dalmenix.app.net;

import android.content.ContentResolver;
import android.os.Handler;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.SmsSender;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OutgoingPublicMessageObserver_Factory implements Factory<OutgoingPublicMessageObserver> {
  /**
   * Fills the observer's injectable members once it is constructed. Those members are unset while
   * its constructor runs.
   */
  private final MembersInjector<OutgoingPublicMessageObserver> membersInjector;
  private final Provider<Handler> handlerProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<MessageFilesManager> messageFilesManagerProvider;
  private final Provider<FileUploader> fileUploaderProvider;
  private final Provider<MessageManager> messageManagerProvider;
  private final Provider<ContactsManager> contactsManagerProvider;
  private final Provider<SmsSender> smsSenderProvider;

  public OutgoingPublicMessageObserver_Factory(
      MembersInjector<OutgoingPublicMessageObserver> membersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<FileUploader> fileUploaderProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<SmsSender> smsSenderProvider) {
    // The assertions run only with assertions enabled. Otherwise a null provider or injector is
    // stored and fails on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert messageFilesManagerProvider != null;
    this.messageFilesManagerProvider = messageFilesManagerProvider;
    assert fileUploaderProvider != null;
    this.fileUploaderProvider = fileUploaderProvider;
    assert messageManagerProvider != null;
    this.messageManagerProvider = messageManagerProvider;
    assert contactsManagerProvider != null;
    this.contactsManagerProvider = contactsManagerProvider;
    assert smsSenderProvider != null;
    this.smsSenderProvider = smsSenderProvider;
  }

  @Override
  public OutgoingPublicMessageObserver get() {
    // Providers are called left to right in the constructor's order, ending with the SmsSender. A
    // provider that throws stops the later ones, and no observer is created.
    OutgoingPublicMessageObserver instance = new OutgoingPublicMessageObserver(
        handlerProvider.get(),
        contentResolverProvider.get(),
        messageFilesManagerProvider.get(),
        fileUploaderProvider.get(),
        messageManagerProvider.get(),
        contactsManagerProvider.get(),
        smsSenderProvider.get());
    // Member injection must follow construction, since it needs the instance. The injected
    // instance is then returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OutgoingPublicMessageObserver> create(
      MembersInjector<OutgoingPublicMessageObserver> membersInjector,
      Provider<Handler> handlerProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<MessageFilesManager> messageFilesManagerProvider,
      Provider<FileUploader> fileUploaderProvider,
      Provider<MessageManager> messageManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<SmsSender> smsSenderProvider) {
    // Forwards the injector and providers unchanged, in the order the constructor expects.
    return new OutgoingPublicMessageObserver_Factory(
        membersInjector,
        handlerProvider,
        contentResolverProvider,
        messageFilesManagerProvider,
        fileUploaderProvider,
        messageManagerProvider,
        contactsManagerProvider,
        smsSenderProvider);
  }
}
