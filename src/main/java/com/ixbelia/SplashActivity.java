package com.ixbelia;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.ixbelia.common.LoginSession;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.netUtils.RuntimePermissionsActivity;

/**
 * The launcher: asks for the run-time permissions (calling a customer needs CALL_PHONE), then
 * sends a fresh install to the first-run setup (SettingActivity) and a set-up device on to the
 * next screen.
 */
public class SplashActivity extends RuntimePermissionsActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAppPermissions(new String[]{Manifest.permission.CALL_PHONE}, R.string.call_permission, REQUEST_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        MyPreferences preferences = new MyPreferences(this);
        Class<?> next;
        if (!preferences.getPreferences(MyPreferences.ISFIRST).equalsIgnoreCase("true")) {
            next = SettingActivity.class;
        } else if (preferences.getPreferences(MyPreferences.UTYPE).equals("5")) {
            // restaurant only: no local login, the restaurant partner's login is in the setup
            next = LoginSession.getInstance(this).getuserid().isEmpty() ? SettingActivity.class : DashboardActivity.class;
        } else {
            // SmartMPS (3) and both (4): the local user signed in, or the local login
            next = preferences.getPreferences(MyPreferences.UID).isEmpty() ? LoginActivity.class : DashboardActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
