package com.paypal.android.instrumentation.base.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;

import com.paypal.android.instrumentation.base.Core;
import com.paypal.android.instrumentation.base.commons.exception.InvalidArgumentException;
import com.paypal.android.instrumentation.base.util.Constants;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * PhoneNumber is a simple bean structure that holds on to a phone number
 */
public class PhoneNumber implements Parcelable {

    /**
     * Matches runs of spaces, dots, hyphens and parentheses. The star also matches empty runs,
     * which replaceAll leaves unchanged, so only those separator characters are ever removed.
     */
    private static Pattern mPhoneReplace = Pattern.compile("[ .\\-\\(\\)]*");
    /**
     * Seven to fourteen digits with an optional leading plus, checked after separators are
     * stripped; letters or other symbols fail the match.
     */
    private static Pattern mPhoneValid = Pattern.compile("^\\+?[0-9]{7,14}$");
    /**
     * Rejects numbers made only of zeroes, such as "0000000", which would otherwise pass the
     * digit-count check.
     */
    private static Pattern mPhoneZeroes = Pattern.compile("^\\+?0+$");

    /** The Country that the phone number is in */
    private Country mCountry;
    /** The actual number for the phone */
    private String mPhoneNumber;  // the number sans the country's dialing code

    /**
     * PhoneNumber constructor
     */
    public PhoneNumber() {
        // The country is looked up first because the phone's own number is requested for that
        // country.
        Country currentCountry = Core.getCurrentCountry();
        String phoneNum = Core.getPhonesPhoneNumber(currentCountry);
        init(currentCountry, phoneNum);
    }

    /**
     * PhoneNumber constructor with Country and phone number strings
     *
     * @param country The current country
     * @param phoneNumber The phone number
     */
    public PhoneNumber(Country country, String phoneNumber) {
        // Separators are removed before the dialing prefix is stripped, so the stored number has
        // neither; the country-code constructor below does neither step.
        phoneNumber = Core.getPerCountryInterface().stripDialingPrefix(country, unformatPhoneNumber(phoneNumber));
        init(country, phoneNumber);
    }

    /**
     * PhoneNumber constructor with country code, and phone number strings.
     *
     * @param countryCode The country code
     * @param phoneNumber The phone number
     */
    public PhoneNumber(String countryCode, String phoneNumber) {
        // Stores the number exactly as given, with no unformatting and no prefix stripping.
        init(new Country(countryCode), phoneNumber);
    }

    /**
     * PhoneNumber constructor with a raw phone number string.
     *
     * @param phoneNum The phone number
     * @throws InvalidArgumentException Throws if the phone number is null or empty
     */
    public PhoneNumber(String phoneNum)
            throws InvalidArgumentException {

        // Only null and empty are rejected here. A string of separators alone passes this check
        // and unformats to an empty number.
        if (phoneNum == null || phoneNum.length() == 0) {
            throw new InvalidArgumentException("phoneNum",
                    "Empty or null string given to PhoneNumber constructor");
        }

        Country defaultCountry = Core.getCurrentCountry();
        phoneNum = unformatPhoneNumber(phoneNum);
        init(defaultCountry, Core.getPerCountryInterface().stripDialingPrefix(defaultCountry, phoneNum));
    }

    /**
     * Shared PhoneNumber constructor logic
     *
     * @param country The current country
     * @param phoneNum The phone number
     */
    private void init(Country country, String phoneNum) {

        mCountry = country;
        mPhoneNumber = phoneNum;
    }

    /**
     * Returns a String representation of the country dialing prefix (e.g. "+1").
     *
     * @return String representation of the country dialing prefix.
     */
    public String getCountryDialingCode() {

        return Core.getPerCountryInterface().getDialingPrefix(mCountry);
    }

    /**
     * Returns the phone number without the country code
     *
     * @return String representation of the phone number.
     */
    public String getNumber() {

        return mPhoneNumber;
    }

