package com.dalmenix.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A country the user can log in from: its lower-case ISO 3166 alpha-2 code, its phone calling code
 * (digits, no "+") and its name. A row with a null code is a letter header of the country list.
 */
public class Country implements Parcelable {

    /**
     * Every region libphonenumber can validate numbers for, named in English and sorted by name.
     */
    public static final List<Country> COUNTRIES = Collections.unmodifiableList(loadCountries());

    private final String mCode;
    private final String mPhoneCode;
    private final String mName;

    public Country(String code, String phoneCode, String name) {
        mCode = code;
        mPhoneCode = phoneCode;
        mName = name;
    }

    protected Country(Parcel in) {
        mCode = in.readString();
        mPhoneCode = in.readString();
        mName = in.readString();
    }

    public String getCode() {
        return mCode;
    }

    public String getPhoneCode() {
        return mPhoneCode;
    }

    public String getName() {
        return mName;
    }

    private static List<Country> loadCountries() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        List<Country> countries = new ArrayList<Country>();
        for (String region : phoneUtil.getSupportedRegions()) {
            String name = new Locale("", region).getDisplayCountry(Locale.ENGLISH);
            countries.add(new Country(region.toLowerCase(Locale.US),
                    String.valueOf(phoneUtil.getCountryCodeForRegion(region)), name));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country lhs, Country rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return countries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mPhoneCode);
        dest.writeString(mName);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
