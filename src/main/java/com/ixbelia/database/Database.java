/*
 * Defines the schema of the app's local SQLite database through the SQLiteOpenHelper callbacks.
 * onCreate builds every table in one pass, and onUpgrade drops those tables and calls onCreate
 * again. The public static strings hold table and column names that the SQL here and other code
 * both refer to. The version passed to the constructor decides when Android calls onUpgrade, so a
 * change of version rebuilds the schema and discards the stored rows.
 */
package com.ixbelia.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database extends SQLiteOpenHelper {

    /**
     * The SQL below joins these strings each time onCreate or onUpgrade runs, so table names come
     * from the values these fields hold at that moment.
     */
    public static String USER_ACTION = "userlog";
    public static String USER = "user";



    public static String CURRENT_TIME ="currenttime";
	/**
	 * The helper uses whichever version the constructor receives, not this field directly; a
	 * higher value than the one stored on the device makes Android run onUpgrade.
	 */
	public static int DATABASE_VERSION = 11;
	public static String TABLE_NAME = "count";
	public static String ORDER_ID = "orderid";
	public static String OPEN_LIST = "list_open";
	public static String PRIMARY_KEY = "id";

	public static String TABLE_ORDER = "ordertime";
	public static String CURRENT_STATUS = "status";
	public static String PREPRATION_TIME = "preparationtime";


	public static String CARD_READER = "card_reader";
	public static String SECRATE = "secrate";
	public static String MOTOPAYMENT = "motopayment";

	public static String DATABASE_NAME = "bigplaterest";
	public static String TABLE_ORDER_LIST = "orderlist";

	public static String AMOUNT="userlog";
	public static String TABLE_LOG = "userlog";
	public static String ORDER_VIEW= "orderview";
    public static String CARD_READER_MODE ="card_reader_mode";


	/**
	 * Arguments go straight to SQLiteOpenHelper. The file is opened or created on the first
	 * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
	 * fire.
	 */
	public Database(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both strings are only built here; CREATE_TABLE runs first in the try below, while
		// CREATE_TIME runs near the end, after the user table.
		String CREATE_TABLE = "create table " + TABLE_NAME

				+ "(" + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"

				+ ORDER_ID + " TEXT NOT NULL," + OPEN_LIST + " TEXT NOT NULL)";

		String CREATE_TIME = "create table " + TABLE_ORDER

				+ "(" + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"

				+ ORDER_ID + " TEXT NOT NULL," + PREPRATION_TIME + " TEXT NOT NULL," + CURRENT_STATUS + " INTEGER DEFAULT 0,"

				+ CURRENT_TIME + "DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')))";

		// All statements share one try, so they run in order and the first SQLException skips
		// every later CREATE. The exception is printed and not rethrown, so onCreate returns
		// normally and the database is recorded at the new version with only the earlier tables
		// present.
		try {
			db.execSQL(CREATE_TABLE);
			// These columns are back-quoted literals, not the static name fields, so code that
			// reads card_reader must use these exact spellings.
			db.execSQL("CREATE TABLE " + CARD_READER + " ( " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"`name` TEXT, `merchant_id` TEXT, `merchant_secret` TEXT, `isDelete` INTEGER, `ip` TEXT, `port` TEXT, `type` INTEGER, `mode` INTEGER )");

			db.execSQL("CREATE TABLE " + CARD_READER_MODE + " ( " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mode` INTEGER )");

			// Amount, tip and card number are stored as TEXT, so numeric sorting or summing needs
			// a cast in SQL.
			db.execSQL("CREATE TABLE " + MOTOPAYMENT + " ( " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"`stripe_id` TEXT, " +
					"`card_holder_name` TEXT, " +
					"`amount` TEXT, " +
					"`card_number` TEXT, " +
					"`uid` TEXT, " +
					"`date_time` DATETIME, " +
					"`archive_transection` INTEGER, " +
					"`payment_type` TEXT, " +
					"`merchant_id` TEXT, " +
					"`merchant_secret` TEXT, " +
					"`payment_mode` INTEGER, " +
					"`current_time` TEXT, " +
					"`transaction_status` INTEGER, " +
					"`cancel_detail` TEXT, " +
					"`tip` TEXT )"
			);

			db.execSQL("CREATE TABLE printer ( " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"`name` TEXT, `printer_ip` TEXT, `printer_port` INTEGER, `isDelete` INTEGER, " +
					"`printer_type` INTEGER, `device_name` TEXT, `device_directory` TEXT, `device_port` INTEGER )");

			db.execSQL("CREATE TABLE " + SECRATE + " ( " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key_1` TEXT, `key_2` TEXT, `key_3` TEXT, `statement_descriptor` TEXT )");

			db.execSQL("CREATE TABLE " + TABLE_ORDER_LIST + " ( " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oid` TEXT," +
					" `orderId` TEXT," +
					" `status` TEXT, " +
					"`username` TEXT," +
					" `phone` TEXT, " +
					"`date` TEXT, " +
					"`orderType` TEXT, " +
					"`deliverytime` TEXT, " +
					"`deriverId` TEXT, " +
					"`deriverName` TEXT, " +
					"`totalAmount` TEXT," +
					"`paymentMethod` TEXT ," +
					"`paymentType` TEXT, " +
					"`storeLat` TEXT, " +
					"`storeLong` TEXT, " +
					"`customerLat` TEXT, " +
					"`customerLong` TEXT)");

			// onUpgrade drops this table by the literal name orderview, which equals ORDER_VIEW's
			// value; the two must stay equal for an upgrade to remove it.
			db.execSQL("CREATE TABLE "+ORDER_VIEW+" ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"`orderId` TEXT, " +
					"`ref_number` TEXT, " +
					"`tax` TEXT, " +
					"`sub_tot` TEXT, " +
					"`delivery` TEXT, `grand_tot` TEXT, `name` TEXT, `assoonas` TEXT, `paymentStatus` TEXT, `orderType` TEXT," +
					"`phone` TEXT ," +
					"`mail` TEXT, " +
					"`address` TEXT, " +
					"`orderdescrption` TEXT, `DeliveryDate` TEXT, `DeliveryTime` TEXT, " +
					"`Distancevalue` TEXT, `payment_type` TEXT, `offer` TEXT, " +
					"`offerPercentage` TEXT, `taxPercentage` TEXT, `voucherPercentage` TEXT, `voucherAmount` TEXT, `tipAmount` TEXT," +
					" `rewardOffer` TEXT, `rewardOfferPercentage` TEXT, `service_charge` TEXT, `created` TEXT, `doorNo` TEXT, " +
					"`payment_wallet` TEXT, `split_payment` TEXT, `wallet_amount` TEXT, `dont_bell` TEXT, `dont_cutlery` TEXT, " +
					"`charity_message` TEXT, `charity_amount` TEXT, `driver_tip` TEXT, `is_favourite` TEXT, `email_verify` TEXT, " +
					"`phone_verify` TEXT, `productdetail` TEXT,`accepttime` TEXT)");

			db.execSQL("CREATE TABLE "+USER+" ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"`name` TEXT, " +
					"`password` TEXT, " +
					"`email` TEXT, " +
					"`mobile` TEXT, " +
					"`address` TEXT, " +
					"`type` INTEGER, " +
					"`type_slug` TEXT, " +
					"`archive_transection` INTEGER, " +
					"`footer` TEXT )");

			// In CREATE_TIME, status defaults to 0 and the last column defaults to SQLite's
			// current timestamp converted to local time when an insert omits them.
			db.execSQL(CREATE_TIME);

			db.execSQL("CREATE TABLE tip_mode_demo ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `mode` INTEGER )");



			Log.e("TableCreatedsuccessfull", "table created");
		} catch (SQLException s) {
			s.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs for any pair of versions, with no per-version steps. Each drop uses IF EXISTS so
		// missing tables are skipped, and onCreate then rebuilds from scratch, so all local rows
		// are lost on every upgrade.
		Log.e("Database_Upgrade", "Called onUpgrage old version" + oldVersion
				+ " - new Version" + newVersion);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_LIST);
		db.execSQL("DROP TABLE IF EXISTS orderview");

		db.execSQL("DROP TABLE IF EXISTS " + CARD_READER);
		db.execSQL("DROP TABLE IF EXISTS " + CARD_READER_MODE);
		db.execSQL("DROP TABLE IF EXISTS " + MOTOPAYMENT);
		db.execSQL("DROP TABLE IF EXISTS printer");
		db.execSQL("DROP TABLE IF EXISTS " + SECRATE);
		db.execSQL("DROP TABLE IF EXISTS "+USER);
		db.execSQL("DROP TABLE IF EXISTS tip_mode");

		// Must come after the drops, because a CREATE TABLE on a table that still exists throws
		// and, inside onCreate's single try, stops the remaining creates.
		onCreate(db);
	}

}
