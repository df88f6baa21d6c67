/*
 * Fills the injectable fields of IncomingMessagesActivity from three providers, after first
 * letting the BaseActivity injector fill the inherited ones. Instances come from create, and
 * injectMembers is the single entry point; the class holds no state besides the injector and
 * providers it was given.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingMessagesActivity$$MembersInjector implements MembersInjector<IncomingMessagesActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LocalBroadcastManager> mLocalBroadcastManagerProvider;
  private final Provider<MessageManager> mMessageManagerProvider;
  private final Provider<DalmenixPreferences> mDalmenixPreferencesProvider;

  public IncomingMessagesActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<LocalBroadcastManager> mLocalBroadcastManagerProvider,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and only fails later, when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLocalBroadcastManagerProvider != null;
    this.mLocalBroadcastManagerProvider = mLocalBroadcastManagerProvider;
    assert mMessageManagerProvider != null;
    this.mMessageManagerProvider = mMessageManagerProvider;
    assert mDalmenixPreferencesProvider != null;
    this.mDalmenixPreferencesProvider = mDalmenixPreferencesProvider;
  }

  @Override
  public void injectMembers(IncomingMessagesActivity instance) {  
    // A null activity is rejected before any provider or the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first; the three assignments below then set only the fields
    // declared on IncomingMessagesActivity.
    supertypeInjector.injectMembers(instance);
    // Each call asks every provider again, so injecting the same activity twice performs a fresh
    // get on each one.
    instance.mLocalBroadcastManager = mLocalBroadcastManagerProvider.get();
    instance.mMessageManager = mMessageManagerProvider.get();
    instance.mDalmenixPreferences = mDalmenixPreferencesProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, with the same argument order.
   */
  public static MembersInjector<IncomingMessagesActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<LocalBroadcastManager> mLocalBroadcastManagerProvider,
      Provider<MessageManager> mMessageManagerProvider,
      Provider<DalmenixPreferences> mDalmenixPreferencesProvider) {  
    return new IncomingMessagesActivity$$MembersInjector(supertypeInjector, mLocalBroadcastManagerProvider, mMessageManagerProvider, mDalmenixPreferencesProvider);
  }
}
