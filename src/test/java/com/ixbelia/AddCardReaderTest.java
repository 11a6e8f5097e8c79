/*
 * Drives the card reader screen under Robolectric. Each test clicks one of the add buttons, fills
 * the dialog and checks the dialog state and the card reader table, read back through reader().
 * add idles the main looper after saving so the list and table reflect the click before any
 * assert. The PayPal tests register a token with RetailSDK and then feed the sign-in web view a
 * redirect carrying a token: a registered token stores a reader, and an unknown one opens an error
 * dialog that finishes the activity.
 */
package com.ixbelia;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.paypal.LocalPreferences;
import com.paypal.paypalretailsdk.PaymentDevice;
import com.paypal.paypalretailsdk.RetailSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCardReaderTest {

    private AddCardReaderActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views and list
        // adapter exist before findViewById.
        activity = Robolectric.buildActivity(AddCardReaderActivity.class).setup().get();
        list = activity.findViewById(R.id.addCardReaderRecycleview);
        // Tests add devices to this list and it is reached through a static call, so it is emptied
        // to keep one test's devices from reaching the next.
        RetailSDK.getDeviceManager().nearby.clear();
    }

    static String toast() {
        // Reads the latest toast through its custom layout's toast_text view; with no toast shown
        // this throws a NullPointerException.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Field order that add fills: name, id, secret, ip, port. The Bluetooth reader passes only
     * three values, so its IP and port fields stay untouched.
     */
    static final int[] FIELDS = {R.id.dialogCardReaderName, R.id.dialogCarderReaderId, R.id.dialogCarderReaderSecret,
            R.id.dialogCarderReaderIp, R.id.dialogCarderReaderPort};

    private Dialog add(int fab, String... values) {
        activity.findViewById(fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // values[i] goes into FIELDS[i], so at most five values fit.
        for (int i = 0; i < values.length; i++) ((TextView) d.findViewById(FIELDS[i])).setText(values[i]);
        d.findViewById(R.id.dialogCardReaderSave).performClick();
        // Runs any main-thread work the save posted, so the list and table are up to date when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private String reader(String column, String name) {
        // Reads one column of the row whose name matches. The tests below show it answers "0" for
        // a row that is absent.
        return new DBHelper(activity).rp_getvalue(DBHelper.CARD_READER, column, "name='" + name + "'");
    }

    /** Signs in to PayPal: the sign-in page's redirect carries the token (the host's part). */
    static void paypalSignIn(WebView web, String token) {
        // The redirect must be consumed by the web view client, which shouldOverrideUrlLoading
        // reports by returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "retailsdksampleapp://oauth?access_token=" + token + "&refresh_url=https%3A%2F%2Fpaypal.example%2Frefresh&env=live"));
    }

    @Test
    public void ipAndBluetoothReadersAreSavedAndOneIsDeleted() {
        // A closed dialog means the input passed. Type 1 is stored for the IP reader and 2 for the
        // Bluetooth one, as the checks below show.
        assertFalse(add(R.id.fabIpCardreader, "Counter", "merchant-1", "secret-1", "192.168.0.20", "9001").isShowing());
        assertFalse(add(R.id.faBbluetoothCardreader, "Miura BT", "merchant-2", "secret-2").isShowing());
        assertEquals("1", reader("type", "Counter"));
        assertEquals("9001", reader("port", "Counter"));
        assertEquals("2", reader("type", "Miura BT"));
        assertEquals(2, list.getAdapter().getItemCount());

        // Long-pressing the first row opens a confirm dialog. Its positive button deletes that
        // row, here Counter, whose id then reads "0".
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0", reader("id", "Counter"));
    }

    @Test
    public void paypalReaderIsStoredAfterSignIn() {
        // Makes tok-add a known token, so the sign-in below succeeds. The error test depends on
        // tok-expired never being registered.
        RetailSDK.registerAccount("tok-add", "shop@paypal.example");
        // This device's name ends up as the stored reader's merchant_id.
        RetailSDK.getDeviceManager().nearby.add(new PaymentDevice("PPH-0001"));
        activity.findViewById(R.id.faBPaypalCardreader).performClick();
        activity.findViewById(R.id.txtInitMerchant).performClick();
        WebView web = activity.findViewById(R.id.id_webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        paypalSignIn(web, "tok-add");
        shadowOf(Looper.getMainLooper()).idle();
        // After the redirect, the token is kept as the live access token and the registered email
        // is shown.
        assertEquals("tok-add", LocalPreferences.getLiveMidtierAccessToken(activity));
        assertEquals("shop@paypal.example", ((TextView) activity.findViewById(R.id.merchant_email)).getText().toString());
        assertEquals("PPH-0001", reader("merchant_id", "Paypal"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void badIpIsRefused() {
        Dialog d = add(R.id.fabIpCardreader, "Counter", "merchant-1", "secret-1", "192.168.0.300", "9001");
        // An octet of 300 is above 255, so the IP field carries the error and no row is stored.
        assertEquals(activity.getString(R.string.cardreaderDialog_ip_error), ((TextView) d.findViewById(R.id.dialogCarderReaderIp)).getError().toString());
        assertEquals("0", reader("id", "Counter"));
    }

    @Test
    public void sameReaderTwiceIsRefused() {
        add(R.id.faBbluetoothCardreader, "Miura BT", "merchant-2", "secret-2");
        // The same name a second time keeps the dialog open and toasts the duplicate message.
        assertTrue(add(R.id.faBbluetoothCardreader, "Miura BT", "merchant-2", "secret-2").isShowing());
        assertEquals(activity.getString(R.string.card_reader_name_already), toast());
    }

    @Test
    public void unknownPaypalTokenIsAnError() {
        activity.findViewById(R.id.faBPaypalCardreader).performClick();
        activity.findViewById(R.id.txtInitMerchant).performClick();
        paypalSignIn(activity.findViewById(R.id.id_webView), "tok-expired");
        // This error is a framework AlertDialog rather than the support one used for deletion,
        // hence the full class name.
        android.app.AlertDialog error = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_initialize_msg), shadowOf(error).getMessage().toString());
        // The neutral button dismisses the error and finishes the activity.
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
