/*
 * Builds PhoneNumberValidator instances for Dagger, each from the DalmenixPreferences the stored
 * provider supplies when get() is called.
 */
package com.dalmenix.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneNumberValidator$$Factory implements Factory<PhoneNumberValidator> {
  private final Provider<DalmenixPreferences> dalmenixPreferencesProvider;

  public PhoneNumberValidator$$Factory(Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    // Checked only when Java assertions are enabled.
    assert dalmenixPreferencesProvider != null;
    this.dalmenixPreferencesProvider = dalmenixPreferencesProvider;
  }

  @Override public PhoneNumberValidator get() {
    return new PhoneNumberValidator(
        dalmenixPreferencesProvider.get());
  }

  public static Factory<PhoneNumberValidator> create(
      Provider<DalmenixPreferences> dalmenixPreferencesProvider) {
    return new PhoneNumberValidator$$Factory(dalmenixPreferencesProvider);
  }
}
