/*
 * Drives the payment receipt screen under Robolectric and checks several cases: the shown fields,
 * the print on arrival, the merchant copy, emailing a snapshot of the receipt, a refused address,
 * the declined status, and the redirect when printing is off. setUp registers the test
 * PrinterService and stores the printer flag and shop name before every test. open builds the
 * activity from one fixed set of extras and drains the main looper, so work the activity posts has
 * finished before the asserts run. Dialogs are read through ShadowDialog's latest dialog, so each
 * dialog lookup depends on the click just before it.
 */
package com.ixbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbelia.netUtils.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import woyou.aidlservice.jiuiv5.PrinterService;

@RunWith(RobolectricTestRunner.class)
public class TransactionSuccessfullyTest {

    /**
     * Preferences the activity reads when it starts; a test that needs other values must change
     * them before calling open.
     */
    private MyPreferences prefs;

    @Before
    public void setUp() {
        // Must come before any activity is built, because opening an approved receipt prints at
        // once and the asserts read that output from PrinterService.
        AidlUtilTest.registerPrinterService();
        prefs = new MyPreferences(RuntimeEnvironment.getApplication());
        // With "true" the receipt prints on arrival; the last test stores "false" and expects a
        // jump to the dashboard instead.
        prefs.setPreferences(MyPreferences.PRINTER, "true");
        prefs.setPreferences(MyPreferences.UNAME, "Sample Shop");
    }

    /**
     * Only payment_status differs between tests: "1" yields Approved and "00" yields Declined in
     * the asserts below.
     */
    private TransactionSuccessfullyActivity open(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionSuccessfullyActivity.class)
                .putExtra("stripe_id", "ch_42").putExtra("amount", "12.50").putExtra("date", "2024-05-01")
                .putExtra("card_number", "4242").putExtra("brand", "Visa").putExtra("payment_status", status);
        TransactionSuccessfullyActivity a = Robolectric.buildActivity(TransactionSuccessfullyActivity.class, intent).setup().get();
        // Without this idle, posted work such as the arrival print could still be queued when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void approvedReceiptIsShownAndPrinted() {
        TransactionSuccessfullyActivity a = open("1");
        // The "12.50" amount extra comes back prefixed with a pound sign.
        assertEquals("\u00a312.50", text(a, R.id.print_amount_1));
        assertEquals("Approved", text(a, R.id.print_status_1));
        // The "4242" card extra is shown behind three masked groups.
        assertEquals("**** **** **** 4242", text(a, R.id.print_card_number_1));
        assertTrue(PrinterService.text().contains("Customer Copy"));   // printed on arrival
        assertTrue(PrinterService.text().contains("**** **** **** 4242"));
        a.findViewById(R.id.transaction_successfully_print).performClick();
        // Counted after the print click and before the merchant dialog is confirmed.
        assertEquals(2, PrinterService.bitmaps.size());   // the logo, on each copy
        // Pressing Print opens a dialog, and only its OK button prints the merchant copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_marchant_ok).performClick();
        assertTrue(PrinterService.text().contains("Merchant Copy"));
    }

    @Test
    public void receiptIsEmailedAsSnapshot() {
        TransactionSuccessfullyActivity a = open("1");
        a.findViewById(R.id.transaction_successfully_email).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialogEmailName)).setText("guest@mail.example");
        d.findViewById(R.id.dialogEmailSend).performClick();
        // Lets the snapshot be written and the chooser be started before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        // The mail goes out wrapped in a chooser, so the real send intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());   // a send carries the attachment
        assertEquals("image/*", mail.getType());
        assertEquals("guest@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is passed as a content URI, not as a raw file path.
        assertEquals("content://my.file.provider.smartmps/receipts/test.png", stream.toString());
        // The PNG behind that URI must also exist, non-empty, under external storage plus
        // GlobalElements.directory.
        assertTrue(new File(Environment.getExternalStorageDirectory(), GlobalElements.directory + "test.png").length() > 0);
    }

    @Test
    public void badEmailAddressIsRefused() {
        TransactionSuccessfullyActivity a = open("1");
        a.findViewById(R.id.transaction_successfully_email).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialogEmailName)).setText("guest@");
        d.findViewById(R.id.dialogEmailSend).performClick();
        assertEquals(a.getString(R.string.email_error), AddPrinterTest.toast());
        // A refused address must start nothing, so no chooser is queued.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void declinedPaymentShowsDeclined() {
        // "00" is any status other than "1" in this test set, and it gives the declined texts.
        TransactionSuccessfullyActivity a = open("00");
        assertTrue(text(a, R.id.transaction_report_faild_status).startsWith("Payment Declined"));
        assertEquals("Declined", text(a, R.id.print_status_1));
    }

    @Test
    public void withoutPrinterTheScreenGoesToTheDashboard() {
        // Overrides the setUp value; it must come before open because the activity checks it at
        // start.
        prefs.setPreferences(MyPreferences.PRINTER, "false");
        TransactionSuccessfullyActivity a = open("1");
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The receipt screen closes itself after sending the user to the dashboard.
        assertTrue(a.isFinishing());
    }
}
