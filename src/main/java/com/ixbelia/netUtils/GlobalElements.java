/*
 * Acts as the application class: it installs MultiDex when the base context is attached, and
 * offers static helpers for date strings, money formatting, fonts, connectivity checks and the
 * keyboard. The date fields at the top are computed once when the class loads, while
 * getCurrentdate gives a fresh value on each call. The two date converters are inverses between
 * yyyy-MM-dd and dd-MM-yyyy, and both return their input unchanged when it does not parse.
 */
package com.ixbelia.netUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GlobalElements extends Application{


    public static String directory= "Example Shop/";

    //Global variable Specified for datatime import operation .........................................//

    public static Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
    /**
     * The pattern ends with a space, so datetime also ends with one.
     */
    public static SimpleDateFormat cu_date_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss "); //currently date
    public static String datetime = cu_date_time.format(newCalendar.getTime()); // Current date time

    public static SimpleDateFormat cu_date = new SimpleDateFormat("yyyy-MM-dd"); //currently date
    public static String current_date = cu_date.format(newCalendar.getTime());


    //Multidex ........... .....................................//

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super so that secondary dex files are loaded before classes from them
        // are needed.
        MultiDex.install(this);
    }

    // Method to set Double value With two Digit
    public static String DecimalFormat(String value) {

        // Uses at least two and at most two decimal places, so "12.5" becomes "12.50" and "3"
        // becomes "3.00". The # integer part has no minimum, so "0.5" becomes ".50". The separator
        // follows the default locale, and non-numeric input throws NumberFormatException.
        DecimalFormat formatter = new DecimalFormat("#####.##");
        formatter.setMinimumFractionDigits(2);
        return formatter.format(Double.parseDouble(value));
    }

    public static void overrideFonts_Roboto_Regular(final Context context, final View v) {
        try {
            // Walks the view tree depth-first and sets the font on every TextView leaf, which
            // includes subclasses such as Button and EditText. A Typeface is loaded from assets
            // for each view, and any failure quietly ends the walk.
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

    //Method to check the network connectivity........................//

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Only mobile and Wi-Fi are checked, so a device that is connected in any other way
            // reports false.
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) if (info.isConnected()) return true;
            info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) if (info.isConnected()) return true;
        }
        return false;
    }

    public static void showDialog(Context context) {
        android.app.AlertDialog alertDialog;
        alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setMessage("Please check your internet connection ..");
        // The listener is empty, so tapping the button just dismisses the dialog.
        alertDialog.setButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    public static boolean compareDate(String current_date , String pre_date) {
        boolean status = false;
        SimpleDateFormat ft;
        Date start_date = null;
        Date end_date = null;
        Calendar c;
        ft = new SimpleDateFormat("yyyy-MM-dd");
        ft.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        try { // this generate error that why I surround it with try/catch
            // Returns true only when current_date is strictly earlier than London-zone today minus
            // three days. If today is day D, then D-4 gives true and D-3 gives false. Unparseable
            // input gives false.
            start_date = ft.parse("" + current_date);
            c = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
            c.add(Calendar.DATE, -3);
            // Formatting and re-parsing drops the time of day, so the comparison is against
            // midnight of that day.
            end_date = ft.parse("" + ft.format(c.getTime()));
            if (start_date.before(end_date))
                status= true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static String FirstRemoveZero(String Str){
        // Removes one leading '0' together with any dashes right after it, so "007" becomes "07",
        // "0--5" becomes "5", and "5" stays as it is.
        return Str.replaceFirst("^0-*", "");
    }


    public static String getDateFrom_DD_MM_YYYY(String Date) {
        DateFormat targetFormat = null;
        Date convertedCurrentDate = null;
        DateFormat sourceFormat = null;

        try {
            sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Turns yyyy-MM-dd text into dd-MM-yyyy. Null input becomes the text "null", which
            // fails to parse, so null is returned.
            convertedCurrentDate = sourceFormat.parse(""+Date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedCurrentDate == null ? Date : targetFormat.format(convertedCurrentDate);
    }

    public static String getDateFrom_YYYY_MM_DD(String Date) {
        DateFormat sourceFormat = null;
        Date convertedCurrentDate = null;
        DateFormat targetFormat = null;

        try {
            sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            targetFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Does the reverse of getDateFrom_DD_MM_YYYY, and also returns the input unchanged
            // when parsing fails.
            convertedCurrentDate = sourceFormat.parse(""+Date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedCurrentDate == null ? Date : targetFormat.format(convertedCurrentDate);
    }


    public static String getCurrentdate() {
        Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        SimpleDateFormat cu_date = new SimpleDateFormat("yyyy-MM-dd"); //currently date
        return cu_date.format(newCalendar.getTime());
    }

    // Check for Android N (API 24) or later ....................................................//

    public static boolean versionCheck(){
        boolean status = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            status = true;
        }
        return status;
    }

    public static void showKeyboardWithFocus(View view, Activity activity) {
        try {
            // Focus is requested first so the input method has a target. The STATE_VISIBLE mode
            // then keeps the keyboard shown when the window state changes.
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean beforeDate(String startDate, String endDate, String dateFormat) {
        // The pattern is built outside the try block, so an invalid dateFormat throws
        // IllegalArgumentException to the caller instead of returning false.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            // Returns true when the start is before or equal to the end, so equal strings give
            // true. Either date failing to parse gives false.
            return (sdf.parse(startDate).before(sdf.parse(endDate)) ||
                    sdf.parse(startDate).compareTo(sdf.parse(endDate)) == 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }



}
