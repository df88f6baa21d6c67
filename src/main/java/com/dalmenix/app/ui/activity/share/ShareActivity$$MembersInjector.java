/*
 * Fills the injectable fields of the share activity. injectMembers first lets the base-activity
 * injector fill the inherited fields, then asks each of seven providers for a value and assigns it
 * to the matching field. The providers are kept from construction, so every injection call asks
 * them again; whether that gives a new object or a shared one depends on how each provider is
 * bound. The static create factory forwards to the constructor.
 */
package com.dalmenix.app.ui.activity.share;

import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.data.TipsManager;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity$$MembersInjector implements MembersInjector<ShareActivity> {
  /**
   * Injector for the fields declared in BaseActivity; injectMembers runs it before any of this
   * class's own fields are assigned.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<MessageManager> mMessageManagerProvider;
  private final Provider<ContactsManager> mContactsManagerProvider;
  private final Provider<UserGalleryManager> mUserGalleryManagerProvider;
  private final Provider<MessageFilesManager> mMessageFilesManagerProvider;
  private final Provider<RateAppManager> mRateManagerProvider;
  private final Provider<DalmenixPreferences> mPrefsProvider;
  private final Provider<TipsManager> mTipsManagerProvider;

  public ShareActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<ContactsManager> mContactsManagerProvider,
      Provider<UserGalleryManager> mUserGalleryManagerProvider,
      Provider<MessageFilesManager> mMessageFilesManagerProvider,
      Provider<RateAppManager> mRateManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider,
      Provider<TipsManager> mTipsManagerProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mContactsManagerProvider != null;
    this.mContactsManagerProvider = mContactsManagerProvider;
    assert mUserGalleryManagerProvider != null;
    this.mUserGalleryManagerProvider = mUserGalleryManagerProvider;
    assert mMessageFilesManagerProvider != null;
    this.mMessageFilesManagerProvider = mMessageFilesManagerProvider;
    assert mRateManagerProvider != null;
    this.mRateManagerProvider = mRateManagerProvider;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
    assert mTipsManagerProvider != null;
    this.mTipsManagerProvider = mTipsManagerProvider;
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    // A null instance is rejected with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled first. The seven assignments below come after it, and none of them
    // reads another.
    supertypeInjector.injectMembers(instance);
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mContactsManager = mContactsManagerProvider.get();
    instance.mUserGalleryManager = mUserGalleryManagerProvider.get();
    instance.mMessageFilesManager = mMessageFilesManagerProvider.get();
    instance.mRateManager = mRateManagerProvider.get();
    instance.mPrefs = mPrefsProvider.get();
    instance.mTipsManager = mTipsManagerProvider.get();
  }

  /**
   * Same arguments as the constructor, with the result typed as the MembersInjector interface.
   */
  public static MembersInjector<ShareActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<ContactsManager> mContactsManagerProvider,
      Provider<UserGalleryManager> mUserGalleryManagerProvider,
      Provider<MessageFilesManager> mMessageFilesManagerProvider,
      Provider<RateAppManager> mRateManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider,
      Provider<TipsManager> mTipsManagerProvider) {  
    return new ShareActivity$$MembersInjector(supertypeInjector, mMessageManagerProvider, mContactsManagerProvider, mUserGalleryManagerProvider, mMessageFilesManagerProvider, mRateManagerProvider, mPrefsProvider, mTipsManagerProvider);
  }
}
