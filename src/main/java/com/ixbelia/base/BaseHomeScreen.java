package com.ixbelia.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbelia.DashboardActivity;
import com.ixbelia.R;
import com.ixbelia.common.LoginSession;
import com.ixbelia.fragments.RestaurantInfoFragment;
import com.ixbelia.historytab.HistoryManageScreen;
import com.ixbelia.myaccounttab.MyAccountFragment;
import com.ixbelia.orderstab.OrderManageScreen;
import com.ixbelia.service.BackgroundSoundService;

/**
 * Home of the restaurant side, opened from the dashboard's order tiles with the "order" extra
 * (NewOrder, AcceptPickUp, DelayedOrder, DeliveredOrder, BookTable, OrderHistory, MyAccount,
 * RestaurantInfo) after
 * LoginSession.saveTabName. It hosts the tab's fragment under its own title bar, whose views are
 * static so the fragments can reach them: the title, refresh, calendar, reset and map buttons.
 * It starts the new-order alarm service for the session (MyAccountFragment's logout stops it).
 */
public class BaseHomeScreen extends AppCompatActivity {

    public static ImageView calendarImageView, refreshImageView, mapImageView, resetButton;
    public static TextView actionBarTitleTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.base_home_screen);
        actionBarTitleTextview = findViewById(R.id.actionBarTitleTextview);
        calendarImageView = findViewById(R.id.calendarImageView);
        refreshImageView = findViewById(R.id.refreshImageView);
        mapImageView = findViewById(R.id.mapImageView);
        resetButton = findViewById(R.id.resetButton);
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        startService(new Intent(this, BackgroundSoundService.class));

        String tab = LoginSession.getInstance(this).getTabName();
        Fragment fragment;
        if (tab.equals("HISTORYTAB")) {
            actionBarTitleTextview.setText("Order History");
            calendarImageView.setVisibility(View.VISIBLE);
            fragment = new HistoryManageScreen();
        } else if (tab.equals("INFOTAB")) {
            actionBarTitleTextview.setText("Restaurant Info");
            refreshImageView.setVisibility(View.GONE);
            fragment = new RestaurantInfoFragment();
        } else if (tab.equals("ACCOUNTTAB")) {
            actionBarTitleTextview.setText("My Account");
            refreshImageView.setVisibility(View.GONE);
            fragment = new MyAccountFragment();
        } else {
            fragment = new OrderManageScreen();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        boolean ownsTitleBar = actionBarTitleTextview == findViewById(R.id.actionBarTitleTextview);
        super.onDestroy();
        if (ownsTitleBar) {
            actionBarTitleTextview = null;
            calendarImageView = null;
            refreshImageView = null;
            mapImageView = null;
            resetButton = null;
        }
    }

    /**
     * The dashboard finished itself when it opened this screen, so back goes to a new one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
