package com.paypal.android.instrumentation.base.util;

import com.paypal.android.instrumentation.base.domain.Country;

import java.util.Locale;

/**
 * Utility enforcing a consistent Locale/Country input.
 */
public final class PlatformUtil {

    /**
     * Translates the application locale to a <strong>Country</strong> object.
     * 
     * @return NonNull Country Entity matching the default Locale returned by the underlying API.
     */
    public static final Country getDeviceLocaleCountry() {
        // Only the country part of the locale is used; the language is dropped.
        Locale locale = getApplicatonDefaultLocale();
        return new Country(locale.getCountry());
    }

    /**
     * Consistently returns a valid country label and ISO-2 name abbreviation.
     * 
     * Method logic specifically checks getCountry() and getLanguage() to protect a Locale.US default should the
     * underlying platform provide a non-compliant implementation of the Locale model.
     * 
     * @return Non-NULL Locale representing the Application.
     */
    public final static Locale getApplicatonDefaultLocale() {
        Locale locale = Locale.getDefault();
        // If either part is empty, the whole locale is replaced by Locale.US, so a language-only
        // "fr" becomes en_US.
        if (locale.getCountry().equals("") || locale.getLanguage().equals("")) {
            locale = Locale.US;
        }
        return locale;
    }

}
