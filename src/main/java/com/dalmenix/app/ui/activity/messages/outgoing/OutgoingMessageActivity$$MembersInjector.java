/*
 * Fills the injected field of an OutgoingMessageActivity. The BaseActivity injector runs first,
 * then the gallery manager is taken from its provider and assigned. create builds an injector from
 * those two dependencies.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OutgoingMessageActivity$$MembersInjector implements MembersInjector<OutgoingMessageActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<UserGalleryManager> mUserGalleryManagerProvider;

  public OutgoingMessageActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<UserGalleryManager> mUserGalleryManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserGalleryManagerProvider != null;
    this.mUserGalleryManagerProvider = mUserGalleryManagerProvider;
  }

  @Override
  public void injectMembers(OutgoingMessageActivity instance) {  
    // A null instance fails at once, before either injector touches anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are set before the subclass field, so BaseActivity state is ready when
    // mUserGalleryManager is assigned.
    supertypeInjector.injectMembers(instance);
    // get is called once per injection, so each activity receives whatever the provider hands out
    // at that moment.
    instance.mUserGalleryManager = mUserGalleryManagerProvider.get();  
  }

  public static MembersInjector<OutgoingMessageActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<UserGalleryManager> mUserGalleryManagerProvider) {  
    return new OutgoingMessageActivity$$MembersInjector(supertypeInjector, mUserGalleryManagerProvider);
  }
}
