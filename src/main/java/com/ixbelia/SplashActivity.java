package com.ixbelia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixbelia.netUtils.MyPreferences;

/**
 * The launcher: sends a fresh install to the first-run setup (SettingActivity) and a set-up
 * device on to the next screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPreferences preferences = new MyPreferences(this);
        if (!preferences.getPreferences(MyPreferences.ISFIRST).equalsIgnoreCase("true")) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (preferences.getPreferences(MyPreferences.UTYPE).equals("5")) {
            // restaurant only: no local login
            startActivity(new Intent(this, DashboardActivity.class));
        } else {
            // SmartMPS (3) and both (4) start from the local login
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
