/*
 * Keeps a second local SQLite file for connection settings and small lookup lists: remote database
 * credentials for two targets (settings and pulldatabasesettings), card readers, caller-number
 * prefixes and parked call numbers. Each method gets the database from the helper and runs one
 * insert, update, delete, count or raw query, then returns a status flag, a count or a Cursor.
 * Settings updates address only the row with id 1, so an insert must run first on an empty table
 * before any update changes anything. The schema version is fixed at 1.
 */
package com.ixbelia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteDBHelper extends SQLiteOpenHelper {

    /**
     * Version 1 is hard-coded here. DATABASE_NAME is a static final compile-time constant, so the
     * super call can use it even though it is declared further down.
     */
    public SqliteDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // settings and pulldatabasesettings share the same column layout, which lets both pairs of
        // insert and update methods use the SETTINGS_COLUMN names.
        db.execSQL("CREATE TABLE " + SETTINGS_TABLE_NAME + " (id integer primary key,"
            + "host text, username text,password text, port text, databasename text, terminal text)");
        // INTEGER PRIMARY KEY without AUTOINCREMENT still assigns ids as SQLite's rowid (highest +
        // 1). An id freed by deleting the highest row can therefore be given out again.
        db.execSQL("CREATE TABLE card_reader ( id INTEGER PRIMARY KEY , name TEXT, " +
                "merchant_id TEXT, merchant_secret TEXT, isDelete INTEGER, ip TEXT, port TEXT, type INTEGER, mode INTEGER )");
        db.execSQL("CREATE TABLE pulldatabasesettings (id integer primary key,"
            + "host text, username text,password text, port text, databasename text, terminal text)");
        db.execSQL("CREATE TABLE callernumber (id integer primary key,startingdigit text, numbertype text)");
        db.execSQL("CREATE TABLE callnumberpark (id integer primary key,callnumber text,calldate text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the same five tables onCreate makes and recreates them empty, so every stored
        // setting and list entry is lost.
        db.execSQL("DROP TABLE IF EXISTS settings");
        db.execSQL("DROP TABLE IF EXISTS card_reader");
        db.execSQL("DROP TABLE IF EXISTS pulldatabasesettings");
        db.execSQL("DROP TABLE IF EXISTS callernumber");
          db.execSQL("DROP TABLE IF EXISTS callnumberpark");
        onCreate(db);
    }

    public static final String DATABASE_NAME = "tiffintomSettings.db";

    // Settings
    public static final String SETTINGS_TABLE_NAME = "settings";
    public static final String SETTINGS_COLUMN_ID = "id";
    public static final String SETTINGS_COLUMN_HOST = "host";
    public static final String SETTINGS_COLUMN_USERNAME = "username";
    public static final String SETTINGS_COLUMN_PASSWORD = "password";
    public static final String SETTINGS_COLUMN_PORT = "port";
    public static final String SETTINGS_COLUMN_DATABASENAME = "databasename";
    public static final String SETTINGS_COLUMN_TERMINAL = "terminal";





    /**
     * Each value is prefixed with "", so a null argument is stored as the text "null" and not as
     * SQL NULL. Returns "1" on success and "0" when insert reports -1, and the database is closed
     * on both paths.
     */
    public String AddCallNumberPark(String Callnumber,String calldate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("callnumber", "" + Callnumber);

        contentValues.put("calldate", "" + calldate);

        // SQLiteDatabase.insert logs the error and returns -1 rather than throwing on a constraint
        // or SQL error, which is why the result is checked here.
        long insertId = db.insert("callnumberpark", null, contentValues);
        if (insertId == -1) {

            Log.d("error", "" + insertId);
            db.close();
            return "0";
        } else {
            Log.d("success", "" + insertId);
            db.close();
            return "1";
        }
    }


    /**
     * The number is bound as a parameter, so quotes in it cannot change the SQL, and every row
     * with that exact text is removed. Returns true even when nothing matched, because execSQL
     * reports no row count; false only on an exception.
     */
    public boolean deleteparkcall(String callnumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String deleteQuery = "delete from callnumberpark where callnumber=?";
            db.execSQL(deleteQuery, new Object[]{callnumber});
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * queryNumEntries runs a COUNT(*) and returns a long, which is cast to int here.
     */
    public int callparknumberOFRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, "callnumberpark");
    }








    /**
     * type is stored as its decimal text, isDelete as "0" and mode as "1". INTEGER column affinity
     * converts numeric text on storage, so a new row reads back with isDelete 0 and mode 1. Uses
     * the same "1"/"0" result convention as AddCallNumberPark.
     */
    public String AddCardReader(String name, String merchantId, String merchantSecret,String ip, String port, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", "" + name);
        contentValues.put("merchant_id", "" + merchantId);
        contentValues.put("merchant_secret", "" + merchantSecret);
        contentValues.put("isDelete", "0");
        contentValues.put("ip", "" + ip);
        contentValues.put("port", "" + port);
        contentValues.put("type", "" + type);
        contentValues.put("mode", "1");

        long insertId = db.insert("card_reader", null, contentValues);
        if (insertId == -1) {
            Log.d("error", "" + insertId);
            db.close();
            return "0";
        } else {
            Log.d("success", "" + insertId);
            db.close();
            return "1";
        }
    }


    /**
     * Removes every callernumber row whose startingdigit text equals the bound argument; returns
     * true unless execution throws.
     */
    public boolean deletecall(String startingdigit) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {


            String deletecall = "delete from callernumber where startingdigit=?";
            db.execSQL(deletecall, new Object[]{startingdigit});
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Runs the caller's full SQL text as given, with no bind arguments. Returns null if rawQuery
     * throws; otherwise the caller owns the Cursor and must close it.
     */
    public Cursor getDatass(String selectualldata) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            return db.rawQuery(selectualldata, null);
        }
        catch (Exception e)
        {
            return null;
        }
    }










    /**
     * Same insert pattern as AddCallNumberPark: "" turns null into "null", the result is "1" or
     * "0", and the database is closed on both paths.
     */
    public String Addcallerid(String startingdigit, String numbertype) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("startingdigit", "" + startingdigit);

        contentValues.put("numbertype", "" + numbertype);

        long insertId = db.insert("callernumber", null, contentValues);
        if (insertId == -1) {
            Log.d("error", "" + insertId);
            db.close();
            return "0";
        } else {
            Log.d("success", "" + insertId);
            db.close();
            return "1";
        }
    }





















    /**
     * A result of 0 means updateDBInfo would match nothing, since it targets id 1. Example: on an
     * empty table insertDBInfo gets id 1 (highest rowid + 1), and later updateDBInfo calls
     * overwrite that row.
     */
    public int numberOFRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, SETTINGS_TABLE_NAME);
    }

    /**
     * Plays the same role for pulldatabasesettings: 0 means updateDBInfopulldatabase has no row 1
     * to change.
     */
    public int pulldatabasenumberOFRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, "pulldatabasesettings");
    }






















    /**
     * Leaves terminal out, so the new row's terminal is NULL, unlike insertDBInfo, which stores
     * "". Returns true whatever the insert's outcome.
     */
    public boolean insertDBInfopulldatabase(String host, String username, String password, String port,
                                            String databasename) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETTINGS_COLUMN_HOST, host);
        contentValues.put(SETTINGS_COLUMN_USERNAME, username);
        contentValues.put(SETTINGS_COLUMN_PASSWORD, password);
        contentValues.put(SETTINGS_COLUMN_PORT, port);
        contentValues.put(SETTINGS_COLUMN_DATABASENAME, databasename);
        db.insert("pulldatabasesettings", null, contentValues);
        return true;
    }

    /**
     * Replaces all five fields and clears terminal to "" on row id 1 only. If that row does not
     * exist nothing changes, yet true is still returned.
     */
    public boolean updateDBInfopulldatabase(String host, String username, String password, String port,
                                            String databasename) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETTINGS_COLUMN_HOST, host);
        contentValues.put(SETTINGS_COLUMN_USERNAME, username);
        contentValues.put(SETTINGS_COLUMN_PASSWORD, password);
        contentValues.put(SETTINGS_COLUMN_PORT, port);
        contentValues.put(SETTINGS_COLUMN_DATABASENAME, databasename);
        contentValues.put(SETTINGS_COLUMN_TERMINAL, "");

        db.update("pulldatabasesettings", contentValues, "id=1", null);
        return true;
    }



























    /**
     * Each call appends a new row, so two calls give ids 1 and 2, while the update methods change
     * only id 1.
     */
    public boolean insertDBInfo(String host, String username, String password, String port,
                                String databasename) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETTINGS_COLUMN_HOST, host);
        contentValues.put(SETTINGS_COLUMN_USERNAME, username);
        contentValues.put(SETTINGS_COLUMN_PASSWORD, password);
        contentValues.put(SETTINGS_COLUMN_PORT, port);
        contentValues.put(SETTINGS_COLUMN_DATABASENAME, databasename);
        contentValues.put(SETTINGS_COLUMN_TERMINAL, "");
        db.insert(SETTINGS_TABLE_NAME, null, contentValues);
        return true;
    }




    public boolean updateDBInfo(String host, String username, String password, String port,
                                String databasename) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETTINGS_COLUMN_HOST, host);
        contentValues.put(SETTINGS_COLUMN_USERNAME, username);
        contentValues.put(SETTINGS_COLUMN_PASSWORD, password);
        contentValues.put(SETTINGS_COLUMN_PORT, port);
        contentValues.put(SETTINGS_COLUMN_DATABASENAME, databasename);
        contentValues.put(SETTINGS_COLUMN_TERMINAL, "");

        db.update(SETTINGS_TABLE_NAME, contentValues, "id=1", null);
        return true;
    }

    /**
     * Touches only row 1's terminal. updateDBInfo resets terminal to "", so this must run after
     * updateDBInfo to keep a terminal value.
     */
    public boolean updateTerminalInfo(String terminal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETTINGS_COLUMN_TERMINAL, terminal);
        db.update(SETTINGS_TABLE_NAME, contentValues, "id=1", null);
        return true;
    }




    /**
     * id is an int, so joining it into the SQL adds only digits; the caller must close the
     * returned Cursor.
     */
    public Cursor getpulledData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM pulldatabasesettings WHERE id=" + id, null);
    }















    /**
     * The table is written as Settings; SQLite matches table names case-insensitively, so this
     * reads the settings table.
     */
    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM Settings WHERE " + SETTINGS_COLUMN_ID + "=" + id, null);
    }
}
