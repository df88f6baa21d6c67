/*
 * Injects an IntroScreen2Activity. After a null check, it runs the BaseActivity injector, then
 * sets mRateAppManager and mDeviceManager in that order from their providers. If a provider
 * throws, the fields after it stay unset.
 */
package com.dalmenix.app.ui.activity;

import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.RateAppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroScreen2Activity$$MembersInjector implements MembersInjector<IntroScreen2Activity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RateAppManager> mRateAppManagerProvider;
  private final Provider<DeviceCompatibilityManager> mDeviceManagerProvider;

  /**
   * The asserts act only when assertions are enabled.
   */
  public IntroScreen2Activity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<RateAppManager> mRateAppManagerProvider, Provider<DeviceCompatibilityManager> mDeviceManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRateAppManagerProvider != null;
    this.mRateAppManagerProvider = mRateAppManagerProvider;
    assert mDeviceManagerProvider != null;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  @Override
  public void injectMembers(IntroScreen2Activity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are set before this class's own two fields.
    supertypeInjector.injectMembers(instance);
    instance.mRateAppManager = mRateAppManagerProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  /**
   * Static factory that forwards all three arguments to the constructor.
   */
  public static MembersInjector<IntroScreen2Activity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<RateAppManager> mRateAppManagerProvider, Provider<DeviceCompatibilityManager> mDeviceManagerProvider) {  
      return new IntroScreen2Activity$$MembersInjector(supertypeInjector, mRateAppManagerProvider, mDeviceManagerProvider);
  }
}
