/*
 * Robolectric tests open OrderDetailsScreen directly, with the same extras the lists pass. They
 * check the detail view, accepting an order with a preparation time, reprinting, and declining.
 * setUp logs in store 1 with the V1 printer type, sets a pound currency code and maps the printer
 * bind intent to a stub PrinterService; the print checks read the text that stub captures. Orders
 * created through add go into the stub backend first, and the screen then loads them. Assertions
 * read back server state, local tables and printed text.
 */
package com.ixbelia.orderstab;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.common.LoginSession;
import com.ixbelia.database.DBHandle;
import com.ixbelia.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import woyou.aidlservice.jiuiv5.PrinterService;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsScreenTest {

    @Before
    public void setUp() {
        login("1", "V1");
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).setCurrencyCode("£");
        Intent printer = new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Maps the printer bind intent to the stub service so binding succeeds inside Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()), new PrinterService().onBind(printer));
        // Clears captured print text so one test's slip never shows up in the next.
        PrinterService.clear();
    }

    /** Opens an order's detail as the lists do and waits for it to load. */
    private OrderDetailsScreen open(String id, String screen, String status) throws Exception {
        // orderno is built as ORD plus the id, matching how the fixtures number their orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsScreen.class)
                .putExtra("orderid", id).putExtra("orderno", "ORD" + id).putExtra("screen", screen).putExtra("status", status);
        OrderDetailsScreen screenActivity = Robolectric.buildActivity(OrderDetailsScreen.class, intent).setup().get();
        // complete_view turns visible once content is shown, which may happen before any server
        // fetch ends.
        waitFor(() -> screenActivity.findViewById(R.id.complete_view).getVisibility() == View.VISIBLE);
        // the local rows show the content at once; a server fetch ends when its progress dialog closes
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screenActivity;
    }

    private String text(OrderDetailsScreen s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsItemsTotalsAndCustomer() throws Exception {
        OrderDetailsScreen s = open("1001", "newOrder", "new");
        assertEquals("ORD1001", text(s, R.id.orderID));
        assertEquals("Alice Brown", text(s, R.id.cusName));
        assertEquals("Flat 2 4 Elm Road, London", text(s, R.id.cusAddress));
        assertEquals(2, ((ListView) s.findViewById(R.id.menuList)).getAdapter().getCount());
        // The grand total is compared with the server's value plus the currency code set in setUp.
        assertEquals("£" + order("1001").get("grand_tot").getAsString(), text(s, R.id.grand_total));
        assertEquals("£2.50", text(s, R.id.delivery_charge));
        assertEquals("COD", text(s, R.id.PaymentType));
        assertEquals("UnPaid", text(s, R.id.paymentStatus));
        // Print stays hidden on a new order, unlike the accepted order used in the reprint test.
        assertEquals(View.GONE, s.findViewById(R.id.print).getVisibility());
        // Opening the detail also stores order 1001 in the local order view table.
        assertTrue(new DBHandle(s).getAllOrderView("1001").moveToFirst());
    }

    @Test
    public void acceptFromDetailTakesAPreparationTimeAndPrintsTheSlip() throws Exception {
        // TemporalAdjusters.next never returns the same day, so this date is always after today
        // and the order is never for today.
        String monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).toString();
        String id = add("orders", "{ref_number:'ORD3001',store_id:'1',customer_id:'503',status:'Pending',orderType:'pickup',created:'"
                + LocalDate.now() + " 09:00:00',DeliveryDate:'" + monday + "',DeliveryTime:'05:00 PM',paymentMethod:'stripe',paymentType:'P',"
                + "taxPercentage:'5',products:[{menu_name:'Calzone',quantity:1,price:'10.50',subaddons_name:''}]}").get("id").getAsString();
        OrderDetailsScreen s = open(id, "newOrder", "new");
        s.findViewById(R.id.accept).performClick();
        // Accepting an order that is not for today first shows a warning. Confirming it goes on to
        // the time-slot dialog.
        AlertDialog notToday = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("THIS ORDER IS NOT FOR TODAY !!", shadowOf(notToday).getTitle().toString());
        notToday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gv_timeslot) != null);
        Dialog slots = ShadowDialog.getLatestDialog();
        GridView grid = slots.findViewById(R.id.gv_timeslot);
        // The label of slot 1 must be stored as it is in the server's preparation field.
        String slot = (String) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 1);
        waitFor(() -> "Accepted".equals(order(id).get("status").getAsString()));
        assertEquals(slot, order(id).get("preparation").getAsString());
        waitFor(() -> PrinterService.text().contains("ORDER NO: ORD3001"));
        // The slip printed after acceptance carries the not-for-today notice.
        assertTrue(PrinterService.text().contains("This Order Is Not For Today"));
    }

    @Test
    public void acceptingAnAsapOrderStoresItsPreparationTime() throws Exception {
        // Due today with an ASAP time, so no not-for-today warning comes before the slots.
        String id = add("orders", "{ref_number:'ORD3002',store_id:'1',customer_id:'503',status:'Pending',orderType:'pickup',created:'"
                + LocalDate.now() + " 09:00:00',DeliveryDate:'" + LocalDate.now() + "',DeliveryTime:'ASAP',paymentMethod:'stripe',paymentType:'P',"
                + "taxPercentage:'5',products:[{menu_name:'Calzone',quantity:1,price:'10.50',subaddons_name:''}]}").get("id").getAsString();
        OrderDetailsScreen s = open(id, "newOrder", "new");
        s.findViewById(R.id.accept).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gv_timeslot) != null);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_timeslot);
        // For an ASAP order the first slot is ASAP itself.
        assertEquals("ASAP", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "Accepted".equals(order(id).get("status").getAsString()));
        // Reads the local ordertime table directly: choosing ASAP stores a preparation time of 0
        // for this order.
        android.database.Cursor timer = new Database(s, Database.DATABASE_NAME, null, Database.DATABASE_VERSION).getReadableDatabase()
                .rawQuery("select preparationtime from ordertime where orderid = ?", new String[]{id});
        assertTrue(timer.moveToFirst());
        assertEquals("0", timer.getString(0));
    }

    /**
     * Gson parses the single-quoted shorthand and writes it back out as standard JSON for the stub
     * server. The returned row carries the id the server assigned.
     */
    private static com.google.gson.JsonObject add(String list, String row) {
        return stubs.server.BackendServer.add(list, com.google.gson.JsonParser.parseString(row).toString());
    }

    @Test
    public void reprintPutsTheOrderOnTheBuiltInPrinter() throws Exception {
        OrderDetailsScreen s = open("1003", "acceptOrder", "AssignDriver");
        // Opened from the accepted list with status AssignDriver, the primary button reads Deliver
        // instead of an accept action.
        assertEquals("Deliver", text(s, R.id.accept));
        s.findViewById(R.id.print).performClick();
        String slip = PrinterService.text();
        assertTrue(slip, slip.contains("ORDER NO: ORD1003"));
        assertTrue(slip, slip.contains("Grand Total:  £15.05"));
        // Reprinting leaves the server status unchanged.
        assertEquals("Accepted", order("1003").get("status").getAsString());
    }

    @Test
    public void declineWithoutReasonIsRefused() throws Exception {
        OrderDetailsScreen s = open("1001", "newOrder", "new");
        s.findViewById(R.id.decline).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with the reason field left empty must be refused by a toast and leave the
        // order Pending.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter your cancel reason", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", order("1001").get("status").getAsString());
    }
}
