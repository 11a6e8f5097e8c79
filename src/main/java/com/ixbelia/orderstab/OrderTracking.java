/*
 * Reads the two positions from the intent extras, shows them as raw "lat, long" text, and computes
 * the distance with the haversine formula on a sphere of radius 6371 km. Parsing happens once, in
 * onCreate; a coordinate that is missing or not a number replaces only the distance with "-".
 */
package com.ixbelia.orderstab;

import android.os.Bundle;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;

import java.util.Locale;

/**
 * Tracking of a delivery order in the driver's hands, from what the accepted-orders list passes:
 * the order's reference and status, and the store's and the customer's positions with the
 * straight-line distance between them.
 */
public class OrderTracking extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_tracking);
        setActionBarTitle("Track Order");
        showBackArrow();
        String storeLat = getIntent().getStringExtra("Store_latitude"), storeLong = getIntent().getStringExtra("Store_longitude"),
                customerLat = getIntent().getStringExtra("customer_latitude"), customerLong = getIntent().getStringExtra("customer_longitude");
        ((TextView) findViewById(R.id.trackOrderNo)).setText(getIntent().getStringExtra("ref_number"));
        ((TextView) findViewById(R.id.trackStatus)).setText(getIntent().getStringExtra("status"));
        ((TextView) findViewById(R.id.trackStore)).setText(storeLat + ", " + storeLong);
        ((TextView) findViewById(R.id.trackCustomer)).setText(customerLat + ", " + customerLong);
        // parseDouble throws NullPointerException for an absent extra and NumberFormatException
        // for text such as "abc", and both land in the catch; Locale.US keeps the decimal point a
        // dot, as in "111.19 km", whatever the device language.
        try {
            ((TextView) findViewById(R.id.trackDistance)).setText(String.format(Locale.US, "%.2f km",
                    distance(Double.parseDouble(storeLat), Double.parseDouble(storeLong), Double.parseDouble(customerLat), Double.parseDouble(customerLong))));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.trackDistance)).setText("-");
        }
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double long1, double lat2, double long2) {
        // Worked example: store (0, 0) and customer (0, 1) give dLat 0 and dLong 0.017453 rad, h =
        // sin²(0.0087266) ≈ 7.615e-5, and 6371 × 2 × asin(0.0087266) ≈ 111.19 km.
        double dLat = Math.toRadians(lat2 - lat1), dLong = Math.toRadians(long2 - long1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLong / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
