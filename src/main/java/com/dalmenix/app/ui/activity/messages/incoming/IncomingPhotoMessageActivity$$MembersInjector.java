/*
 * Fills the MessageFilesManager field of IncomingPhotoMessageActivity after delegating the
 * inherited fields to the BaseIncomingMessageActivity injector; create is the factory and
 * injectMembers the only entry point.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import com.dalmenix.app.data.chat.MessageFilesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingPhotoMessageActivity$$MembersInjector implements MembersInjector<IncomingPhotoMessageActivity> {
  private final MembersInjector<BaseIncomingMessageActivity> supertypeInjector;
  private final Provider<MessageFilesManager> mMessageFilesManagerProvider;

  public IncomingPhotoMessageActivity$$MembersInjector(MembersInjector<BaseIncomingMessageActivity> supertypeInjector,
      Provider<MessageFilesManager> mMessageFilesManagerProvider) {  
    // Checked only with assertions enabled; otherwise a null argument is stored and surfaces on
    // the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMessageFilesManagerProvider != null;
    this.mMessageFilesManagerProvider = mMessageFilesManagerProvider;
  }

  @Override
  public void injectMembers(IncomingPhotoMessageActivity instance) {  
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, then the one field this class adds.
    supertypeInjector.injectMembers(instance);
    instance.mMessageFilesManager = mMessageFilesManagerProvider.get();
  }

  /**
   * Takes the same arguments as the constructor.
   */
  public static MembersInjector<IncomingPhotoMessageActivity> create(MembersInjector<BaseIncomingMessageActivity> supertypeInjector,
      Provider<MessageFilesManager> mMessageFilesManagerProvider) {  
    return new IncomingPhotoMessageActivity$$MembersInjector(supertypeInjector, mMessageFilesManagerProvider);
  }
}
