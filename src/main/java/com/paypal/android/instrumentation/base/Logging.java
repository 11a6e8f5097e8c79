package com.paypal.android.instrumentation.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Wrapper class for logging API calls.
 */
public class Logging {

	public static String LOG_PREFIX ="";
	/**
	 * Logging is off by default. Only enableLogging in this class sets the flag, but the field is
	 * public, so other code can change it.
	 */
	public static boolean s_loggingAllowed;
	/**
	 * Initializes the logging library.  
	 * 
	 * @param context Android context
	 */
	public static void init(Context context) {
		PackageManager manager = context.getPackageManager();

		try {
			// If the package lookup fails, the prefix keeps its earlier value.
			LOG_PREFIX = manager.getPackageInfo(context.getPackageName(), 0).applicationInfo.name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enables logging.
	 */	
	public static void enableLogging() {
		s_loggingAllowed = true;
	}

	/**
	 * Logs an error message.
	 * @param logTag Tag for the log message.
	 * @param message Message to log.
	 */
	public static void e(String logTag, String message) {
		// Output has the form "<logTag>-<message>" under the LOG_PREFIX tag. For example, tag
		// "Core" and message "start" give "Core-start".
		if (isLoggingEnabled())
			Log.e(LOG_PREFIX, logTag + "-" + message);
	}

	private static boolean isLoggingEnabled() {
		return Logging.s_loggingAllowed;
	}

	/**
	 * Logs an error message.
	 * @param logTag Tag for the log message.
	 * @param message Message to log.
	 * @param t Throwable that contains exception to log.
	 */
	public static void e(String logTag, String message, Throwable t) {
		// The exception text is added with no separator. When logging is enabled, t must not be
		// null, because t.getMessage() is called.
		if (isLoggingEnabled())
			Log.e(LOG_PREFIX, logTag + "-" + message + t.getMessage());
	}

	/**
	 * Logs a debug message.
	 * @param logTag Tag for the log message.
	 * @param message Message to log.
	 */
	public static void d(String logTag, String message) {
		if (isLoggingEnabled())
			Log.d(LOG_PREFIX, logTag + "-" + message);
	}

	/**
	 * Logs an information message.
	 * @param logTag Tag for the log message.
	 * @param message Message to log.
	 */
	public static void i(String logTag, String message) {
		if (isLoggingEnabled())
			Log.i(LOG_PREFIX, logTag + "-" + message);
	}

	/**
	 * Logs a verbose message.
	 * @param logTag Tag for the log message.
	 * @param message Message to log.
	 */
	public static void v(String logTag, String message) {
		if (isLoggingEnabled())
			Log.v(LOG_PREFIX, logTag + "-" + message);
	}
	
}
