package com.paypal.android.instrumentation.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.paypal.android.instrumentation.base.Core;
import com.paypal.android.instrumentation.base.domain.Country;
import com.paypal.android.instrumentation.base.domain.PhoneNumber;

import java.util.Set;

/**
 * Utility for SharedPreferences with the default (non-specified) filename.
 */
public class SharedPreferenceUtil {

    /**
     * Get the boolean value from shared preference.
     * 
     * @param application
     *            the context.
     * @param preferenceKey
     *            the key which is for retrieving the values.
     * @param defaultValue
     *            the default value to return if the preference key is not found.
     * 
     * @return the value retrieved from the preference key.
     */
    public static boolean getBooleanPreference(Context application, String preferenceKey, boolean defaultValue) {

        // Every method here uses Core.getPrefsFile() in MODE_PRIVATE. Reading a key with a getter
        // of a different type than it was stored with throws ClassCastException.
        return application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE).getBoolean(preferenceKey,
                defaultValue);
    }

    /**
     * Set the value in the preference.
     * 
     * @param application
     *            the context.
     * @param preferenceKey
     *            the key which is for storing the values.
     * @param value
     *            the value to be stored.
     */

    public static void setPreference(Context application, String preferenceKey, boolean value) {

        SharedPreferences shPref = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE);
        Editor editor = shPref.edit();
        editor.putBoolean(preferenceKey, value);
        // commit() writes synchronously, so it blocks the calling thread until the file is
        // written. Its success flag is ignored.
        editor.commit();

    }

    /**
     * Get the String value from the preference.
     * 
     * @param application
     *            the context.
     * @param preferenceKey
     *            the key which is for retrieving the values.
     * @param defaultValue
     *            the default value to return if the preference key is not found.
     * 
     * @return the value retrieved from the preference key.
     */
    public static String getStringPreference(Context application, String preferenceKey, String defaultValue) {

        return application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE).getString(
                preferenceKey, defaultValue);
    }

    /**
     * Set the String value in the preference.
     * 
     * @param application
     *            the context.
     * @param preferenceKey
     *            the key which is for storing the values.
     * @param value
     *            the value to be stored.
     */
    public static void setPreference(Context application, String preferenceKey, String value) {
        SharedPreferences shPref = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE);
        Editor editor = shPref.edit();
        editor.putString(preferenceKey, value);
        editor.commit();
    }

    /**
     * Set the String set in the preference.
     * 
     * @param application
     *            the context.
     * @param preferenceKey
     *            the key which is for storing the values.
     * @param value
     *            the value to be stored.
     */
    public static void setPreference(Context application, String preferenceKey, Set<String> value) {
        SharedPreferences shPref = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE);
        Editor editor = shPref.edit();
        // Android does not guarantee that later changes to this set are persisted; store a new set
        // instead.
        editor.putStringSet(preferenceKey, value);
        editor.commit();
    }

    /**
     * @param application
     *            the context.
     * @param preferenceKey
     *            the key which is for retrieving values.
     * @return A set value.
     */
    public static Set<String> getStringSetPreference(Context application, String preferenceKey) {
        // Returns null when the key is absent. The returned set must not be modified.
        return application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE).getStringSet(preferenceKey,
                null);
    }

    public static int getIntPreference(Context application, String preferenceKey, int defaultValue) {
        return application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE).getInt(preferenceKey,
                defaultValue);
    }

    public static void setPreference(Context application, String preferenceKey, int value) {
        SharedPreferences shPref = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE);
        Editor editor = shPref.edit();
        editor.putInt(preferenceKey, value);
        editor.commit();
    }

    public static long getLongPreference(Context application, String preferenceKey, long defaultValue) {
        return application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE).getLong(preferenceKey,
                defaultValue);
    }

    public static void setPreference(Context application, String preferenceKey, long value) {
        SharedPreferences shPref = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE);
        Editor editor = shPref.edit();
        editor.putLong(preferenceKey, value);
        editor.commit();
    }

    /**
     * A null number is stored as "" rather than removing the key.
     */
    public static void setPreference(Context application, String preferenceKey, PhoneNumber number) {
        if (number != null) {
            setPreference(application, preferenceKey, number.toPersistedString());
        } else {
            setPreference(application, preferenceKey, "");
        }
    }

    /**
     * Removing a key that is not present is a no-op, so this is safe to call unconditionally.
     */
    public static void clearPreferenceIfPresent(Context application, String preferenceKey) {
        SharedPreferences shPref = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE);
        Editor editor = shPref.edit();
        editor.remove(preferenceKey);
        editor.commit();
    }

    public static void setPreference(Context application, String preferenceKey, Country val) {
        // val must be non-null. Only the code is stored, and getCountryPreference reads it back.
        setPreference(application, preferenceKey, val.getCode());
    }

    /**
     * Get a country entity from shared preferences.
     * 
     * Returns null if not valid.
     */
    public static Country getCountryPreference(Context application, String preferenceKey) {

        String iso2Code = application.getSharedPreferences(Core.getPrefsFile(), Context.MODE_PRIVATE).getString(
                preferenceKey, "");

        // A missing key, "" or any length other than 2 gives null. Letters and case are not
        // checked.
        if (iso2Code.length() != 2) {
            // circuit break - this isn't an Iso2 country code.
            return null;
        }

        return new Country(iso2Code);
    }
}
