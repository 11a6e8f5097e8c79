/*
 * Runs the card reader payment screen end to end. setUp seeds merchant keys and user preferences,
 * open stores the tip setting and builds the activity, and payOnReader types amount and tip, picks
 * the stored reader, builds the transaction activity from the intent the screen started and feeds
 * its result back. Tests then read the payment row, the PrinterService text and the next started
 * activity. Amounts are typed as digits in minor units, so "1250" with tip "150" means 12.50 plus
 * 1.50.
 */
package com.ixbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbelia.common.Utility;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.paypal.ChargeActivity;
import com.ixbelia.paypal.LocalPreferences;
import com.paypal.paypalretailsdk.PaymentDevice;
import com.paypal.paypalretailsdk.RetailSDK;

import io.mpos.ui.shared.MposUiTransactionActivity;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import woyou.aidlservice.jiuiv5.PrinterService;

@RunWith(RobolectricTestRunner.class)
public class CardReaderPaymentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DBHelper db;

    @Before
    public void setUp() {
        PrinterService.clear();
        // Gives any media source a 350 ms duration and no preparation delay, since
        // ShadowMediaPlayer otherwise has no info for a source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(350, 0));
        db = new DBHelper(app);
        db.SecrateKey("pk", "sk", "Demo Pizzeria", "DEMO PIZZERIA");
        MyPreferences prefs = new MyPreferences(app);
        prefs.setPreferences(MyPreferences.UNAME, "Sample Shop");
        prefs.setPreferences(MyPreferences.UID, "1");
        prefs.setPreferences(MyPreferences.Header, "Demo Pizzeria");
    }

    private CardReaderPaymentActivity open(boolean tips) {
        // Stores "2" for tips on and "1" for off before the activity is built. With "1" the tip
        // row is gone, as emptyAmountIsRefused checks.
        db.UpdateCardReaderTip("1", tips ? "2" : "1");
        return Robolectric.buildActivity(CardReaderPaymentActivity.class).setup().get();
    }

    private static void type(CardReaderPaymentActivity a, int id, String digits) {
        ((EditText) a.findViewById(id)).setText(digits);
    }

    /** Pays and picks the first reader in the reader dialog. */
    private static void payWithFirstReader(CardReaderPaymentActivity a) {
        // The submit opens the reader dialog. Idling lets its list lay out, so row 0 exists.
        a.findViewById(R.id.signup_submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView readers = d.findViewById(R.id.dialogCardReaderRecycleview);
        shadowOf(Looper.getMainLooper()).idle();
        readers.getChildAt(0).findViewById(R.id.list_dashboard_main).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private Cursor payment() {
        // Moves to the first payment row. Each test pays at most once, so that row is the one just
        // recorded.
        Cursor c = db.getData("select * from " + DBHelper.MOTOPAYMENT);
        c.moveToFirst();
        return c;
    }

    private static String col(Cursor c, String name) {
        return c.getString(c.getColumnIndex(name));
    }

    /**
     * Set by startPaying; screen() and payOnReader read it afterwards.
     */
    private MposUiTransactionActivity tx;

    /** Starts paying on the stored IP reader (nothing listens there, so the SDK's mock reader answers). */
    private Intent startPaying(CardReaderPaymentActivity a, String amount, String tip) {
        type(a, R.id.moto_payment_amount, amount);
        type(a, R.id.moto_payment_amount_tip, tip);
        a.findViewById(R.id.signup_submit).performClick();
        // With exactly one stored reader, save starts the payment without a row being tapped,
        // unlike payWithFirstReader.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCardReaderSave).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Robolectric does not launch started activities, so the transaction screen is built from
        // the recorded intent.
        tx = Robolectric.buildActivity(MposUiTransactionActivity.class, intent).setup().get();
        return intent;
    }

    /** The transaction screen's status text (0) or its close button (1). */
    private View screen(int index) {
        // Takes the first child of the content view and then its child by index, so this depends
        // on the transaction layout's view order.
        return ((ViewGroup) ((ViewGroup) tx.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    private Cursor payOnReader(CardReaderPaymentActivity a, String amount, String tip) throws Exception {
        Intent intent = startPaying(a, amount, tip);
        // Once the transaction screen finishes, its result code and intent are handed to the
        // payment screen as onActivityResult would receive them.
        waitFor(tx::isFinishing);
        shadowOf(a).receiveResult(intent, shadowOf(tx).getResultCode(), shadowOf(tx).getResultIntent());
        return payment();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of idling plus a 20 ms sleep, about 20 seconds, before the last
        // check fails with "timed out". The sleep gives other threads time to progress.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void approvedPaymentWithTipIsRecordedAndPrintedWithMerchantCopy() throws Exception {
        // Type 1 marks the reader as an IP reader, as in the card reader screen tests.
        db.AddCardReader("Counter", "merchant-1", "secret-1", "127.0.0.1", "9", 1);
        CardReaderPaymentActivity a = open(true);
        Cursor row = payOnReader(a, "1250", "150");
        assertEquals("1", col(row, "transaction_status"));
        assertEquals("Approved", col(row, "cancel_detail"));
        assertEquals("Payment approved", ((TextView) screen(0)).getText().toString());
        // 12.50 + 1.50 = 14. compareTo ignores scale, so "14" and "14.00" both pass.
        assertEquals(0, new BigDecimal("14").compareTo(new BigDecimal(col(row, "amount"))));
        assertEquals("1.50", col(row, "tip"));
        assertTrue(PrinterService.text(), PrinterService.text().contains("Customer Copy\n"));
        assertTrue(PrinterService.text().contains("Status            Approved"));
        // Confirming the merchant dialog prints the second copy and leads on to the dashboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_marchant_ok).performClick();
        assertTrue(PrinterService.text().contains("Merchant Copy\n"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentOverAThousandWithTipIsChargedExactlyAndPrinted() throws Exception {
        db.AddCardReader("Counter", "merchant-1", "secret-1", "127.0.0.1", "9", 1);
        // 100010 and 120 are 1000.10 and 1.20, so the charge is 1001.30. GrandTotal is a double,
        // hence the 0.001 tolerance.
        Cursor row = payOnReader(open(true), "100010", "120");
        assertEquals("1", col(row, "transaction_status"));
        assertEquals("1001.30", col(row, "amount"));
        assertTrue(PrinterService.text(), PrinterService.text().contains("Customer Copy\n"));
        assertEquals(1001.30, Utility.GrandTotal, 0.001);
    }

    @Test
    public void declinedPaymentWithoutTipIsRecordedAsDeclined() throws Exception {
        db.AddCardReader("Counter", "merchant-1", "secret-1", "127.0.0.1", "9", 1);
        // This amount ends declined. A decline stores status 2 and archive 3, and the empty tip is
        // stored as "0".
        Cursor row = payOnReader(open(false), "11499", "");
        assertEquals("2", col(row, "transaction_status"));
        assertEquals("3", col(row, "archive_transection"));
        assertEquals("Declined", col(row, "cancel_detail"));
        assertEquals("0", col(row, "tip"));
        assertTrue(PrinterService.text().contains("Status            Declined"));
    }

    @Test
    public void failedLivePaymentShowsTheServerErrorUntilClosed() throws Exception {
        // Stored before the activity is built. With it the payment ends in the server error
        // checked below.
        db.UpdateCardReader("1", "2");
        db.AddCardReader("Counter", "merchant-1", "secret-1", "127.0.0.1", "9", 1);
        startPaying(open(false), "1250", "");
        // The close button appears once the transaction has failed, and the screen stays open
        // until it is pressed.
        waitFor(() -> screen(1).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) screen(0)).getText().toString().contains("Server unavailable"));
        assertFalse(tx.isFinishing());
        screen(1).performClick();
        assertTrue(tx.isFinishing());
    }

    @Test
    public void emptyAmountIsRefused() {
        CardReaderPaymentActivity a = open(false);
        a.findViewById(R.id.signup_submit).performClick();
        assertEquals("Please enter amount", ((EditText) a.findViewById(R.id.moto_payment_amount)).getError().toString());
        assertEquals(View.GONE, a.findViewById(R.id.card_rader_payment_linear_tip).getVisibility());
    }

    @Test
    public void amountOfAMillionIsRefused() {
        CardReaderPaymentActivity a = open(false);
        // 100000000 in minor units is 1,000,000.00, above the 999999 limit the error names.
        type(a, R.id.moto_payment_amount, "100000000");
        a.findViewById(R.id.signup_submit).performClick();
        assertEquals("maximum amount payment 999999", ((EditText) a.findViewById(R.id.moto_payment_amount)).getError().toString());
    }

    @Test
    public void noReaderNoPayment() {
        CardReaderPaymentActivity a = open(false);
        type(a, R.id.moto_payment_amount, "1250");
        a.findViewById(R.id.signup_submit).performClick();
        // With no stored reader the dialog toasts that the list is empty. Save then asks for a
        // reader and starts nothing.
        assertEquals("Card reader is empty", toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCardReaderSave).performClick();
        assertEquals(" Select card reader ", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void paypalReaderPaymentGoesThroughChargeActivity() {
        RetailSDK.registerAccount("tok-pay", "shop@paypal.example");
        // The live credentials are in place before the charge, as the sign-in path of the card
        // reader screen would leave them.
        LocalPreferences.storeLiveMidTierCredentials(app, "tok-pay", "https://paypal.example/refresh", "live");
        // Stored with type 2 and no secret, IP or port. The device name sits in merchant_id, as
        // the sign-in test stores it.
        db.AddCardReader("Paypal", "PPH-0002", "", "", "", 2);
        CardReaderPaymentActivity a = open(true);
        PaymentDevice reader = new PaymentDevice("PPH-0002");
        RetailSDK.getDeviceManager().nearby.clear();
        RetailSDK.getDeviceManager().nearby.add(reader);
        RetailSDK.getDeviceManager().searchAndConnect((e, d) -> { });   // paired earlier, on the card reader screen
        type(a, R.id.moto_payment_amount, "1250");
        type(a, R.id.moto_payment_amount_tip, "150");
        payWithFirstReader(a);
        Intent charge = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // Only ChargeActivity is started; no second activity follows it.
        assertNull(shadowOf(a).getNextStartedActivity());

        ChargeActivity c = Robolectric.buildActivity(ChargeActivity.class, charge).setup().get();
        c.findViewById(R.id.charge_submit).performClick();
        // The device records each charge it receives. The single entry is 12.50 + 1.50.
        assertEquals("[14.00 GBP]", reader.charges.toString());
        Cursor row = payment();
        assertEquals("14.00", col(row, "amount"));
        assertEquals("PayPal", col(row, "payment_type"));
        assertEquals("1", col(row, "transaction_status"));
        assertEquals("1.50", col(row, "tip"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
