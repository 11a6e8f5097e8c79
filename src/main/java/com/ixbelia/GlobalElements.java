/*
 * Acts as the app's Application subclass and as a set of shared static helpers. When the process
 * starts, attachBaseContext installs MultiDex, and onCreate then starts the printer service
 * connection through AidlUtil. The other members are stateless utilities that screens call:
 * endpoint URL constants, font replacement across a view tree, a mobile/Wi-Fi connectivity check
 * with a matching warning dialog, and conversions between the yyyy-MM-dd, dd-MM-yyyy and
 * dd/MM/yyyy HH:mm text forms. It also provides date comparisons and soft-keyboard display. The
 * static date strings are computed once, when the class loads.
 */
package com.ixbelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixbelia.netUtils.AidlUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GlobalElements extends Application {

    public static CountDownTimer countDownTimer;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before any other app code, so classes outside the main dex can be loaded by the
        // time onCreate executes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, so the printer service binding starts before any activity is
        // shown; the connection itself is handled inside AidlUtil.
        AidlUtil.getInstance().connectPrinterService(this);
    }

    public static String directory = "Demo Shop/";
    /**
     * The London zone affects only this Calendar's fields. getTime() returns a zone-free instant,
     * and the formatters below set no zone, so the strings they produce follow the device's
     * default time zone.
     */
    public static Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
    public static SimpleDateFormat cu_date_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ");
    /**
     * This value and current_date are evaluated once, at class initialisation, and are never
     * refreshed; getCurrentdate recomputes the date on every call.
     */
    public static String datetime = cu_date_time.format(newCalendar.getTime());
    public static SimpleDateFormat cu_date = new SimpleDateFormat("yyyy-MM-dd");
    public static String current_date = cu_date.format(newCalendar.getTime());

    public static String  DEVICE_ADD = "https://backend.example/systemsApi/restaurantDevices/addDeviceData";
    public static String PULL_URL = "https://backend.example/systemsApi/merchantService/getMyApp";
    /**
     * A base path rather than a full endpoint, unlike the constants around it.
     */
    public static String PULL_URL1 = "https://backend.example/systemsApi/merchantService";
    public static String PULL_REPORT = "https://backend.example/systemsApi/transactions/getTransactionLists";
    public static String ARCHIVE_TRANSATION = "https://backend.example/systemsApi/transactions/archiveTransactions";
    public static String UNARCHIVE_TRANSATION = "https://backend.example/systemsApi/transactions/unarchiveTransactions";
    public static String PULL_ARCHIVE = "https://backend.example/systemsApi/transactions/getArchiveLists";
    public static String REPORT_SUMARY = "https://backend.example/systemsApi/transactions/transactionSummary";



    /**
     * Walks the view tree depth-first and sets the asset font on every TextView leaf, including
     * subclasses such as Button and EditText. A new Typeface is loaded for each TextView. Each
     * recursive call has its own catch, so if the font fails to load, only that view is skipped
     * and its siblings are still processed.
     */
    public static void overrideFonts_Roboto_Regular(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts_Roboto_Regular(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            }

        } catch (Exception e) {

        }
    }


    /**
     * Returns true when either the mobile or the Wi-Fi network reports connected. Any other
     * transport, or a missing ConnectivityManager, gives false.
     */
    public static boolean isConnectingToInternet(Context context) {

        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {

            // getNetworkInfo returns null for a network type the device does not have, which is
            // why it is checked before isConnected().
            NetworkInfo mobileNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null) {

                if (mobileNetwork.isConnected()) {
                    return true;
                }

            }


            NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null && wifiNetwork.isConnected()) {


                return true;
            }


        }


        return false;
    }





    /**
     * Builds and shows a one-button warning. The OK listener is empty because an AlertDialog
     * button dismisses the dialog by itself.
     */
    public static void showDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setMessage("Please check your internet connection .." );


        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }

    // True when dateTo lies before the date two days ago.
    public static boolean compareDate(String dateTo ,String dateFormat) {
        // d1 is parsed in the device's default zone. d2 is London's date two days back, printed in
        // London's zone and then re-parsed with sdf, so both values sit at midnight in the same
        // zone and compare by calendar day. A dateTo exactly two days back gives false; three days
        // back gives true. A null dateTo becomes the text "null", fails to parse, and yields
        // false.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = sdf.parse(""+dateTo);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
            calendar.add(Calendar.DATE, -2);

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            sdf1.setTimeZone(calendar.getTimeZone());
            Date d2 = sdf.parse("" + sdf1.format(calendar.getTime()));

            if (d1.before(d2) ) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String FirstRemoveZero(String s) {

        // Removes one leading zero, together with any hyphens right after it: "0-12" becomes "12",
        // "007" becomes "07", and "12" is unchanged. A null s throws NullPointerException.
        return  s.replaceFirst("^0-*", "");
    }

    /**
     * Converts yyyy-MM-dd text to dd-MM-yyyy. If parsing fails, the input is returned unchanged; a
     * null input becomes "null", fails to parse, and null is returned.
     */
    public  static String getDateFrom_DD_MM_YYYY(String dateString){
        SimpleDateFormat simpledateformat = null;
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            simpledateformat = new SimpleDateFormat("dd-MM-yyyy");
            date = formatter.parse(""+dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? dateString : simpledateformat.format(date);
    }

    /**
     * The reverse of getDateFrom_DD_MM_YYYY: it turns dd-MM-yyyy into yyyy-MM-dd and returns the
     * input unchanged when it does not parse.
     */
    public  static String getDateFrom_YYYY_MM_DD(String dateString){
        SimpleDateFormat simpledateformat = null;
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
             simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            date = formatter.parse(""+dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? dateString : simpledateformat.format(date);
    }

    /**
     * Expects a date plus an hours:minutes time separated by slashes and a space. The time is
     * dropped in the output, and a date-only string fails to parse and is returned as given.
     */
    public  static String getDateFrom_YYYY_MM_DD1(String dateString){
        SimpleDateFormat simpledateformat = null;
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
            simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            date = formatter.parse(""+dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? dateString : simpledateformat.format(date);
    }

    /**
     * Despite its name, returns true when dateTo is earlier than or equal to dateFrom under the
     * given pattern, so two identical strings give true. A parse failure prints the trace and
     * returns false. An invalid pattern throws IllegalArgumentException from the SimpleDateFormat
     * constructor, which this method does not catch.
     */
    public static boolean beforeDate(String dateTo ,String dateFrom,String formatCreation) {
        SimpleDateFormat myFormat;
        myFormat = new SimpleDateFormat(formatCreation);

        try {
            if (myFormat.parse(dateTo).before(myFormat.parse(dateFrom))
                    || myFormat.parse(dateTo).compareTo(myFormat.parse(dateFrom)) == 0) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calendar.getInstance(...).getTime() is the current instant whatever the zone. The formatter
     * has no zone set, so the date printed is the device's local date.
     */
    public static String getCurrentdate() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        return dateformat.format(c.getTime());
    }

    public static boolean  versionCheck(){

        // N is API level 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }else{

            return false;
        }
    }

    /**
     * Requests focus first, so the view is the input target when showSoftInput is asked to show
     * the keyboard. STATE_VISIBLE on the window then asks for the keyboard to be visible whenever
     * the window gains focus. INPUT_METHOD_SERVICE resolves through Context, which this class
     * inherits. Any exception, for example from a null view, is printed and ignored.
     */
    public static void showKeyboardWithFocus(final View view, final Activity activity){
        try {
            view.requestFocus();
            InputMethodManager imgr = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
