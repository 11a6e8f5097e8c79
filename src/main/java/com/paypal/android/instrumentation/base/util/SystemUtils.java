package com.paypal.android.instrumentation.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides system level utility for making calls, sending emails, etc. This class works close with Android native
 * Intents. <br/>
 */
public class SystemUtils {

    private SystemUtils() {
        // Hide constructor
    }

    /**
     * Opens the dialer with the phoneNumber. This method assumes the presence of a dialer
     * application on the Android Device in which it is being run.
     * 
     * @param phoneNumber
     *            The phone number without any special characters or letters.
     * @param context
     *            Application context.
     */
    public static void call(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Needed because context may be a non-Activity context; starting an activity from one
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Throws ActivityNotFoundException if no installed app handles the intent.
        context.startActivity(intent);
    }

    /**
     * Sends an SMS to the phone number using the messaging application.
     * 
     * @param phoneNumber
     *            The phone number without any special characters or letters.
     * @param context
     *            Application context.
     */

    public static void sendSMS(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the messaging app with the number filled in; nothing is sent without the user.
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        context.startActivity(intent);
    }

    private static Intent buildSingleEmailIntent(String subject, String message, List<String> recipients) {
        Uri uri = generateRecipientsUri(recipients);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        return intent;
    }

    public static void sendEmail(String subject, String message, String emailTo, Context context) {
        List<String> recipients = new ArrayList<String>();
        recipients.add(emailTo);
        Intent emailIntent = buildSingleEmailIntent(subject, message, recipients);

        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emailIntent);
    }

    private static Uri generateRecipientsUri(List<String> recipients) {
        StringBuilder builder = new StringBuilder();
        for (String recipient : recipients) {
            // Puts a comma before every recipient after the first, e.g. ["a@x", "b@x"] gives
            // "mailto:a@x,b@x".
            if (recipients.indexOf(recipient) > 0) {
                builder.append(",");
            }
            builder.append(recipient);
        }
        // fromParts encodes the joined address list as the scheme-specific part.
        return Uri.fromParts("mailto", builder.toString(), null);
    }

    public static String getCarrierOrDefault(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String carrier = telephonyManager.getNetworkOperatorName();

        // Returns "" when the operator name is null.
        return carrier == null ? "" : carrier;

    }

    /** Method to get Screen Dimensions. */
    public static String getResolution(Context context, int formatString) {
        // formatString is a string resource id whose format takes width then height. The sizes are
        // in pixels for the current orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return String.format(context.getResources().getString(formatString),
                metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Provides the reporting platform string: "Android" for a phone and "AndroidTablet" for a tablet.
     * 
     * @param deviceIsTabletReal
     *            whether the device is a tablet
     * @return the reporting platform string
     */
    public static String getReportingVersion(boolean deviceIsTabletReal) {
        return deviceIsTabletReal ? "AndroidTablet" : "Android";
    }

}
