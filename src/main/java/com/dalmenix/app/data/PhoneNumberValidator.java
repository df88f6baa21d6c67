/*
 * Normalises user-typed phone numbers with libphonenumber, using the stored country code as the
 * default region.
 */
package com.dalmenix.app.data;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import javax.inject.Inject;

public class PhoneNumberValidator {

    private static final String TAG = PhoneNumberValidator.class.getSimpleName();
    private static final boolean DEBUG = false;

    private PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    private DalmenixPreferences mPrefs;

    @Inject
    public PhoneNumberValidator(DalmenixPreferences preferences) {
        mPrefs = preferences;
    }

    public String toCommonFormat(String sourcePhone) {
        String result = null;
        Phonenumber.PhoneNumber phone = null;

        try {
            // keep only digits and a leading '+'
            StringBuilder numberBuffer = new StringBuilder();
            for (int i = 0; i < sourcePhone.length(); i++) {
                char c = sourcePhone.charAt(i);
                // Example: "+44 (20) 7946-0000" becomes "+442079460000"; a '+' anywhere but first
                // is dropped.
                if ((i == 0 && c == '+') || Character.isDigit(c)) {
                    numberBuffer.append(c);
                }
            }
            String code = mPrefs.getUserCountryCode();
            // With no stored code the region is empty, so only numbers written with a leading '+'
            // parse.
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
            phone = util.parse(numberBuffer.toString(), code.toUpperCase());
        } catch (Exception e) {
            return result;
        }

        // E164 without the leading '+'
        result = util.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);

        // An invalid number yields null even though it formatted.
        if (!util.isValidNumber(phone)) {
            result = null;
        }

        return result;
    }
}
