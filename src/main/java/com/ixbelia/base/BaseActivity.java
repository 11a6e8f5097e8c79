/*
 * Gives every screen short forms of the shared Utility helpers, each fetched through
 * Utility.getInstance(this) so that dialogs and toasts attach to the calling activity. It also
 * adds action-bar helpers that do nothing when the theme provides no support action bar.
 */
package com.ixbelia.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;

import com.ixbelia.common.Utility;

/**
 * Base of the app's screens: the shared dialogs, toasts and checks of Utility, bound to this activity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Fetched on each call rather than kept, because getInstance rebinds the shared Utility to
     * this activity and drops a progress dialog made for another one.
     */
    private Utility utility() {
        return Utility.getInstance(this);
    }

    public void toast(String message) {
        utility().toast(message);
    }

    public boolean validEmail(String email) {
        // Matches the whole string against the platform email pattern, so leading or trailing
        // spaces make it fail, unlike Validation's EMAIL rule, which trims first.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean checkInternet() {
        return utility().CheckInternet();
    }

    public void showAlertDialog(String message) {
        utility().showAlertDialog(message);
    }

    public void noInternetAlertDialog() {
        utility().noInternetAlertDialog();
    }

    public void showProgressDialog() {
        utility().showProgressDialog();
    }

    public void hideProgressDialog() {
        utility().hideProgressDialog();
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void showBackArrow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow turned on by showBackArrow behaves exactly like the back key, so a subclass
        // overriding onBackPressed changes both.
        onBackPressed();
        return true;
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
