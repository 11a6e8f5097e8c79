/*
 * Robolectric tests drive what a store can do with orders on the home screen, against a stub
 * backend: extending a preparation time, marking an order delivered, telling a customer an order
 * is ready, tracking, assigning a driver and raising the new-order alarm. Before each test, setUp
 * restarts and resets the stub server and logs store 1 in. Most tests then open BaseHomeScreen on
 * one list through the shared Orders helpers, find a row by its order number, tap a button and
 * wait for a change. They check the stub server's JSON state, toasts, dialogs and the local
 * DBHandle tables, not only what is on screen.
 */
package com.ixbelia.orderstab;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.database.DBHandle;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.BackgroundSoundService;
import com.ixbelia.service.OrderCountSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.BackendServer;

/** The accepted-order actions, driver assignment and the new-order alarm. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    /**
     * Runs before every test, so each one starts with a freshly reset stub server and store 1
     * logged in with the MOBILE printer type.
     */
    @Before
    public void setUp() {
        login("1", "MOBILE");
    }

    /**
     * Builds each row from the adapter rather than reading the ListView's children, so rows that
     * were never laid out are found too. The match on the order-number text is exact, and an order
     * that is not there fails the test with that number as the message.
     */
    private View row(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.orderNoTextView)).getText().toString().equals(orderNo)) return row;
        }
        throw new AssertionError(orderNo);
    }

    /**
     * Confirms the latest alert dialog, then drains the main looper so the work the click queued
     * runs before the test goes on.
     */
    private void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void extendingThePreparationTimeUpdatesTheLocalTimerAndTheServer() throws Exception {
        DBHandle db = new DBHandle(RuntimeEnvironment.getApplication());
        // A local timer row for order 1003 with value -1 makes that order show on the Delayed
        // Order list. The test expects the extension to leave this table empty.
        db.InsertRecord("1003", "-1");
        ListView list = orders(home("ORDERSTAB", "DelayedOrder"), 3);
        row(list, "ORD1003").findViewById(R.id.timeExtendButton).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_timeslot);
        // The first slot offered is 15 minutes. Clicking position 1, the next slot, must store
        // 00:30:00 as the order's preparation time on the server.
        assertEquals("00:15", grid.getAdapter().getItem(0));
        // Clears earlier toasts, so the wait below passes only on a toast raised by the extension.
        ShadowToast.reset();
        grid.performItemClick(null, 1, 1);
        // Polls because the server update finishes asynchronously after the grid click.
        waitFor(() -> "00:30:00".equals(order("1003").get("preparation").getAsString()));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Extending the time removes the overdue timer row for 1003 from the local table.
        Cursor overdue = db.getAll();
        assertEquals(0, overdue.getCount());
        overdue.close();
    }

    @Test
    public void deliveredOrderLeavesTheAcceptedListAndTheLocalTable() throws Exception {
        Activity home = home("ORDERSTAB", "AcceptPickUp");
        ListView list = orders(home, 3);
        View driving = row(list, "ORD1005");
        // ORD1005's row must offer the deliver button before it is tapped.
        assertEquals(View.VISIBLE, driving.findViewById(R.id.deliverOrderButton).getVisibility());
        driving.findViewById(R.id.deliverOrderButton).performClick();
        // Delivering asks for confirmation, so the positive button is pressed.
        yes();
        waitFor(() -> "Order delivered successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the server confirms, the list reloads with one row fewer, and the local table of
        // accepted orders also drops from three to two.
        orders(home, 2);
        assertEquals("Delivered", order("1005").get("status").getAsString());
        Cursor stored = new DBHandle(home).getAllOrder();
        assertEquals(2, stored.getCount());
        stored.close();
    }

    @Test
    public void readyToCollectTellsTheCustomer() throws Exception {
        // Set before the screen is built, since the row's ready-to-collect button is then expected
        // to be visible.
        new MyPreferences(RuntimeEnvironment.getApplication()).setPreferences(MyPreferences.RTC, "Yes");
        View pickup = row(orders(home("ORDERSTAB", "AcceptPickUp"), 3), "ORD1004");
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.readyToCollectrButton).getVisibility());
        pickup.findViewById(R.id.readyToCollectrButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Customer informed that order ORD1004 is ready to collect", ShadowToast.getTextOfLatestToast());
        // The stub server logs outgoing SMS, and the customer's number must appear in that log.
        assertTrue(BackendServer.state().getAsJsonArray("sms").toString().contains("07700900501"));
    }

    @Test
    public void trackingShowsTheOrderAndBothPositions() throws Exception {
        Activity home = home("ORDERSTAB", "AcceptPickUp");
        row(orders(home, 3), "ORD1005").findViewById(R.id.trackOrderButton).performClick();
        // The track button only records a start request under Robolectric, so the test builds
        // OrderTracking itself from the captured intent.
        Intent track = shadowOf(home).getNextStartedActivity();
        Activity tracking = Robolectric.buildActivity(OrderTracking.class, track).setup().get();
        assertEquals("ORD1005", ((TextView) tracking.findViewById(R.id.trackOrderNo)).getText().toString());
        assertEquals("Driver Accepted", ((TextView) tracking.findViewById(R.id.trackStatus)).getText().toString());
        // Customer coordinates and distance are formatted from the stub data: two decimals for the
        // distance, four for each coordinate.
        assertEquals("51.5300, -0.0800", ((TextView) tracking.findViewById(R.id.trackCustomer)).getText().toString());
        assertEquals("1.70 km", ((TextView) tracking.findViewById(R.id.trackDistance)).getText().toString());
    }

    /**
     * Opens the driver list for ORD1003 the way the assign button does and waits for two drivers
     * to load. Both assignment tests start here.
     */
    private Activity drivers() throws Exception {
        Activity home = home("ORDERSTAB", "AcceptPickUp");
        row(orders(home, 3), "ORD1003").findViewById(R.id.assignDriverButton).performClick();
        Activity screen = Robolectric.buildActivity(DriverListScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list(screen, R.id.driverAssignListView, 2);
        return screen;
    }

    @Test
    public void assigningADriverHandsTheOrderOver() throws Exception {
        Activity screen = drivers();
        ListView list = screen.findViewById(R.id.driverAssignListView);
        // Picks the second driver and keeps its name to check the confirmation text.
        View second = list.getAdapter().getView(1, null, list);
        String name = ((TextView) second.findViewById(R.id.driverName)).getText().toString();
        second.findViewById(R.id.selectButton).performClick();
        screen.findViewById(R.id.assignImageView).performClick();
        // The server status turning to Driver Accepted shows the assignment reached the backend.
        waitFor(() -> "Driver Accepted".equals(order("1003").get("status").getAsString()));
        // The confirmation is a custom dialog, identified by its driverName view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.driverName) != null);
        assertEquals("This Order successfully assigned to Driver " + name,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.driverName)).getText().toString());
        // Advances the main looper clock by two seconds, after which the screen must have finished
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void assigningWithoutChoosingADriverIsRefused() throws Exception {
        Activity screen = drivers();
        screen.findViewById(R.id.assignImageView).performClick();
        // The assignment is refused on the spot: a toast appears and the server status stays
        // Accepted.
        assertEquals("Please select a driver", ShadowToast.getTextOfLatestToast());
        assertEquals("Accepted", order("1003").get("status").getAsString());
    }

    @Test
    public void aNewOrderRaisesTheAlarmAndRefreshesTheList() throws Exception {
        Activity home = home("ORDERSTAB", "NewOrder");
        orders(home, 2);
        // Adds a third pending order to the stub server after the list has shown two.
        BackendServer.add("orders", "{ref_number:'ORD3002',store_id:'1',customer_id:'502',status:'Pending',orderType:'pickup',created:'2030-01-01 09:00:00',"
                + "DeliveryDate:'2030-01-01',DeliveryTime:'06:00 PM',paymentMethod:'cod',paymentType:'NP',products:[]}");
        // One start command of the background service, which should notice the new order.
        Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every service start the app requested and passes once OrderCountSound is among
        // them. The names are kept across polls because getNextStartedService consumes each intent
        // it returns.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                started.add(i.getComponent() == null ? "" : i.getComponent().getClassName());
            return started.contains(OrderCountSound.class.getName());
        });
        // The home list must then refresh to three rows without being reopened.
        orders(home, 3);
    }
}
