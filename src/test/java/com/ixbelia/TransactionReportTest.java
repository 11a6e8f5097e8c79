/*
 * Tests the report screens, plus the refund, archive, reprint and supervisor flows. These run
 * against BackendServer's seeded charges for restaurant 101 (source ids like ch_seed0001) and
 * against the built-in and network printers. setUp stores keys, a merchant and a signed-in
 * supervisor with refund and archive rights. open builds TransactionReportActivity with a
 * report_type extra and waits for its list adapter. Each server answer replaces that adapter, so
 * every action is followed by reloaded, which waits for a new adapter instance, and row then
 * searches the current adapter. The dialog helpers act on the latest dialog, so each step looks it
 * up again after a click.
 */
package com.ixbelia;

import static com.ixbelia.SettingLoginsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixbelia.model.PullReport;
import com.ixbelia.netUtils.AidlUtil;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.Global;
import com.ixbelia.netUtils.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Statement;
import java.time.Duration;
import java.time.LocalDate;

import stubs.printer.WifiPrinter;
import stubs.server.BackendServer;
import woyou.aidlservice.jiuiv5.PrinterService;

/** The report screens against the server stand-in (restaurant 101's seeded transactions) and the printer stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TransactionReportTest {

    /**
     * Field initialisers run each time JUnit creates the instance for a test, so every test gets
     * its own prefs wrapper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyPreferences prefs = new MyPreferences(app);
    private DBHelper db;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        AidlUtilTest.registerPrinterService();
        db = new DBHelper(app);
        db.SecrateKey("pk_test_ixbelia101", "sk_test_ixbelia101", "Demo Pizzeria", "DEMO PIZZERIA");
        // Holds alternating key and value entries: the loop below stores kv[0] under kv[1], kv[2]
        // under kv[3], and so on, so the array length must be even.
        String[] kv = {MyPreferences.USERNAME, "merchant@pizzeria.example", MyPreferences.PASSWORD, "Merchant#2024",
                MyPreferences.RESTAURANT_ID, "101", MyPreferences.deviceId, "robolectric-device", MyPreferences.UTYPE, "1",
                MyPreferences.UID, "1", MyPreferences.UNAME, "Sam", MyPreferences.SUPERVISERPASSWORD, "Super#101",
                MyPreferences.superviser_islogin, "login", MyPreferences.SUPERVISER_REFUND, "true",
                MyPreferences.supervisor_archive_transactions, "true"};
        for (int i = 0; i < kv.length; i += 2) prefs.setPreferences(kv[i], kv[i + 1]);
    }

    private TransactionReportActivity open(String type) throws Exception {
        TransactionReportActivity a = Robolectric.buildActivity(TransactionReportActivity.class,
                new Intent(app, TransactionReportActivity.class).putExtra("report_type", type)).setup().visible().get();
        // The adapter stays null until the server's report answer has been turned into the list.
        waitFor(() -> adapter(a) != null);
        return a;
    }

    private static ExpandableListAdapter adapter(TransactionReportActivity a) {
        return ((ExpandableListView) a.findViewById(R.id.openCloseListView)).getExpandableListAdapter();
    }

    /** Waits for the list the server's answer to an action makes. */
    private static void reloaded(TransactionReportActivity a, ExpandableListAdapter before) throws Exception {
        // Compares by reference, so a rebuilt adapter counts even when its data is unchanged. The
        // old adapter must be taken before the action.
        waitFor(() -> adapter(a) != before);
    }

    /** The row of a transaction (the view the list shows for it), or null when it is not listed. */
    private static View row(TransactionReportActivity a, String sourceId) {
        // Scans every group and each of its children. A match is returned as a freshly built child
        // view parented to the list, so its buttons reach the adapter's click handlers.
        ExpandableListAdapter ad = adapter(a);
        for (int g = 0; g < ad.getGroupCount(); g++)
            for (int c = 0; c < ad.getChildrenCount(g); c++)
                if (((PullReport.List) ad.getChild(g, c)).sourceId.equals(sourceId))
                    return ad.getChildView(g, c, false, null, a.findViewById(R.id.openCloseListView));
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills and submits the password box of whichever dialog is latest; the refund, archive and
     * supervisor prompts all share these view ids.
     */
    private static void password(String password) {
        ((EditText) dialog().findViewById(R.id.dialog_archive_password)).setText(password);
        dialog().findViewById(R.id.dialog_archive_submit).performClick();
    }

    private static JsonElement refunds() {
        return BackendServer.state().getAsJsonObject("stripe").getAsJsonArray("refunds");
    }

    @Test
    public void mainReportListsTodaysPaymentsAndPrintsTheSummary() throws Exception {
        TransactionReportActivity a = open("main");
        // Amounts are shown with "£ " and two decimals. Group 0 is today's day, and its total is
        // expected to be 36.50.
        assertEquals("£ 12.00", text(row(a, "ch_seed0002"), R.id.list_transaction_report_amount));
        assertEquals("Status : succeeded", text(row(a, "ch_seed0001"), R.id.list_transaction_report_archive));
        assertNull(row(a, "ch_seed0005"));   // yesterday's: only an admin sees past days
        assertNull(row(a, "ch_seed0006"));   // archived
        View day = adapter(a).getGroupView(0, false, null, a.findViewById(R.id.openCloseListView));
        assertEquals("Total Price : £ 36.50", text(day, R.id.mainCategoryPriceTextView));

        // Connects and idles so that the printer binding is delivered before the menu item prints.
        AidlUtil.getInstance().connectPrinterService(app);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clickMenuItem(R.id.menuPrinter);   // the last ten days' summary
        waitFor(() -> PrinterService.text().contains("Total Failed "));
        // The summary covers ten days, so it counts 5 transactions and 66.50 succeeded, more than
        // today's list shows.
        assertTrue(PrinterService.text().contains("Total Transaction         :5"));
        assertTrue(PrinterService.text().contains("Total Successful Amount   :66.50"));
    }

    @Test
    public void archiveAndUnarchiveMoveAPaymentBetweenTheReports() throws Exception {
        TransactionReportActivity a = open("main");
        ExpandableListAdapter before = adapter(a);
        // Archiving from the main report drops the row once the list reloads.
        row(a, "ch_seed0001").findViewById(R.id.archiveTextView).performClick();
        reloaded(a, before);
        assertNull(row(a, "ch_seed0001"));

        TransactionReportActivity archive = open("archivereport");
        // The archive report is titled accordingly and labels the same button UnArchive.
        // Unarchiving moves the payment back to the main report.
        assertEquals("Archive Report", archive.getSupportActionBar().getTitle());
        TextView unarchive = row(archive, "ch_seed0001").findViewById(R.id.archiveTextView);
        assertEquals("UnArchive", unarchive.getText().toString());
        before = adapter(archive);
        unarchive.performClick();
        reloaded(archive, before);
        assertNull(row(archive, "ch_seed0001"));
        assertNotNull(row(open("main"), "ch_seed0001"));
    }

    @Test
    public void refundReportShowsOnlyRefunds() throws Exception {
        prefs.setPreferences(MyPreferences.admin_islogin, "login");   // an admin sees the past days too
        TransactionReportActivity a = open("refundreport");
        assertEquals("Refund Report", a.getSupportActionBar().getTitle());
        // In the refund report, refund rows keep their card visible while charge rows are present
        // but hidden (GONE).
        assertEquals(View.VISIBLE, row(a, "re_seed0004").findViewById(R.id.list_transaction_card_view).getVisibility());
        assertEquals(View.GONE, row(a, "ch_seed0005").findViewById(R.id.list_transaction_card_view).getVisibility());
    }

    /** Long-presses the stored payments list's first row and taps its second: the archive selection. */
    private static void select(RecyclerView list) {
        // ACTION_DOWN on the first row, then advancing the clock by one second lets the long-press
        // timeout fire before ACTION_UP. This opens selection mode, and the quick tap on the
        // second row adds it.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getX() + 5, first.getY() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, first.getX() + 5, first.getY() + 5, 0));
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, second.getX() + 5, second.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, second.getX() + 5, second.getY() + 5, 0));
    }

    private static void archiveWith(TransactionReportActivity a, String password) throws Exception {
        // The callback field is private, so it is read by reflection. The archive action is
        // invoked directly with a RoboMenuItem instead of tapping the action bar.
        Field f = TransactionReportActivity.class.getDeclaredField("mActionModeCallback");
        f.setAccessible(true);
        ((ActionMode.Callback) f.get(a)).onActionItemClicked(a.mActionMode, new RoboMenuItem(R.id.action_archive));
        password(password);
        // An empty password keeps the dialog open with an error and no confirmation, so there is
        // nothing more to click.
        if (password.isEmpty()) return;
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void archiveSelectedStoredPaymentsWithTheSupervisorPassword() throws Exception {
        String today = LocalDate.now().toString();
        // A local user whose password and archive right allow the archive below; the supervisor
        // preference password is not what is checked here.
        db.getWritableDatabase().execSQL("insert into user (name, password, type, archive_transection) values ('Sam', 'Sam#2024', 2, 1)");
        db.AddMotoPayment("ch_local1", "Sam", "10.00", "4242", "1", today, "moto", "", "", "10:00:00 AM", 1, "0", "Approved", "0");
        db.AddMotoPayment("ch_local2", "Sam", "7.50", "4444", "1", today, "moto", "", "", "11:00:00 AM", 1, "0", "Approved", "1.50");
        TransactionReportActivity a = open("main");
        // Switches the screen to the payments stored in the local database, which the RecyclerView
        // shows.
        a.GetReport("", "");   // the payments stored on this device
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.transaction_report_activity);
        assertEquals(2, list.getAdapter().getItemCount());
        select(list);
        // The action mode's title is the count of selected rows.
        assertEquals("2", a.mActionMode.getTitle().toString());

        // Empty is refused on the field, a wrong password changes nothing, and the right one
        // archives both selected rows and closes the action mode.
        archiveWith(a, "");
        assertEquals(a.getString(R.string.password_error), ((EditText) dialog().findViewById(R.id.dialog_archive_password)).getError().toString());
        archiveWith(a, "Wrong#2024");
        assertEquals("0", db.rp_getvalue(DBHelper.MOTOPAYMENT, "archive_transection", "stripe_id='ch_local1'"));
        archiveWith(a, "Sam#2024");
        assertEquals("1", db.rp_getvalue(DBHelper.MOTOPAYMENT, "archive_transection", "stripe_id='ch_local1'"));
        assertEquals("1", db.rp_getvalue(DBHelper.MOTOPAYMENT, "archive_transection", "stripe_id='ch_local2'"));
        assertNull(a.mActionMode);
    }

    @Test
    public void fullRefundOfAMotoPayment() throws Exception {
        // A local copy of the seeded charge, so the refund can mark it; after a refund its archive
        // flag is expected to be 2.
        db.AddMotoPayment("ch_seed0002", "Sam", "12.00", "4242", "1", LocalDate.now().toString(), "moto", "", "", "10:00:00 AM", 1, "0", "Approved", "0");
        TransactionReportActivity a = open("main");
        ExpandableListAdapter before = adapter(a);
        row(a, "ch_seed0002").findViewById(R.id.refundTextView).performClick();
        password("Super#101");
        dialog().findViewById(R.id.btnFullRefund).performClick();
        reloaded(a, before);
        // 12.00 is sent as 1200 pence. Matching on the following key tells this full refund apart
        // from other entries containing 1200.
        assertTrue(refunds().toString().contains("\"amount\":1200,\"balance_transaction\""));
        assertTrue(PrinterService.text().contains("Refund Copy"));
        assertEquals("2", db.rp_getvalue(DBHelper.MOTOPAYMENT, "archive_transection", "stripe_id='ch_seed0002'"));   // the stored payment
        ExpandableListAdapter ad = adapter(a);
        View refund = null;
        for (int c = 0; c < ad.getChildrenCount(0); c++)
            if (((PullReport.List) ad.getChild(0, c)).transactionType.equals("refund")) refund = ad.getChildView(0, c, false, null, null);
        // The listed refund row is coloured yellow and shows the refunded amount.
        assertEquals(a.getResources().getColor(R.color.yellow),
                ((CardView) refund.findViewById(R.id.list_transaction_card_view)).getCardBackgroundColor().getDefaultColor());
        assertEquals("£ 12.00", text(refund, R.id.list_transaction_report_amount));
    }

    @Test
    public void partialRefundRefusesAWrongPasswordAndTooLargeAnAmount() throws Exception {
        TransactionReportActivity a = open("main");
        View r = row(a, "ch_seed0002");
        r.findViewById(R.id.refundTextView).performClick();
        password("Super#999");
        // The supervisor password is "Super#101" in setUp, so "Super#999" is refused with a toast.
        assertEquals("Enter Valid Password !", ShadowToast.getTextOfLatestToast());
        password("Super#101");
        // The first partial-refund click only reveals the amount field; a second click submits the
        // amount.
        dialog().findViewById(R.id.btnPartialRefund).performClick();
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.llPartialRefund).getVisibility());
        ((EditText) dialog().findViewById(R.id.editRefund)).setText("20");
        dialog().findViewById(R.id.btnPartialRefund).performClick();
        // 20 is more than the 12.00 charge, so it is refused locally.
        assertEquals("Amount Large", ShadowToast.getTextOfLatestToast());
        // Starts the flow again from the row and submits with no amount typed, which gives the
        // generic error toast.
        r.findViewById(R.id.refundTextView).performClick();
        password("Super#101");
        dialog().findViewById(R.id.btnPartialRefund).performClick();
        dialog().findViewById(R.id.btnPartialRefund).performClick();   // no amount typed
        assertEquals("Sorry there was \nPlease contact service provider", ShadowToast.getTextOfLatestToast());

        ExpandableListAdapter before = adapter(a);
        r.findViewById(R.id.refundTextView).performClick();
        password("Super#101");
        dialog().findViewById(R.id.btnPartialRefund).performClick();
        ((EditText) dialog().findViewById(R.id.editRefund)).setText("2.50");
        dialog().findViewById(R.id.btnPartialRefund).performClick();
        reloaded(a, before);
        // 2.50 reaches the server as 250 pence, and the refused 20 (2000 pence) was never sent.
        assertTrue(refunds().toString().contains("\"amount\":250"));
        assertTrue(!refunds().toString().contains("\"amount\":2000"));
    }

    @Test
    public void refundOfAFailedChargeIsRefused() throws Exception {
        // The admin flag lists yesterday's failed charge so that its refund button can be reached.
        prefs.setPreferences(MyPreferences.admin_islogin, "login");   // yesterday's failed charge is listed too
        TransactionReportActivity a = open("main");
        row(a, "ch_seed0003").findViewById(R.id.refundTextView).performClick();
        password("Super#101");
        dialog().findViewById(R.id.btnFullRefund).performClick();
        waitFor(() -> "Sorry there was \nPlease contact service provider".equals(ShadowToast.getTextOfLatestToast()));
        // The refunds array still holds only its one seeded entry.
        assertEquals(1, ((com.google.gson.JsonArray) refunds()).size());   // the seeded one only
    }

    @Test
    public void theLongPressDialogRefundsThePressedPayment() throws Exception {
        db.AddMotoPayment("ch_seed0002", "Sam", "12.00", "4242", "1", LocalDate.now().toString(), "moto", "", "", "10:00:00 AM", 1, "0", "Approved", "0");
        TransactionReportActivity a = open("main");
        // Called directly with the pressed row's values, in place of a real long press.
        a.onItemLongClicked("1", "ch_seed0002", "12.0", "card", "", "");
        dialog().findViewById(R.id.dialogRefund).performClick();
        // The refund reaches the server and the local payment's archive flag becomes 2; both
        // happen off the main thread, hence the waits.
        waitFor(() -> refunds().toString().contains("\"amount\":1200,\"balance_transaction\""));
        waitFor(() -> "2".equals(db.rp_getvalue(DBHelper.MOTOPAYMENT, "archive_transection", "stripe_id='ch_seed0002'")));
    }

    @Test
    public void theLongPressDialogUnarchivesThePressedPayment() throws Exception {
        TransactionReportActivity a = open("main");
        // Archives two payments one at a time, waiting for each reload before finding the next
        // row.
        for (String id : new String[]{"ch_seed0001", "ch_seed0002"}) {
            ExpandableListAdapter before = adapter(a);
            row(a, id).findViewById(R.id.archiveTextView).performClick();
            reloaded(a, before);
        }
        TransactionReportActivity archive = open("archivereport");
        archive.onItemLongClicked("1", "ch_seed0001", "24.5", "card", "", "");
        ExpandableListAdapter before = adapter(archive);
        dialog().findViewById(R.id.dialogArchive).performClick();
        reloaded(archive, before);
        assertNull(row(archive, "ch_seed0001"));
        assertNotNull(row(archive, "ch_seed0002"));   // the other archived payment stays
    }

    @Test
    public void reprintOnTheBuiltInPrinter() throws Exception {
        // Without a supervisor signed in, the refund button is hidden and only reprint remains.
        prefs.setPreferences(MyPreferences.superviser_islogin, "");   // a plain user may reprint only
        TransactionReportActivity a = open("main");
        View r = row(a, "ch_seed0001");
        assertEquals(View.GONE, r.findViewById(R.id.refundTextView).getVisibility());
        r.findViewById(R.id.rePrintTextView).performClick();
        assertEquals("Re Print", text(dialog().getWindow().getDecorView(), R.id.dialog_printer_select_title));
        // The first OK prints the customer copy, and the dialog shown after it prints the merchant
        // copy.
        dialog().findViewById(R.id.dialog_marchant_ok).performClick();
        assertTrue(PrinterService.text().contains("Customer Copy"));
        assertTrue(PrinterService.text().contains("ch_seed0001"));
        dialog().findViewById(R.id.dialog_marchant_ok).performClick();
        assertTrue(PrinterService.text().contains("Merchant Copy"));
    }

    @Test
    public void reprintThroughCydaLin() throws Exception {
        // Needs a MySQL server on local port 3306 with an epos database and user. The schema file
        // is loaded after removing comment lines and splitting on semicolons. Then one default
        // printer on the local host is tied to this terminal, along with the company name and
        // footer.
        try (Statement st = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/epos?useSSL=false", "epos", "epos").createStatement()) {
            for (String sql : new String(Files.readAllBytes(Paths.get("db/epos.sql"))).replaceAll("(?m)^--.*$", "").split(";"))
                if (!sql.trim().isEmpty()) st.execute(sql);
            st.execute("INSERT INTO res_printer_model (id, model_name) VALUES (1, 'AB-88 H')");
            st.execute("INSERT INTO res_printer (printer_ip, is_active, is_default, printer_model_id, terminal_id) VALUES ('127.0.0.1', 1, 1, 1, " + Global.terminalID + ")");
            st.execute("INSERT INTO res_settings VALUES ('restaurant_company', 'Demo Pizzeria'), ('footer_a', 'Thank you')");
        }
        // Opens the app's own connection to the same database, which the printer choice reads
        // from.
        Global.mySQL.makeConnection("127.0.0.1", "3306", "epos", "epos", "epos");
        // WifiPrinter listens on port 9100 and captures what is printed; try-with-resources closes
        // it when the test ends.
        try (WifiPrinter printer = WifiPrinter.start(9100)) {
            TransactionReportActivity a = open("main");
            a.PrintAgian("1", "12.00", "ch_seed0002", "17-03-2025", "xxxx-xxxx-xxxx-4444", "MasterCard", "moto", "10:02:00 AM", "0", "", "", "Demo Pizzeria", "", "0");
            // Skips the first dialog and picks printer index 0, the only printer row inserted
            // above.
            dialog().findViewById(R.id.dialog_marchant_skipe).performClick();
            a.ChoosePrinter(0);
            dialog().findViewById(R.id.dialog_marchant_ok).performClick();   // the merchant copy too
            // The merchant copy prints last, so its arrival means the whole job has been received.
            waitFor(() -> printer.text().contains("Merchant Copy"));
            String printed = printer.text();
            assertTrue(printed.contains("Demo Pizzeria"));
            assertTrue(printed.contains("Customer Copy"));
            assertTrue(printed.contains("ch_seed0002"));
            // The network printer gets fixed-width lines, so the status is padded out to the
            // column.
            assertTrue(printed.contains("Status                                 Approved"));
        }
    }

    @Test
    public void dashboardReportTilesOpenTheReportsAndLogTheClick() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        String[][] tiles = {{"Report", "main"}, {"Archive Report", "archivereport"}, {"Refund Report", "refundreport"}};
        for (String[] tile : tiles) {
            // Each tile opens TransactionReportActivity with the matching report_type extra.
            AccountsTest.tile(dashboard, tile[0]);
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(TransactionReportActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tile[1], next.getStringExtra("report_type"));
        }
        // Click logs reach the server asynchronously, so only the last tile's log, type 1, is
        // waited for once the loop ends.
        waitFor(() -> BackendServer.state().getAsJsonArray("userLogs").toString().contains("\"type\":\"1\",\"log\":\"Refund Report Click\""));
    }

    @Test
    public void supervisorSignsInOnTheDashboardUntilTheTimerRunsOut() {
        // The supervisor is signed out but supervisor login is enabled, so the tile shows
        // "Supervisor Login".
        prefs.setPreferences(MyPreferences.superviser_islogin, "");
        prefs.setPreferences(MyPreferences.SUPERVISERLOGIN, "true");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        AccountsTest.tile(dashboard, "Supervisor Login");
        // An admin password is not accepted as the supervisor's.
        password("Admin#101");
        assertEquals("Enter Valid Password !", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getPreferences(MyPreferences.superviser_islogin));
        password("Super#101");
        assertEquals("login", prefs.getPreferences(MyPreferences.superviser_islogin));
        // Once signed in, the tile is labelled "Supervisor Signed In", and tapping it signs out.
        AccountsTest.tile(dashboard, "Supervisor Signed In");   // a second tap signs out
        assertEquals("", prefs.getPreferences(MyPreferences.superviser_islogin));

        AccountsTest.tile(dashboard, "Supervisor Login");
        password("Super#101");
        // Advancing the main looper by SIGN_IN_MILLIS runs the timer's sign-out, and the tile is
        // found again under its Login label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DashboardActivity.SIGN_IN_MILLIS));
        assertEquals("", prefs.getPreferences(MyPreferences.superviser_islogin));
        AccountsTest.tile(dashboard, "Supervisor Login");
    }

    @Test
    public void searchFindsAPaymentByItsTransactionIdAndArchivesIt() throws Exception {
        TransactionReportActivity a = open("main");
        a.findViewById(R.id.edtDialogSearch).performClick();
        Dialog sheet = dialog();
        ((EditText) sheet.findViewById(R.id.edtDialogSearch)).setText("SEED0002");
        RecyclerView found = sheet.findViewById(R.id.transaction_report_activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("ch_seed0002", text(found.getChildAt(0), R.id.list_transaction_report_stripe_id));
        ExpandableListAdapter before = adapter(a);
        // Archiving from the search result reloads the main list, and the server logs it as type 1
        // with the charge as the order id.
        found.getChildAt(0).findViewById(R.id.archiveTextView).performClick();
        reloaded(a, before);
        assertNull(row(a, "ch_seed0002"));
        waitFor(() -> BackendServer.state().getAsJsonArray("userLogs").toString().contains("\"order_id\":\"ch_seed0002\",\"type\":\"1\",\"log\":\"Archive Transation\""));
    }
}
