/*
 * Checks PhoneNumberValidator's common format: null while no user country is stored, digits with a
 * country prefix once it is set, a number's own + code kept over the user's country, and null for
 * a two-digit input.
 */
package com.dalmenix.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmenix.app.AppTestBase;

import org.junit.Test;

public class PhoneNumberValidatorTest extends AppTestBase {

    @Test
    public void numbersTakeTheUsersCountryUnlessTheyHaveTheirOwn() {
        // As PhoneNumberValidator$$Factory builds it in the app's graph.
        DalmenixPreferences prefs = component().preferences();
        PhoneNumberValidator validator = new PhoneNumberValidator(prefs);

        assertNull(validator.toCommonFormat("650 253 0000"));
        prefs.setUserCountryCode("us");
        assertEquals("16502530000", validator.toCommonFormat("(650) 253-0000"));
        assertEquals("442079460018", validator.toCommonFormat("+44 20 7946 0018"));
        assertNull(validator.toCommonFormat("12"));
    }
}
