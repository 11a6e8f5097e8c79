/*
 * Tests the table booking list and its actions against the BackendServer and the test
 * PrinterService. setUp maps the printer service intent to PrinterService's binder and clears its
 * recorded output. It then opens the Book Table tab and waits for two bookings. row builds one
 * adapter view and idles the looper so its printer binding completes. Which row was built last
 * matters for taps, as the inline notes show. booking looks a booking up in the server state by
 * id.
 */
package com.ixbelia.orderstab;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbelia.R;
import com.ixbelia.base.BaseHomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import woyou.aidlservice.jiuiv5.PrinterService;

/** Table bookings: today / tomorrow / all, accept (with the slip), reject, reprint. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    /**
     * Recreated in setUp for each test.
     */
    Activity home;
    ListView list;

    @Before
    public void setUp() throws Exception {
        login("1", "V1");
        // Matches the package and action of the intent the app uses to bind the printer.
        Intent printer = new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Any bindService call with that intent now connects to a fresh PrinterService binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()), new PrinterService().onBind(printer));
        // Drops output recorded by earlier tests, so PrinterService.text() holds only this test's
        // prints.
        PrinterService.clear();
        home = home("ORDERSTAB", "BookTable");
        list = orders(home, 2);
    }

    private View row(int i) {
        // A null convertView forces a newly inflated row on every call.
        View row = list.getAdapter().getView(i, null, list);
        shadowOf(Looper.getMainLooper()).idle();   // the row binds the printer service
        return row;
    }

    private static JsonObject booking(String id) {
        // A linear scan of the bookings array; it returns null when no booking has the id.
        for (JsonElement e : BackendServer.state().getAsJsonArray("bookings"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void bookingsForTodayTomorrowAndAll() throws Exception {
        assertEquals("Book Table", BaseHomeScreen.actionBarTitleTextview.getText().toString());
        // Row 0 is a pending booking, so Print is hidden; row 1 is approved, so Print is shown.
        assertEquals("BK301", ((TextView) row(0).findViewById(R.id.bookingorderNoTV)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.rrPrint).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.rrPrint).getVisibility());
        home.findViewById(R.id.tommorowOrderButton).performClick();
        // The tomorrow filter leaves a single booking.
        assertEquals("BK302", ((TextView) orders(home, 1).getAdapter().getView(0, null, list).findViewById(R.id.bookingorderNoTV)).getText().toString());
        home.findViewById(R.id.allOrderButton).performClick();
        // The all filter shows all four bookings.
        orders(home, 4);
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void todaysBookingsShowWhereTheLocaleWritesOtherDigits() {
        assertEquals("BK301", ((TextView) row(0).findViewById(R.id.bookingorderNoTV)).getText().toString());
    }

    @Test
    public void acceptPrintsTheBookingSlipThenApproves() throws Exception {
        View first = row(0);
        row(1);   // the list builds every row before one is tapped
        first.findViewById(R.id.acceptOrderButton).performClick();
        // Polls the server, because approval finishes off the main thread.
        waitFor(() -> "Approved".equals(booking("301").get("status").getAsString()));
        assertTrue(PrinterService.text(), PrinterService.text().contains("Customer Name : Alice Brown"));
        // The phone comes from the store's restaurant object and the email from the store's
        // username, on consecutive lines.
        assertTrue(PrinterService.text(), PrinterService.text().contains("Tel : " + store().getAsJsonObject("restaurant").get("restaurant_phone").getAsString()
                + "\nEmail : " + store().get("username").getAsString()));
        // The slip writes the booking date followed by the time in 12-hour form.
        assertTrue(PrinterService.text(), PrinterService.text().contains("\n" + booking("301").get("booking_date").getAsString() + " / 07:30 PM"));
        waitFor(() -> home.isFinishing());
        // After approving, the screen finishes and restarts BaseHomeScreen.
        assertEquals(BaseHomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private Dialog reject(String reason) {
        // Delegates to Orders.reject for the first row, typing the given reason.
        return Orders.reject(row(0), reason);
    }

    @Test
    public void rejectSendsTheReason() throws Exception {
        reject("Fully booked");
        waitFor(() -> "Cancelled".equals(booking("301").get("status").getAsString()));
        assertEquals("Fully booked", booking("301").get("cancel_reason").getAsString());
        waitFor(() -> home.isFinishing());
    }

    @Test
    public void rejectWithoutReasonIsRefused() {
        // With an empty reason the dialog stays open, a toast explains why, and the booking stays
        // Pending.
        assertTrue(reject("").isShowing());
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", booking("301").get("status").getAsString());
    }

    @Test
    public void reprintPrintsAnApprovedBooking() throws Exception {
        View approved = row(1);
        row(0);   // scrolled back up: the first row is built last
        // Reprinting only prints; the server status stays Approved.
        approved.findViewById(R.id.rePrintButton).performClick();
        assertTrue(PrinterService.text(), PrinterService.text().contains("Customer Name : Chloe Davis"));
        assertTrue(PrinterService.text(), PrinterService.text().contains("\n" + booking("303").get("booking_date").getAsString() + " / 01:00 PM"));
        assertEquals("Approved", booking("303").get("status").getAsString());
    }
}
