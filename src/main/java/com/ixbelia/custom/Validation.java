package com.ixbelia.custom;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The form checks of the app's screens: isValid(rule, text) is true when the text passes the rule.
 */
public class Validation {
    public static final int BLANK_CHECK = 1, PASSWORD = 2, EMAIL = 3, UKMOBILE = 4, IPV4 = 5;

    // 07xxx xxx xxx or +44 7xxx xxx xxx, spaces optional
    private static final Pattern UK_MOBILE = Pattern.compile("^(\\+44\\s?7\\d{3}|\\(?07\\d{3}\\)?)\\s?\\d{3}\\s?\\d{3}$");
    private static final Pattern IP_V4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isValid(int rule, String text) {
        String value = text == null ? "" : text.trim();
        switch (rule) {
            case PASSWORD:
                return value.length() >= 6;
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(value).matches();
            case UKMOBILE:
                return UK_MOBILE.matcher(value).matches();
            case IPV4:
                return IP_V4.matcher(value).matches();
            default:
                return value.length() > 0;
        }
    }
}
