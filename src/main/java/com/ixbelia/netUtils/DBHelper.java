/*
 * Manages the app's SQLite database. The SQLiteOpenHelper base creates the tables for users, a key
 * record, printers, card readers, payments and two one-row mode settings. The class adds copying
 * the whole file to and from external storage, seeding it from an asset, and AES file encryption.
 * Two connections exist side by side: the helper's own from getWritableDatabase(), used by most
 * write methods, and one opened straight from the file path into the db field, used by getData,
 * dml and rp_getvalue. Write methods report through numeric strings: "0" for an error, "1" for a
 * successful insert or update, and higher digits for which field already exists.
 */
package com.ixbelia.netUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ixbelia.GlobalElements;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DBHelper extends SQLiteOpenHelper {

	/********************************************
	 * Description:All Database table name
	 *******************************************/

	public static String USER = "user";
	/**
	 * These table names are public, static and not final. onCreate, onUpgrade and every query
	 * concatenate them straight into SQL, so reassigning one redirects all later statements.
	 */
	public static String SECRATE = "secrate";
	public static String PRINTER = "printer";
	public static String MOTOPAYMENT = "motopayment";
	public static String CARD_READER_MODE = "card_reader_mode";
	public static String CARD_READER = "card_reader";
	public static String TIP_MODE = "tip_mode";
	
	/**************************************/

	private String DB_PATH;
	/**
	 * Serves both as the file name inside the app's databases folder and as the asset name that
	 * copyDataBase reads.
	 */
	private static String DB_NAME = "tiffintomPartner.db";
	/**
	 * Shared handle opened directly from DB_PATH + DB_NAME, separate from the helper's connection;
	 * getData opens it lazily and closeDataBase closes it.
	 */
	private SQLiteDatabase db;
	private final Context context;

	public DBHelper(Context context) {
		// Version 3. When the installed file has a lower version, the framework calls onUpgrade,
		// which drops and recreates every table, so raising this number erases stored rows.
		super(context, DB_NAME, null, 3);
		this.context = context;
		// getParent() drops the file name, and the trailing slash lets later code form the full
		// path simply as DB_PATH + DB_NAME.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		getWritableDatabase(); // creates the file and its tables before getData opens it directly
	}

	/**
	 * Backs up by raw file copy: the live database file is streamed into GlobalElements.directory
	 * on external storage under a timestamped name, and a toast confirms success. IOExceptions are
	 * logged, not thrown.
	 */
	public void exportDB(Context mContext) {
		Calendar c = Calendar.getInstance();
		// The pattern uses a 12-hour clock with an AM/PM marker and ';' between hour and minute.
		// Files come out as DB_NAME, a space, day-month-year, hour;minute and the marker, so two
		// exports within the same minute share one name.
		SimpleDateFormat dfn = new SimpleDateFormat("dd-MM-yyyy hh;mm a");

		String currentTimeStamp = dfn.format(c.getTime());
		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		FileChannel source = null;
		FileChannel destination = null;

		// Resolved against Environment.getDataDirectory(), so it points at this package's
		// databases folder under the system data directory.
		String currentDBPath = "/data/" + context.getPackageName()
				+ "/databases/" + DB_NAME;
		String backupDBPath = GlobalElements.directory + DB_NAME + " "
				+ currentTimeStamp;
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			// Copies from position 0 for the full size of the source in a single transferFrom
			// call.
			destination.transferFrom(source, 0, source.size());
			// Closing here and again in finally is harmless, because closing an already closed
			// channel has no effect.
			source.close();
			destination.close();
			Toast.makeText(mContext, "DB Exported in Sdcard or Inter Storage!",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Log.e("Error_Mesasage", e.getMessage());
			e.printStackTrace();
		} finally {
			closeQuietly(source);
			closeQuietly(destination);
		}
	}

	/**
	 * Restores by overwriting the live database file with the named file from
	 * GlobalElements.directory. Any exception is shown as a toast instead of being thrown, and
	 * nothing happens, without any message, when external storage is not writable.
	 */
	public void importDB(String import_file) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				// The doubled slashes collapse, since java.io.File normalises repeated separators,
				// so this resolves to the same file that exportDB reads.
				String currentDBPath = "//data//" + context.getPackageName()
						+ "//databases//" + DB_NAME;
				String backupDBPath = GlobalElements.directory + import_file;

				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				FileChannel src = new FileInputStream(backupDB).getChannel();
				FileChannel dst = null;
				try {
					dst = new FileOutputStream(currentDB).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				} finally {
					closeQuietly(src);
					closeQuietly(dst);
				}
				// After the copy, a file with the imported name under a fixed folder of external
				// storage is deleted; the result of delete() is ignored.
				String app_path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				File backup_file = new File(app_path + "/Alex/database/"
						+ import_file);
				backup_file.delete();
				Toast.makeText(context, "Import successfully",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {

			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Null-tolerant close that logs and swallows IOException, so finally blocks can close
	 * resources that may never have been opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes inputFile + ".crypt" as AES ciphertext, then deletes the plain file. The key is the
	 * first 16 bytes of the SHA-1 of a fixed prefix plus password in UTF-8, an AES-128 key;
	 * decrypt derives it the same way, so both must change together. On failure both streams are
	 * closed and the exception is rethrown.
	 */
	public static void encryptfile(String inputFile, String password,
			Context mContext) throws IOException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			String outputPath = "";
			outputPath += inputFile.concat(".crypt");
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(
					inputFile.concat(".crypt"));
			byte[] keyAsBytes = (("t784" + password).getBytes("UTF-8"));
			keyAsBytes = MessageDigest.getInstance("SHA-1").digest(keyAsBytes);
			keyAsBytes = Arrays.copyOf(keyAsBytes, 16); // SHA-1 digest is 160
														// bits, trim key to
														// desirec length (128
														// bits)
			SecretKeySpec key = new SecretKeySpec(keyAsBytes, "AES");
			// Plain "AES" leaves mode and padding to the provider default; decrypt asks for the
			// same string so both sides match.
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, key);
			CipherOutputStream cipherOut = new CipherOutputStream(out, c);
			int count = 0;
			// The small buffer only sets the read size, because CipherOutputStream gathers bytes
			// into full cipher blocks itself.
			byte[] buffer = new byte[8];
			while ((count = in.read(buffer)) != -1) {
				cipherOut.write(buffer, 0, count);
			}
			cipherOut.flush();
			// close() finishes the cipher and writes the last padded block; flush() alone would
			// leave that block unwritten. It also closes the wrapped FileOutputStream.
			cipherOut.close();
			in.close();
			File plain_file = new File(inputFile);
			// The plain file is removed only after the encrypted copy has been fully written; any
			// earlier exception skips this line and leaves it in place.
			plain_file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(in);
			closeQuietly(out);
			throw e;
		}

	}

	/**
	 * Reverses encryptfile: reads inputFile through a CipherInputStream keyed from the same
	 * prefix-plus-password SHA-1 derivation and writes the plaintext to outputFile.
	 */
	public static void decrypt(String inputFile, String password,
			String outputFile) throws IOException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		FileInputStream in = new FileInputStream(inputFile);
		FileOutputStream out = new FileOutputStream(outputFile);

		byte[] keyAsBytes = (("t784" + password).getBytes("UTF-8"));
		keyAsBytes = MessageDigest.getInstance("SHA-1").digest(keyAsBytes);
		keyAsBytes = Arrays.copyOf(keyAsBytes, 16); // SHA-1 digest is 160 bits,
													// trim key to desirec
													// length (128 bits)
		SecretKeySpec key = new SecretKeySpec(keyAsBytes, "AES");
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.DECRYPT_MODE, key);
		CipherInputStream cipherIn = new CipherInputStream(in, c);
		int count = 0;
		byte[] buffer = new byte[8];
		while ((count = cipherIn.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.flush();
		out.close();
		// Closing the CipherInputStream also closes the underlying FileInputStream.
		cipherIn.close();
	}

	/**
	 * Seeds the database from the bundled asset only when no file exists at DB_PATH + DB_NAME.
	 * Because the constructor already creates the file, this normally does nothing unless
	 * db_delete ran first.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// donothing

		} else {
			// Opening and then closing the helper makes the databases directory and file exist
			// before copyDataBase writes over them.
			this.getReadableDatabase();
			try {
				this.close();
				copyDataBase();

			} catch (IOException e) {
				// Rethrown as an Error, which callers' catch (Exception) blocks do not catch.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Tests only whether the file exists, not whether it is a readable database.
	 */
	private boolean checkDataBase() {

		boolean dbExist = false;

		try {
			String myPath = DB_PATH + DB_NAME;

			File dbfile = new File(myPath);
			dbExist = dbfile.exists();

		} catch (SQLiteException e) {
		}
		return dbExist;
	}

	/**
	 * Streams the asset named DB_NAME over the database file in 2024-byte chunks. The loop ends
	 * when read returns 0 or -1, and a missing asset makes open() throw IOException.
	 */
	private void copyDataBase() throws IOException {
		InputStream myInput = context.getAssets().open(DB_NAME);

		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[2024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Removes only the main database file. The result of delete() is not checked, and the message
	 * prints whenever the file existed beforehand.
	 */
	public void db_delete() {
		File file = new File(DB_PATH + DB_NAME);
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}

	/**
	 * Assigns a fresh read-write handle to the shared db field, which getData, dml and Upgrade
	 * then use.
	 */
	public void openDatabase() throws SQLException {

		String myPath = DB_PATH + DB_NAME;
		db = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes both the directly opened handle and the helper's own connection; synchronized on this
	 * helper.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (db != null)
			db.close();

		super.close();

	}

	/**
	 * Called by the framework when the file has no schema yet, and by onUpgrade and Upgrade after
	 * dropping tables. It seeds row id 1 with mode 1 in card_reader_mode and tip_mode;
	 * rp_getvalue(..., "id=1") and the UpdateCardReader methods rely on that row being present.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `password` TEXT, "
				+ "`email` TEXT, `mobile` TEXT, `address` TEXT, `type` INTEGER, `type_slug` TEXT, "
				+ "`archive_transection` INTEGER, `footer` TEXT )");
		db.execSQL("CREATE TABLE " + SECRATE + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `key_1` TEXT, `key_2` TEXT, "
				+ "`key_3` TEXT, `statement_descriptor` TEXT )");
		db.execSQL("CREATE TABLE " + PRINTER + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `printer_ip` TEXT, "
				+ "`printer_port` INTEGER, `isDelete` INTEGER, `printer_type` INTEGER, `device_name` TEXT, "
				+ "`device_directory` TEXT, `device_port` INTEGER )");
		db.execSQL("CREATE TABLE " + MOTOPAYMENT + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `stripe_id` TEXT, "
				+ "`card_holder_name` TEXT, `amount` TEXT, `card_number` TEXT, `uid` TEXT, `date_time` DATETIME, "
				+ "`archive_transection` INTEGER, `payment_type` TEXT, `merchant_id` TEXT, `merchant_secret` TEXT, "
				+ "`payment_mode` INTEGER, `current_time` TEXT, `transaction_status` INTEGER, `cancel_detail` TEXT, `tip` TEXT )");
		db.execSQL("CREATE TABLE " + CARD_READER + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, "
				+ "`merchant_id` TEXT, `merchant_secret` TEXT, `isDelete` INTEGER, `ip` TEXT, `port` TEXT, `type` INTEGER, `mode` INTEGER )");
		db.execSQL("CREATE TABLE " + CARD_READER_MODE + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `mode` INTEGER )");
		db.execSQL("CREATE TABLE " + TIP_MODE + " ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `mode` INTEGER )");
		db.execSQL("INSERT INTO " + CARD_READER_MODE + " (`id`, `mode`) VALUES (1, 1)");
		db.execSQL("INSERT INTO " + TIP_MODE + " (`id`, `mode`) VALUES (1, 1)");
	}

	/**
	 * Runs a raw query on the shared handle, reopening it when it is null or closed, for example
	 * after closeDataBase. It returns null if the SQL fails, and the caller owns the returned
	 * cursor.
	 */
	public Cursor getData(String Query) {
		String myPath = DB_PATH + DB_NAME;
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(Query, null);
		} catch (Exception e) {
			return cursor;
		}
		return cursor;
	}

	// Same as getData(String), with values bound to the "?" placeholders
	private Cursor getData(String Query, String[] args) {
		String myPath = DB_PATH + DB_NAME;
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		Cursor cursor = null;
		try {
			// Arguments are bound as text; when compared with an INTEGER column, SQLite's column
			// affinity converts numeric text such as "9100" so it matches a stored 9100.
			cursor = db.rawQuery(Query, args);
		} catch (Exception e) {
			return cursor;
		}
		return cursor;
	}

	/**
	 * Runs a statement without results on the shared handle. Failures are only logged, so the
	 * caller cannot tell whether the statement took effect.
	 */
	public void dml(String Query) {
		String myPath = DB_PATH + DB_NAME;
		if (db == null) {
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}

		try {
			db.execSQL(Query);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/**
	 * The framework calls this only for a higher version; lower ones go to onDowngrade. Besides
	 * the current tables, it drops four other table names if present, then rebuilds through
	 * onCreate, so all stored rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			Log.v("Database Upgrade", "Database version higher than old.");
			for (String table : new String[] { "count", "ordertime", "orderlist", "orderview",
					CARD_READER, CARD_READER_MODE, MOTOPAYMENT, PRINTER, SECRATE, USER, TIP_MODE }) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}

	/**
	 * Same drop-and-recreate as onUpgrade, but on the shared db field, so that handle must already
	 * be open through getData, dml or openDatabase. The createDataBase call then finds the file
	 * present and copies nothing.
	 */
	public void Upgrade() {
		db.execSQL("DROP TABLE IF EXISTS count");
		db.execSQL("DROP TABLE IF EXISTS ordertime");
		db.execSQL("DROP TABLE IF EXISTS orderlist");
		db.execSQL("DROP TABLE IF EXISTS orderview");
		db.execSQL("DROP TABLE IF EXISTS card_reader");
		db.execSQL("DROP TABLE IF EXISTS card_reader_mode");
		db.execSQL("DROP TABLE IF EXISTS motopayment");
		db.execSQL("DROP TABLE IF EXISTS printer");
		db.execSQL("DROP TABLE IF EXISTS secrate");
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS tip_mode");
		onCreate(db);
		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**************************************** function For insertDataMethod ***************************/

	/******************** Insert data method ********************/
	public String ServiceProviderRegister(String name, String password,
			String email, String mobile, String address, String type,
			String type_slug, String archive_transection, String footer) {

		// Result codes: "2" for a duplicate name, "3" for email, "4" for mobile, checked in that
		// order, "1" when inserted, and "0" on error. LIMIT 1 means only one conflicting row is
		// examined. A null name makes name.equals throw, and the catch turns that into "0".
		String Check = "0";
		try {
			ContentValues contentValues = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = getData("select * from " + USER
					+ " where name=? or email=? or mobile=? LIMIT 1",
					new String[] { name + "", email + "", mobile + "" });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// getString(...) + "" turns a NULL column into the text "null", so equals
					// never sees null from the row.
					if (name.equals(cursor.getString(cursor
							.getColumnIndex("name")) + "")) {
						return "2";
					} else if (email.equals(cursor.getString(cursor
							.getColumnIndex("email")) + "")) {
						return "3";
					} else if (mobile.equals(cursor.getString(cursor
							.getColumnIndex("mobile")) + "")) {
						return "4";
					}
				}
				db.close();
				return Check;
			} else {
				contentValues.put("name", name + "");
				contentValues.put("password", password + "");
				contentValues.put("email", email + "");
				contentValues.put("mobile", mobile + "");
				contentValues.put("address", address + "");
				contentValues.put("type", type + "");
				contentValues.put("type_slug", type_slug + "");
				contentValues.put("archive_transection", archive_transection
						+ "");
				contentValues.put("footer", footer + "");
				// Numeric fields such as type arrive as text; INTEGER column affinity stores
				// numeric-looking text as integers.
				long rowid = db.insert(USER, null, contentValues);
				if (rowid == -1) {
					Log.d("error", rowid + "");
					db.close();
					Check = "0"; // error
				} else {
					Log.d("success", rowid + "");
					db.close();
					Check = "1"; // ok
				}
				return Check;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	public String ServiceProviderUpdate(String id,String name, String email,
			String mobile, String address, String archive_transection, String footer) {

		// Same codes as ServiceProviderRegister, but a field conflicts only when it belongs to a
		// row whose id differs from the given one. Rows that match the given id are skipped with
		// continue until the last row, where the update runs.
		String Check = "0";
		try {
			ContentValues contentValues = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = getData("select * from " + USER
					+ " where name=? or email=? or mobile=? ",
					new String[] { name + "", email + "", mobile + "" });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String rowId = cursor.getString(cursor.getColumnIndex("id"));
					// Trace: updating id 5 when rows 5 and 7 come back, with row 7 sharing the
					// email. Row 5 matches its own id, is not last, and continues; row 7 differs
					// and has an equal email, so the method returns "3" without updating.
					if (!rowId.equals(id + "") && name.equals(cursor.getString(cursor
							.getColumnIndex("name")) + "")){
						return "2";
					}else if (!rowId.equals(id + "") && email.equals(cursor.getString(cursor
							.getColumnIndex("email")) + "")) {
						return "3";
					}else if (!rowId.equals(id + "") && mobile.equals(cursor.getString(cursor
							.getColumnIndex("mobile")) + "")) {
						return "4";
					}else{
						if (!cursor.isLast())
							continue;
						contentValues.put("name", name + "");
						contentValues.put("email", email + "");
						contentValues.put("mobile", mobile + "");
						contentValues.put("address", address + "");
						contentValues.put("archive_transection", archive_transection
								+ "");
						contentValues.put("footer", footer + "");
						// update returns the number of rows changed, so an id that matches no row
						// still yields "1" here.
						long affectedRows = db.update(USER, contentValues, "id="+id, null);
						if (affectedRows == -1) {
							Log.d("error", id + "");
							db.close();
							Check = "0"; // error
						} else {
							Log.d("success", id + "");
							db.close();
							Check = "1"; // ok
						}
						return Check;
					}
				}
				db.close();
				return Check;
			} else {
				contentValues.put("name", name + "");
				contentValues.put("email", email + "");
				contentValues.put("mobile", mobile + "");
				contentValues.put("address", address + "");
				contentValues.put("archive_transection", archive_transection
						+ "");
				contentValues.put("footer", footer + "");
				long affectedRows = db.update(USER, contentValues, "id="+id, null);
				if (affectedRows == -1) {
					Log.d("error", id + "");
					db.close();
					Check = "0"; // error
				} else {
					Log.d("success", id + "");
					db.close();
					Check = "1"; // ok
				}
				return Check;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	/**
	 * Keeps the secret table at one logical row. If any row exists, the first one is updated by
	 * its id and the method returns "2". Otherwise a new row is inserted and it returns "1"; "0"
	 * means an error.
	 */
	public String SecrateKey(String key_1, String key_2, String key_3,
			String statement_descriptor) {
		try {
			ContentValues contentValues = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = getData("select * from " + SECRATE + " ");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					contentValues.put("key_1", key_1 + "");
					contentValues.put("key_2", key_2 + "");
					contentValues.put("key_3", key_3 + "");
					contentValues.put("statement_descriptor", statement_descriptor + "");
					// The loop body always returns, so only the first row from the cursor is ever
					// updated.
					long affectedRows = db.update(SECRATE, contentValues, "id="
							+ cursor.getString(cursor.getColumnIndex("id")),
							null);
					if (affectedRows == -1) {
						Log.d("error", affectedRows + "");
						db.close();
						return "0"; // error
					} else {
						Log.d("success", affectedRows + "");
						db.close();
						return "2"; // success
					}
				}
			} else {
				contentValues.put("key_1", key_1 + "");
				contentValues.put("key_2", key_2 + "");
				contentValues.put("key_3", key_3 + "");
				contentValues.put("statement_descriptor", statement_descriptor + "");
				long rowid = db.insert(SECRATE, null, contentValues);
				if (rowid == -1) {
					Log.d("error", rowid + "");
					db.close();
					return "0"; // error
				} else {
					Log.d("success", rowid + "");
					db.close();
					return "1"; // ok
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0"; // error
	}

	/******************** Operation perform on Printer ********************/

	public String AddIpPrinter(String Name, String ip, int port) {
		// Adds an IP printer, printer_type 1. It returns "2", "3" or "4" when a found row shares
		// the name, IP or port, checked in that order, "1" when inserted and "0" on error.
		String Check = "0";
		try {
			ContentValues contentValues = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = getData("select * from " + PRINTER
					+ " where name=?  or printer_ip=? or printer_port=?"
					+ " and isDelete!=1 and printer_type="+1,
					new String[] { Name + "", ip + "", port + "" });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (Name.equals(cursor.getString(cursor
							.getColumnIndex("name")) + "")) {
						return "2";
					} else if (ip.equals(cursor.getString(cursor
							.getColumnIndex("printer_ip")) + "")) {
						return "3";
					}else if (port==cursor.getInt(cursor
							.getColumnIndex("printer_port"))) {
						return "4";
					}
				}
				db.close();
				return Check;
			} else {
				contentValues.put("name", Name + "");
				contentValues.put("printer_ip", ip + "");
				contentValues.put("printer_port", port + "");
				contentValues.put("isDelete", "0");
				contentValues.put("printer_type", "1");
				long rowid = db.insert(PRINTER, null, contentValues);
				if (rowid == -1) {
					Log.d("error", rowid + "");
					db.close();
					Check = "0"; // error
				} else {
					Log.d("success", rowid + "");
					db.close();
					Check = "1"; // ok
				}
				return Check;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	public String AddNetworkPrinter(String device_name, String device_directory, String device_port) {
		// Adds a printer with printer_type 2, using the same return codes for device name,
		// directory and port. device_port is compared as a string; INTEGER affinity stores "9100"
		// as 9100 and reads it back as "9100", so a value given as "09100" would not compare
		// equal.
		String Check = "0";
		try {
			ContentValues contentValues = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = getData("select * from " + PRINTER
					+ " where device_name=?  or device_directory=? or device_port=?"
					+ " and isDelete!=1 and printer_type="+2,
					new String[] { device_name + "", device_directory + "", device_port + "" });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (device_name.equals(cursor.getString(cursor
							.getColumnIndex("device_name")) + "")) {
						return "2";
					} else if (device_directory.equals(cursor.getString(cursor
							.getColumnIndex("device_directory")) + "")) {
						return "3";
					}else if (device_port.equals(cursor.getString(cursor
							.getColumnIndex("device_port")) + "")) {
						return "4";
					}
				}
				db.close();
				return Check;
			} else {
				contentValues.put("device_name", device_name + "");
				contentValues.put("device_directory", device_directory + "");
				contentValues.put("device_port", device_port + "");
				contentValues.put("isDelete", "0");
				contentValues.put("printer_type", "2");
				long rowid = db.insert(PRINTER, null, contentValues);
				if (rowid == -1) {
					Log.d("error", rowid + "");
					db.close();
					Check = "0"; // error
				} else {
					Log.d("success", rowid + "");
					db.close();
					Check = "1"; // ok
				}
				return Check;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	/**
	 * Inserts a reader unless one already has every given field and the current reader mode, which
	 * is read from card_reader_mode row 1. It returns "1" when inserted and "0" on error.
	 */
	public String AddCardReader(String name, String merchant_id,String merchant_secret, String ip, String port, int type) {
		SQLiteDatabase db=null;
		Cursor cursor=null;
		String Check = "0";
		try {
			ContentValues contentValues = new ContentValues();
			db = this.getWritableDatabase();
			cursor = getData("select * from " + CARD_READER
					+ " where name=?  and merchant_id=? and merchant_secret=? and ip=? and port=? and isDelete!=1 and mode=? ",
					new String[] { name + "", merchant_id + "", merchant_secret + "", ip + "", port + "",
							rp_getvalue(CARD_READER_MODE, "mode", "id=1") + "" });
			if (cursor.getCount() <= 0) {
				contentValues.put("name", name + "");
				contentValues.put("merchant_id", merchant_id + "");
				contentValues.put("merchant_secret", merchant_secret + "");
				contentValues.put("isDelete", "0");
				contentValues.put("ip", ip + "");
				contentValues.put("port", port + "");
				contentValues.put("type", type + "");
				// The new reader is stamped with the mode in effect when it was added; rp_getvalue
				// returns "0" if row 1 is missing.
				contentValues.put("mode", rp_getvalue(CARD_READER_MODE, "mode", "id=1")+"");
				long rowid = db.insert(CARD_READER, null, contentValues);
				if (rowid == -1) {
					Log.d("error", rowid + "");
					db.close();
					Check = "0"; // error
				} else {
					Log.d("success", rowid + "");
					db.close();
					Check = "1"; // ok
				}
				return Check;
			} else {
				while (cursor.moveToNext()) {
					// The SQL already required name equality, so for type 1 or 2 the first check
					// always matches and returns "2". Any other type falls out of the loop and
					// returns "0".
					if (type == 1) {
						if (name.equals(cursor.getString(cursor
								.getColumnIndex("name")) + "")) {
							return "2";
						} else if (merchant_id.equals(cursor.getString(cursor
								.getColumnIndex("merchant_id")) + "")) {
							return "3";
						} else if (merchant_secret.equals(cursor.getString(cursor
								.getColumnIndex("merchant_secret")) + "")) {
							return "4";
						} else if (ip.equals(cursor.getString(cursor
								.getColumnIndex("ip")) + "")) {
							return "5";
						} else if (port.equals(cursor.getString(cursor
								.getColumnIndex("port")) + "")) {
							return "6";
						}
					} else if(type == 2) {
						if (name.equals(cursor.getString(cursor
								.getColumnIndex("name")) + "")) {
							return "2";
						} else if (merchant_id.equals(cursor.getString(cursor
								.getColumnIndex("merchant_id")) + "")) {
							return "3";
						} else if (merchant_secret.equals(cursor.getString(cursor
								.getColumnIndex("merchant_secret")) + "")) {
							return "4";
						}
					}
				}
				db.close();
				return Check;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	

	/**
	 * Builds the WHERE clause as field=value with no quoting. The value must be a SQL literal, for
	 * example "5" giving id=5, and text values need quotes supplied by the caller. It returns true
	 * only when at least one row was deleted; exceptions give false.
	 */
	public boolean Delete(String table, String field, String value) {
		boolean sucess = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			int affectedRows = db.delete(table, field+"="+value, null);
			if (affectedRows > 0) {
				sucess=true;
			} else {
				sucess=false; // error
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sucess;
	}

	/******************** Operation perform on Moto payment ********************/
	public String AddMotoPayment(String stripe_id, String card_holder_name,
			String amount, String card_number, String uid, String date_time, String payment_type, String merchant_id,
			String merchant_secret, String current_time, int transection_status, String archive_transection, String cancel_detail, String tip) {
		// Inserts one payment row and returns "1" on success or "0" on error. payment_mode is a
		// snapshot of card_reader_mode row 1 at insert time. A null tip or date_time throws inside
		// the try, and that becomes "0".
		String Check = "0";
		try {
			ContentValues contentValues = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			contentValues.put("stripe_id", stripe_id + "");
			contentValues.put("card_holder_name", card_holder_name + "");
			contentValues.put("amount", amount + "");
			contentValues.put("card_number", card_number + "");
			contentValues.put("uid", uid + "");
			contentValues.put("date_time", date_time.trim() + "");
			contentValues.put("archive_transection", archive_transection + "");
			contentValues.put("payment_type", payment_type + "");
			contentValues.put("merchant_id", merchant_id + "");
			contentValues.put("merchant_secret", merchant_secret + "");
			contentValues.put("payment_mode", rp_getvalue(CARD_READER_MODE, "mode", "id=1")+"");
			contentValues.put("current_time", current_time + "");
			contentValues.put("transaction_status", transection_status + "");
			contentValues.put("cancel_detail", cancel_detail + "");
			// An empty tip is stored as "0" so the column always holds a number.
			if(tip.equals("")){
				contentValues.put("tip", 0+"");
			}else{
				contentValues.put("tip", tip+"");
			}
				
			long rowid = db.insert(MOTOPAYMENT, null, contentValues);

			if (rowid == -1) {
				Log.d("error", rowid + "");
				db.close();
				Check = "0"; // error
			} else {
				Log.d("success", rowid + "");
				db.close();
				Check = "1"; // ok
			}
			return Check;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Check;
	}
	
	public String GetArchiveTransection(String id)
	{
		// Returns the user's archive_transection value. It gives "0" when no row or an error
		// occurs, and null when the column itself is NULL. The id is concatenated into the SQL
		// unquoted.
		String archive_transection="0";
		try {
			Cursor cursor=getData("select archive_transection from "+USER+" where id="+id+" ");
			if(cursor.getCount()>0)
			{
				while(cursor.moveToNext())
				{
					archive_transection=cursor.getString(cursor.getColumnIndex("archive_transection"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return archive_transection;
	}
	/**
	 * Updates one payment row by id. Exceptions propagate because there is no try. Any non-empty
	 * transaction_status sets the status to 3 whatever text was passed, and a null one throws.
	 */
	public String ArchiveTransection(String id, String archive_transection, String transaction_status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("archive_transection", archive_transection + "");
		if(!transaction_status.equals("")){
			cv.put("transaction_status", 3 + "");
		}
		long affectedRows = db.update(MOTOPAYMENT, cv, "id=" + id, null);
		if (affectedRows == -1) {
			Log.d("error", affectedRows + "");
			db.close();
			return "0"; // error
		} else {
			Log.d("success", affectedRows + "");
			db.close();
			return "1"; // ok
		}
	}
	
	/**
	 * Reads one column of the first row matching the raw WHERE text. It returns "0" when nothing
	 * matches, when the query fails and getData returns null, or when the column name is unknown;
	 * a NULL value becomes "null".
	 */
	public String rp_getvalue(String table, String variable, String where) {
	    String value = "0";
	    try {
	        Cursor cursor = getData("select * from " + table + " where " + where
	                + " ");

	        if (cursor.getCount() > 0) {
	            if (cursor.moveToFirst()) {
	                value = cursor.getString(cursor.getColumnIndex(variable+"")) + "";
	            }
	        }
	        cursor.close();

	    } catch (Exception e) {

	        e.printStackTrace();
	    }

	    return value;
	}
	
	/**************************************** Update Function *****************************************/

	public String UpdateCardReader(String id, String mode) {
		// Sets mode on the card_reader_mode row with the given id and returns "1" unless update
		// reports -1. It returns "" on an exception and leaves the helper connection open.
		try {
			ContentValues cv = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			cv.put("mode", mode);
			long affectedRows = db.update(CARD_READER_MODE, cv, "id=" + id, null);
			if (affectedRows == -1) {
				return "0"; // error
			} else {
				return "1"; // ok
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Same as UpdateCardReader but writes the tip_mode table, whose row 1 onCreate seeds with mode
	 * 1.
	 */
	public String UpdateCardReaderTip(String id, String mode) {
		try {
			ContentValues cv = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			cv.put("mode", mode);
			long affectedRows = db.update(TIP_MODE, cv, "id=" + id, null);
			if (affectedRows == -1) {
				return "0"; // error
			} else {
				return "1"; // ok
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
