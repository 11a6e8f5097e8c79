/*
 * Wraps the app's SQLite database, opened through the Database helper, with methods that add,
 * change, read and remove rows in an order open-status table, a preparation-time table, offline
 * order list and order view tables, a user-action log and a user table. Each method that touches
 * data first fetches a handle from the helper into the shared db field, so callers need not call
 * open first; some close that handle when done and others leave it open. Methods returning a
 * Cursor hand it over open, and the caller must close it. getuser copies user rows into
 * MyPreferences.
 */
package com.ixbelia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbelia.netUtils.MyPreferences;

/*
Database operation
 */
public class DBHandle {
    Context context;
    Database database;
    /**
     * Table name of the user records, used by ServiceProviderRegister and getuser; like the other
     * names here it is a non-final static.
     */
    public static String USER = "user";
    public static String CARD_READER = "card_reader";
    public static String CARD_READER_MODE = "card_reader_mode";
    public static String TIP_MODE = "tip_mode";
    public static String MOTOPAYMENT = "motopayment";
    public static String PRINTER = "printer";
    public static String SECRATE = "secrate";
     /**
      * Reassigned from the helper at the start of each data method, so it holds whatever the last
      * method left, possibly already closed.
      */
     SQLiteDatabase db;
    MyPreferences preferences;

    /*
    Open database
     */
    public DBHandle(Context mContext) {
        this.context = mContext;
        // A null cursor factory makes queries return the default cursor type.
        database = new Database(mContext, Database.DATABASE_NAME, null, Database.DATABASE_VERSION);
        // Calling getReadableDatabase here makes the helper create or upgrade the database file at
        // construction; the returned handle is not kept.
        database.getReadableDatabase();
        preferences = new MyPreferences(context);
    }

   /*
    Open database
     */

    public void open() {
        // Only stores a writable handle; every data method below fetches its own anyway.
        db = database.getWritableDatabase();
    }

    /*
    Close database
     */
    public void close() {
        // Closing through the helper closes the database it opened, including the handle held in
        // db.
        database.close();
    }

