/*
 * Backs a list of table bookings, drawing one row per BookTableDetails entry with accept, reject
 * or reprint actions. getView inflates the row, starts and binds the printer service through
 * connService2, and wires the click handlers. Accepting either posts an "Approved" status change
 * directly or, for printer types V1S, V1 and V2, first prints a slip through Print_v1_copy and
 * then posts. Rejecting opens ShowCancelDialog, which posts a "failed" status with the typed
 * reason. Both requests name this adapter as listener, so onSuccess or onFailure hide the progress
 * dialog and re-enable the acceptOrderButton field, and success reopens BaseHomeScreen and
 * finishes the activity.
 */
package com.ixbelia.orderstab;

import android.annotation.SuppressLint;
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
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.BookTableDetails;
import com.ixbelia.service.ESCUtil;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Implements ServerListener so both status-change requests report back here. The row view fields
 * below are overwritten by every getView call, so once the list has drawn they refer to the last
 * rendered row.
 */
public class TommorowBookAdapter extends BaseAdapter implements ServerListener {

    Activity activity;
    LoginSession loginSession;
    Utility utility;
    ServerRequest createRequest;
    /**
     * orderStatusChange holds the status last prepared for a request: "Approved" on accept,
     * "failed" on a submitted rejection; cancelResaon holds the trimmed reason from the dialog.
     */
    String orderStatusChange = "", cancelResaon = "";
    /**
     * Reassigned on each getView call, so code that reads these later, such as the catch block of
     * Print_v1_copy, sees the last rendered row's views, not necessarily the row that was clicked.
     */
    TextView rePrintButton, bookingorderNoTV, GuestCountTextView, bookingEmailTextView, bukingStatus, customerNameTV, phoneNoTextView, storenameTextView, bukingDateTimeTextView;
    TextView acceptOrderButton, rejectOrderButton;
    RelativeLayout rraccept, rrreject, rrprint;
    List<BookTableDetails> newOrderDetailses;
    CardView bookCard;
    Dialog dialog;
    /**
     * total grows by one on every getView call for a Pending row and is never reset here, so
     * redrawing the same row adds to it again.
     */
    public int count, total = 0;
    String strFilter;
    /**
     * Null until connService2 reports a connection, and null again after a disconnect; the print
     * methods call it with no null check, so a press before the bind completes lands in their
     * catch blocks.
     */
    IWoyouService woyouService;
    OrderManageScreen orderManageScreen;


    /**
     * Keeps a reference to the caller's list, so later changes to that list appear at the next
     * redraw; the three helpers come from their getInstance factories with the activity.
     */
    public TommorowBookAdapter(FragmentActivity activity, List<BookTableDetails> newOrderDetailses, OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        this.utility = Utility.getInstance(activity);
        this.createRequest = ServerRequest.getInstance(activity);
        this.loginSession = LoginSession.getInstance(activity);
        this.orderManageScreen = orderManageScreen;
    }


