/*
 * Holds process-wide mutable state that screens share through static fields, such as the current
 * order, table, customer details, category ids and printer address, along with small helpers for
 * hashing, text formatting, Base64 images, the soft keyboard and a plain TCP send. The settings
 * and printer lookups run SQL through the shared mySQL helper and read or write those same static
 * fields. CheckBankutDay reads Global.orderID, so that field must be set before the call.
 * GetNetworkPrinter fills terminalIP, so it has to run before printing code reads that field.
 */
package com.ixbelia.netUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.ixbelia.database.SqliteDBHelper;
import com.ixbelia.database.mySQLDBHelper;
import com.ixbelia.database.mySQLPullDbHelper;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Global {
    public static final String CUS_LAT = "";
    public static final String CUS_LON = "";
    public static final String RES_LAT = "res_lat";
    public static final String RES_LON = "res_lon";
    public static Bitmap bitmap;

    public static int MAIN_HEADER_SIZE = 52;
    public static int REGULER_SIZE = 36;
    public static int REGULER_SIZE1 = 28;
    public static int HEADER_SIZE = 46;
    public static Integer SIZE_1 = 8;
    public static double discountCheck = 0.00;
    public static String terminalID = "1";
    public static String tableNo = "";
    public static boolean fromAddQuantity = false;
    public static boolean returningFromOtherFragment = false;
    public static Integer productQty = 0;
    public static Integer OCGId = 0;
    public static Integer orderChildProductID = 0;
    public static Integer categoryID = 0;
    public static Integer orderChildID = 0;
    public static Integer subCategoryID = 0;
    public static boolean fromCallerID = false;
    public static String strorderdates = "";
    public static Integer orderID = 0;
    public static Integer searchedCustomerID = 0;
    public static String floorName = "";
    public static boolean UpdateHoldTable=false;
    /**
     * Filled by GetNetworkPrinter and stays null until that finds a row.
     */
    public static String terminalIP; // For Network Printer
    public static boolean ISCLICKED = false;
    public static String orderaccepturl="https://orders.example/API/template/Orderaccept.php";
    public static String reservationaccepturl="https://orders.example/API/template/reservationaccept.php";
    public static Runnable timedTask = null;
    public static String orderstatuschangeapi="https://orders.example/API/template/orderstatus.php";
    public static String APIKey = "";
    public static String Telephoneno = "";
    public static Integer addedQuantity = 1;
    public static String customername = ""; // For customer name
    public static String housename = ""; // For housename
    public static String houseno = ""; // For houseno
    public static String postcode = ""; // For postcode
    public static String mobileno = "";
    public static String landline = ""; // For landline
    public static String street1 = "";
    /**
     * Stays null until assigned, so unboxing it to an int before login throws a
     * NullPointerException.
     */
    public static Integer userID = null;
    public static boolean bothClicked = false;
    public static SqliteDBHelper mylitedb; // For SqliteDBHelper Object
    public static boolean isplaying = false;
    public static List<String> orderWindowLabels;
    public static List<String> orderWindowSubLabels;
    public static List<Integer> orderWindowTopCatsIds;
    public static List<Integer> orderWindowSubCatsIds;
    /**
     * Holds the four-letter text "null", not a null reference.
     */
    public static String voucherId="null";
    public static String terminalName;



    public static String printerip="";

    public static Activity activity;

    /**
     * Created when the class loads, and used by CheckOrderID, CheckBankutDay and GetNetworkPrinter
     * for their queries.
     */
    public static mySQLDBHelper mySQL = new mySQLDBHelper();

    public static mySQLPullDbHelper mySQLpulldatabase = new mySQLPullDbHelper();

    public static String orderdate = "";

    MyPreferences myPreferences;

    //return 'md5 encrypted password'
    public static String md5(String s) {
        // Hashes the bytes of s in the platform default charset, so non-ASCII input hashes
        // differently under another default charset.
        String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // The 0xFF mask stops sign extension, so byte -1 prints as "ff" and not "ffffffff".
            // %02x pads byte 0x0A to "0a", which gives a fixed 32-character lowercase result.
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Returns an empty string when the MD5 algorithm is unavailable, and callers cannot
            // tell this apart from a real hash.
            return "";
        }
    }

    public static String capitalizeString(String s) {
        // Trims the text, lowercases all of it, then uppercases the first character, so "  hELLO
        // World " becomes "Hello world". Null or blank input is returned as it is, without
        // trimming.
        if (s != null && !s.trim().isEmpty()) {
            char[] array = s.trim().toLowerCase().toCharArray();
            // Uppercase first letter.
            array[0] = Character.toUpperCase(array[0]);
            // Return string.
            return new String(array);
        } else {
            return s;
        }
    }

    public static String capitalizeWord(String str) {
        // Capitalises the first letter of each underscore-separated piece and adds a space after
        // each, so "order_type" becomes "Order Type " with a trailing space. An empty piece, as in
        // "a__b", makes substring(0, 1) throw.
        String[] words = str.split("_");
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            ret.append(words[i].substring(0, 1).toUpperCase() + words[i].substring(1));
            ret.append(" ");
        }
        return ret.toString();
    }
    public static boolean CheckOrderID(){

        boolean status=false;
        // Returns true only when the last row's value equals "yes" in any case. No rows or a null
        // result set gives false.
        ResultSet rs1 = Global.mySQL.getQuery("select value from res_settings WHERE settings_name = 'use_table_number_or_order_number'");
        if (rs1 != null) {

            try {
                while (rs1.next()) {

                    if(rs1.getString(1).equalsIgnoreCase("Yes") || rs1.getString(1).equalsIgnoreCase("yes")) {
                        status = true;
                    } else  {
                        status = false;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }


    public static boolean CheckBankutDay(){
        // Formats today as a full weekday name in the default locale, for example "Monday", so the
        // banquet_day setting must use that locale's spelling.
        Date d = new Date();
        SimpleDateFormat sdf=  new SimpleDateFormat("EEEE");
        String dayOfTheWeek = sdf.format(d);

        boolean status=false;
        ResultSet rs1 = Global.mySQL.getQuery("SELECT ot.order_type FROM res_order o LEFT JOIN res_order_type ot ON ot.id = o.order_type_id WHERE o.id = "+ Global.orderID);
        if (rs1 != null) {
            try {
                while (rs1.next()) {
                    // The weekday check runs only for Dine In orders. Any other order type, or no
                    // matching order, leaves the result false. If rs2 has several rows, the last
                    // one decides.
                    if(rs1.getString("order_type").equalsIgnoreCase("Dine In")){
                        ResultSet rs2 = Global.mySQL.getQuery("select value from res_settings WHERE settings_name = 'banquet_day'");
                        if(rs2 != null) {
                            try {
                                while (rs2.next()) {
                                    if(dayOfTheWeek.equalsIgnoreCase(rs2.getString(1))) {
                                        status=true;
                                    } else {
                                        status=false;
                                    }
                                }
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;

    }

    public static List<String> getParts(String string, int partitionSize) {
        // Cuts the string into consecutive chunks of partitionSize characters, with a shorter last
        // chunk, so ("abcdefg", 3) gives ["abc", "def", "g"]. An empty string gives an empty list.
        // partitionSize must be positive: zero never advances i, and a negative value makes
        // substring throw.
        List<String> parts = new ArrayList<String>();
        int len = string.length();
        for (int i=0; i<len; i+=partitionSize)
        {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }


    public static Bitmap StringToBitMap(String encodedString) {
        try {
            // Malformed Base64 throws and is caught as null. Bytes that do not form an image also
            // come back as null from decodeByteArray.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static void GetNetworkPrinter() {
        try {
            // Copies the IP of the active default printer into terminalIP. With several matching
            // rows the last one wins, and with none terminalIP keeps its previous value.
            ResultSet rs1 = Global.mySQL.getQuery("SELECT `printer_ip` FROM `res_printer` where is_active=1 AND is_default=1");
            if (rs1 != null) {
                try {
                    while (rs1.next()) {
                        try {
                            terminalIP = rs1.getString(1);
                            Log.d("myterminalip",terminalIP);

                        } catch (SQLException e) {

                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new View stands in so the call still has a view to take a
        // window token from.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void DemoTCP(String ip, String message) {
        try {
            InetAddress serverAddr = InetAddress.getByName(ip);
            // Connects to port 5444 on the given host. On Android this call needs a background
            // thread, and any connect or write failure is only printed.
            Socket socket = new Socket(serverAddr, 5444);

            //sends the message to the server
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            out.println(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built during class initialisation, so it binds to the Looper of whichever thread first
     * touches Global.
     */
    public static Handler handler12 = new Handler();
    public static boolean showdlgsendorder;
    public static Integer splitBillItemId = 0;

    public static Global global;

    public static String taskNameOnComplete="";


    //Global Select Report Retrive variables
    public static String QUERYTYPE="", FILTERTYPE="", REPORT_TYPE="";
    public static Calendar c = Calendar.getInstance();
    public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String formattedDate = df.format(c.getTime());
    /**
     * Formatted once at class initialisation, so it keeps that moment's time and is never
     * refreshed.
     */
    public static String currentTime = df.format(c.getTime());

    public static int REPORT_USERID = 0;
    public static int VOID_LOCK = 0;
    public static int REPORT_GROUPID = 0;


    // ButterKnife setter that enables or disables a view
    public static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
        // Meant for ButterKnife.apply, which enables or disables a whole list of views with one
        // Boolean value. The index argument is ignored.
        @Override
        public void set(View view, Boolean value, int index) {view.setEnabled(value);}
    };
}
