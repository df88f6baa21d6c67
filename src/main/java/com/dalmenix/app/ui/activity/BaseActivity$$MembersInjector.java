/*
 * Injects a BaseActivity. After a null check, it first runs the supertype injector for
 * FragmentActivity's members, then sets mAnalyticsManager from its provider. Base members are
 * therefore in place before this class's own field.
 */
package com.dalmenix.app.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.dalmenix.app.data.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity$$MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<FragmentActivity> supertypeInjector;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  /**
   * Null checks here act only when assertions are enabled.
   */
  public BaseActivity$$MembersInjector(MembersInjector<FragmentActivity> supertypeInjector, Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsManagerProvider != null;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before this class's own field is assigned, so parent members are set first.
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }

  /**
   * Static factory that forwards both arguments to the constructor.
   */
  public static MembersInjector<BaseActivity> create(MembersInjector<FragmentActivity> supertypeInjector, Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
      return new BaseActivity$$MembersInjector(supertypeInjector, mAnalyticsManagerProvider);
  }
}
