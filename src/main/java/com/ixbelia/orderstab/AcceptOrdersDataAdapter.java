/*
 * Shows each order in the list as a card with the customer, order number, phone, order type, total
 * with a paid or unpaid tag, and delivery time. It also picks which action buttons to show from
 * the order type, the status and a stored preference. Clicks open other screens, dial the
 * customer, or post status changes through ServerRequest with this adapter as listener, and a
 * successful reply makes OrderManageScreen reload. Orders whose id is in the local DBHandle table
 * are drawn as timed out and can be extended from a 15-minute slot picker, which adds the chosen
 * time to the stored minutes and posts the extension. The ready-to-collect action makes a blocking
 * OkHttp post on a worker thread and shows the reply on the UI thread, and all requests share one
 * progress dialog.
 */
package com.ixbelia.orderstab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixbelia.R;
import com.ixbelia.adapter.ReservationTimeSlotAdapter;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.OrderStatusChange;
import com.ixbelia.model.ProcessingOrderDetails;
import com.ixbelia.model.ReadyCollectModel;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcceptOrdersDataAdapter extends BaseAdapter implements ServerListener {


    /**
     * Shared client used by RTCfun; its execute() call blocks until the server answers, so it is
     * only run from the worker thread started by the ready-to-collect click.
     */
    OkHttpClient client = new OkHttpClient().newBuilder().build();
    /**
     * Backing rows, read by position in every method; the constructor keeps the caller's list as
     * given.
     */
    List<ProcessingOrderDetails> processingOrderDetailses;
    Activity activity;
    LinearLayout newOrderBackground;
    /**
     * These widget fields are reassigned on each getView call, so outside getView they refer to
     * the row bound most recently, not necessarily the row that was clicked.
     */
    TextView customerNameTextView, orderNoTextView, orderDetailsTextView, orderTypeTextView, assignDriverButton, trackOrderButton;
    TextView callButton, timeTextView;
    ServerRequest createRequest;
    Utility utility;
    /**
     * Created on first use by showProgressDialog and then reused by every request this adapter
     * makes.
     */
    Dialog progressdialog;
    LoginSession loginSession;
    ServerRequest serverRequest;
    TextView customerMobileTextView;
    MyPreferences myPreferences;
    /**
     * Told to reload its orders in onSuccess after the server accepts a status change or time
     * extension.
     */
    OrderManageScreen orderManageScreen;
    LinearLayout deliverOrderButton;
    /**
     * Local table read through a cursor: column 1 holds an order id and column 2 a whole number of
     * minutes, as used in getView and in the slot handler.
     */
    DBHandle dbHandle;
    TextView reprintButton;
    LinearLayout timeExtendButton;
    /**
     * Order being extended. The time-extend click sets it before opening the slot picker, and the
     * slot click reads it later, so that order of steps must be kept.
     */
    String orderid = "";
    LinearLayout readyToCollectrButton;

    /**
     * Gets the shared Utility, LoginSession and ServerRequest instances for this activity, and
     * makes its own preferences and database helpers.
     */
    public AcceptOrdersDataAdapter(Activity activity, List<ProcessingOrderDetails> processingOrderDetailses, OrderManageScreen orderManageScreen) {

        this.activity = activity;
        this.processingOrderDetailses = processingOrderDetailses;
        utility = Utility.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
        serverRequest = ServerRequest.getInstance(activity);
        myPreferences = new MyPreferences(activity);
        this.orderManageScreen = orderManageScreen;

        dbHandle = new DBHandle(activity);


    }


    @Override
    public int getCount() {
        // The list must not be null; the row count comes straight from it.
        return processingOrderDetailses.size();
    }

    @Override
    public Object getItem(int i) {
        return processingOrderDetailses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart; callers must use the position.
        return 0;
    }

    /**
     * Binds one row. It resets the defaults, fills in text, picks buttons and background from type
     * and status, then lets a local timeout match override the background. Each click listener
     * captures the final position and reads the list again when clicked.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // On the first inflate, the layout's original background is stored in the view tag, so a
        // recycled row can be put back to it before status colours are applied. Without this, a
        // reused row could keep an old yellow or timed-out border.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_acceptorder, null);
            view.setTag(view.findViewById(R.id.newOrderBackground).getBackground());
        }
        newOrderBackground = (LinearLayout) view.findViewById(R.id.newOrderBackground);
        customerNameTextView = (TextView) view.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) view.findViewById(R.id.orderNoTextView);
        customerMobileTextView = (TextView) view.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView = (TextView) view.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView = (TextView) view.findViewById(R.id.orderTypeTextView);
        timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        callButton = (TextView) view.findViewById(R.id.callButton);
        assignDriverButton = (TextView) view.findViewById(R.id.assignDriverButton);
        trackOrderButton = (TextView) view.findViewById(R.id.trackOrderButton);
        deliverOrderButton = (LinearLayout) view.findViewById(R.id.deliverOrderButton);
        reprintButton = (TextView) view.findViewById(R.id.rePrintButton);
        readyToCollectrButton = (LinearLayout) view.findViewById(R.id.readyToCollectrButton);
        timeExtendButton = (LinearLayout) view.findViewById(R.id.timeExtendButton);
        newOrderBackground.setBackground((Drawable) view.getTag());
        // Visibility defaults are set again on each bind because recycled rows keep whatever the
        // previous order left on them.
        assignDriverButton.setVisibility(View.VISIBLE);
        deliverOrderButton.setVisibility(View.VISIBLE);
        readyToCollectrButton.setVisibility(View.GONE);
        timeExtendButton.setVisibility(View.GONE);

        customerNameTextView.setText(processingOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(processingOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(processingOrderDetailses.get(position).getPhone());
        // Upper-cases only the first letter, so "delivery" becomes "Delivery" and "pickup" becomes
        // "Pickup". An empty order type would throw at substring(0, 1).
        orderTypeTextView.setText(processingOrderDetailses.get(position).getOrderType().substring(0, 1).toUpperCase()
                + processingOrderDetailses.get(position).getOrderType().substring(1));


        // Bold total with the currency code; for example code "USD" and total "12.50" give "<b>
        // USD 12.50 </b> ".
        String str = "<b> " + loginSession.getCurrencyCode() + " " + processingOrderDetailses.get(position).getTotalAmount() + " </b> ";

        String pay = "";
        // Matching ignores case: "NP" adds a red UNPAID tag, "P" adds a green PAID tag, and any
        // other value adds nothing.
        if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
            pay = "<font color='#d25951'> - UNPAID </font>";
        } else if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")) {
            pay = "<font color='#55DC71'> - PAID </font>";
        } else {
            pay = "";
        }


        // fromHtml turns the b and font tags into bold and coloured spans in one TextView.
        orderDetailsTextView.setText(Html.fromHtml(str + pay));


        timeTextView.setText(processingOrderDetailses.get(position).getDeliverytime());




        // ACTION_CALL dials at once and needs CALL_PHONE. Without that permission the click just
        // returns, with no prompt or message.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + processingOrderDetailses.get(position).getPhone()));

                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                activity.startActivity(callIntent);

            }
        });


        // Only Delivery orders reach the first four branches: Accepted gets a white border and an
        // active Assign Driver. Driver Accepted and Collected show Tracking and hide Assign
        // Driver. Waiting shows a disabled Waiting label. Every other case, including Delivery
        // orders in other statuses, hides Assign Driver and Deliver.
        if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));


            assignDriverButton.setText("Assign Driver");
            assignDriverButton.setEnabled(true);
            trackOrderButton.setVisibility(View.GONE);
            deliverOrderButton.setEnabled(true);
        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            trackOrderButton.setText("Tracking");
            assignDriverButton.setVisibility(View.GONE);
            deliverOrderButton.setVisibility(View.VISIBLE);
            readyToCollectrButton.setVisibility(View.GONE);
            assignDriverButton.setEnabled(false);
            deliverOrderButton.setEnabled(true);
            trackOrderButton.setEnabled(true);
            trackOrderButton.setVisibility(View.VISIBLE);
        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Collected")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            trackOrderButton.setText("Tracking");
            assignDriverButton.setVisibility(View.GONE);
            deliverOrderButton.setVisibility(View.VISIBLE);
            readyToCollectrButton.setVisibility(View.GONE);
            assignDriverButton.setEnabled(false);
            deliverOrderButton.setEnabled(true);
            trackOrderButton.setEnabled(true);
            trackOrderButton.setVisibility(View.VISIBLE);
        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
            assignDriverButton.setText("Waiting");
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setEnabled(false);
            deliverOrderButton.setEnabled(true);
            trackOrderButton.setVisibility(View.GONE);
        } else {


            // The label is set even though the button is hidden just below; only Tracking and
            // possibly Ready To Collect stay visible.
            assignDriverButton.setText("Pick Up");
            trackOrderButton.setVisibility(View.VISIBLE);
            assignDriverButton.setVisibility(View.GONE);
            // Ready To Collect shows only when the RTC preference equals "Yes", ignoring case.
            if(myPreferences.getPreferences(MyPreferences.RTC).equalsIgnoreCase("Yes")){
                readyToCollectrButton.setVisibility(View.VISIBLE);
            }else{
                readyToCollectrButton.setVisibility(View.GONE);
            }
            deliverOrderButton.setVisibility(View.GONE);
            assignDriverButton.setEnabled(true);
            trackOrderButton.setEnabled(true);
        }

        // Orders stored locally have timed out: highlight them and offer a time extension
        try{
            // Scans the whole local table once for each bound row. A row whose column 1 matches
            // this order id switches the card to the timed-out background and shows the extend
            // button. Any error is printed and the row keeps its status styling.
            Cursor cursor = dbHandle.getAll();

            if(cursor != null){
                if(cursor.moveToFirst()){

                    do{

                        if(cursor.getString(1).equalsIgnoreCase(processingOrderDetailses.get(position).getOrderId())){
                            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.order_time_out));
                            timeExtendButton.setVisibility(View.VISIBLE);
                        }


                    }while (cursor.moveToNext());

                }cursor.close();

            }
        }catch (Exception e){e.printStackTrace();}


        // Opens the driver list with this order's id and number so a driver can be assigned there.
        assignDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent driverList = new Intent(activity, DriverListScreen.class);
                driverList.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                driverList.putExtra("order_no", processingOrderDetailses.get(position).getOrderNumber());
                activity.startActivity(driverList);

            }
        });


        // Compares the current label with "-- Delivered", ignoring case: on a match it asks to
        // confirm delivery, otherwise it opens tracking with the store and customer coordinates.
        trackOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trackOrderButton.getText().toString().equalsIgnoreCase("-- Delivered")) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle("Alert!!!");
                    alert.setMessage("Are you sure to Delivered this order");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            Log.e("ORDER_NO", "" + processingOrderDetailses.get(position).getOrderId());
                            // The local records are updated and deleted before the connection
                            // check, so they are gone even if the status request is never sent.
                            dbHandle.UpdateStatues(processingOrderDetailses.get(position).getOrderId());
                            dbHandle.DeleteOrder(processingOrderDetailses.get(position).getOrderId());
                            dbHandle.DeleteOrderView(processingOrderDetailses.get(position).getOrderId());

                            // The reply arrives in onSuccess or onFailure, which close the
                            // progress dialog.
                            if (utility.CheckInternet()) {
                                Map<String, String> route = new HashMap<>();
                                route.put("action", "orderStatusChange");
                                route.put("order_id", processingOrderDetailses.get(position).getOrderId());
                                route.put("status", "Delivered");
                                route.put("cancel_reason", "");
                                showProgressDialog();
                                Log.e("Accept order", "" + route);
                                serverRequest.createRequest(AcceptOrdersDataAdapter.this, route, RequestID.REQ_ORDER_STATUS_CHANGE);
                            } else {
                                utility.noInternetAlertDialog();
                            }


                            dialog.cancel();
                        }
                    });
                    alert.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.cancel();
                                }
                            });
                    alert.show();


                } else {
                    Intent orderTracking = new Intent(activity, OrderTracking.class);
                    orderTracking.putExtra("orderId", processingOrderDetailses.get(position).getOrderId());
                    orderTracking.putExtra("ref_number", processingOrderDetailses.get(position).getOrderNumber());
                    orderTracking.putExtra("status", processingOrderDetailses.get(position).getStatus());
                    orderTracking.putExtra("customer_latitude", processingOrderDetailses.get(position).getCustomerLat());
                    orderTracking.putExtra("customer_longitude", processingOrderDetailses.get(position).getCustomerLong());
                    orderTracking.putExtra("Store_latitude", processingOrderDetailses.get(position).getStoreLat());
                    orderTracking.putExtra("Store_longitude", processingOrderDetailses.get(position).getStoreLong());
                    activity.startActivity(orderTracking);
                }

            }
        });

        // Asks for confirmation, then marks the order Delivered both in the local table and on the
        // server.
        deliverOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("Alert!!!");
                alert.setMessage("Are you sure to Delivered this order");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Log.e("ORDER_NO", "" + processingOrderDetailses.get(position).getOrderId());
                        // Unlike the tracking path, the local rows here are changed only when a
                        // connection is present.
                        if (utility.CheckInternet()) {
                            // Local lookups use the trimmed id, while the server request at 356
                            // sends the id untrimmed.
                            dbHandle.UpdateStatues(processingOrderDetailses.get(position).getOrderId().trim());
                            dbHandle.DeleteOrder(processingOrderDetailses.get(position).getOrderId().trim());
                            dbHandle.DeleteOrderView(processingOrderDetailses.get(position).getOrderId().trim());
                            Map<String, String> route = new HashMap<>();
                            route.put("action", "orderStatusChange");
                            route.put("order_id", processingOrderDetailses.get(position).getOrderId());
                            route.put("status", "Delivered");
                            route.put("cancel_reason", "");
                            showProgressDialog();
                            Log.e("Accept order", "" + route);
                            serverRequest.createRequest(AcceptOrdersDataAdapter.this, route, RequestID.REQ_ORDER_STATUS_CHANGE);
                        } else {
                            utility.noInternetAlertDialog();
                        }


                        dialog.cancel();
                    }
                });
                alert.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });
                alert.show();


            }
        });

        // Shows the dialog on the UI thread, then runs RTCfun on a new thread because its network
        // call blocks. The order id is copied into a final local before the thread starts.
        readyToCollectrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (utility.CheckInternet()) {
                    try{
                        showProgressDialog();
                        final String rtcOrderId = processingOrderDetailses.get(position).getOrderId();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RTCfun(rtcOrderId);
                            }
                        }).start();

                    }catch (Exception eeee){eeee.printStackTrace();}
                } else {

                    utility.noInternetAlertDialog();
                }



            }
        });


        timeExtendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the id in the shared field that the slot click handler reads after the
                // picker closes.
                orderid = processingOrderDetailses.get(position).getOrderId();
                createTimeSlot();
            }
        });


        // Tapping the row opens order details. The status extra is AssignDriver for an Accepted
        // delivery, Driver for any other delivery, and PickedUp for every other type.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (utility.CheckInternet()) {

                        Intent orderdetails = new Intent(activity, OrderDetailsScreen.class);
                        orderdetails.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                        orderdetails.putExtra("orderno", processingOrderDetailses.get(position).getOrderNumber());
                        orderdetails.putExtra("screen", "acceptOrder");

                        // The Driver Accepted and Waiting branches give the same extra as the
                        // plain Delivery branch after them, so they change nothing about the
                        // result.
                        if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
                            orderdetails.putExtra("status", "AssignDriver");
                        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
                            orderdetails.putExtra("status", "Driver");
                        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
                            orderdetails.putExtra("status", "Driver");
                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
                            orderdetails.putExtra("status", "Driver");
                        } else {
                            orderdetails.putExtra("status", "PickedUp");
                        }

                        activity.startActivity(orderdetails);

                    } else {
                        utility.noInternetAlertDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }

            }
        });


        // Reprint opens the same details screen with exactly the same extras as a tap on the row.
        reprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (utility.CheckInternet()) {

                        Intent orderdetails = new Intent(activity, OrderDetailsScreen.class);
                        orderdetails.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                        orderdetails.putExtra("orderno", processingOrderDetailses.get(position).getOrderNumber());
                        orderdetails.putExtra("screen", "acceptOrder");

                        if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
                            orderdetails.putExtra("status", "AssignDriver");
                        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
                            orderdetails.putExtra("status", "Driver");
                        } else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
                            orderdetails.putExtra("status", "Driver");
                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
                            orderdetails.putExtra("status", "Driver");
                        } else {
                            orderdetails.putExtra("status", "PickedUp");
                        }

                        activity.startActivity(orderdetails);

                    } else {
                        utility.noInternetAlertDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }


            }
        });


        return view;
    }

    /**
     * Every request sent to this listener uses REQ_ORDER_STATUS_CHANGE, including the time
     * extension, so the cast expects each reply to parse as an OrderStatusChange. The server
     * message is shown and the screen reloads.
     */
    @Override
    public void onSuccess(Object response, RequestID requestID) {
        hideProgressDialog();
        OrderStatusChange orderStatusChange = (OrderStatusChange) response;
        Toast.makeText(activity, orderStatusChange.getMessage(), Toast.LENGTH_SHORT).show();
        orderManageScreen.stausChangeToRefresh();
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        hideProgressDialog();
    }


    /**
     * Builds the dialog once with no title and wrap-content size. It cannot be cancelled and is
     * not shown while the activity is finishing.
     */
    public void showProgressDialog() {

        if (progressdialog == null) {

            progressdialog = new Dialog(activity);

            progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressdialog.setContentView(R.layout.custom_progressbar);
            progressdialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        progressdialog.setCancelable(false);
        if (!activity.isFinishing())
            progressdialog.show();

    }

    /**
     * Any exception is swallowed, including the null dialog case when show was never called.
     */
    public void hideProgressDialog() {
        try {
            if (progressdialog.isShowing()) {

                progressdialog.dismiss();

            }
        } catch (Exception e) {

        }
    }

    // Builds the list of 15-minute slots between the start and end time
    private void createTimeSlot() {
        // Both ends are fixed. Parsed with "hh:mm a", they fall on the epoch day in the default
        // time zone, so only hour and minute matter.
        String sTime = "12:00 AM";
        String eTime = "02:00 AM";
        ArrayList<String> timeslotlist = new ArrayList<>();


        System.out.println("inside startTime :: " + sTime);
        System.out.println("inside endTime :: " + eTime);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(sdf.parse(sTime));
            // Moves the start to the next quarter-hour step: minute 0 to 14 becomes :15, otherwise
            // 15 is added and the minute cleared. For 12:00 AM the first slot starts at 00:15.
            if (startCalendar.get(Calendar.MINUTE) < 15) {
                startCalendar.set(Calendar.MINUTE, 15);
            } else {
                startCalendar.add(Calendar.MINUTE, 15);
                startCalendar.clear(Calendar.MINUTE);
            }
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(sdf.parse(eTime));

            Date date1 = sdf.parse(sTime);
            Date date2 = sdf.parse(eTime);
            // For 02:00 minus 00:00, diff is 7,200,000 ms. Taking it modulo one day leaves the
            // same value, so hours is 2 and minutes is 0.
            long diff = date2.getTime() - date1.getTime();
            long mills = diff - (int) (diff / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);
            int hours = (int) (mills / (60 * 60 * 1000));
            int minutes = ((int) mills - (hours * 60 * 60 * 1000)) / (60 * 1000);
            if (hours < 0) {
                // Shifts the end by hours minus the start hour. Here that is 2 - 0 = 2, moving the
                // end from 02:00 to 04:00.
                endCalendar.add(Calendar.HOUR_OF_DAY, -hours - startCalendar.get(Calendar.HOUR_OF_DAY));
            } else {
                endCalendar.add(Calendar.HOUR_OF_DAY, hours - startCalendar.get(Calendar.HOUR_OF_DAY));
            }
            // Clears the sub-hour fields so the end sits exactly on the hour and the loop ends on
            // a whole step.
            endCalendar.clear(Calendar.MINUTE);
            endCalendar.clear(Calendar.SECOND);
            endCalendar.clear(Calendar.MILLISECOND);
            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a");
            System.out.println("inside endCalendar.after(startCalendar) :: " + endCalendar.after(startCalendar));

            // Each pass records the current start, then moves it 15 minutes on. With the values
            // above, the slots run from 00:15 to 03:45, fifteen entries, and the loop stops when
            // the start reaches 04:00.
            while (endCalendar.after(startCalendar)) {
                String time = df1.format(startCalendar.getTime());
                startCalendar.add(Calendar.MINUTE, 15);
                Log.e("TIME_SLOT", df1.format(startCalendar.getTime()));

                // Re-parses the 12-hour text and formats it as 24-hour, so "01:30 AM" is stored as
                // "01:30".
                timeslotlist.add(df.format(sdf.parse(time)));
            }
        } catch (ParseException e1) {
            // After a parse error the list may be empty or partial, but the picker below is still
            // shown.
            e1.printStackTrace();
        }
        showTimeSlot(timeslotlist);
    }


    /**
     * Shows the slots in a grid dialog that cannot be cancelled. Picking one updates the local
     * stored minutes for the current order id and posts the extension.
     */
    private void showTimeSlot(final ArrayList<String> timeslotlist) {
        final Dialog dialogs = new Dialog(activity);
        dialogs.setTitle("Select Time");
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.dialog_reservation_time_slot);
        DisplayMetrics displaymetrics = new DisplayMetrics();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        int dialogWidth = (int) (displaymetrics.widthPixels * 0.90f); // Width is 90% of screen
        int dialogHeight = (int) (displaymetrics.heightPixels * 0.90f); // Height is 90% of screen


        // These size attributes are replaced by setDialogSize once the dialog is shown at 703.
        lp.copyFrom(dialogs.getWindow().getAttributes());
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        lp.gravity = Gravity.CENTER;
        dialogs.getWindow().setAttributes(lp);
        final GridView gview = (GridView) dialogs.findViewById(R.id.gv_timeslot);
        Button dialogbutton = (Button) dialogs.findViewById(R.id.dialogclose);
        Button dialogAsap = (Button) dialogs.findViewById(R.id.dialogAsap);


        dialogbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });

        dialogAsap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sets the shared static value; the dialog stays open and no request is sent.
                Utility.PREPRATION = "ASAP";


            }
        });

        gview.setAdapter(new ReservationTimeSlotAdapter(activity, timeslotlist));
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogs.dismiss();
                // Adds seconds so the value splits into three parts; "00:30" becomes "00:30:00",
                // which is also sent as the preparation time.
                String time = timeslotlist.get(position) + ":00";
                Utility.PREPRATION = timeslotlist.get(position);



                try{
                    Cursor cursor = dbHandle.getAll();

                    if(cursor != null){
                        if(cursor.moveToFirst()){

                            do{

                                // Only rows whose column 1 equals the order set by the extend
                                // click are changed.
                                if(cursor.getString(1).equalsIgnoreCase(orderid)){

                                    String pretime = cursor.getString(2);


                                    // Convert the selected slot to minutes and add it to the stored time
                                    String[] split = time.split(":");
                                    // For "00:30:00": 0·3600 + 30·60 + 0 = 1800 seconds, which is
                                    // 30 minutes. If the stored value is "45", the new value saved
                                    // by UpdateTime is 75. A stored value that is not a number
                                    // throws, which is caught below, and nothing is updated.
                                    long delivery = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2]);

                                    delivery = delivery / 60;


                                    delivery = delivery + Integer.parseInt(pretime);



                                    Log.e("Current_Time", "Total Minutes - " + delivery);
                                    dbHandle.UpdateTime(orderid, String.valueOf(delivery));



                                }

                            }while (cursor.moveToNext());

                        }cursor.close();

                    }
                }catch (Exception e){e.printStackTrace();}


                // Posts the extension under the status-change request id, so onSuccess shows the
                // reply and reloads the list.
                if (utility.CheckInternet()) {
                    Map<String, String> route = new HashMap<>();
                    route.put("action", "orderTimeExtended");
                    route.put("order_id", orderid);
                    route.put("status", "timeextended");
                    route.put("cancel_reason", "");
                    route.put("preparation", time);
                    showProgressDialog();
                    Log.e("Accept order", "" + route);
                    serverRequest.createRequest(AcceptOrdersDataAdapter.this, route, RequestID.REQ_ORDER_STATUS_CHANGE);
                } else {
                    utility.noInternetAlertDialog();
                }


            }
        });

        dialogs.show();
        // The size is set after show, using the real screen metrics.
        setDialogSize(dialogs);
    }


    /**
     * Resizes the dialog to 70% of the screen in each direction; a 1080×1920 display gives
     * 756×1344. Errors are printed and the dialog keeps its size.
     */
    private void setDialogSize(Dialog dialog) {
        try {
            // Get screen width and height in pixels
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;

            // Dialog width is 70% of the screen width
            int dialogWindowWidth = (int) (width * 0.7f);
            // Dialog height is 70% of the screen height
            int dialogWindowHeight = (int) (height * 0.7f);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copy the dialog window attributes to new layout parameter instance
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // Set the dialog window width and height
            layoutParams.width = dialogWindowWidth;
            layoutParams.height = dialogWindowHeight;

            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a collection SMS from the row widgets last bound and posts it as JSON with one task.
     * The call blocks on the network, so it must run off the main thread. The reply is parsed with
     * Gson, code 200 shows a success toast and any other code a retry toast, both posted to the UI
     * thread.
     */
    public void rtcfunction(){

        try{
            Random rnd = new Random();
            // taskId is in the range 0 to 999,999,999; %09d pads it, so 42 becomes "000000042".
            int taskId = rnd.nextInt(1000000000);

            String refno = String.format("%09d", taskId);

            String myString = "Hello, " + customerNameTextView.getText().toString() +
                    ", your order " + orderNoTextView.getText().toString() +
                    " at " + loginSession.getpname() +
                    ", is ready for collection. Please go to collect it. Thank you";


            String parsedata = "{type:send-sms,task_num:1,tasks:[{tid:"+refno+",from: 1,to: "
                    +customerMobileTextView.getText().toString()
                    +",sms:"+myString+"]}";

            OkHttpClient client = new OkHttpClient().newBuilder().build();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            JSONObject task = new JSONObject();
            task.put("tid", taskId);
            task.put("from", "1");
            task.put("to", customerMobileTextView.getText().toString());
            task.put("sms", myString);
            JSONArray tasks = new JSONArray();
            tasks.put(task);
            JSONObject payload = new JSONObject();
            payload.put("type", "send-sms");
            payload.put("task_num", 1);
            payload.put("tasks", tasks);
            // The body has this shape:
            // {"type":"send-sms","task_num":1,"tasks":[{"tid":n,"from":"1","to":phone,"sms":text}]},
            // with tid as the unpadded number.
            String payloadJson = payload.toString();
            Log.e("Parsedata", payloadJson);
            RequestBody body = RequestBody.create(mediaType, payloadJson);
            Request request = new Request.Builder()
                    .url("http://sms.example/goip_post_sms.html?username=YOUR_SMS_USERNAME&password=YOUR_SMS_PASSWORD")
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .build();
            Response response = client.newCall(request).execute();

            // string() reads and consumes the whole body, so it can be read only once.
            String responceApi = response.body().string();
            Log.e("RESPONCE_API",""+responceApi);
            if(responceApi != null){
                Log.e("RESPONCE_API",""+responceApi);

                Gson gson = new Gson();
                ReadyCollectModel readyCollectModel = gson.fromJson(responceApi, ReadyCollectModel.class);
                // The dialog is closed before the code is checked, so it closes whichever toast
                // follows.
                hideProgressDialog();
                if(readyCollectModel.code == 200){

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"Message Sent Successfully !",Toast.LENGTH_SHORT).show();
                        }
                    });

                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"Please Try Again !",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * Blocking form post with action StoreRTC and the order id to the shared server address, run
     * on the worker thread started by the ready-to-collect click. The reply's "message" is shown
     * as a toast on the UI thread.
     */
    public void RTCfun(final String ordderId){

        try {
            RequestBody requestBody = new FormBody.Builder()
                    .add("action", "StoreRTC")
                    .add("order_id", ordderId)
                    .build();

            Request request = new Request.Builder()
                    .url(Contents.Server_url)
                    .post(requestBody)
                    .build();


            Response response = client.newCall(request).execute();

            String order_response = response.body().string();

            Log.e("Order_response", order_response);

            if (order_response != null) {
                try {
                    // The dialog is closed before parsing, so it still closes if the reply is not
                    // JSON or has no "message" key. In that case the error is only printed and no
                    // toast appears.
                    hideProgressDialog();
                    JSONObject jsonObject = new JSONObject(order_response);
                    final String Message = jsonObject.getString("message");

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,""+ Message,Toast.LENGTH_SHORT).show();

                        }
                    });

                }catch (Exception e){e.printStackTrace();

                }


            }




        } catch (Exception e) {

            // Network or read failures end here: the dialog closes and a retry toast is posted to
            // the UI thread.
            e.printStackTrace();
            hideProgressDialog();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"Please Try Again !",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
