package com.paypal.android.instrumentation.base.domain;

import android.icu.util.ULocale;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A country identified by its ISO 3166 two-letter code, e.g. "US".
 */
public class Country implements Parcelable {

    private final String mCode;

    public Country(String iso2Code) {
        mCode = iso2Code;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * The locale of the country's most likely language, so "US" gives en_US and "DE" gives de_DE.
     */
    public Locale getLocale() {
        return new Locale(ULocale.addLikelySubtags(new ULocale("und_" + mCode)).getLanguage(), mCode);
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        public Country createFromParcel(Parcel in) {
            return new Country(in.readString());
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
    }
}
