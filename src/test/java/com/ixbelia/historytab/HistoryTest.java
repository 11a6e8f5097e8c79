/*
 * Covers the order history screen: today's list, this week's list, a date range picked in the
 * calendar dialog and its reset, a range that ends before it starts, and the HistoryFragment
 * total. setUp logs in and sets the currency to "£" so the total text can be matched. range opens
 * the calendar dialog from BaseHomeScreen's static calendarImageView, fills both dates through
 * pick, and presses OK. It returns the dialog so a caller can check whether it stayed open.
 */
package com.ixbelia.historytab;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() {
        login("1", "V1");
        // The total's text embeds this symbol, so the expected "Total = £ ..." string depends on
        // it.
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).setCurrencyCode("£");
    }

    /** Picks a date in the field's date picker, as the user does. */
    private void pick(Dialog dialog, int field, LocalDate day) {
        dialog.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a LocalDate month value of 5 is passed as 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the date into the field before the next pick or OK.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog range(LocalDate from, LocalDate to) {
        BaseHomeScreen.calendarImageView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.from_date, from);
        pick(dialog, R.id.to_date, to);
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    @Test
    public void historyByDayAndByDateRange() throws Exception {
        AppCompatActivity home = (AppCompatActivity) home("HISTORYTAB", "OrderHistory");
        // Two orders for today are expected, and the week filter expects two as well.
        ListView list = orders(home, 2);
        home.findViewById(R.id.thisweekOrderButton).performClick();
        orders(home, 2);
        // Builds the first row of the week list to read its order id and failure reason.
        View failed = list.getAdapter().getView(0, null, list);
        assertEquals("ORD1008", ((TextView) failed.findViewById(R.id.orderid)).getText().toString());
        assertEquals("Customer not reachable", ((TextView) failed.findViewById(R.id.txtFailedReason)).getText().toString());

        // A one-day range covering yesterday.
        range(LocalDate.now().minusDays(1), LocalDate.now().minusDays(1));
        orders(home, 2);
        // Once a range is applied, the reset button appears; pressing it returns to the tabbed
        // list.
        assertEquals(View.VISIBLE, BaseHomeScreen.resetButton.getVisibility());
        BaseHomeScreen.resetButton.performClick();
        orders(home, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() {
        AppCompatActivity home = (AppCompatActivity) home("HISTORYTAB", "OrderHistory");
        // A "to" date that comes before the "from" date keeps the dialog open and shows an error
        // toast.
        assertTrue(range(LocalDate.now().minusDays(1), LocalDate.now().minusDays(2)).isShowing());
        assertEquals("To date is invalid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyFragmentTotalsTodaysOrders() throws Exception {
        AppCompatActivity home = (AppCompatActivity) home("HISTORYTAB", "OrderHistory");
        // commitNow attaches the fragment at once, so its list can be found on the next line.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, new HistoryFragment()).commitNow();
        list(home, R.id.orderlist, 2);
        // The expected total is summed from orders 1006 and 1007 and formatted to two decimals;
        // for example, 10.5 + 4.25 gives "Total = £ 14.75".
        double total = Double.parseDouble(order("1006").get("grand_tot").getAsString()) + Double.parseDouble(order("1007").get("grand_tot").getAsString());
        assertEquals(String.format("Total = £ %.2f", total), ((TextView) home.findViewById(R.id.Total_price_report)).getText().toString());
    }
}
