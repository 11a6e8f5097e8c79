/*
 * Answers device-state questions and launches dial and email screens on top of Android system
 * services. The connectivity manager is fetched once in the constructor, while the telephony, NFC
 * and account services are looked up on each call. isOnFastConnection combines isConnected with a
 * type and subtype check in isConnectionFast, which reuses isOnWifi and isOnMobile. Dialing starts
 * from the stored context, whereas email starts from the caller's activity with request code
 * EMAIL.
 */
package com.paypal.android.instrumentation.base.commons.system;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class PhoneServiceImpl implements PhoneService {

    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_LTE = 13;
    /**
     * Class context
     */
    private final Context _context;

    /**
     * Connectivity manager
     */
    private ConnectivityManager _connectivityManager;

    /**
     * The context is kept for later service lookups and activity starts; the connectivity manager
     * is cached once here.
     */
    public PhoneServiceImpl(final Context context) {
        super();

        _context = context;
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void call(final String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // number is appended to "tel:" as given.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        _context.startActivity(intent);
    }

    @Override
    public boolean isOnCall() {
        final TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only OFFHOOK counts, meaning a call is dialing or active, so a ringing phone returns
        // false.
        return manager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    @Override
    public boolean sendEmail(final String subject, final String body, final String[] toList, final Context parent) {
        // Generate URI with email addresses to send to combined with comma separators
        boolean success;
        // A null toList makes Arrays.asList throw before any intent is built.
        List<String> addresses = Arrays.asList(toList);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Uri recipientsList = generateRecipientsUri(addresses);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, recipientsList);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        // parent must be an Activity for this cast; the chooser result comes back to that activity
        // under request code EMAIL.
        try {
            ((Activity) parent).startActivityForResult(Intent.createChooser(intent, ""), EMAIL);
            success = true;
        } catch (ActivityNotFoundException e) {
            // Reaching here means no activity could handle the chooser intent.
            success = false;
        }
        return success;
    }

    /**
     * Generates Mailto Uri from given list of email addresses
     *
     * @param addresses addresses to append to the mailto uri
     * @return mailto uri with all addresses separated by comma
     */
    private static Uri generateRecipientsUri(final List<String> addresses) {
        // For the list ["a", "b"], a comma goes before every address except the first, giving
        // "a,b" and so mailto:a,b.
        final StringBuilder stringBuilder = new StringBuilder();
        int position = 0;
        for (String address : addresses) {
            if (position > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(address);
            position++;
        }
        return Uri.fromParts("mailto", stringBuilder.toString(), null);
    }

    /**
     * @see PhoneService#getPhoneNumber()
     */
    @Override
    public String getPhoneNumber() {
        String phoneNumber = ((TelephonyManager) _context.getSystemService(
                Context.TELEPHONY_SERVICE)).getLine1Number();
        // getLine1Number can return null, for example when the SIM does not store it, so null
        // becomes an empty string for callers.
        return (phoneNumber == null) ? "" : phoneNumber;
    }

    @Override
    public List<Account> getAccounts() {
        // The account array is wrapped in a fixed-size list, so add and remove on it throw.
        return Arrays.asList(AccountManager.get(_context).getAccounts());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConnected() {
        // Returns true while a connection is still being set up, not only once it is up.
        final NetworkInfo networkInfo = _connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOnFastConnection() {
        // A null check guards getType and getSubtype; isConnected then queries the active network
        // again.
        final NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        // verify the connection speed
        return isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConnectedToWifi() {
        // No active network counts as not on Wi-Fi.
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return isOnWifi(info.getType());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConnectedToMobile() {
        // No active network counts as not on mobile data.
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return isOnMobile(info.getType());
    }

    /**
     * Check the speed of the wireless or cellular connection to determine
     * what to do
     *
     * @param type The network type
     * @param subType The network sub type
     * @return <code>true</code> if the connection is determined to be fast
     */
    private boolean isConnectionFast(final int type, final int subType) {
        // Wi-Fi always counts as fast, and mobile is judged by its subtype. Any other network type
        // counts as slow.
        if (isOnWifi(type)) {
            return true;
        } else if (isOnMobile(type)) {
            // For example, subtype LTE returns true and EDGE returns false, and an unlisted
            // subtype falls to the default and returns false.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private boolean isOnMobile(final int type) {
        return type == ConnectivityManager.TYPE_MOBILE;
    }

    private boolean isOnWifi(final int type) {
        return type == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @see PhoneService#isCameraAvailable()
     */
    @Override
    public boolean isCameraAvailable() {
        // Opening the default camera and releasing it at once probes availability. Camera.open
        // returns null when there is no back-facing camera, so release throws a
        // NullPointerException, which the catch turns into false, as it does a camera held by
        // another app.
        boolean response = true;
        try {
            Camera camera = Camera.open();
            camera.release();
        } catch (RuntimeException e) {
            response = false;
        }
        return response;
    }

    @Override
    public boolean isAirplaneModeOn() {
        // Any nonzero stored setting counts as on.
        boolean isAirplaneModeOn = true;
        try {
            isAirplaneModeOn = Settings.System.getInt(_context.getContentResolver(), Settings
                    .System.AIRPLANE_MODE_ON)
                    != 0;
        } catch (Settings.SettingNotFoundException e) {
            // If the setting is missing, the result is treated as off.
            isAirplaneModeOn = false;
        }
        return isAirplaneModeOn;
    }

    @Override
    public boolean isTapAndPayEnabled() {
        NfcManager manager = (NfcManager) _context.getSystemService(Context.NFC_SERVICE);
        // A device without an NFC service returns false.
        if (manager == null) {
            return false;
        }
        NfcAdapter adapter = manager.getDefaultAdapter();
        // All of these must hold: API level 19 or higher, an NFC adapter that is present and
        // enabled, and the host card emulation system feature.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && adapter != null && adapter.isEnabled() &&
                _context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }
}
