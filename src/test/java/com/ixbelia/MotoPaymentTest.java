/*
 * Drives the MOTO payment screen under Robolectric. Each test fills the amount and card fields
 * through pay and taps submit. It then reads the first MOTOPAYMENT row through payment and, when
 * the screen moves on, reads one text view of the started TransactionSuccessfullyActivity through
 * result. setUp seeds BackendServer, the printer service, the keys in DBHelper and the shop
 * details in MyPreferences before the activity is built, so the activity finds them when it is
 * created. The payment finishes off the test thread, so payment and result poll with waitFor
 * instead of reading at once.
 */
package com.ixbelia;

import static com.ixbelia.SettingLoginsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.BackendServer;
import woyou.aidlservice.jiuiv5.PrinterService;

@RunWith(RobolectricTestRunner.class)
public class MotoPaymentTest {

    private MotoPaymentActivity activity;
    private DBHelper db;

    @Before
    public void setUp() {
        BackendServer.start();
        // reset runs after start so each test begins from the server's initial state; the state()
        // searches below rely on this.
        BackendServer.reset();
        AidlUtilTest.registerPrinterService();
        // Gives every media source a 350 ms duration so ShadowMediaPlayer can prepare and play the
        // sound instead of failing on media it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(350, 0));   // the decline cue plays
        db = new DBHelper(RuntimeEnvironment.getApplication());
        // The publishable and secret keys the activity charges with;
        // refusedTokenIsRecordedAsDeclined overwrites them with a key the server does not know.
        db.SecrateKey("pk_test_ixbelia101", "sk_test_ixbelia101", "Demo Pizzeria", "DEMO PIZZERIA");
        MyPreferences prefs = new MyPreferences(RuntimeEnvironment.getApplication());
        prefs.setPreferences(MyPreferences.UNAME, "Sample Shop");
        prefs.setPreferences(MyPreferences.UID, "1");
        prefs.setPreferences(MyPreferences.Header, "Demo Pizzeria");
        activity = Robolectric.buildActivity(MotoPaymentActivity.class).setup().get();
    }

    /**
     * Only the amount and card number vary between tests; expiry and CVC are fixed. Tests that
     * expect a refusal check afterwards that the submit button is still enabled.
     */
    private void pay(String amount, String card) {
        ((EditText) activity.findViewById(R.id.moto_payment_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.et_add_source_card_number_ml)).setText(card);
        ((EditText) activity.findViewById(R.id.et_add_source_expiry_ml)).setText("1235");
        ((EditText) activity.findViewById(R.id.et_add_source_cvc_ml)).setText("123");
        activity.findViewById(R.id.signup_submit).performClick();
    }

    private Cursor payment() throws Exception {
        // Polls until a row exists, then queries again for a cursor to return, because the cursor
        // built inside the condition is not kept.
        waitFor(() -> db.getData("select * from " + DBHelper.MOTOPAYMENT).getCount() > 0);
        Cursor c = db.getData("select * from " + DBHelper.MOTOPAYMENT);
        c.moveToFirst();
        return c;
    }

    private String col(Cursor c, String name) {
        return c.getString(c.getColumnIndex(name));
    }

    /**
     * The activity finishing marks the end of the payment. The result screen is then built from
     * the very intent the payment screen started, so it shows the extras that were put on that
     * intent.
     */
    private String result(int id) throws Exception {
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionSuccessfullyActivity.class.getName(), next.getComponent().getClassName());
        return ((TextView) Robolectric.buildActivity(TransactionSuccessfullyActivity.class, next).setup().get().findViewById(id)).getText().toString();
    }

    @Test
    public void approvedPaymentIsRecordedAndItsResultShown() throws Exception {
        pay("1250", "4242424242424242");
        Cursor c = payment();
        // Typing 1250 is expected to store 12.50 and to show £12.50, so the amount field reads the
        // digits as pence. The card number is kept as its last four digits only.
        assertEquals("1", col(c, "transaction_status"));
        assertEquals("12.50", col(c, "amount"));
        assertEquals("4242", col(c, "card_number"));
        assertTrue(col(c, "stripe_id").startsWith("ch_"));
        // The stored charge id must appear in the server's state, showing the charge was really
        // created there.
        assertTrue(BackendServer.state().toString().contains(col(c, "stripe_id")));
        assertEquals("\u00a312.50", result(R.id.print_amount));
        assertTrue(PrinterService.text().contains("Approved"));
        assertTrue(PrinterService.text().contains(col(c, "stripe_id")));
    }

    @Test
    public void declinedCardIsRecordedAsFailedAndShown() throws Exception {
        pay("20.00", "4000000000000002");
        Cursor c = payment();
        // A declined card still writes a row, with status 4 and cancel detail Failed.
        assertEquals("4", col(c, "transaction_status"));
        assertEquals("Failed", col(c, "cancel_detail"));
        // 0xFFFF0000 is opaque red: the screen's body turns red on a decline.
        assertEquals(0xFFFF0000, ((ColorDrawable) activity.findViewById(R.id.body).getBackground()).getColor());
        assertEquals("Payment Declined \n Invalid Your card was declined.", result(R.id.transaction_report_faild_status));
    }

    @Test
    public void refusedTokenIsRecordedAsDeclined() throws Exception {
        db.SecrateKey("pk_test_unknown", "sk_test_ixbelia101", "Demo Pizzeria", "DEMO PIZZERIA");
        // The activity is built again so that it runs with the replaced key.
        activity = Robolectric.buildActivity(MotoPaymentActivity.class).setup().get();
        pay("5.00", "4242424242424242");
        Cursor c = payment();
        // A refused token gives cancel detail "declined" and archive flag 3, unlike the card
        // decline above.
        assertEquals("declined", col(c, "cancel_detail"));
        assertEquals("3", col(c, "archive_transection"));
        assertEquals("Declined", result(R.id.print_status));
    }

    @Test
    public void payCanBeTappedAgainWhenOfflineOrTheCardIsIncomplete() {
        // The original network infos are kept so that they can be restored for the second half of
        // the test.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With neither wifi nor mobile present, the activity sees no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        pay("5.00", "4242424242424242");
        // No payment starts offline, and the button stays usable for a retry.
        assertTrue(activity.findViewById(R.id.signup_submit).isEnabled());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // A four-digit card number is incomplete, so this attempt is refused before any request is
        // made.
        pay("5.00", "4242");
        assertTrue(activity.findViewById(R.id.signup_submit).isEnabled());
        // Neither refused attempt leaves a row behind.
        assertEquals(0, db.getData("select * from " + DBHelper.MOTOPAYMENT).getCount());
    }

    @Test
    public void emptyAmountIsRefused() {
        pay("", "4242424242424242");
        // The refusal shows as an error on the amount field itself.
        assertEquals("Enter Amount !", ((EditText) activity.findViewById(R.id.moto_payment_amount)).getError().toString());
        assertTrue(activity.findViewById(R.id.signup_submit).isEnabled());
        assertEquals(0, db.getData("select * from " + DBHelper.MOTOPAYMENT).getCount());
    }
}
