/*
 * Tests the printer screen. It adds Wi-Fi printers through the IP dialog against a WifiPrinter
 * listening on a local port, adds serial printers, refuses bad IPs and duplicate devices, and
 * deletes by long press. A further test checks that two dashboard tiles start their screens. fill
 * clicks a floating button, types values into the dialog's fields in order and presses save
 * without idling. The Wi-Fi tests then wait with waitFor for the dialog to close or a toast, and
 * rows counts the printer table to show whether anything was stored.
 */
package com.ixbelia;

import static com.ixbelia.SettingLoginsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.WifiPrinter;

@RunWith(RobolectricTestRunner.class)
public class AddPrinterTest {

    private AddPrinterActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AddPrinterActivity.class).setup().get();
        list = activity.findViewById(R.id.addPrinterRecycleview);
    }

    static String toast() {
        // Returns an empty string when no toast has been shown, so waitFor conditions can poll it
        // before the first toast appears.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private Dialog fill(int fab, int save, int[] ids, String... values) {
        activity.findViewById(fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // ids and values pair by index, so values needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) ((TextView) d.findViewById(ids[i])).setText(values[i]);
        d.findViewById(save).performClick();
        return d;
    }

    private Dialog addWifi(int port, String name) {
        // The printer always sits on the loopback address; only the port varies.
        return fill(R.id.fabIpPrinter, R.id.dialogPrinterSave, new int[]{R.id.dialogPrinterIP, R.id.dialogPrinterPort, R.id.dialogPrinterName},
                "127.0.0.1", "" + port, name);
    }

    private int rows() {
        // Counts every printer row through a raw select.
        return new DBHelper(activity).getData("select * from " + DBHelper.PRINTER).getCount();
    }

    @Test
    public void dashboardTilesOpenPrintersAndMotoPayment() {
        // Set before the dashboards are built, because the tiles in dashboard.data are read after
        // setup.
        new MyPreferences(activity).setPreferences(MyPreferences.UTYPE, "1");
        // Each pair holds a tile name and the activity class its click must start.
        for (String[] tile : new String[][]{{"Printers", AddPrinterActivity.class.getName()}, {"MOTO Payment", MotoPaymentActivity.class.getName()}}) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            RecyclerView grid = dashboard.findViewById(R.id.dashboard_recycler);
            int i = 0;
            while (!dashboard.data.get(i).getName().equals(tile[0])) i++;
            // findViewHolderForAdapterPosition returns null for positions not laid out, so the
            // grid scrolls and idles first.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.list_dashboard_main).performClick();
            assertEquals(tile[1], shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void runningWifiPrinterIsSavedAndListed() throws Exception {
        // Port 0 lets the OS pick a free port. try-with-resources stops the printer when the test
        // ends.
        try (WifiPrinter printer = WifiPrinter.start(0)) {
            Dialog d = addWifi(printer.port(), "Kitchen");
            waitFor(() -> !d.isShowing());
            assertEquals("127.0.0.1", new DBHelper(activity).rp_getvalue(DBHelper.PRINTER, "printer_ip", "name='Kitchen'"));
            // Idling lets the list refresh, so its first row shows the new printer.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Kitchen", ((TextView) list.getChildAt(0).findViewById(R.id.list_dashboard_name)).getText().toString());
        }
    }

    @Test
    public void printerThatIsNotRunningIsNotSaved() throws Exception {
        int port;
        // Starting and closing a printer leaves a port with no listener, so the save cannot
        // connect.
        try (WifiPrinter gone = WifiPrinter.start(0)) {
            port = gone.port();
        }
        Dialog d = addWifi(port, "Bar");
        waitFor(() -> toast().equals("Connect the WIFI-printer error"));
        // After the failed connection the dialog stays open and the table stays empty.
        assertTrue(d.isShowing());
        assertEquals(0, rows());
    }

    @Test
    public void printerOutOfPaperIsReported() throws Exception {
        try (WifiPrinter printer = WifiPrinter.start(0)) {
            // The printer still answers on its port, but the save reports the paper state in a
            // toast.
            printer.setPaperOut(true);
            addWifi(printer.port(), "Bar");
            waitFor(() -> toast().equals("The printer has no paper"));
        }
    }

    @Test
    public void badIpIsRefused() {
        Dialog d = fill(R.id.fabIpPrinter, R.id.dialogPrinterSave, new int[]{R.id.dialogPrinterIP, R.id.dialogPrinterPort, R.id.dialogPrinterName},
                "192.168.1.300", "9100", "Bar");
        assertEquals(activity.getString(R.string.printer_ip), ((TextView) d.findViewById(R.id.dialogPrinterIP)).getError().toString());
    }

    @Test
    public void serialPrinterIsSavedAndDeletedByLongPress() {
        // Serial dialog fields: device name, device path and baud rate, filled in this order.
        int[] ids = {R.id.dialognPrinterDevice, R.id.dialognPrinterDiviceDirectory, R.id.dialognPrinterDevicePort};
        Dialog d = fill(R.id.fabnetworkPrinter, R.id.dialognPrinterSave, ids, "PC900", "/dev/ttyMT0", "115200");
        assertTrue(!d.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PC900", ((TextView) list.getChildAt(0).findViewById(R.id.list_dashboard_name)).getText().toString());
        // Only the device name matches the first entry, and this entry is still refused as a
        // duplicate.
        Dialog again = fill(R.id.fabnetworkPrinter, R.id.dialognPrinterSave, ids, "PC900", "/dev/ttyS1", "9600");
        assertTrue(again.isShowing());
        assertEquals(activity.getString(R.string.nprinter_device_already), toast());

        // Long press, then the positive button, deletes the only printer and empties both the
        // table and the list.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
