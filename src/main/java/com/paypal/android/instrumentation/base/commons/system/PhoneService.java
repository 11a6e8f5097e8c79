package com.paypal.android.instrumentation.base.commons.system;

import android.accounts.Account;
import android.content.Context;

import java.util.List;

/**
 * Device state and system actions.
 */
public interface PhoneService {
    /* Used for sending email, phone call etc */
    public static final int MAKE_CALL = 1028;
    /**
     * Request code passed to startActivityForResult by sendEmail, so the result comes back under
     * EMAIL.
     */
    public static final int EMAIL = 1029;

    public boolean isConnected();

    public boolean isOnFastConnection();

    public boolean isConnectedToWifi();

    public boolean isConnectedToMobile();

    public boolean isCameraAvailable();

    public boolean isOnCall();

    public boolean isAirplaneModeOn();

    public boolean isTapAndPayEnabled();

    public void call(final String number);

    /**
     * Sends Email using the default system email client
     *
     * @param subject text to include in subject
     * @param body text to include in body
     * @param toList email recipients
     * @param parent parent context to start activity from
     * @return true if completed successfully, false otherwise
     */
    public boolean sendEmail(final String subject, final String body, final String[] toList, final Context parent);

    public String getPhoneNumber();

    public List<Account> getAccounts();
}
