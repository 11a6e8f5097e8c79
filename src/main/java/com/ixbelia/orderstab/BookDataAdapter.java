/*
 * Shows table bookings as list rows and lets staff act on them: pending rows get accept and reject
 * buttons, and other rows get their status and a reprint button. Every getView call binds
 * connService to the receipt printer service, and the binder lands in woyouService once the
 * connection completes. Accept prints a receipt and then sends an approval request. Reject
 * collects a reason in a dialog and then sends a status request. Reprint only prints. The print
 * methods read the shared TextView fields, so each click handler calls selectRow first to point
 * those fields at the clicked row. Server replies come back through onSuccess and onFailure, which
 * refresh the owning screen.
 */
package com.ixbelia.orderstab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelia.R;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.BookTableDetails;
import com.ixbelia.service.ESCUtil;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Implements ServerListener so that the status-change requests it creates report back to this same
 * adapter.
 */
public class BookDataAdapter extends BaseAdapter implements ServerListener {
    /**
     * Used to inflate rows, start and bind the printer service, build dialogs and show toasts.
     */
    Activity pMirchiPartner;
    List<BookTableDetails> newOrderDetailses;
    /**
     * These view fields are shared by every row: each getView overwrites them with the newest
     * inflated row, and selectRow overwrites them with the clicked row, so their values depend on
     * the last call made.
     */
    TextView customerNameTV, storenameTextView, bookingorderNoTV, bukingStatus, bukingDateTimeTextView, GuestCountTextView, bookingEmailTextView, phoneNoTextView, rePrintButton;
    TextView acceptOrderButton, rejectOrderButton;
    LoginSession loginSession;
    ServerRequest createRequest;
    Utility utility;
    /**
     * orderStatusChange holds the status of the latest request, and cancelResaon holds the trimmed
     * text from the cancel dialog.
     */
    String orderStatusChange = "", cancelResaon = "";
    CardView bookCard;
    OrderManageScreen orderManageScreen;
    Dialog cancelDialog;
    RelativeLayout rraccept, rrreject, rrprint;
    /**
     * Static, so the counts are shared by every adapter instance. getView adds one for each
     * Pending row it draws, including redraws of the same row, and nothing in this class resets
     * them.
     */
    public static int count = 0;
    public static int total = 0;

    /**
     * The list is kept by reference, so the rows reflect its contents at the time they are drawn.
     */
    public BookDataAdapter(FragmentActivity pMirchiPartner, List<BookTableDetails> newOrderDetailses, OrderManageScreen orderManageScreen) {
        this.pMirchiPartner = pMirchiPartner;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(pMirchiPartner);
        createRequest = ServerRequest.getInstance(pMirchiPartner);
        loginSession = LoginSession.getInstance(pMirchiPartner);
        this.orderManageScreen = orderManageScreen;
    }

