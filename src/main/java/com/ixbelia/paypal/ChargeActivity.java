/*
 * Shows the total of amount and tip, then, on Charge, asks the active PayPal reader to take that
 * total in GBP. The SDK's callback is moved to the UI thread, the outcome is written as one
 * motopayment row, and the screen gives way to the dashboard. Cancel simply closes the screen
 * without charging.
 */
package com.ixbelia.paypal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbelia.DashboardActivity;
import com.ixbelia.GlobalElements;
import com.ixbelia.R;
import com.ixbelia.custom.Toaster;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.paypal.paypalretailsdk.PaymentDevice;
import com.paypal.paypalretailsdk.RetailSDK;
import com.paypal.paypalretailsdk.RetailSDKException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes the amount ("paypal", as typed on the card payment screen) plus the tip ("paypaltip") on
 * the PayPal reader the card payment screen connected, in GBP. The outcome is recorded in
 * motopayment like a card reader payment, and the dashboard follows.
 */
public class ChargeActivity extends AppCompatActivity {

    DBHelper db;
    MyPreferences myPreferences;
    String amount, tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        db = new DBHelper(this);
        myPreferences = new MyPreferences(this);
        // Thousands separators are removed so that BigDecimal accepts the typed text, for example
        // "1,250.50" becomes "1250.50"; both extras must be present and numeric, since "" + null
        // gives "null" and new BigDecimal then throws NumberFormatException.
        amount = ("" + getIntent().getStringExtra("paypal")).replaceAll("\\,", "");
        tip = "" + getIntent().getStringExtra("paypaltip");
        // BigDecimal keeps the sum exact, for example 1250.50 + 2 = 1252.50, shown as "£1252.50";
        // setScale(2) is given no rounding mode, so a total with more than two decimals throws
        // ArithmeticException.
        final BigDecimal total = new BigDecimal(amount).add(new BigDecimal(tip));
        ((TextView) findViewById(R.id.charge_amount)).setText("\u00a3" + total.setScale(2).toPlainString());
        ((TextView) findViewById(R.id.charge_tip)).setText("Tip \u00a3" + tip);
        findViewById(R.id.charge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Button charge = (Button) findViewById(R.id.charge_submit);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the device manager and its active reader are checked, so if either is
                // missing the toast shows instead of an exception.
                PaymentDevice reader = RetailSDK.getDeviceManager() == null ? null : RetailSDK.getDeviceManager().getActiveReader();
                if (reader == null) {
                    Toaster.show(ChargeActivity.this, "Card reader is not connected", false, Toaster.DANGER);
                    return;
                }
                // Disabled before takePayment so that a second tap cannot start a second charge;
                // it is never re-enabled, because paymentDone always leaves the screen.
                charge.setEnabled(false);
                reader.takePayment(total, "GBP", new PaymentDevice.PaymentCallback() {
                    @Override
                    public void paid(final RetailSDKException error, final String transactionNumber) {
                        // The result is handed to the UI thread, so the toasts and the activity
                        // start in paymentDone run there whichever thread the SDK calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                paymentDone(error, transactionNumber, total);
                            }
                        });
                    }
                });
            }
        });
    }

    // Approved: status 1, archive "0"; declined: status 2, archive "3" (as for the card reader).
    void paymentDone(RetailSDKException error, String transactionNumber, BigDecimal total) {
        // A null error is taken as approval; in both cases the row is written before the toast,
        // with the time of day in 12-hour form with AM or PM.
        boolean approved = error == null;
        db.AddMotoPayment("" + transactionNumber, myPreferences.getPreferences(MyPreferences.UNAME), total.toPlainString(), "",
                myPreferences.getPreferences(MyPreferences.UID), GlobalElements.getCurrentdate(), "PayPal", "", "",
                new SimpleDateFormat("hh:mm:ss a").format(new Date()), approved ? 1 : 2, approved ? "0" : "3",
                approved ? "Approved" : "Declined", tip);
        if (approved) {
            Toaster.show(this, "Payment approved " + transactionNumber, false, Toaster.SUCCESS);
        } else {
            Toaster.show(this, "Payment declined: " + error.getMessage(), false, Toaster.DANGER);
        }
        // The dashboard follows in both outcomes, so a declined payment also leaves this screen
        // instead of offering a retry here.
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }
}