    @Override
    public int getCount() {
        // A null list throws here and is reported as zero rows, so the list simply shows nothing.
        try {
            return newOrderDetailses.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }


    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list returns the boxed Integer 0 instead of a
        // BookTableDetails, so a caller that casts the result must allow for that.
        try {
            return newOrderDetailses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row layout is inflated on every call; the recycled convertView passed in is
        // discarded rather than reused.
        convertView = activity.getLayoutInflater().inflate(R.layout.custom_table_history_screen, null);

        // bind to the built-in printer service
        Intent connService = new Intent();
        // The explicit package and action target the printer's AIDL service. bindService with
        // BIND_AUTO_CREATE delivers the binder to connService2 later, after this method returns,
        // and since this runs for each row drawn the same connection object is bound repeatedly.
        connService.setPackage("woyou.aidlservice.jiuiv5");
        connService.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        activity.startService(connService);
        activity.bindService(connService, connService2, Context.BIND_AUTO_CREATE);

        bookingorderNoTV = (TextView) convertView.findViewById(R.id.bookingorderNoTV);
        customerNameTV = (TextView) convertView.findViewById(R.id.customerNameTV);
        GuestCountTextView = (TextView) convertView.findViewById(R.id.GuestCountTextView);
        bookingEmailTextView = (TextView) convertView.findViewById(R.id.bookingEmailTextView);
        phoneNoTextView = (TextView) convertView.findViewById(R.id.phoneNoTextView);
        bukingStatus = (TextView) convertView.findViewById(R.id.bukingStatus);
        storenameTextView = (TextView) convertView.findViewById(R.id.storenameTextView);
        bukingDateTimeTextView = (TextView) convertView.findViewById(R.id.bukingDateTimeTextView);

        TextView bukStatusTextView = (TextView) convertView.findViewById(R.id.bukStatusTextview);
        TextView bukStatusColon = (TextView) convertView.findViewById(R.id.bukStatusColon);
        LinearLayout linearButtons = (LinearLayout) convertView.findViewById(R.id.linearButtons);
        acceptOrderButton = (TextView) convertView.findViewById(R.id.acceptOrderButton);
        rejectOrderButton = (TextView) convertView.findViewById(R.id.rejectOrderButton);
        bookCard = (CardView) convertView.findViewById(R.id.orderInfoCardView);
        rraccept = (RelativeLayout) convertView.findViewById(R.id.rrAccept);
        rrreject = (RelativeLayout) convertView.findViewById(R.id.rrReject);
        rrprint = (RelativeLayout) convertView.findViewById(R.id.rrPrint);
        rePrintButton = (TextView) convertView.findViewById(R.id.rePrintButton);

        // Each model field is copied straight into its view as text, all read from the entry at
        // this position.
        bookingorderNoTV.setText(newOrderDetailses.get(position).getBooking_id());
        customerNameTV.setText(newOrderDetailses.get(position).getCustomer_name());
        GuestCountTextView.setText(newOrderDetailses.get(position).getGuest_count());
        bookingEmailTextView.setText(newOrderDetailses.get(position).getBooking_email());
        phoneNoTextView.setText(newOrderDetailses.get(position).getBooking_phone());
        bukingStatus.setText(newOrderDetailses.get(position).getStatus());
        // This view shows the booking instruction, which the printed slip labels Instructions.
        storenameTextView.setText(newOrderDetailses.get(position).getBooking_instruction());
        // Date and time are joined with " / " between them, matching the heading printed on the
        // slip.
        bukingDateTimeTextView.setText(newOrderDetailses.get(position).getBooking_date() + " / " + newOrderDetailses.get(position).getBooking_time());

        // Only printer types V1S, V1 and V2, compared ignoring case, get the reprint button; any
        // other value hides it.
        if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
            rePrintButton.setVisibility(View.VISIBLE);
        } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
            rePrintButton.setVisibility(View.VISIBLE);
        } else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
            rePrintButton.setVisibility(View.VISIBLE);
        } else {
            rePrintButton.setVisibility(View.GONE);
        }

        // Reprint only prints the slip through Print_v1_copy1 and sends no status change; the
        // listener repeats the printer-type check, so for any other type a click does nothing.
        rePrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
                    Print_v1_copy1(position);
                } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
                    Print_v1_copy1(position);
                }else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
                    Print_v1_copy1(position);
                }
            }
        });

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();

        c.add(Calendar.DAY_OF_YEAR, 1);
        Date bookingCurrentDate = Calendar.getInstance().getTime();

        String todaysDate = sdf.format(currentDate);
        String bookingdate = sdf.format(bookingCurrentDate);

        String orderDate = newOrderDetailses.get(position).getBooking_date();

        // Matching is case-sensitive, so only exactly "Pending" shows the accept and reject
        // buttons with the status label and print button hidden. Any other status keeps the button
        // row visible for print only, hides accept and reject, and shows the status text.
        if (newOrderDetailses.get(position).getStatus().equals("Pending")) {
            bukingStatus.setVisibility(View.GONE);
            linearButtons.setVisibility(View.VISIBLE);
            rrprint.setVisibility(View.GONE);
            bukStatusTextView.setVisibility(View.GONE);
            bukStatusColon.setVisibility(View.GONE);

            total = total + 1;
        } else {
            bukingStatus.setVisibility(View.VISIBLE);
            bukStatusTextView.setVisibility(View.VISIBLE);
            bukStatusColon.setVisibility(View.VISIBLE);
            linearButtons.setVisibility(View.VISIBLE);
            rrprint.setVisibility(View.VISIBLE);
            rrreject.setVisibility(View.GONE);
            rraccept.setVisibility(View.GONE);
        }

        acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")

            @Override
            public void onClick(View v) {
                // The clicked view is stored because the field may hold another row's button after
                // later getView calls; Print_v1_copy and the callbacks disable and re-enable this
                // one.
                acceptOrderButton = (TextView) v;

                // For the three printer types the slip is printed first and Print_v1_copy itself
                // posts the status request; any other type posts the request without printing.
                if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                }else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                }else {
                    if (utility.CheckInternet()) {
                        utility.showProgressDialog();

                        // lastTab is "all" on accept and "tommorow" on a rejection; it is left on
                        // the shared Utility instance, outside this adapter.
                        orderStatusChange = "Approved";
                        utility.lastTab = "all";
                        // Request body: action BookingStatusChange, the booking id, status
                        // Approved and an empty cancel_reason.
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "BookingStatusChange");
                        map.put("id", newOrderDetailses.get(position).getId());
                        map.put("status", orderStatusChange);
                        map.put("cancel_reason", "");
                        Log.e("acceptOrderButton", "" + map.toString());
                        createRequest.createRequest(TommorowBookAdapter.this, map, RequestID.REQ_ORDER_STATUS_CHANGE);
                        // The button stays disabled until onSuccess or onFailure enables it again.
                        // Those callbacks act on the field, which holds the clicked row's button.
                        acceptOrderButton.setEnabled(false);
                    } else {
                        // Without internet the button stays enabled so the user can press again
                        // once connected.
                        acceptOrderButton.setEnabled(true);
                        utility.noInternetAlertDialog();
                    }
                }
            }
        });

        rejectOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the booking id, not the position, so it does not depend on
                // where the row sits in the list.
                ShowCancelDialog(newOrderDetailses.get(position).getId());
            }
        });

        return convertView;
    }

    /**
     * Builds a new dialog on each call and stores it in the dialog field, which both button
     * handlers close; opening again replaces the field's reference.
     */
    public void ShowCancelDialog(final String ID) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        final EditText reason = (EditText) dialog.findViewById(R.id.reason);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is sent.
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This "Cancel" value is overwritten with "failed" before any request goes out, so
                // it only remains when the reason is empty or there is no internet.
                orderStatusChange = "Cancel";

                cancelResaon = reason.getText().toString().trim();
                // The reason is trimmed first, so whitespace-only input counts as empty: a toast
                // is shown and the dialog stays open.
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else {
                    if (utility.CheckInternet()) {
                        // The dialog closes only once a request is about to be sent; without
                        // internet it stays open and utility.noInternetAlertDialog is called.
                        dialog.cancel();
                        orderStatusChange = "failed";
                        utility.lastTab = "tommorow";
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "BookingStatusChange");
                        map.put("id", ID);
                        map.put("status", orderStatusChange);
                        map.put("cancel_reason", cancelResaon);
                        utility.showProgressDialog();
                        // Same request shape as accept, with status "failed" and the typed reason;
                        // the reply reaches onSuccess or onFailure below.
                        createRequest.createRequest(TommorowBookAdapter.this, map, RequestID.REQ_ORDER_STATUS_CHANGE);
                    } else {
                        utility.noInternetAlertDialog();
                    }
                }
            }
        });
    }


    /**
     * Called for both accept and reject requests; id is not checked, so either outcome leads to
     * the same reload.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {

        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        // Re-enables whichever view the field holds: the clicked accept button after an accept, or
        // the last rendered row's button after a rejection.
        acceptOrderButton.setEnabled(true);

        {

            // The tab name goes into the session before BaseHomeScreen starts with the extra
            // order=BookTable, and finish then removes this activity from the back stack.
            loginSession.saveTabName("ORDERSTAB");
            // Unbinds the printer connection while the activity is still running; the call is
            // skipped once it is already finishing.
            if (!activity.isFinishing()) activity.unbindService(connService2);
            Intent intent = new Intent(activity, BaseHomeScreen.class);
            intent.putExtra("order", "BookTable");
            activity.startActivity(intent);
            activity.finish();
        }

    }

    @Override
    public void onFailure(String error, RequestID id) {
        // Failure keeps the screen in place: the progress dialog goes, the error text is shown,
        // and the accept button can be pressed again.
        utility.hideProgressDialog();
        utility.toast(error);
        acceptOrderButton.setEnabled(true);
    }

    /**
     * Prints a booking slip for the row at posterition and then posts the Approved status for
     * orderID. Everything sits in one try block, so if any printer call throws, for instance while
     * woyouService is still null, the status request is never sent and only the catch block runs.
     */
    public void Print_v1_copy(final String orderID, final int posterition) {
        try {
            // Raw bytes from ESCUtil.boldOn are sent before the logo or any text.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bitmap = null;
            try {
                // A failed decode is printed and leaves bitmap null, which skips the logo and its
                // two blank lines.
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
            }

            if (bitmap != null) {
                // The logo uses alignment 1; every text line below sets alignment and font size
                // again just before it prints, so each line carries its own settings.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);

            // Html.fromHtml followed by + "" yields a plain String: the tags are stripped and each
            // br becomes a line break, so only text reaches printText. The header lines are the
            // name, phone and email from loginSession.
            woyouService.printText(Html.fromHtml("<b>" + loginSession.getpname() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Tel : " + loginSession.getpnumber() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Email : " + loginSession.getpemail() + " </b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            // The date and time are printed twice: here as a heading at alignment 1 and size 24,
            // and again among the size 20 detail lines.
            String bookingdatetime = "<strong>" + newOrderDetailses.get(posterition).getBooking_date() + " / " + newOrderDetailses.get(posterition).getBooking_time() + "</strong> <br>";

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(bookingdatetime) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Customer Name     : " + newOrderDetailses.get(posterition).getCustomer_name() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Guest Count       : " + newOrderDetailses.get(posterition).getGuest_count() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Email     : " + newOrderDetailses.get(posterition).getBooking_email() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Phone     : " + newOrderDetailses.get(posterition).getBooking_phone() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Status    : " + newOrderDetailses.get(posterition).getStatus() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Instructions    : " + newOrderDetailses.get(posterition).getBooking_instruction() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Date/Time : " + newOrderDetailses.get(posterition).getBooking_date() + " / " + newOrderDetailses.get(posterition).getBooking_time() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            // Three empty lines end the slip.
            woyouService.printText(Html.fromHtml("<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            // The status request is posted only after the whole slip has printed, with the same
            // body as the non-printing accept path.
            if (utility.CheckInternet()) {
                utility.showProgressDialog();

                orderStatusChange = "Approved";
                utility.lastTab = "all";
                Map<String, String> map = new HashMap<>();
                map.put("action", "BookingStatusChange");
                map.put("id", orderID);
                map.put("status", orderStatusChange);
                map.put("cancel_reason", "");
                Log.e("acceptOrderButton", "" + map.toString());
                createRequest.createRequest(TommorowBookAdapter.this, map, RequestID.REQ_ORDER_STATUS_CHANGE);
                acceptOrderButton.setEnabled(false);
            } else {
                acceptOrderButton.setEnabled(true);
                utility.noInternetAlertDialog();
            }
        } catch (Exception e) {
            // The logged values come from the view fields, which hold the last rendered row, so
            // they may describe a different booking than orderID.
            e.printStackTrace();

            Log.e("CUSTOMER_NAME", customerNameTV.getText().toString());
            Log.e("GUEST_COUNT", GuestCountTextView.getText().toString());
            Log.e("BOOKING_EMAIL", bookingEmailTextView.getText().toString());
            Log.e("BOOKING_PHONE", phoneNoTextView.getText().toString());
            Log.e("BOOKING_STATUS", bukingStatus.getText().toString());
            Log.e("BOOKING_Time", bukingDateTimeTextView.getText().toString());
            Log.e("BOOKING_Instruction", storenameTextView.getText().toString());
            Toast.makeText(activity, "something want wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One connection object shared by every bindService call in getView: onServiceConnected wraps
     * the binder as IWoyouService, and a disconnect sets woyouService back to null.
     */
    ServiceConnection connService2 = new ServiceConnection() {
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
     * Prints the same slip as Print_v1_copy for the reprint button, but posts no request and
     * leaves the accept button alone.
     */
    public void Print_v1_copy1(final int posterition) {
        try {
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
            }


            if (bitmap != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);

            woyouService.printText(Html.fromHtml("<b>" + loginSession.getpname() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Tel : " + loginSession.getpnumber() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Email : " + loginSession.getpemail() + " </b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            String bookingdatetime = "<strong>" + newOrderDetailses.get(posterition).getBooking_date() + " / " + newOrderDetailses.get(posterition).getBooking_time() + "</strong> <br>";

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(bookingdatetime) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Customer Name     : " + newOrderDetailses.get(posterition).getCustomer_name() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Guest Count       : " + newOrderDetailses.get(posterition).getGuest_count() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Email     : " + newOrderDetailses.get(posterition).getBooking_email() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Phone     : " + newOrderDetailses.get(posterition).getBooking_phone() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Status    : " + newOrderDetailses.get(posterition).getStatus() + "</b><br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Instructions    : " + newOrderDetailses.get(posterition).getBooking_instruction() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<b>Booking Date/Time : " + newOrderDetailses.get(posterition).getBooking_date() + " / " + newOrderDetailses.get(posterition).getBooking_time() + "</b><br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

        } catch (Exception e) {
            e.printStackTrace();

            // Unlike Print_v1_copy, these values are read from the list at posterition, so they
            // match the booking that was being printed.
            Log.e("CUSTOMER_NAME", newOrderDetailses.get(posterition).getCustomer_name());
            Log.e("GUEST_COUNT", newOrderDetailses.get(posterition).getGuest_count());
            Log.e("BOOKING_EMAIL", newOrderDetailses.get(posterition).getBooking_email());
            Log.e("BOOKING_PHONE", newOrderDetailses.get(posterition).getBooking_phone());
            Log.e("BOOKING_STATUS", newOrderDetailses.get(posterition).getStatus());
            Log.e("BOOKING_Time", newOrderDetailses.get(posterition).getBooking_time());
            Log.e("BOOKING_Instruction", newOrderDetailses.get(posterition).getBooking_instruction());
            Toast.makeText(activity, "something want wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
