/*
 * Keeps the restaurant partner's session in the private "LoginSession" preferences file behind a
 * single shared instance. Every getter returns "" for a value never saved, and every write is
 * committed synchronously, so the next screen reads what was just stored.
 */
package com.ixbelia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The restaurant partner's session: who is logged in, the printer type chosen at login,
 * the restaurant's status and currency, and the tab the home screen opens on.
 */
public class LoginSession {

    private static final String PREF_NAME = "LoginSession";
    /**
     * Preference keys; RES_NAME backs both Get_Resname and getpname, so they always return the
     * same value.
     */
    private static final String USER_ID = "user_id", RES_NAME = "res_name", PRINTER_TYPE = "printer_type",
            RESTAURANT_STATUS = "restaurant_status", CURRENCY = "currency", FCM_ID = "fcm_id", TAB_NAME = "tab_name",
            P_NUMBER = "p_number", P_EMAIL = "p_email", P_ADDRESS = "p_address";

    private static LoginSession instance;
    private final Context application;
    private final SharedPreferences preferences;

    private LoginSession(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LoginSession getInstance(Context context) {
        // Only the application context is held, never an activity; the instance is rebuilt if the
        // application context differs from the one it was made with.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new LoginSession(context.getApplicationContext());
        }
        return instance;
    }

    private String get(String key) {
        // A missing key reads as "", which callers such as the splash screen test with isEmpty to
        // mean "not logged in".
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        // commit writes before returning, so a read straight after this call sees the new value.
        preferences.edit().putString(key, value).commit();
    }

    public void Save_userid(String userid, String resName) {
        // Both values go in one edit, so they are committed together.
        preferences.edit().putString(USER_ID, userid).putString(RES_NAME, resName).commit();
    }

    public String getuserid() {
        return get(USER_ID);
    }

    public String Get_Resname() {
        return get(RES_NAME);
    }

    public String getpname() {
        return get(RES_NAME);
    }

    public String getpnumber() {
        return get(P_NUMBER);
    }

    public String getpemail() {
        return get(P_EMAIL);
    }

    public void Save_contact(String email, String number) {
        preferences.edit().putString(P_EMAIL, email).putString(P_NUMBER, number).commit();
    }

    public String getpaddress() {
        return get(P_ADDRESS);
    }

    public void Save_PrinterType(String printerType) {
        put(PRINTER_TYPE, printerType);
    }

    public String getPrinterType() {
        return get(PRINTER_TYPE);
    }

    public void Save_restaurent(String status) {
        put(RESTAURANT_STATUS, status);
    }

    public String getCurrencyCode() {
        return get(CURRENCY);
    }

    public void setCurrencyCode(String currencyCode) {
        put(CURRENCY, currencyCode);
    }

    public String getFcmId() {
        return get(FCM_ID);
    }

    public void saveTabName(String tabName) {
        put(TAB_NAME, tabName);
    }

    public String getTabName() {
        return get(TAB_NAME);
    }

    public void logout() {
        // Clears every key in this file, not just the user id: printer type, currency and tab name
        // become "", and BaseHomeScreen then opens its orders tab by default.
        preferences.edit().clear().commit();
    }
}
