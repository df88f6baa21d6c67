package com.dalmenix.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberValidatorTest {

    private PhoneNumberValidator validator(String countryCode) {
        DalmenixPreferences prefs = new DalmenixPreferences(
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        prefs.setUserCountryCode(countryCode);
        return new PhoneNumberValidator(prefs);
    }

    @Test
    public void localNumbersTakeTheUsersCountryAndInternationalOnesKeepTheirs() {
        PhoneNumberValidator us = validator("us");
        assertEquals("16502530000", us.toCommonFormat("(650) 253-0000"));
        assertEquals("442079460018", us.toCommonFormat("+44 20 7946 0018"));
    }

    @Test
    public void invalidOrUnparsableNumbersGiveNull() {
        assertNull(validator("us").toCommonFormat("12"));
        assertNull(validator(null).toCommonFormat("650 253 0000"));
    }
}