    /*
    Insert order into database
     */
    public void Insert(String orderId, String listbutton) {
        // Fetched before the try, so a failure to open the database is not caught here and reaches
        // the caller.
        db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Database.ORDER_ID, orderId);
        values.put(Database.OPEN_LIST, listbutton);
        try {
            db.insert(Database.TABLE_NAME, null, values);
            Log.e("Valuesinsertintotable ", "Inserted" + values);
            // The handle is closed after each insert; the next method reopens it through the
            // helper.
            db.close();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        }
    }

    /*
    Insert order with its preparation time
     */
    public void InsertRecord(String orderId, String time) {
        // Unlike Insert, opening the database is inside the try, so a SQLException while opening
        // is caught and only printed.
        try {
            db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Database.ORDER_ID, orderId);
            values.put(Database.PREPRATION_TIME, time);
            db.insert(Database.TABLE_ORDER, null, values);
            Log.e("Valuesinsertintotable ", "Inserted" + values);
            db.close();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        }
    }

    /*
    Offline Order
     */
    public void InsertOrderRecord(String oid, String orderId, String status, String name, String phoneno,
                                  String created, String order_type, String deliver_time, String driver_id,
                                  String driver_name, String total_amount, String payment_method, String payment_type,
                                  String store_lat, String store_long, String customer_lat, String customer_long) {
        try {
            db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Column names are literals here and must match the orderlist table defined in
            // Database; "oid" is the key DeleteOrder and DeleteOrderDelivery remove by.
            values.put("oid", oid);
            values.put("orderId", orderId);
            values.put("status", status);
            values.put("username", name);
            values.put("phone", phoneno);
            values.put("date", created);
            values.put("orderType", order_type);
            values.put("deliverytime", deliver_time);
            values.put("deriverId", driver_id);
            values.put("deriverName", driver_name);
            values.put("totalAmount", total_amount);
            values.put("paymentMethod", payment_method);
            values.put("paymentType", payment_type);
            values.put("storeLat", store_lat);
            values.put("storeLong", store_long);
            values.put("customerLat", customer_lat);
            values.put("customerLong", customer_long);
            db.insert(Database.TABLE_ORDER_LIST, null, values);
            Log.e("Valuesinsertintotable ", "Inserted" + values);
            db.close();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        }
    }


    /*
    Offline Order view
     */
    public void InsertOrderView(String orderId, String ref_number, String tax, String sub_tot, String delivery,
                                String grand_tot, String name, String assoonas, String paymentStatus, String
                                        order_type, String phone, String mail, String address, String orderdescrption,
                                String deliveryDate, String deliveryTime, String distancevalue, String payment_type,
                                String offer, String offerPercentage, String taxPercentage, String voucherPercentage,
                                String voucherAmount, String tipAmount, String rewardOffer,
                                String rewardOfferPercentage, String service_charge, String created, String doorNo,
                                String payment_wallet, String split_payment, String wallet_amount, String dont_bell,
                                String dont_cutlery, String charity_message, String charity_amount, String driver_tip,
                                String is_favourite, String email_verify, String phone_verify, String productdetail) {
        try {
            db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("orderId", orderId);
            values.put("ref_number", ref_number);
            values.put("tax", tax);
            values.put("sub_tot", sub_tot);
            values.put("delivery", delivery);
            values.put("grand_tot", grand_tot);
            values.put("name", name);
            values.put("assoonas", assoonas);
            values.put("paymentStatus", paymentStatus);
            values.put("orderType", order_type);
            values.put("phone", phone);
            values.put("mail", mail);
            values.put("address", address);
            values.put("orderdescrption", orderdescrption);
            values.put("DeliveryDate", deliveryDate);
            values.put("DeliveryTime", deliveryTime);
            values.put("Distancevalue", distancevalue);

            values.put("payment_type", payment_type);
            values.put("offer", offer);
            values.put("offerPercentage", offerPercentage);
            values.put("taxPercentage", taxPercentage);
            values.put("voucherPercentage", voucherPercentage);
            values.put("voucherAmount", voucherAmount);
            values.put("tipAmount", tipAmount);
            values.put("rewardOffer", rewardOffer);
            values.put("rewardOfferPercentage", rewardOfferPercentage);
            values.put("service_charge", service_charge);
            values.put("created", created);
            values.put("doorNo", doorNo);
            values.put("payment_wallet", payment_wallet);
            values.put("split_payment", split_payment);
            values.put("wallet_amount", wallet_amount);
            values.put("dont_bell", dont_bell);
            values.put("dont_cutlery", dont_cutlery);
            values.put("charity_message", charity_message);
            values.put("charity_amount", charity_amount);
            values.put("driver_tip", driver_tip);
            values.put("is_favourite", is_favourite);
            values.put("email_verify", email_verify);
            values.put("phone_verify", phone_verify);
            values.put("productdetail", productdetail);
            // accepttime starts as an empty string and is filled in later by UpdateAcceptTime for
            // the same orderId.
            values.put("accepttime", "");

            db.insert(Database.ORDER_VIEW, null, values);
            Log.e("Valuesinsert_Orderview", "Inserted" + values);
            db.close();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        }
    }

    /*
    User Activity
     */
    public void InsertUserLog(String userAction, String orderId, String amount) {
        // As in Insert, the database is opened outside the try, so an open failure propagates to
        // the caller.
        db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Database.USER_ACTION, userAction);
        values.put(Database.ORDER_ID, orderId);
        values.put(Database.AMOUNT, amount);
        try {
            db.insert(Database.TABLE_LOG, null, values);
            Log.e("Valuesinsertintotable ", "Inserted" + values);
            db.close();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        }
    }

    /*
    Mark an order as opened
     */
    public void Change_status(String ID) {
        Log.e("ID Came", "ID Came " + ID);
        db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Database.OPEN_LIST, "Yes");
        // String.valueOf turns a null ID into the text "null", which is then matched as text
        // rather than as SQL NULL; this method leaves the handle open.
        db.update(Database.TABLE_NAME, values, Database.ORDER_ID + "=?", new String[]{String.valueOf(ID)});
    }

    /*
    Remove an order from the preparation time table
     */
    public void UpdateStatues(String ID) {
        db = database.getWritableDatabase();
        // Deletes the order's row from the preparation-time table, so it no longer appears in
        // getAll or GetOrderCount.
        db.delete(Database.TABLE_ORDER, Database.ORDER_ID + "=?", new String[]{String.valueOf(ID)});
    }

    /*
    Update the preparation time of an order
     */
    public void UpdateTime(String ID, String time) {
        db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Database.PREPRATION_TIME, time);
        // Updates every row with that order id; matching no rows is not an error.
        db.update(Database.TABLE_ORDER, values, Database.ORDER_ID + "=?", new String[]{String.valueOf(ID)});
    }

    /*
    Order accepted time updated to database
     */

    public void UpdateAcceptTime(String ID, String time) {
        db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("accepttime", time);
        db.update("orderview", values, "orderId =?", new String[]{String.valueOf(ID)});
    }

    /*
    Orders with status 0 whose preparation time has passed
     */
    public Cursor getAll() {
        db = database.getReadableDatabase();
        // TM is the minutes since currenttimeDATETIME: the julianday difference in days times
        // 86400 gives seconds, divided by 60 and rounded, and since now is taken in local time the
        // stored value must be local too. SQLite lets WHERE use the TM and PT aliases, so a
        // status-0 row stamped 25 minutes ago with preparationtime 20 gives TM 25 > PT 20 and is
        // returned.
        return db
                .rawQuery(
                        "SELECT *,round(((( julianday(datetime('now','localtime')) - julianday(" +
                                "currenttimeDATETIME)) * 86400.0)/60)) AS TM, round(preparationtime) AS PT " +
                                "from ordertime where status = 0 AND TM > PT",
                        null);
    }

    /*
    All offline orders
     */
    public Cursor getAllOrder() {

        db = database.getReadableDatabase();
        return db
                .rawQuery("SELECT * from orderlist", null);
    }

    /*
    Offline order view of an order
     */
    public Cursor getAllOrderView(String orderId) {
        String mQuery = "SELECT * FROM orderview WHERE orderId = ?";
        db = database.getReadableDatabase();
        // The order id is bound as a parameter rather than concatenated into the SQL.
        return db.rawQuery(mQuery, new String[]{String.valueOf(orderId)});
    }

    /*
    Open status of an order
     */
    public String Get_openstatus(String ID) {
        String open_status = null;
        String selectQuery = "SELECT * FROM " + Database.TABLE_NAME + " Where orderid=?";
        Log.e("Query String ", selectQuery);
        db = database.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});
        // Reads column index 2 of each matching row; with several matches the last one wins, and
        // with none the method returns null.
        if (c.moveToFirst()) {
            do {
                open_status = c.getString(2);
                Log.e("Open status ", "" + open_status);
            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return open_status;

    }

    /*
    Delete an order from the order table
     */
    public void Delete(String ID) {
        db = database.getWritableDatabase();
        // Removes the order's open-status row; the handle stays open.
        db.delete(Database.TABLE_NAME, Database.ORDER_ID + "=?", new String[]{String.valueOf(ID)});
        Log.w("Order id deleted", "deleted");
    }

    /*
    Delete an offline order
     */
    public void DeleteOrder(String ID) {
        db = database.getWritableDatabase();
        db.delete(Database.TABLE_ORDER_LIST, "oid=?", new String[]{String.valueOf(ID)});
        Log.e("Order id deleted", "Deleted Order - " + ID);
    }

    /**
     * Removes the offline order view rows for this orderId, the key InsertOrderView stores.
     */
    public void DeleteOrderView(String ID) {
        db = database.getWritableDatabase();
        db.delete(Database.ORDER_VIEW, "orderId=?", new String[]{String.valueOf(ID)});
        Log.e("Order id deleted", "Deleted Order - " + ID);
    }


    /*
    Delete an offline order
     */
    public void DeleteOrderDelivery(String ID) {
        db = database.getWritableDatabase();
        // Same deletion as DeleteOrder: rows of the offline order list whose oid matches.
        db.delete(Database.TABLE_ORDER_LIST, "oid=?", new String[]{String.valueOf(ID)});
        Log.e("Order id deleted", "Deleted Order - " + ID);
    }

    public int GetCount() {
        // Counts all orderview rows by running a full select and reading the cursor's row count;
        // the handle stays open.
        String Query = "SELECT * FROM orderview";
        db = database.getReadableDatabase();
        Cursor data = db.rawQuery(Query, null);
        int cnt = data.getCount();
        data.close();
        return cnt;
    }

    /*
    Count of orders with status 0 whose preparation time has passed
     */
    public int GetOrderCount() {
        int cnt = 0;

        try {

            db = database.getReadableDatabase();
            // Same query as getAll, so the count equals the number of overdue rows getAll would
            // return.
            String query = "SELECT *,round(((( julianday(datetime('now','localtime')) - julianday(" +
                    "currenttimeDATETIME)) * 86400.0)/60)) AS TM, round(preparationtime) AS PT " +
                    "from ordertime where status = 0 AND TM > PT";
            Cursor cursor = db.rawQuery(query, null);
            cnt = cursor.getCount();
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Any exception, including one while opening, is printed and the method returns 0, or
            // the count already read if only closing failed.
            e.printStackTrace();

        }

        return cnt;
    }

    /*
    All orders of the table are deleted
     */
    public void ClearTable() {
        db = database.getWritableDatabase();
        // A null where clause deletes every row of the order open-status table.
        db.delete(Database.TABLE_NAME, null, null);

    }

    /**
     * Returns a status code as text: "1" inserted, "2" name taken, "3" email taken, "4" mobile
     * taken, and "0" for a failed insert, an exception, or a found row that matched none of the
     * three fields exactly.
     */
    public String ServiceProviderRegister(String name, String password, String email, String mobile,
                                          String address, String type, String type_slug, String archive_transection,
                                          String footer) {
        try {
            db = database.getWritableDatabase();
            String msg = "0";
            // LIMIT 1 returns at most one clashing row, and its fields are checked in order name,
            // email, mobile, so a row sharing both name and email reports "2"; an existing row
            // with email b and a new user x with email b gives "3".
            String query = "select * from " + USER + " where name=? or email=? or mobile=? LIMIT 1";
            // Appending "" turns a null argument into the text "null" for both the query and the
            // insert.
            Cursor cursor = db.rawQuery(query, new String[]{name + "", email + "", mobile + ""});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Prefixing "" turns a null column into the text "null" so equals can compare
                    // it.
                    String name_st = "" + cursor.getString(cursor.getColumnIndex("name"));
                    String email_st = "" + cursor.getString(cursor.getColumnIndex("email"));
                    String mobile_st = "" + cursor.getString(cursor.getColumnIndex("mobile"));

                    if (name.equals(name_st)) {
                        msg = "2";
                        cursor.close();
                        db.close();
                        return msg;
                    }
                    if (email.equals(email_st)) {
                        msg = "3";
                        cursor.close();
                        db.close();
                        return msg;
                    }
                    if (mobile.equals(mobile_st)) {
                        msg = "4";
                        cursor.close();
                        db.close();
                        return msg;
                    }
                }
                cursor.close();
                db.close();
            } else {
                cursor.close();
                ContentValues cv = new ContentValues();
                cv.put("name", name + "");
                cv.put("password", password + "");
                cv.put("email", email + "");
                cv.put("mobile", mobile + "");
                cv.put("address", address + "");
                cv.put("type", type + "");
                cv.put("type_slug", type_slug + "");
                cv.put("archive_transection", archive_transection + "");
                cv.put("footer", footer + "");
                long res = db.insert(USER, null, cv);
                // insert returns -1 on failure and the new row id otherwise.
                if (res == -1) {
                    msg = "0";
                    Log.e("User_error", "" + res);
                    db.close();
                } else {
                    msg = "1";
                    Log.e("User_success", "" + res);
                    db.close();
                }
            }
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public void getuser() {
        db = database.getReadableDatabase();
        String query = "select * from " + USER + " where type=3";
        Cursor cursor = db.rawQuery(query, null);
        // Each user row with type 3 overwrites the stored UID and UNAME, so after the loop
        // preferences hold the last row read; with none they are left unchanged.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(cursor.getColumnIndex("id"));
                String uname = cursor.getString(cursor.getColumnIndex("name"));
                preferences.setPreferences(MyPreferences.UID, uid);
                preferences.setPreferences(MyPreferences.UNAME, uname);
            }
        }
        // Only the cursor is closed; the database handle stays open.
        cursor.close();
    }
}
