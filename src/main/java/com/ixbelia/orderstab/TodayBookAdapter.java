/*
 * Shows a day's table bookings as cards, lets staff accept or reject pending ones, and prints
 * booking slips through a bound receipt-printer service. getView builds each row, binds the
 * printer service and wires the buttons. On V1S, V1 or V2 printers, accepting prints a slip first
 * and then posts a "BookingStatusChange" request; other printer types post the request directly.
 * Rejecting opens a dialog that collects a reason before posting. Results come back to onSuccess
 * or onFailure, which share the acceptOrderButton and connService fields with the click handlers;
 * success reopens the home screen and finishes the activity.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * This is an adapter class for items in listview
 */
public class TodayBookAdapter extends BaseAdapter implements ServerListener {

    /**
     * Host screen. It inflates rows, starts and binds the printer service, owns the dialogs, and
     * is finished after a successful status change.
     */
    Activity activity;
    /**
     * Bookings indexed by list position. The constructor stores the given list reference, and
     * every click handler reads it by position at click time.
     */
    List<BookTableDetails> newOrderDetailses;
    CardView bookCard;

    /**
     * Each getView call reassigns these row views, so the fields point at the most recently built
     * row, not at the row a click came from. Click handlers therefore go by position instead.
     */
    TextView bukingStatus, bukingDateTimeTextView;
    TextView GuestCountTextView, phoneNoTextView, bookingEmailTextView, storenameTextView, customerNameTV, bookingorderNoTV;
    TextView rePrintButton;

    Utility utility;
    ServerRequest createRequest;
    LoginSession loginSession;
    /**
     * orderStatusChange holds the status last put into a request, and cancelResaon holds the
     * trimmed reason typed in the cancel dialog.
     */
    String orderStatusChange = "", cancelResaon = "";
    Dialog dialog;
    /**
     * total goes up once for every getView call that draws a Pending booking, so redrawing the
     * same row counts it again.
     */
    public int count, total = 0;
    String strFilter;

    /**
     * The accept and reject wrappers are hidden for non-pending bookings, and the print wrapper is
     * hidden for pending ones.
     */
    RelativeLayout rraccept, rrreject,rrprint;
    TextView acceptOrderButton, rejectOrderButton;
    OrderManageScreen orderManageScreen;


    /**
     * Takes the shared utility, server-request and login-session instances for the given activity.
     */
    public TodayBookAdapter(FragmentActivity activity, List<BookTableDetails> newOrderDetailses, OrderManageScreen orderManageScreen
    ) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;