    /**
     * Returns phone number string to be stored for persistence.
     *
     * @return Phone number string to be stored for persistence.
     */
    public String toPersistedString() {

        // Persisted form is country code, delimiter, number, e.g. "US|4085550100";
        // fromPersistedString reads this form back.
        return mCountry.getCode() + Constants.PhoneNumberDelimiter + mPhoneNumber;
    }

    /**
     * Creates a phone number from its persisted string.
     *
     * @param s The persisted string, country code and phone number separated by the delimiter.
     * @return The phone number.
     * @throws InvalidArgumentException Throws if the delimiter could not be found in the phone number.
     */
    public static PhoneNumber fromPersistedString(String s)
            throws InvalidArgumentException {

        // The delimiter is wrapped in brackets because a bare "|" is regex alternation and would
        // split between every character. Trailing empty parts are dropped by split, so "US|" gives
        // one part and is rejected.
        String [] countryAndPhone = s.split("[" + Constants.PhoneNumberDelimiter + "]");
        if (countryAndPhone.length != 2) {
            throw new InvalidArgumentException("s", "invalid phonenumber");
        }
        // Goes through the Country constructor, so the number is unformatted and prefix-stripped
        // again on the way back in.
        return new PhoneNumber(new Country(countryAndPhone[0]), countryAndPhone[1]);
    }

    /**
     * Returns the phone number without the country code.
     *
     * @return String representation of the phone number.
     */
    public String toString() {

        return getNumber();
    }

    /**
     * Formats the phone number for US numbers; numbers of other countries are returned as they are.
     *
     * @return Formatted phone number.
     */
    public String getFormattedNumber() {
        Locale defLocale = mCountry.getLocale();
        // Only a country whose locale equals Locale.US (en_US) is formatted; every other number is
        // returned exactly as stored.
        if (defLocale.equals(Locale.US)) {
            return PhoneNumberUtils.formatNumber(mPhoneNumber);
        } else {
            return getNumber();
        }
    }

    /**
     * Cleans the given phone number.
     *
     * @param phoneNum The phone number to clean.
     * @return Cleaned phone number.
     */
    public static String cleanPhoneNumber(String phoneNum) {
        phoneNum = mPhoneReplace.matcher(phoneNum).replaceAll("");
        // The input must keep at least one character after separators are removed, or charAt(0)
        // throws. Example: "+1 (408) 555-0100" becomes "14085550100".
        return phoneNum.charAt(0) == '+' ? phoneNum.substring(1) : phoneNum;
    }

    /**
     * Removes format (spaces, period, etc) from the given phone number.
     */
    public static String unformatPhoneNumber(String phoneNum) {
        // Keeps a leading plus, unlike cleanPhoneNumber: "+1 (408) 555-0100" becomes
        // "+14085550100".
        return mPhoneReplace.matcher(phoneNum).replaceAll("");
    }

    /**
     * Validates the phone number.
     *
     * @return true if the phone number matches, else false.
     */
    public static boolean validatePhone(String phoneNum) {
        phoneNum = mPhoneReplace.matcher(phoneNum).replaceAll("");
        // Example: "(408) 555-0100" strips to ten digits and passes; "000-0000" has seven digits
        // but fails the all-zero check.
        return (mPhoneValid.matcher(phoneNum).matches() &&
                !mPhoneZeroes.matcher(phoneNum).matches());
    }

    /**
     * Creation method for Android support. Creates the object from the Parcel.
     */
    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };

    /**
     * Reads in the object from a Parcel object.
     *
     * @param in Parcel object to read the contents.
     */
    public PhoneNumber(Parcel in) {
        // Fields are read in the same order writeToParcel writes them; reordering either side
        // breaks unparcelling.
        mCountry = in.readParcelable(Country.class.getClassLoader());
        mPhoneNumber = in.readString();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in the Parcel object.
     *
     * @param dest The Parcel to be written.
     * @param flags Any additional flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCountry, 0);
        dest.writeString(mPhoneNumber);
    }
}
