/*
 * Gives empty bodies to the activity lifecycle, view click, fragment resume and dialog callbacks
 * of AppStatusService.ActivityLifecycleCallbacks. Any method a subclass leaves alone simply
 * ignores its event, and the class keeps no state of its own.
 */
package com.paypal.android.instrumentation.base.commons.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Empty implementation of {@link AppStatusService.ActivityLifecycleCallbacks}, so a listener
 * overrides only the callbacks it needs.
 */
public class ActivityLifecycleListenerAdapter implements AppStatusService.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onViewClicked(View view) {
    }

    /**
     * Separate overload for clicks identified by a resource id; overriding the View overload does
     * not cover this one.
     */
    @Override
    public void onViewClicked(int resourceID) {
    }

    @Override
    public void onViewLongClicked(View view) {
    }

    /**
     * Takes the support-library Fragment, not the framework one.
     */
    @Override
    public void onFragmentResumed(Fragment fragment) {
    }

    @Override
    public void onDialogShown(Dialog dialog) {
    }
}
