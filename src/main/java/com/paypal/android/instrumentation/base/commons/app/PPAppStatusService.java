/*
 * Holds app-wide runtime state for an Android app: the chosen API server, a forced-upgrade flag,
 * the activity currently in front, and the version and debug info read from the package once at
 * construction. It relays activity, fragment, view and dialog events, plus login and logout
 * events, to listeners registered in two copy-on-write lists. Each dispatch loop walks a snapshot
 * of its list, so a listener added or removed during a dispatch does not change that pass. The
 * navigation helpers start ACTION_VIEW intents from the active screen, so setActiveScreen must be
 * called with a live activity before goToGooglePlay() or goToSite is used.
 */
package com.paypal.android.instrumentation.base.commons.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default Android implementation of the {@link AppStatusService} interface.
 */
public class PPAppStatusService implements AppStatusService {
	private static final String LOG_TAG = PPAppStatusService.class
			.getSimpleName();

	/**
	 * API server name that isFakeServerEnabled matches case-insensitively, so "fake" and "FAKE"
	 * count as well.
	 */
	public static final String FAKE_SERVER = "Fake";

	protected final Context _context;
	/**
	 * The last activity passed to setActiveScreen. It is null until then and again after
	 * removeActiveScreen, and it is the launch point for goToGooglePlay() and both goToSite
	 * overloads.
	 */
	private Activity _activeScreen;
	private boolean _appMustUpgrade = false;

	/**
	 * Starts as "Live"; setAPIServer replaces it after an Assert check on the argument.
	 */
	private String _api_server = "Live";

	private final String _googlePlayUrl;
	/**
	 * These three are filled by initInfo; if the package lookup fails they keep their defaults of
	 * null, 0 and false.
	 */
	private String _version;
	private int _versionCode;
	private boolean _debug;

	/**
	 * Both lists are also locked on write, so the contains-then-add in
	 * addActivityLifecycleCallbacks runs as one step; dispatch reads take no lock.
	 */
	private final List<AppStatusService.ActivityLifecycleCallbacks> _activityLifecycleCallbacks;
	private final List<AppLifecycleListener> _appLifecycleListeners;

	/**
	 * Creates a new instance.
	 * 
	 * @param context
	 *            activity or application context
	 * @param googlePlayUrl
	 *            Google Play url used to access the app in Google Play
	 */
	public PPAppStatusService(final Context context, final String googlePlayUrl) {
		_context = context;
		_googlePlayUrl = googlePlayUrl;
		_activityLifecycleCallbacks = new CopyOnWriteArrayList<ActivityLifecycleCallbacks>();
		_appLifecycleListeners = new CopyOnWriteArrayList<AppLifecycleListener>();
		// Must run after _context is assigned, because it reads the package manager and package
		// name from it.
		initInfo();
	}

