package com.paypal.android.instrumentation.base.util;

import android.support.annotation.NonNull;

public class CountryCodeUtil {

    public static final String CHINA_WORLD_WIDE   = "C2";
    public static final String CHINA_COUNTRY_CODE = "CN";
    
    /**
     * Converts a PayPal country code to the external country code.
     * PayPal uses C2 internally to represent CN, so C2 is returned as CN; other codes are
     * returned unchanged.
     */
    public static String convertPayPalCountryCode(@NonNull String countryCode) {
        // Matching ignores case, but other codes come back in the caller's case: "c2" gives "CN",
        // while "us" stays "us".
        if (countryCode.equalsIgnoreCase(CHINA_WORLD_WIDE)) {
            return CHINA_COUNTRY_CODE;
        }
        
        return countryCode;
    }

    /**
     * Reverse of convertPayPalCountryCode: "cn" or "CN" becomes "C2"; every other code is returned
     * unchanged.
     */
    public static String convertToPayPalCountryCode(@NonNull String countryCode) {
        if (countryCode.equalsIgnoreCase(CHINA_COUNTRY_CODE)) {
            return CHINA_WORLD_WIDE;
        }

        return countryCode;
    }
}