        this.utility = Utility.getInstance(activity);
        this.createRequest = ServerRequest.getInstance(activity);
        this.loginSession = LoginSession.getInstance(activity);
        this.orderManageScreen = orderManageScreen;

    }

    @Override
    public int getCount() {
        try {
            if (newOrderDetailses.size() > 0)
                return newOrderDetailses.size();
            else {
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        try {
            return newOrderDetailses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Printer binder, null until onServiceConnected runs and again after a disconnect. The print
     * methods call it without a null check, so printing before binding completes throws and lands
     * in their catch blocks.
     */
    IWoyouService woyouService;
    /**
     * Sets and clears woyouService. The same instance is passed to bindService here and to
     * unbindService in onSuccess.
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


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        view = activity.getLayoutInflater().inflate(R.layout.custom_table_history_screen, null);
        // The explicit package and action target the printer's AIDL service, and BIND_AUTO_CREATE
        // creates the service on bind if it is not running.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        activity.startService(intent);
        activity.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        bookingorderNoTV = view.findViewById(R.id.bookingorderNoTV);
        customerNameTV = view.findViewById(R.id.customerNameTV);
        GuestCountTextView = view.findViewById(R.id.GuestCountTextView);
        bookingEmailTextView = view.findViewById(R.id.bookingEmailTextView);
        phoneNoTextView = view.findViewById(R.id.phoneNoTextView);
        storenameTextView = view.findViewById(R.id.storenameTextView);
        bukingDateTimeTextView = view.findViewById(R.id.bukingDateTimeTextView);
        bukingStatus = view.findViewById(R.id.bukingStatus);
        TextView bukingStatusTextview = view.findViewById(R.id.bukStatusTextview);
        TextView bukingStatusColon = view.findViewById(R.id.bukStatusColon);
        LinearLayout linearButton = view.findViewById(R.id.linearButtons);
        acceptOrderButton = view.findViewById(R.id.acceptOrderButton);
        rejectOrderButton = view.findViewById(R.id.rejectOrderButton);
        bookCard = view.findViewById(R.id.orderInfoCardView);

        rraccept = view.findViewById(R.id.rrAccept);
        rrreject = view.findViewById(R.id.rrReject);
        rrprint = view.findViewById(R.id.rrPrint);
        rePrintButton = view.findViewById(R.id.rePrintButton);
        // Values go to setText exactly as BookTableDetails returns them. The booking instruction
        // is shown in storenameTextView.
        bookingorderNoTV.setText(newOrderDetailses.get(position).getBooking_id());
        customerNameTV.setText(newOrderDetailses.get(position).getCustomer_name());
        GuestCountTextView.setText(newOrderDetailses.get(position).getGuest_count());
        bookingEmailTextView.setText(newOrderDetailses.get(position).getBooking_email());
        phoneNoTextView.setText(newOrderDetailses.get(position).getBooking_phone());
        bukingStatus.setText(newOrderDetailses.get(position).getStatus());
        storenameTextView.setText(newOrderDetailses.get(position).getBooking_instruction());

        bukingDateTimeTextView.setText(newOrderDetailses.get(position).getBooking_date() + " / " + (newOrderDetailses.get(position).getBooking_time()));
        // Reprint is shown only for the V1S, V1 and V2 printer types, compared case-insensitively.
        // Any other type, including M2, hides it.
        if(loginSession.getPrinterType().equalsIgnoreCase("V1S")){
            rePrintButton.setVisibility(View.VISIBLE);
        }else if(loginSession.getPrinterType().equalsIgnoreCase("V1")){
            rePrintButton.setVisibility(View.VISIBLE);
        }else if(loginSession.getPrinterType().equalsIgnoreCase("V2")){
            rePrintButton.setVisibility(View.VISIBLE);
        }else {
            rePrintButton.setVisibility(View.GONE);
        }
        rePrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginSession.getPrinterType().equalsIgnoreCase("V1S")){
                    Print_v1_copy1(position);
                }
                if(loginSession.getPrinterType().equalsIgnoreCase("V1")){
                    Print_v1_copy1(position);
                }
                if(loginSession.getPrinterType().equalsIgnoreCase("V2")){
                    Print_v1_copy1(position);
                }
                else  if(loginSession.getPrinterType().equalsIgnoreCase("M2")){
                    Print_v1_copy1(position);
                }
            }
        });

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1); // Add 1 day to today's date
        Date now = Calendar.getInstance().getTime();

        String todayStr = df.format(today);
        String nowStr = df.format(now);


        String apiDate = newOrderDetailses.get(position).getBooking_date();


        // The comparison is case-sensitive. Only exactly "Pending" shows accept and reject;
        // "pending" falls into the else branch and shows the status text and print instead. A null
        // status throws here.
        if (newOrderDetailses.get(position).getStatus().equals("Pending")) {
            bukingStatus.setVisibility(View.GONE);
            linearButton.setVisibility(View.VISIBLE);
            bukingStatusTextview.setVisibility(View.GONE);
            bukingStatusColon.setVisibility(View.GONE);
            rrprint.setVisibility(View.GONE);

            total++;

        } else {

            // Non-pending rows keep the button bar visible, but only the print wrapper inside it
            // stays shown.
            bukingStatus.setVisibility(View.VISIBLE);
            bukingStatusTextview.setVisibility(View.VISIBLE);
            bukingStatusColon.setVisibility(View.VISIBLE);
            linearButton.setVisibility(View.VISIBLE);
            rrprint.setVisibility(View.VISIBLE);
            rrreject.setVisibility(View.GONE);
            rraccept.setVisibility(View.GONE);

        }


        acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On V1S, V1 or V2, Print_v1_copy prints the slip and then sends the approval
                // itself. Other types send the approval here without printing.
                if(loginSession.getPrinterType().equalsIgnoreCase("V1S")){
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                }else if(loginSession.getPrinterType().equalsIgnoreCase("V1")){
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                }else if(loginSession.getPrinterType().equalsIgnoreCase("V2")){
                    Print_v1_copy(newOrderDetailses.get(position).getId(), position);
                }else {
                    if (utility.CheckInternet()) {

                        // The tapped button is disabled after the request is queued and stays
                        // disabled until onSuccess or onFailure re-enables it.
                        utility.showProgressDialog();

                        orderStatusChange = "Approved";
                        utility.lastTab = "all";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("action", "BookingStatusChange");
                        map.put("id", newOrderDetailses.get(position).getId());
                        map.put("status", orderStatusChange);
                        map.put("cancel_reason", "");
                        Log.e("acceptOrderButton", map.toString());
                        createRequest.createRequest(TodayBookAdapter.this, map, RequestID.REQ_ORDER_STATUS_CHANGE);
                        // Pointing the field at the tapped view makes the callbacks re-enable this
                        // row's button rather than the last one drawn.
                        acceptOrderButton = (TextView) v;
                        acceptOrderButton.setEnabled(false);
                    } else {
                        // Without a network connection, the button stays enabled, an alert is
                        // shown, and no request is sent.
                        v.setEnabled(true);
                        utility.noInternetAlertDialog();
                    }
                }

            }
        });

        rejectOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking id is read now and captured by the dialog's submit handler.
                ShowCancelDialog(newOrderDetailses.get(position).getId());

            }
        });


        return view;
    }

    /**
     * Opens a title-less reason dialog. The dialog field is overwritten on each call, so cancel
     * and submit close the most recently opened dialog.
     */
    public void ShowCancelDialog(final String ID) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();

        Button cancel = dialog.findViewById(R.id.cancel);
        final Button submit = dialog.findViewById(R.id.submit);
        final EditText reason = dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without sending anything.
                dialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This value is replaced before any request is built.
                orderStatusChange = "Cancel";

                cancelResaon = reason.getText().toString().trim();

                // An empty or whitespace-only reason shows a toast and leaves the dialog open.
                if (cancelResaon.equals(""))
                    utility.toast("Please enter your cancel reason");
                else {
                    if (utility.CheckInternet()) {


                        // With a network connection, the dialog closes before the request is sent,
                        // so it is already gone if the request later fails.
                        dialog.cancel();

                        // The status actually sent for a rejection is "failed". lastTab is set to
                        // "today" here, while approvals set "all".
                        orderStatusChange = "failed";
                        utility.lastTab="today";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("action", "BookingStatusChange");
                        map.put("id", ID);
                        map.put("status", orderStatusChange);
                        map.put("cancel_reason", cancelResaon);
                        utility.showProgressDialog();
                        createRequest.createRequest(TodayBookAdapter.this, map, RequestID.REQ_ORDER_STATUS_CHANGE);
                    } else
                        utility.noInternetAlertDialog();
                }

            }
        });
    }

    @Override
    public void onSuccess(Object data, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        acceptOrderButton.setEnabled(true);

        loginSession.saveTabName("ORDERSTAB");
        Intent i = new Intent(activity, BaseHomeScreen.class);
        i.putExtra("order", "BookTable");
        activity.startActivity(i);
        // isFinishing is still false here because finish() runs on the next line, so the service
        // is unbound before the activity finishes.
        if (!activity.isFinishing()) activity.unbindService(connService);
        activity.finish();


    }

    @Override
    public void onFailure(String errorMessage, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(errorMessage);

        acceptOrderButton.setEnabled(true);
    }

    /**
     * Prints a slip for the booking at position, then posts an approval for bookid. Every step
     * sits in one try, so any printer error, including an unbound service, skips the approval
     * request and only logs and toasts.
     */
    public void Print_v1_copy(String bookid, int position){
        try {
            // ESCUtil.boldOn bytes are sent as raw data before any logo or text.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bitmap_logo;
            // A logo decode failure is caught on its own, so the slip still prints without the
            // logo.
            try {
                bitmap_logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
                bitmap_logo = null;
            }
            if (bitmap_logo != null) {
                // Alignment 1 is used only for the logo and the date header; the other lines use
                // 0.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap_logo, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            // Concatenating with "" turns the parsed HTML into plain text. Tags are dropped and
            // <br> becomes a line break, so the markup itself never reaches the printer.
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



            // The date and time header is printed at size 24, larger than the size 20 used for
            // every other line.
            String dateHeader = "<strong>" + newOrderDetailses.get(position).getBooking_date() + " / " + newOrderDetailses.get(position).getBooking_time() + "</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(dateHeader), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Customer Name     : " + newOrderDetailses.get(position).getCustomer_name() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Guest Count       : " + newOrderDetailses.get(position).getGuest_count() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Email     : " + newOrderDetailses.get(position).getBooking_email() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Phone     : " + newOrderDetailses.get(position).getBooking_phone() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Status    : " + newOrderDetailses.get(position).getStatus() + "</b><br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Instructions    : " + newOrderDetailses.get(position).getBooking_instruction() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Date/Time : " + newOrderDetailses.get(position).getBooking_date() + " / " + newOrderDetailses.get(position).getBooking_time() + "</b><br>"), null);

            // Three blank lines close the slip.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            // Sends the same request as the direct accept path. Here acceptOrderButton is not
            // reassigned, so the button disabled is whichever one the field last held: a
            // previously tapped button or the last row drawn.
            if (utility.CheckInternet()) {

                utility.showProgressDialog();

                orderStatusChange = "Approved";
                utility.lastTab = "all";
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "BookingStatusChange");
                map.put("id",bookid);
                map.put("status", orderStatusChange);
                map.put("cancel_reason", "");
                Log.e("acceptOrderButton", map.toString());
                createRequest.createRequest(TodayBookAdapter.this, map, RequestID.REQ_ORDER_STATUS_CHANGE);
                acceptOrderButton.setEnabled(false);
            } else {
                acceptOrderButton.setEnabled(true);
                utility.noInternetAlertDialog();
            }

        } catch (Exception e) {
            // These logs read the row-view fields, which belong to the most recently built row and
            // may not match position.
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
     * Prints the same slip as Print_v1_copy but sends no request. Used by the reprint button for
     * non-pending bookings.
     */
    public void Print_v1_copy1(int poition){
        try {
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bitmap_logo;
            try {
                bitmap_logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
                bitmap_logo = null;
            }
            if (bitmap_logo != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap_logo, null);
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



            String dateHeader = "<strong>" + newOrderDetailses.get(poition).getBooking_date() + " / " + newOrderDetailses.get(poition).getBooking_time() + "</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(dateHeader), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Customer Name     : " + newOrderDetailses.get(poition).getCustomer_name() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Guest Count       : " + newOrderDetailses.get(poition).getGuest_count() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Email     : " + newOrderDetailses.get(poition).getBooking_email() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Phone     : " + newOrderDetailses.get(poition).getBooking_phone() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Status    : " + newOrderDetailses.get(poition).getStatus() + "</b><br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Instructions    : " + newOrderDetailses.get(poition).getBooking_instruction() + "</b><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<b>Booking Date/Time : " + newOrderDetailses.get(poition).getBooking_date() + " / " + newOrderDetailses.get(poition).getBooking_time() + "</b><br>"), null);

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
            // Unlike Print_v1_copy, the log reads values from the list at the given position, so
            // it matches the booking being printed.
            e.printStackTrace();
            Log.e("CUSTOMER_NAME", newOrderDetailses.get(poition).getCustomer_name());
            Log.e("GUEST_COUNT", newOrderDetailses.get(poition).getGuest_count());
            Log.e("BOOKING_EMAIL", newOrderDetailses.get(poition).getBooking_email());
            Log.e("BOOKING_PHONE", newOrderDetailses.get(poition).getBooking_phone());
            Log.e("BOOKING_STATUS", newOrderDetailses.get(poition).getStatus());
            Log.e("BOOKING_Time", newOrderDetailses.get(poition).getBooking_time());
            Log.e("BOOKING_Instruction", newOrderDetailses.get(poition).getBooking_instruction());
            Toast.makeText(activity, "something want wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
