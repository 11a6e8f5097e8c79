/*
 * Lists table bookings as cards and lets staff accept, reject or reprint each one, printing
 * receipts through a bound woyou printer service. The printer service is bound on the first
 * getView call, and connService fills woyouService asynchronously. Status changes go to
 * ServerRequest with this adapter as the listener, so every result comes back through onSuccess or
 * onFailure. The view fields are shared: each getView call overwrites them with the row it builds,
 * so outside a click handler they refer to the last row built. On a successful change the adapter
 * opens BaseHomeScreen, unbinds the printer service and finishes the hosting activity.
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
import android.view.WindowManager;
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
 * Builds one card per BookTableDetails entry. Both accept paths and the reject dialog send the
 * same BookingStatusChange request under REQ_ORDER_STATUS_CHANGE, and only the status and
 * cancel_reason values differ.
 */
public class BookAdapter extends BaseAdapter implements ServerListener {
    /**
     * The row views below are reassigned by every getView call, so after the list is drawn they
     * hold the views of whichever row was built last, not of any particular booking.
     */
    RelativeLayout rraccept, rrreject, rrprint;
    Activity activity;
    TextView bookingEmailTextView, GuestCountTextView, customerNameTV, phoneNoTextView, bookingorderNoTV, storenameTextView, acceptOrderButton, rejectOrderButton, bukingStatus, rePrintButton;
    /**
     * Held by reference and read by position everywhere; the adapter keeps no copy, so the
     * positions captured by click handlers index into this same list.
     */
    List<BookTableDetails> newOrderDetailses;
    Utility utility;
    ServerRequest createRequest;
    LoginSession loginSession;
    String strFilter;
    CardView bookCard;
    TextView bukingDateTimeTextView;
    /**
     * Holds the status string of the most recent request, "Approved" for an accept and "failed"
     * for a reject.
     */
    String orderStatusChange = "";
    String cancelResaon = "";
    public int count;
    /**
     * Grows by one each time getView builds a row whose status is "Pending", so a row that the
     * list rebuilds is counted again.
     */
    public int total = 0;
    /**
     * The most recently opened reject dialog; the submit and cancel handlers close it through this
     * field.
     */
    Dialog dialog;
    OrderManageScreen orderManageScreen;
    /**
     * Stays null until onServiceConnected runs and becomes null again after a disconnect. The
     * print methods call it without a null check, so a print before the connection lands throws
     * and ends in their catch block.
     */
    IWoyouService woyouService;
    /**
     * Set from the result of bindService so the service is bound at most once per adapter;
     * onSuccess clears it after unbinding.
     */
    boolean serviceBound = false;
    /**
     * Receives the binder of the printer service and turns it into the IWoyouService proxy used by
     * both print methods.
     */
    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference makes later print calls fail inside their try blocks rather
            // than call a dead binder.
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stub.asInterface wraps the raw binder so the print methods can call the printer
            // through the AIDL interface.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * This constructor leaves orderManageScreen null; the other one takes a FragmentActivity and
     * also stores that screen.
     */
    public BookAdapter(Activity activity, List<BookTableDetails> newOrderDetailses) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(activity);
        createRequest = ServerRequest.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
    }

    public BookAdapter(FragmentActivity activity, List<BookTableDetails> newOrderDetailses, OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(activity);
        createRequest = ServerRequest.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
        this.orderManageScreen = orderManageScreen;
    }

    /**
     * A null list throws NullPointerException here, which is caught, so the list shows zero rows
     * instead of crashing.
     */
    @Override
    public int getCount() {
        try {
            return this.newOrderDetailses.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * An out-of-range position or a null list returns the Integer 0 in place of a
     * BookTableDetails, so callers must check the type before they cast.
     */
    @Override
    public Object getItem(int position) {
        try {
            return this.newOrderDetailses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Every row reports id 0, so a row can only be identified by its position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated on every call and the recycled view that is passed in is ignored,
        // so each call also creates fresh click listeners.
        View rowView = activity.getLayoutInflater().inflate(R.layout.custom_table_history_screen, null);
        Intent intent = new Intent();
        // The package must be set because Android 5.0 and later reject an implicit intent for
        // bindService. The service is started and bound only once per adapter.
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // bindService returns true only when the binding was accepted; on false the next getView
        // call tries again.
        if (!serviceBound) {
            activity.startService(intent);
            serviceBound = activity.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }

        // These lookups overwrite the shared fields with this row's views, which the listeners set
        // up below act on.
        bookingorderNoTV = (TextView) rowView.findViewById(R.id.bookingorderNoTV);
        customerNameTV = (TextView) rowView.findViewById(R.id.customerNameTV);
        GuestCountTextView = (TextView) rowView.findViewById(R.id.GuestCountTextView);
        bookingEmailTextView = (TextView) rowView.findViewById(R.id.bookingEmailTextView);
        phoneNoTextView = (TextView) rowView.findViewById(R.id.phoneNoTextView);
        storenameTextView = (TextView) rowView.findViewById(R.id.storenameTextView);
        bukingDateTimeTextView = (TextView) rowView.findViewById(R.id.bukingDateTimeTextView);
        bukingStatus = (TextView) rowView.findViewById(R.id.bukingStatus);
        TextView bukStatusTextview = (TextView) rowView.findViewById(R.id.bukStatusTextview);
        TextView bukStatusColon = (TextView)rowView.findViewById(R.id.bukStatusColon);
        LinearLayout linearButtons = (LinearLayout) rowView.findViewById(R.id.linearButtons);
        acceptOrderButton = (TextView) rowView.findViewById(R.id.acceptOrderButton);
        rejectOrderButton = (TextView) rowView.findViewById(R.id.rejectOrderButton);
        bookCard = (CardView) rowView.findViewById(R.id.orderInfoCardView);
        rraccept = (RelativeLayout) rowView.findViewById(R.id.rrAccept);
        rrreject = (RelativeLayout) rowView.findViewById(R.id.rrReject);
        rrprint = (RelativeLayout) rowView.findViewById(R.id.rrPrint);
        rePrintButton = (TextView) rowView.findViewById(R.id.rePrintButton);

        // Every text comes straight from the booking at this position; the instruction text goes
        // into the view that is named for the store name.
        bookingorderNoTV.setText(newOrderDetailses.get(position).getBooking_id());
        customerNameTV.setText(newOrderDetailses.get(position).getCustomer_name());
        GuestCountTextView.setText(newOrderDetailses.get(position).getGuest_count());
        bookingEmailTextView.setText(newOrderDetailses.get(position).getBooking_email());
        phoneNoTextView.setText(newOrderDetailses.get(position).getBooking_phone());
        bukingStatus.setText(newOrderDetailses.get(position).getStatus());
        storenameTextView.setText(newOrderDetailses.get(position).getBooking_instruction());
        bukingDateTimeTextView.setText(newOrderDetailses.get(position).getBooking_date() +" / "+newOrderDetailses.get(position).getBooking_time());

        // The printer type is compared without regard to case against three values that all behave
        // alike; for any other value the reprint button is hidden and accepting skips printing.
        if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
            rePrintButton.setVisibility(View.VISIBLE);
        } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
            rePrintButton.setVisibility(View.VISIBLE);
        } else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
            rePrintButton.setVisibility(View.VISIBLE);
        } else {
            rePrintButton.setVisibility(View.GONE);
        }

        // Reprinting only prints the receipt for this position and sends no status change.
        rePrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
                    Print_v1_copy1(position);
                } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
                    Print_v1_copy1(position);
                } else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
                    Print_v1_copy1(position);
                }

            }
        });

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();

        calendar.add(Calendar.DAY_OF_YEAR , 1);

        Calendar calendar1 = Calendar.getInstance();

        Date TomorrowDate = calendar1.getTime();
        String todayAsString = dateFormat.format(today);
        String tomorrowAsString = dateFormat.format(TomorrowDate);

        String bookingDate = newOrderDetailses.get(position).getBooking_date();


        // The match is exact and case-sensitive, so a status such as "pending" or "Approved" takes
        // the else branch and gets the reprint control instead of accept and reject.
        if(newOrderDetailses.get(position).getStatus().equals("Pending")){
            bukingStatus.setVisibility(View.GONE);
            linearButtons.setVisibility(View.VISIBLE);
            bukStatusTextview.setVisibility(View.GONE);
            bukStatusColon.setVisibility(View.GONE);
            rrprint.setVisibility(View.GONE);
            // Each time a pending row is built, total goes up by one.
            total = total + 1;
        } else {
            // Bookings that are no longer pending show their status label and the print container,
            // while the accept and reject containers are hidden inside the same button bar.
            bukingStatus.setVisibility(View.VISIBLE);
            bukStatusTextview.setVisibility(View.VISIBLE);
            bukStatusColon.setVisibility(View.VISIBLE);
            linearButtons.setVisibility(View.VISIBLE);
            rrprint.setVisibility(View.VISIBLE);
            rrreject.setVisibility(View.GONE);
            rraccept.setVisibility(View.GONE);
        }


        // With one of the three printer types the receipt is printed first and Print_v1_copy then
        // sends the approval; otherwise the approval is sent here without printing.
        acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pointing the shared field at the tapped view makes onSuccess and onFailure
                // re-enable this row's button rather than that of the last row built.
                acceptOrderButton = (TextView) view;

                if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                } else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                } else {


                    // The progress dialog is shown before the request so that onSuccess and
                    // onFailure can hide it, whichever result comes back.
                    if (utility.CheckInternet()) {
                        utility.showProgressDialog();
                        orderStatusChange = "Approved";
                        utility.lastTab = "all";
                        Map<String, String> stringStringMap = new HashMap<String, String>();
                        stringStringMap.put("action", "BookingStatusChange");
                        stringStringMap.put("id", newOrderDetailses.get(position).getId());
                        stringStringMap.put("status", orderStatusChange);
                        stringStringMap.put("cancel_reason", "");
                        Log.e("acceptOrderButton", stringStringMap.toString());
                        createRequest.createRequest(BookAdapter.this, stringStringMap, RequestID.REQ_ORDER_STATUS_CHANGE);
                        // This disables the acceptOrderButton field, which now holds the row
                        // that was tapped.
                        acceptOrderButton.setEnabled(false);
                    } else {
                        // Offline, no request is sent and the button stays usable so the tap can
                        // be repeated once a connection is back.
                        acceptOrderButton.setEnabled(true);
                        utility.noInternetAlertDialog();
                    }

                }

            }
        });

        // Rejecting needs a reason, so the tap only opens the dialog; the request is sent from its
        // submit button.
        rejectOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCancelDialog(newOrderDetailses.get(position).getId());
            }
        });

        return rowView;
    }

    /**
     * Sends a rejection for the booking with the given id, after the dialog has collected a
     * non-empty reason.
     */
    public void ShowCancelDialog(String ID) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);

        dialog.show();

        // The dialog's views are found after setContentView, which makes the inflated layout
        // available to findViewById.
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        EditText reason = (EditText) dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The dialog closes only when the reason is non-empty and the device is online; in every
        // other case it stays open.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusChange = "Cancel";
                // Trimming makes an input made only of spaces, such as "   ", count as empty and
                // triggers the toast.
                cancelResaon = reason.getText().toString().trim();
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else {
                    if (utility.CheckInternet()) {
                        dialog.cancel();
                        // This replaces the "Cancel" set a few lines above, so the server receives
                        // "failed" along with the typed reason.
                        orderStatusChange = "failed";
                        utility.lastTab = "all";
                        Map<String, String> stringStringMap = new HashMap<String, String>();
                        stringStringMap.put("action", "BookingStatusChange");
                        stringStringMap.put("id", ID);
                        stringStringMap.put("status", orderStatusChange);
                        stringStringMap.put("cancel_reason", cancelResaon);
                        utility.showProgressDialog();
                        createRequest.createRequest(BookAdapter.this, stringStringMap, RequestID.REQ_ORDER_STATUS_CHANGE);
                    } else {
                        utility.noInternetAlertDialog();
                    }
                }


            }
        });

    }

    /**
     * requestId is not checked, so every request this adapter sends gets the same handling: the
     * home screen is reopened on the booking view and this activity closes.
     */
    @Override
    public void onSuccess(Object taskOutput, RequestID requestId) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        // Re-enables whichever button acceptOrderButton refers to, which after a reject is the
        // last row built.
        acceptOrderButton.setEnabled(true);
        loginSession.saveTabName("ORDERSTAB");
        Intent i = new Intent(activity, BaseHomeScreen.class);
        i.putExtra("order", "BookTable");
        activity.startActivity(i);
        // The service is unbound before finish so the connection is not left attached to an
        // activity that is being destroyed.
        if (serviceBound) {
            activity.unbindService(connService);
            serviceBound = false;
        }
        activity.finish();
    }

    /**
     * On failure the activity stays open with the service still bound, and the server's message is
     * shown as a toast.
     */
    @Override
    public void onFailure(String errorMessage, RequestID requestId) {
        utility.hideProgressDialog();
        utility.toast(errorMessage);
        acceptOrderButton.setEnabled(true);

    }

    /**
     * Prints the receipt for the booking at position and then sends the approval for acceptID.
     * Every step is inside one try block, so if any printer call throws, including on a null
     * woyouService, the status request is never sent.
     */
    public void Print_v1_copy(String acceptID, int position) {
        try {


            // Raw ESC data from ESCUtil turns bold on at the printer; the HTML bold tags below are
            // lost once the text is turned into a plain string.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);

            // The logo is decoded again on each print and printed under alignment 1, the same
            // value used later for the date heading.
            Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tiffintomlogo);

            woyouService.setAlignment(1, null);
            woyouService.printBitmap(logoBitmap, null);
            String block = "<br>";
            // Adding "" to the Spanned from Html.fromHtml keeps only its plain text, so "<br>"
            // prints as a single line break and "<b>Tel : 123</b><br>" prints as "Tel : 123"
            // followed by a newline.
            woyouService.printText("" + Html.fromHtml(block), null);
            woyouService.printText("" + Html.fromHtml(block), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String nameLine = "<b>" + loginSession.getpname() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(nameLine), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String telLine = "<b>" + "Tel : " + loginSession.getpnumber() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(telLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String emailLine = "<b>" + "Email : " + loginSession.getpemail() + " </b><br>";
            woyouService.printText("" + Html.fromHtml(emailLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String divider = "--------------------------------------" + "<br>";
            woyouService.printText("" + Html.fromHtml(divider), null);

            // The date and time heading is printed at size 24 under alignment 1, and the lines
            // after it set alignment 0 and size 20 again before they print.
            String dateTimeHeading = "<strong>"+ newOrderDetailses.get(position).getBooking_date() + " / " + newOrderDetailses.get(position).getBooking_time() +"</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(dateTimeHeading), null);

            // The divider is printed again so the heading sits between two rules.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml(divider), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String customerNameLine = "<b>" + "Customer Name     : " + newOrderDetailses.get(position).getCustomer_name() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(customerNameLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String GuestCountQTY = "<b>" + "Guest Count       : " + newOrderDetailses.get(position).getGuest_count() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(GuestCountQTY), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingEmailLine = "<b>" + "Booking Email     : " + newOrderDetailses.get(position).getBooking_email() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingEmailLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingPhoneLine = "<b>" + "Booking Phone     : " + newOrderDetailses.get(position).getBooking_phone() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingPhoneLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingStatusLine = "<b>" + "Booking Status    : " + newOrderDetailses.get(position).getStatus() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingStatusLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            // The instruction line is printed with a label that is padded less than the other
            // labels, so its colon does not line up with theirs.
            String instructionsLine = "<b>" + "Instructions    : " + newOrderDetailses.get(position).getBooking_instruction() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(instructionsLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingDateTimeLine = "<b>" + "Booking Date/Time : " + newOrderDetailses.get(position).getBooking_date() +" / "+ newOrderDetailses.get(position).getBooking_time() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingDateTimeLine), null);



            // Three blank lines at the end push the printed text clear of the paper exit.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String block2 = "<br>";
            woyouService.printText("" + Html.fromHtml(block2), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String block3 = "<br>";
            woyouService.printText("" + Html.fromHtml(block3), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String block4 = "<br>";
            woyouService.printText("" + Html.fromHtml(block4), null);


            // The approval is sent only after the whole receipt has been passed to the printer
            // service, and offline the receipt is printed while the booking stays pending.
            if (utility.CheckInternet()) {
                utility.showProgressDialog();
                orderStatusChange = "Approved";
                utility.lastTab = "all";
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("action", "BookingStatusChange");
                stringStringMap.put("id", acceptID);
                stringStringMap.put("status", orderStatusChange);
                stringStringMap.put("cancel_reason", "");
                Log.e("acceptOrderButton", stringStringMap.toString());
                createRequest.createRequest(BookAdapter.this, stringStringMap, RequestID.REQ_ORDER_STATUS_CHANGE);
                acceptOrderButton.setEnabled(false);
            } else {
                acceptOrderButton.setEnabled(true);
                utility.noInternetAlertDialog();
            }

        } catch (Exception e) {
            // The values logged here come from the shared view fields, which belong to the last
            // row getView built and may not belong to the booking that was being printed.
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
     * Prints the same receipt as Print_v1_copy for the booking at position1 but sends no status
     * change, which is why the reprint button can be offered for bookings that are no longer
     * pending.
     */
    public void Print_v1_copy1(int position1) {
        try {


            woyouService.sendRAWData(ESCUtil.boldOn(), null);

            Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tiffintomlogo);

            woyouService.setAlignment(1, null);
            woyouService.printBitmap(logoBitmap, null);
            String block = "<br>";
            woyouService.printText("" + Html.fromHtml(block), null);
            woyouService.printText("" + Html.fromHtml(block), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String nameLine = "<b>" + loginSession.getpname() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(nameLine), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String telLine = "<b>" + "Tel : " + loginSession.getpnumber() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(telLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String emailLine = "<b>" + "Email : " + loginSession.getpemail() + " </b><br>";
            woyouService.printText("" + Html.fromHtml(emailLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String divider = "--------------------------------------" + "<br>";
            woyouService.printText("" + Html.fromHtml(divider), null);

            String dateTimeHeading = "<strong>"+ newOrderDetailses.get(position1).getBooking_date() + " / " + newOrderDetailses.get(position1).getBooking_time() +"</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(dateTimeHeading), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml(divider), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String customerNameLine = "<b>" + "Customer Name     : " + newOrderDetailses.get(position1).getCustomer_name() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(customerNameLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String GuestCountQTY = "<b>" + "Guest Count       : " + newOrderDetailses.get(position1).getGuest_count() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(GuestCountQTY), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingEmailLine = "<b>" + "Booking Email     : " + newOrderDetailses.get(position1).getBooking_email() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingEmailLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingPhoneLine = "<b>" + "Booking Phone     : " + newOrderDetailses.get(position1).getBooking_phone() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingPhoneLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingStatusLine = "<b>" + "Booking Status    : " + newOrderDetailses.get(position1).getStatus() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingStatusLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String instructionsLine = "<b>" + "Instructions    : " + newOrderDetailses.get(position1).getBooking_instruction() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(instructionsLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String bookingDateTimeLine = "<b>" + "Booking Date/Time : " + newOrderDetailses.get(position1).getBooking_date() +" / "+ newOrderDetailses.get(position1).getBooking_time() + "</b><br>";
            woyouService.printText("" + Html.fromHtml(bookingDateTimeLine), null);



            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String block2 = "<br>";
            woyouService.printText("" + Html.fromHtml(block2), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String block3 = "<br>";
            woyouService.printText("" + Html.fromHtml(block3), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            String block4 = "<br>";
            woyouService.printText("" + Html.fromHtml(block4), null);



        } catch (Exception e) {
            // Unlike Print_v1_copy, these logs read the booking itself at position1, so they show
            // the data that was being printed.
            e.printStackTrace();
            Log.e("CUSTOMER_NAME", newOrderDetailses.get(position1).getCustomer_name());
            Log.e("GUEST_COUNT", newOrderDetailses.get(position1).getGuest_count());
            Log.e("BOOKING_EMAIL", newOrderDetailses.get(position1).getBooking_email());
            Log.e("BOOKING_PHONE", newOrderDetailses.get(position1).getBooking_phone());
            Log.e("BOOKING_STATUS", newOrderDetailses.get(position1).getStatus());
            Log.e("BOOKING_Time", newOrderDetailses.get(position1).getBooking_time());
            Log.e("BOOKING_Instruction", newOrderDetailses.get(position1).getBooking_instruction());

            Toast.makeText(activity, "something want wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