    /**
     * Any exception from the list, such as a null list, is printed and the count falls back to 0,
     * so the list shows empty.
     */
    public int getCount() {
        try {
            return newOrderDetailses.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * For a position that cannot be read, this returns the boxed Integer 0 instead of a
     * BookTableDetails.
     */
    public Object getItem(int position) {
        try {
            return newOrderDetailses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final View rowView = pMirchiPartner.getLayoutInflater().inflate(R.layout.custom_table_history_screen, null);

        // Bind to the built-in receipt printer service
        Intent intent = new Intent();
        // Binding is asynchronous: woyouService stays null until onServiceConnected runs, and a
        // print attempted before then fails inside the print method's try block and shows the
        // error toast.
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        pMirchiPartner.startService(intent);
        pMirchiPartner.bindService(intent, connService, Context.BIND_AUTO_CREATE);

        // Each lookup replaces a shared field with this row's view.
        bookingorderNoTV = (TextView) rowView.findViewById(R.id.bookingorderNoTV);
        customerNameTV = (TextView) rowView.findViewById(R.id.customerNameTV);
        GuestCountTextView = (TextView) rowView.findViewById(R.id.GuestCountTextView);
        bookingEmailTextView = (TextView) rowView.findViewById(R.id.bookingEmailTextView);
        phoneNoTextView = (TextView) rowView.findViewById(R.id.phoneNoTextView);
        storenameTextView = (TextView) rowView.findViewById(R.id.storenameTextView);
        bukingDateTimeTextView = (TextView) rowView.findViewById(R.id.bukingDateTimeTextView);
        bukingStatus = (TextView) rowView.findViewById(R.id.bukingStatus);
        TextView bukStatusTextview = (TextView) rowView.findViewById(R.id.bukStatusTextview);
        TextView bukStatusColon = (TextView) rowView.findViewById(R.id.bukStatusColon);
        LinearLayout linearButtons = (LinearLayout) rowView.findViewById(R.id.linearButtons);
        acceptOrderButton = (TextView) rowView.findViewById(R.id.acceptOrderButton);
        rejectOrderButton = (TextView) rowView.findViewById(R.id.rejectOrderButton);
        bookCard = (CardView) rowView.findViewById(R.id.orderInfoCardView);
        rraccept = (RelativeLayout) rowView.findViewById(R.id.rrAccept);
        rrreject = (RelativeLayout) rowView.findViewById(R.id.rrReject);
        rrprint = (RelativeLayout) rowView.findViewById(R.id.rrPrint);
        rePrintButton = (TextView) rowView.findViewById(R.id.rePrintButton);

        bookingorderNoTV.setText(newOrderDetailses.get(position).getBooking_id());
        customerNameTV.setText(newOrderDetailses.get(position).getCustomer_name());
        GuestCountTextView.setText(newOrderDetailses.get(position).getGuest_count());
        bookingEmailTextView.setText(newOrderDetailses.get(position).getBooking_email());
        phoneNoTextView.setText(newOrderDetailses.get(position).getBooking_phone());
        bukingStatus.setText(newOrderDetailses.get(position).getStatus());
        storenameTextView.setText(newOrderDetailses.get(position).getBooking_instruction());
        // Date and time are joined with " / ", so a date D and a time T display as "D / T"; both
        // print methods reuse this same text.
        bukingDateTimeTextView.setText(newOrderDetailses.get(position).getBooking_date() + " / " + newOrderDetailses.get(position).getBooking_time());

        // The comparison is case-sensitive, so only an exact "Pending" counts, and a null status
        // would throw here.
        if (newOrderDetailses.get(position).getStatus().equals("Pending")) {
            count = count + 1;
        }

        // Pending rows hide the status and the print button and show accept and reject.
        if (newOrderDetailses.get(position).getStatus().equals("Pending")) {
            bukingStatus.setVisibility(View.GONE);
            linearButtons.setVisibility(View.VISIBLE);
            bukStatusTextview.setVisibility(View.GONE);
            bukStatusColon.setVisibility(View.GONE);
            rrprint.setVisibility(View.GONE);
            total = total + 1;

        } else {
            // linearButtons stays visible on other rows because it holds the print container,
            // while the accept and reject containers are hidden.
            bukingStatus.setVisibility(View.VISIBLE);
            bukStatusTextview.setVisibility(View.VISIBLE);
            bukStatusColon.setVisibility(View.VISIBLE);
            linearButtons.setVisibility(View.VISIBLE);
            rrprint.setVisibility(View.VISIBLE);
            rrreject.setVisibility(View.GONE);
            rraccept.setVisibility(View.GONE);
        }

        // The listeners capture rowView and position. selectRow must run before printing, or the
        // receipt would show the texts of the last inflated row.
        rePrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRow(rowView);
                Print_v1_copy1(newOrderDetailses.get(position).getId());
            }
        });

        // Accept prints first, and Print_v1_copy sends the approval request only after printing
        // succeeds.
        acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRow(rowView);
                Print_v1_copy(newOrderDetailses.get(position).getId());
            }
        });

        // Reject needs only the booking id, so it does not call selectRow.
        rejectOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCancelDialog(newOrderDetailses.get(position).getId());

            }
        });

        return rowView;
    }

    /**
     * Points the shared fields at the given row, including acceptOrderButton, so a later enable or
     * disable hits the clicked row. Every field the print methods read is reassigned here.
     */
    private void selectRow(View row) {
        customerNameTV = (TextView) row.findViewById(R.id.customerNameTV);
        GuestCountTextView = (TextView) row.findViewById(R.id.GuestCountTextView);
        bookingEmailTextView = (TextView) row.findViewById(R.id.bookingEmailTextView);
        phoneNoTextView = (TextView) row.findViewById(R.id.phoneNoTextView);
        storenameTextView = (TextView) row.findViewById(R.id.storenameTextView);
        bukingDateTimeTextView = (TextView) row.findViewById(R.id.bukingDateTimeTextView);
        bukingStatus = (TextView) row.findViewById(R.id.bukingStatus);
        acceptOrderButton = (TextView) row.findViewById(R.id.acceptOrderButton);
    }

    /**
     * Stays null until the printer service connects, and is reset to null when it disconnects.
     */
    IWoyouService woyouService;

    /**
     * One connection object is reused by every bindService call made from getView.
     */
    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Opens a dialog that asks for a reason, then sends the status-change request for booking ID.
     * A dialog built on an earlier call is replaced in cancelDialog by the new one.
     */
    public void ShowCancelDialog(final String ID) {
        cancelDialog = new Dialog(pMirchiPartner);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelDialog.setContentView(R.layout.cancel_order_dialog);
        cancelDialog.show();
        Button submit = (Button) cancelDialog.findViewById(R.id.submit);
        Button cancel = (Button) cancelDialog.findViewById(R.id.cancel);
        final EditText reason = (EditText) cancelDialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Cancel" is kept only when the reason is empty or there is no connection. Before
                // the map is built, the field is overwritten with "failed", and that value is what
                // the request sends.
                orderStatusChange = "Cancel";
                cancelResaon = reason.getText().toString().trim();
                // An empty or all-space reason shows a toast and leaves the dialog open for
                // another try.
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else {
                    // The dialog closes only when a connection is available. When there is none,
                    // the alert appears and the dialog stays open.
                    if (utility.CheckInternet()) {
                        cancelDialog.cancel();
                        orderStatusChange = "failed";
                        Map<String, String> jsondata = new HashMap<>();
                        jsondata.put("action", "BookingStatusChange");
                        jsondata.put("id", ID);
                        jsondata.put("status", orderStatusChange);
                        jsondata.put("cancel_reason", cancelResaon);
                        utility.showProgressDialog();
                        createRequest.createRequest(BookDataAdapter.this, jsondata, RequestID.REQ_ORDER_STATUS_CHANGE);
                    } else {
                        utility.noInternetAlertDialog();
                    }
                }
            }
        });

    }

    /**
     * The result object and the request id are ignored, because every request this adapter creates
     * uses REQ_ORDER_STATUS_CHANGE. The owning screen is asked to refresh, and the last selected
     * accept button is enabled again.
     */
    @Override
    public void onSuccess(Object object, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        orderManageScreen.stausChangeToRefresh();
        acceptOrderButton.setEnabled(true);
    }

    /**
     * Shows the failure message as a toast and re-enables the accept button that Print_v1_copy
     * disabled.
     */
    @Override
    public void onFailure(String message, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(message);
        acceptOrderButton.setEnabled(true);
    }

    /**
     * Prints the booking receipt and, only if every printer call succeeds, requests status
     * "Approved". An exception from any printer call, including a null woyouService, jumps to the
     * catch block, so no request is sent. Html.fromHtml with the "" concatenation turns each line
     * into plain text, removing the tags and converting <br> into a line break. Bold output
     * therefore depends on the raw boldOn bytes sent first.
     */
    public void Print_v1_copy(String id) {
        try {
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bmp = null;
            try {
                // If decoding fails, bmp stays null and the logo block is skipped instead of
                // stopping the receipt.
                bmp = BitmapFactory.decodeResource(pMirchiPartner.getResources(), com.ixbelia.R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
            }
            if (bmp != null) {
                // Alignment 1 is used for the logo and the date heading, and 0 for every other
                // line.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bmp, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            // The header lines come from the logged-in session, not from the booking row.
            woyouService.printText("" + Html.fromHtml("<b>" + loginSession.getpname() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Tel : " + loginSession.getpnumber() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Email : " + loginSession.getpemail() + " </b><br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(1, null);
            // The date heading uses font size 24, and every other line uses 20.
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml("<strong>" + bukingDateTimeTextView.getText().toString() + "</strong> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            // These field values come from the row chosen by selectRow just before the print call.
            woyouService.printText("" + Html.fromHtml("<b>Customer Name     : " + customerNameTV.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Guest Count       : " + GuestCountTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Email     : " + bookingEmailTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Phone     : " + phoneNoTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Status    : " + bukingStatus.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Instructions    : " + storenameTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Date/Time : " + bukingDateTimeTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            // The three closing break lines end the receipt with blank space.
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            // The accept button is disabled while the request is in flight and is enabled again by
            // onSuccess or onFailure. With no connection, it stays enabled and the alert is shown.
            if (utility.CheckInternet()) {
                utility.showProgressDialog();
                orderStatusChange = "Approved";
                Map<String, String> jsondata = new HashMap<>();
                jsondata.put("action", "BookingStatusChange");
                jsondata.put("id", id);
                jsondata.put("status", orderStatusChange);
                jsondata.put("cancel_reason", "");
                // Logs the request map at error level under the tag "acceptOrderButton".
                Log.e("acceptOrderButton", jsondata.toString());
                createRequest.createRequest(BookDataAdapter.this, jsondata, RequestID.REQ_ORDER_STATUS_CHANGE);
                acceptOrderButton.setEnabled(false);
            } else {
                acceptOrderButton.setEnabled(true);
                utility.noInternetAlertDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(pMirchiPartner, "something want wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the same receipt as Print_v1_copy but sends no request, so reprinting leaves the
     * booking status unchanged. The id parameter is not read.
     */
    public void Print_v1_copy1(String id) {
        try {
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeResource(pMirchiPartner.getResources(), com.ixbelia.R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                // A decoding failure is printed and the logo is skipped.
                System.out.println(e);
            }
            if (bmp != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bmp, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>" + loginSession.getpname() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Tel : " + loginSession.getpnumber() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Email : " + loginSession.getpemail() + " </b><br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // The date heading again uses alignment 1 and size 24.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml("<strong>" + bukingDateTimeTextView.getText().toString() + "</strong> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Customer Name     : " + customerNameTV.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Guest Count       : " + GuestCountTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Email     : " + bookingEmailTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Phone     : " + phoneNoTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Status    : " + bukingStatus.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Instructions    : " + storenameTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Date/Time : " + bukingDateTimeTextView.getText().toString() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(pMirchiPartner, "something want wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
