/*
 * Fills the injected fields of a ShareMoreContactsActivity. It first passes the instance to the
 * BaseActivity injector, then sets the message manager, rate manager and preferences fields from
 * their providers. The four collaborators are fixed when the injector is built, either through the
 * constructor or the static create factory, so one injector can fill many activity instances.
 */
package com.dalmenix.app.ui.activity.share;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareMoreContactsActivity$$MembersInjector implements MembersInjector<ShareMoreContactsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<MessageManager> mMessageManagerProvider;
  private final Provider<RateAppManager> mRateManagerProvider;
  private final Provider<DalmenixPreferences> mPrefsProvider;

  public ShareMoreContactsActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<RateAppManager> mRateManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider) {  
    // These asserts reject null collaborators only when the JVM runs with assertions enabled;
    // otherwise a null provider is stored and surfaces as a NullPointerException on the first
    // injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mRateManagerProvider != null;
    this.mRateManagerProvider = mRateManagerProvider;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
  }

  @Override
  public void injectMembers(ShareMoreContactsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the subclass fields are set on an instance whose
    // BaseActivity members are already in place.
    supertypeInjector.injectMembers(instance);
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mRateManager = mRateManagerProvider.get();
    instance.mPrefs = mPrefsProvider.get();
  }

  public static MembersInjector<ShareMoreContactsActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<RateAppManager> mRateManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider) {  
      return new ShareMoreContactsActivity$$MembersInjector(supertypeInjector, mMessageManagerProvider, mRateManagerProvider, mPrefsProvider);
  }
}
