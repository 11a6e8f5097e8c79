/*
 * Robolectric tests cover the home screen's order lists as a store sees them. They check new
 * orders, accepting and rejecting, the empty state, calling a customer, offline use of accepted
 * orders, and the delayed and delivered lists. Each test starts from a reset stub server with a
 * store logged in. It opens BaseHomeScreen through Orders.home or through a dashboard tile, waits
 * for a given row count and inspects rows built from the list adapter. Effects are checked in the
 * stub server's JSON, in toasts and dialogs, in started or stopped services, and in the local
 * DBHandle table.
 */
package com.ixbelia.orderstab;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelia.DashboardActivity;
import com.ixbelia.R;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.database.DBHandle;
import com.ixbelia.service.OrderCountSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderManageScreenTest {

    @Before
    public void setUp() {
        login("1", "V1");
    }

    /**
     * Builds the row straight from the adapter, so it works whether or not the ListView laid it
     * out.
     */
    private View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Returns the position of the row whose order number matches exactly, or -1 when none does.
     */
    private int find(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text(row(list, i), R.id.orderNoTextView).equals(orderNo)) return i;
        return -1;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newOrdersAreListed() throws Exception {
        // Stored before the dashboard is built. The test then expects the first tile to open the
        // NewOrder list.
        new MyPreferences(RuntimeEnvironment.getApplication()).setPreferences(MyPreferences.UTYPE, "5");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.dashboard_recycler);
        // Drains the looper so the RecyclerView has bound its children before getChildAt(0) is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.list_dashboard_main).performClick();
        Intent tile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("NewOrder", tile.getStringExtra("order"));
        // The tile's intent is replayed into BaseHomeScreen, since Robolectric only records
        // started activities.
        Activity home = Robolectric.buildActivity(BaseHomeScreen.class, tile).setup().get();
        ListView list = orders(home, 2);
        assertEquals("New Order", text(home.getWindow().getDecorView(), R.id.actionBarTitleTextview));
        View first = row(list, 0);
        assertEquals("ORD1001", text(first, R.id.orderNoTextView));
        assertEquals("Delivery", text(first, R.id.orderTypeTextView));
        // The details line holds the currency, the server's grand total and UNPAID, with loose
        // spacing allowed around each part.
        assertTrue(text(first, R.id.orderDetailsTextView).matches(" *£ " + order("1001").get("grand_tot").getAsString() + " +- UNPAID *"));
        // The count badge matches the two pending fixtures and is on screen.
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.orderCount));
        assertTrue(home.findViewById(R.id.orderCount).isShown());
    }

    @Test
    public void acceptedOrderLeavesTheNewListAndJoinsTheAcceptedOnes() throws Exception {
        ListView list = orders(home("ORDERSTAB", "NewOrder"), 2);
        row(list, 0).findViewById(R.id.acceptOrderButton).performClick();
        waitFor(() -> "Status changed successfully!!!".equals(ShadowToast.getTextOfLatestToast()));
        // The same list refreshes to one row after the status change.
        orders((Activity) list.getContext(), 1);
        assertEquals("Accepted", order("1001").get("status").getAsString());

        // The accepted list then holds four rows: the three accepted fixtures plus ORD1001.
        ListView accepted = orders(home("ORDERSTAB", "AcceptPickUp"), 4);
        assertTrue(find(accepted, "ORD1001") >= 0);
    }

    /**
     * Opens the new-order list and rejects the second row, ORD1002, with the given reason.
     */
    private Dialog reject(String reason) throws Exception {
        ListView list = orders(home("ORDERSTAB", "NewOrder"), 2);
        return Orders.reject(row(list, 1), reason);
    }

    @Test
    public void rejectSendsTheReason() throws Exception {
        reject("Out of dough");
        waitFor(() -> "Failed".equals(order("1002").get("status").getAsString()));
        assertEquals("Out of dough", order("1002").get("failed_reason").getAsString());
        waitFor(() -> "Status changed successfully!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rejectWithoutReasonIsRefused() throws Exception {
        // A reason made only of spaces counts as empty: a toast appears, the dialog stays open and
        // the order stays Pending.
        Dialog dialog = reject("   ");
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("Pending", order("1002").get("status").getAsString());
    }

    @Test
    public void noNewOrdersShowsTheEmptyViewAndStopsTheAlarm() throws Exception {
        // Store 2 has a single new order, so accepting it empties the list.
        login("2", "V1");
        Activity home = home("ORDERSTAB", "NewOrder");
        ListView list = orders(home, 1);
        row(list, 0).findViewById(R.id.acceptOrderButton).performClick();
        waitFor(() -> home.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // Emptying the new-order list also stops the alarm service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(OrderCountSound.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void callButtonDialsTheCustomer() throws Exception {
        // Granted first, so the call button can start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity home = home("ORDERSTAB", "NewOrder");
        row(orders(home, 2), 0).findViewById(R.id.callButton).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:07700900501", call.getDataString());
    }

    @Test
    public void acceptedOrdersAreKeptLocallyForOfflineUse() throws Exception {
        Activity home = home("ORDERSTAB", "AcceptPickUp");
        orders(home, 3);
        Cursor stored = new DBHandle(home).getAllOrder();
        // Loading the accepted list stores each of its three orders in the local table.
        assertEquals(3, stored.getCount());
        stored.close();

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees no connection. Refreshing then shows the alert, and
        // the list still shows three rows from the local table.
        shadowOf(cm).setActiveNetworkInfo(null);
        BaseHomeScreen.refreshImageView.performClick();
        assertEquals("No Internet Connection!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(3, orders(home, 3).getAdapter().getCount());
    }

    @Test
    public void delayedOrdersShowWhenAPreparationTimeRanOut() throws Exception {
        DBHandle db = new DBHandle(RuntimeEnvironment.getApplication());
        // A timer row for 1003 with value -1 marks it as delayed, as in the extend-time test.
        db.InsertRecord("1003", "-1");
        Activity home = home("ORDERSTAB", "DelayedOrder");
        ListView list = orders(home, 3);
        assertEquals("Delayed Order", BaseHomeScreen.actionBarTitleTextview.getText().toString());
        // Only the order that has a timer row gets the extend button; ORD1004 has none.
        assertEquals(View.VISIBLE, row(list, find(list, "ORD1003")).findViewById(R.id.timeExtendButton).getVisibility());
        assertEquals(View.GONE, row(list, find(list, "ORD1004")).findViewById(R.id.timeExtendButton).getVisibility());
    }

    @Test
    public void deliveredOrdersCarryTheDaysTotals() throws Exception {
        Activity home = home("ORDERSTAB", "DeliveredOrder");
        ListView list = orders(home, 2);
        // The day's totals show one pickup and one delivered order.
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.pickupOrdersTextView));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.deliveredOrdersTextView));
        // Sales must end with the sum of orders 1006 and 1007, formatted to two decimals in the US
        // locale; for example, 12.50 plus 20.05 gives 32.55.
        double sales = Double.parseDouble(order("1006").get("grand_tot").getAsString()) + Double.parseDouble(order("1007").get("grand_tot").getAsString());
        assertTrue(text(home.getWindow().getDecorView(), R.id.todaySaleTextView).endsWith(String.format(java.util.Locale.US, "%.2f", sales)));
        // On the delivered list, the assign-driver button's text reports the outcome, here Picked
        // Up for the second row.
        assertEquals("Picked Up", text(row(list, 1), R.id.assignDriverButton));
    }
}
