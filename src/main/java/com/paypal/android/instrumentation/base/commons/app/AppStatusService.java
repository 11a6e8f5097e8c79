package com.paypal.android.instrumentation.base.commons.app;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Central access to app-wide state, navigation and event dispatch to registered listeners.
 */
public interface AppStatusService {

    /**
     * Besides the activity lifecycle events, these callbacks also cover view clicks,
     * support-library fragment resumes and shown dialogs.
     */
    public interface ActivityLifecycleCallbacks {

        /** Called when a new activity gets created. */
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        /** Called when an activity gets destroyed. */
        void onActivityDestroyed(Activity activity);

        /** Called when an activity gets paused. */
        void onActivityPaused(Activity activity);

        /** Called when an activity gets resumed. */
        void onActivityResumed(Activity activity);

        /** Called when an activity gets started. */
        void onActivityStarted(Activity activity);

        /** Called when an activity gets stopped. */
        void onActivityStopped(Activity activity);

        /** Called to store an activity's state. */
        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        /** Called when a view is clicked. */
        void onViewClicked(View view);

        /** Called when a view with the given resource ID is clicked. */
        void onViewClicked(int resourceID);

        /** Called when a view is long clicked. */
        void onViewLongClicked(View view);

        /** Called when a fragment gets resumed. */
        void onFragmentResumed(Fragment fragment);

        /** Called when a dialog gets shown. */
        void onDialogShown(Dialog dialog);

    }

    public interface AppLifecycleListener {

        /** Called on login. */
        void onLogin();

        /** Called on logout. */
        void onLogout();
    }

    /**
     * Kills the app.
     */
    void killMyApp();

    /**
     * Returns the API Server string.
     * 
     * @return API Server
     */
    String getAPIServer();

    /**
     * Sets the API Server string.
     * 
     * @param apiSvr
     */
    void setAPIServer(String apiSvr);

    /**
     * setActiveScreen and removeActiveScreen maintain the value returned here.
     */
    Activity getActiveScreen();

    void setActiveScreen(Activity activeScreen);

    void removeActiveScreen();

    void setIsAppUpdateRequired(boolean required);

    public boolean isAppUpdateRequired();

    public String getAppVersionCode();

    public String getVersionName();

    /**
     * Each dispatch method below pairs with a callback in ActivityLifecycleCallbacks. Adding an
     * event means adding both.
     */
    void dispatchActivityCreated(Activity activity, Bundle savedInstanceState);

    void dispatchActivityStarted(Activity activity);

    void dispatchActivityResumed(Activity activity);

    /**
     * Clicks can be reported by resource ID or by View, matching the two onViewClicked overloads.
     */
    void dispatchOnViewClicked(int resourceId);

    void dispatchOnViewClicked(View view);

    void dispatchOnViewLongClicked(View view);

    void dispatchOnDialogShown(Dialog dialog);

    void dispatchFragmentResumed(Fragment fragement);

    void dispatchActivitySaveInstanceState(Activity activity,
            Bundle savedInstanceState);

    void dispatchActivityStopped(Activity activity);

    void dispatchActivityPaused(Activity activity);

    void dispatchActivityDestroyed(Activity activity);

    void addActivityLifecycleCallbacks(
            ActivityLifecycleCallbacks activityLifecycleCallbacks);

    void removeActivityLifecycleCallbacks(
            ActivityLifecycleCallbacks activityLifecycleCallbacks);

    void addAppLifecycleListener(AppLifecycleListener appLifecycleListener);

    void removeAppLifecycleListener(AppLifecycleListener appLifecycleListener);

    boolean isApplicationBroughtToBackground();

    /**
     * These pair with AppLifecycleListener.onLogin and onLogout for listeners added through
     * addAppLifecycleListener.
     */
    void dispatchLoginEvent();

    void dispatchLogoutEvent();

    /**
     * goToGooglePlay has a no-argument form and an Activity form. goToSite accepts either a string
     * or a Uri.
     */
    void goToGooglePlay();

    void goToSite(String sURL);

    void goToSite(Uri uri);

    /**
     * Opens the app's Google Play page.
     * 
     * @param activity
     */
    public void goToGooglePlay(Activity activity);

    boolean isFakeServerEnabled();

    boolean isDemoMode();

    boolean isRunningOnTablet();

    boolean isTalkbackEnabled();

    boolean isDebugVersion();

}