	private void initInfo() {
		final PackageManager pm = _context.getPackageManager();
		try {
			final PackageInfo packageInfo = pm.getPackageInfo(
					_context.getPackageName(), 0);
			_version = packageInfo.versionName;
			_versionCode = packageInfo.versionCode;
			// Masks one bit out of the flags. For example, flags holding FLAG_DEBUGGABLE give a
			// non-zero result and true, while any other flags give zero and false, and logging is
			// then left as is.
			_debug = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			if (_debug) {
				Logging.enableLogging();
			}
		} catch (final Exception ex) {
			Logging.e(Logging.LOG_PREFIX, ex.getMessage());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setAPIServer(final String apiServer) {
		Assert.Argument.isNotNull("apiServer", apiServer);

		_api_server = apiServer;
	}

	/** {@inheritDoc} */
	@Override
	public String getAPIServer() {
		return _api_server;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isDebugVersion() {
		return _debug;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isFakeServerEnabled() {
		// Putting the constant first gives false for any other value. For example, "Live" gives
		// false and "fake" gives true.
		return FAKE_SERVER.equalsIgnoreCase(_api_server);
	}

	/** {@inheritDoc} */
	@Override
	public void setActiveScreen(final Activity activity) {
		_activeScreen = activity;
	}

	/** {@inheritDoc} */
	@Override
	public Activity getActiveScreen() {
		return _activeScreen;
	}

	/** {@inheritDoc} */
	@Override
	public void removeActiveScreen() {
		_activeScreen = null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isDemoMode() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isAppUpdateRequired() {
		return _appMustUpgrade;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isTalkbackEnabled() {
		// The result is AccessibilityManager.isEnabled, so it reports whether accessibility is on
		// at all, not which service is running.
		final AccessibilityManager manager = (AccessibilityManager) _context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager.isEnabled();
	}

	@Override
	public boolean isRunningOnTablet() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void setIsAppUpdateRequired(final boolean appUpdateRequired) {
		_appMustUpgrade = appUpdateRequired;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	@Override
	public boolean isApplicationBroughtToBackground() {
		final ActivityManager manager = (ActivityManager) _context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested. The app counts as backgrounded when that task's
		// top activity belongs to another package, and an empty list gives false.
		final List<ActivityManager.RunningTaskInfo> tasks = manager
				.getRunningTasks(1);
		return !tasks.isEmpty()
				&& !tasks.get(0).topActivity.getPackageName().equals(
						_context.getPackageName());
	}

	/** {@inheritDoc} */
	@Override
	public void addActivityLifecycleCallbacks(
			final AppStatusService.ActivityLifecycleCallbacks callback) {
		// Locking makes the check and the add atomic, so a callback registered twice, even from
		// two threads, is stored once; matching uses the callback's equals.
		synchronized (_activityLifecycleCallbacks) {
			if (!_activityLifecycleCallbacks.contains(callback)) {
				_activityLifecycleCallbacks.add(callback);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void removeActivityLifecycleCallbacks(
			final AppStatusService.ActivityLifecycleCallbacks callback) {
		synchronized (_activityLifecycleCallbacks) {
			_activityLifecycleCallbacks.remove(callback);
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getAppVersionCode() {
		// Turns the int read in initInfo into text, for example 42 becomes "42".
		return String.valueOf(_versionCode);
	}

	/** {@inheritDoc} */
	@Override
	public String getVersionName() {
		return _version;
	}

	/** {@inheritDoc} */
	@Override
	public void dispatchLoginEvent() {
		// The unmodifiable view still iterates the copy-on-write snapshot taken as the loop
		// starts. Listeners run in registration order on the calling thread, and an exception from
		// one stops the loop for those after it.
		for (final AppLifecycleListener listener : Collections
				.unmodifiableList(_appLifecycleListeners)) {
			listener.onLogin();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void dispatchLogoutEvent() {
		for (final AppLifecycleListener listener : Collections
				.unmodifiableList(_appLifecycleListeners)) {
			listener.onLogout();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void addAppLifecycleListener(final AppLifecycleListener listener) {
		synchronized (_appLifecycleListeners) {
			// There is no duplicate check here, unlike for activity callbacks. A listener added
			// twice receives each login and logout event twice, and one remove call deletes only
			// its first occurrence.
			_appLifecycleListeners.add(listener);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void removeAppLifecycleListener(final AppLifecycleListener listener) {
		synchronized (_appLifecycleListeners) {
			_appLifecycleListeners.remove(listener);
		}
	}

	@Override
	public void dispatchActivityCreated(final Activity activity,
			final Bundle savedInstanceState) {
		// Same snapshot iteration as the login dispatch; this pattern repeats in every activity,
		// fragment, view and dialog dispatch below.
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivityCreated(activity, savedInstanceState);
		}
	}

	@Override
	public void dispatchActivityStarted(final Activity activity) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivityStarted(activity);
		}

	}

	@Override
	public void dispatchActivityResumed(final Activity activity) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivityResumed(activity);
		}
	}

	@Override
	public void dispatchActivityPaused(final Activity activity) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivityPaused(activity);
		}
	}

	@Override
	public void dispatchActivityStopped(final Activity activity) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivityStopped(activity);
		}
	}

	@Override
	public void dispatchActivitySaveInstanceState(final Activity activity,
			final Bundle outState) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivitySaveInstanceState(activity, outState);
		}
	}

	@Override
	public void dispatchFragmentResumed(final Fragment fragment) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onFragmentResumed(fragment);
		}
	}

	@Override
	public void dispatchOnViewClicked(final View view) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onViewClicked(view);
		}
	}

	/**
	 * Used when only a view id is known; each callback receives the int form of onViewClicked.
	 */
	@Override
	public void dispatchOnViewClicked(final int viewId) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onViewClicked(viewId);
		}
	}

	@Override
	public void dispatchOnViewLongClicked(final View view) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onViewLongClicked(view);
		}
	}

	@Override
	public void dispatchOnDialogShown(final Dialog dialog) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onDialogShown(dialog);
		}
	}

	@Override
	public void dispatchActivityDestroyed(final Activity activity) {
		for (final ActivityLifecycleCallbacks callback : Collections
				.unmodifiableList(_activityLifecycleCallbacks)) {
			callback.onActivityDestroyed(activity);
		}
	}

	@Override
	public void goToGooglePlay() {
		// Requires setActiveScreen to have been called, since the intent is started from the
		// stored activity.
		goToGooglePlay(getActiveScreen());
	}

	@Override
	public void goToGooglePlay(final Activity sourceActivity) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The store URL given to the constructor becomes the intent data, and ACTION_VIEW lets the
		// system choose the app that opens it.
		intent.setData(Uri.parse(_googlePlayUrl));
		sourceActivity.startActivity(intent);
	}

	@Override
	public void killMyApp() {
		try {
			// Ends the current process by its own pid. Any exception is logged under LOG_TAG
			// rather than thrown.
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (final Exception ex) {
			Log.e(LOG_TAG, "killProcess threw an exception: " + ex.getMessage());
		}
	}

	@Override
	public void goToSite(final String url) {
		// Like goToGooglePlay(), this needs an active screen; this overload parses the string into
		// a Uri first.
		getActiveScreen().startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void goToSite(final Uri uri) {
		getActiveScreen().startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
