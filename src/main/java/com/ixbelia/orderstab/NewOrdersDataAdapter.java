/*
 * Binds a list of new orders to rows that show the customer, the order number, the mobile number,
 * the order type, the total with a paid or unpaid label, and the time slot. Each row has buttons
 * to call the customer, open the order details, accept the order, or reject it through a
 * cancel-reason dialog. Accepting and rejecting send the same orderStatusChange request, with
 * status "Accept" or "failed". The adapter is its own ServerListener, so onSuccess and onFailure
 * close the progress dialog, show a toast and re-enable the accept button; success also asks the
 * order screen to refresh. The row view fields are shared across all rows and are overwritten on
 * every bind.
 */
package com.ixbelia.orderstab;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.NewOrderDetails;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ServerListener so that each status request passes this adapter as the callback, and
 * the responses come back to onSuccess or onFailure.
 */
public class NewOrdersDataAdapter extends BaseAdapter implements ServerListener{

    /**
     * These fields hold views of the most recently bound row, because getView reassigns them on
     * every call. The accept click handler also points acceptOrderButton at the button that was
     * clicked.
     */
    TextView customerNameTextView, orderNoTextView, customerMobileTextView,orderDetailsTextView,orderTypeTextView, timeTextView, acceptOrderButton, rejectOrderButton,viewOrderButton,callButton;

    LinearLayout newOrderBackground;

    /**
     * orderStatusChange holds the status that was last sent, "Accept" or "failed"; cancelResaon
     * holds the trimmed text from the cancel dialog.
     */
    String orderStatusChange = "", cancelResaon="";

    Activity activity;

    List<NewOrderDetails> newOrderDetailses;

    Utility utility;

    ServerRequest createRequest;

    LoginSession loginSession;

    /**
     * Holds the most recently opened cancel dialog, so its Cancel and Submit listeners can close
     * it.
     */
    Dialog dialog;

    /**
     * Assigned only by the three-argument constructor; onSuccess calls it to refresh the screen
     * after a status change.
     */
    OrderManageScreen orderManageScreen;

    /**
     * Unlike the three-argument form, this constructor sets no order screen.
     */
    public NewOrdersDataAdapter(Activity activity, List<NewOrderDetails> newOrderDetailses) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        // Utility, ServerRequest and LoginSession are shared instances obtained for this activity.
        utility = Utility.getInstance(activity);
        createRequest = ServerRequest.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
    }

    public NewOrdersDataAdapter(Activity activity, List<NewOrderDetails> newOrderDetailses,OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(activity);
        createRequest = ServerRequest.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
        this.orderManageScreen = orderManageScreen;
    }

    /**
     * Any exception from the list, such as a NullPointerException on a null list, is caught and
     * reported as zero rows.
     */
    public int getCount() {
        try {
            return newOrderDetailses.size();
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }

    }
    /**
     * When get throws, for example on an out-of-range position, the boxed Integer 0 is returned
     * instead of an order.
     */
    public Object getItem(int position) {

        try{
            return newOrderDetailses.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Every row reports id 0, whatever its position.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();

        try {

            // A recycled row is reused as it is; only a missing row is inflated. The lookups below
            // run on every call either way.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_neworder, null);
            }

            newOrderBackground = (LinearLayout)view.findViewById(R.id.newOrderBackground);

            customerNameTextView = (TextView)view.findViewById(R.id.customerNameTextView);

            orderNoTextView = (TextView)view.findViewById(R.id.orderNoTextView);

            customerMobileTextView = (TextView)view.findViewById(R.id.customerMobileTextView);

            orderDetailsTextView = (TextView)view.findViewById(R.id.orderDetailsTextView);

            orderTypeTextView = (TextView)view.findViewById(R.id.orderTypeTextView);

            timeTextView = (TextView)view.findViewById(R.id.timeTextView);

            callButton = (TextView)view.findViewById(R.id.callButton);

            acceptOrderButton = (TextView)view.findViewById(R.id.acceptOrderButton);

            rejectOrderButton = (TextView)view.findViewById(R.id.rejectOrderButton);

            viewOrderButton = (TextView)view.findViewById(R.id.viewOrderButton);

            customerNameTextView.setText(newOrderDetailses.get(position).getCusName().toString().trim());

            orderNoTextView.setText(newOrderDetailses.get(position).getOrderNumber());

            customerMobileTextView.setText(newOrderDetailses.get(position).getCusMoblie());

            // Capitalises only the first character of the order type, so "delivery" becomes
            // "Delivery". An empty type throws here, and the outer catch then clears the row's
            // listeners.
            orderTypeTextView.setText(newOrderDetailses.get(position).getOrderType().substring(0, 1).toUpperCase() + newOrderDetailses.get(position).getOrderType().substring(1));

            // A recycled row may still have a disabled accept button from an earlier click, so
            // each bind re-enables it.
            acceptOrderButton.setEnabled(true);

            // For example, currency "USD", amount "12.50" and payment type "NP" render as a bold
            // "USD 12.50" followed by a red " - UNPAID". A payment type other than "NP" or "P"
            // (any case) adds no label.
            String text = "<b> "+loginSession.getCurrencyCode()+" "+newOrderDetailses.get(position).getTotalAmount()+" </b> ";
            String paymentType = "";
            if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")){
                paymentType = "<font color='#d25951'> - UNPAID </font>";
            } else if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")){
                paymentType = "<font color='#55DC71'> - PAID </font>";
            }
            orderDetailsTextView.setText(Html.fromHtml(text+paymentType));
            newOrderDetailses.get(position).getOrderDate().split("\\s");
            timeTextView.setText(newOrderDetailses.get(position).getTimeSolt());
            // Each listener captures the final position, so at click time it reads whatever order
            // is at that index.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+newOrderDetailses.get(position).getCusMoblie()));
                    // Without the CALL_PHONE permission the click does nothing: the call is not
                    // started and no permission is requested.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(callIntent);
                }
            });

            viewOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Opens OrderDetailsScreen only when online, passing the order id, the
                        // order number and the fixed "newOrder" and "new" extras.
                        if(utility.CheckInternet() == true)	{
                            Intent intent = new Intent(activity, OrderDetailsScreen.class);
                            intent.putExtra("orderid",newOrderDetailses.get(position).getOrderID());
                            intent.putExtra("orderno",newOrderDetailses.get(position).getOrderNumber());
                            intent.putExtra("screen","newOrder");
                            intent.putExtra("status","new");
                            activity.startActivity(intent);

                        } else {
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            acceptOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Online flow: show the progress dialog, send status "Accept" with an empty
                    // cancel reason, then disable the clicked button so it cannot be pressed again
                    // until a callback re-enables it.
                    if (utility.CheckInternet()) {

                        utility.showProgressDialog();

                        orderStatusChange = "Accept";

                        Map<String, String> params = new HashMap<>();

                        params.put("action", "orderStatusChange");
                        params.put("order_id", newOrderDetailses.get(position).getOrderID());
                        params.put("status", orderStatusChange);
                        params.put("cancel_reason", "");

                        Log.e("acceptOrderButton",params.toString());

                        createRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);

                        // The view parameter is the clicked button. Storing it here means
                        // onSuccess and onFailure re-enable the button that sent the request, not
                        // the last one bound.
                        acceptOrderButton = (TextView) view;
                        acceptOrderButton.setEnabled(false);

                    } else {

                        // Offline: the button stays enabled so the user can retry after the
                        // no-internet alert.
                        acceptOrderButton.setEnabled(true);

                        utility.noInternetAlertDialog();
                    }
                }
            });

            rejectOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Rejecting goes through the dialog, which sends the status request only after
                   // the user gives a reason.
                   ShowCancelDialog(newOrderDetailses.get(position).getOrderID());

                }
            });

            // Tapping anywhere on the row does the same thing as the view-order button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if(utility.CheckInternet() == true)	{
                            Intent intent = new Intent(activity, OrderDetailsScreen.class);
                            intent.putExtra("orderid",newOrderDetailses.get(position).getOrderID());
                            intent.putExtra("orderno",newOrderDetailses.get(position).getOrderNumber());
                            intent.putExtra("screen","newOrder");
                            intent.putExtra("status","new");
                            activity.startActivity(intent);

                        } else {
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }catch (Exception ex){
            ex.printStackTrace();
            // A row that failed to bind must not keep the listeners of the order it showed before.
            if (view != null) {
                view.setOnClickListener(null);
                view.findViewById(R.id.callButton).setOnClickListener(null);
                view.findViewById(R.id.acceptOrderButton).setOnClickListener(null);
                view.findViewById(R.id.rejectOrderButton).setOnClickListener(null);
                view.findViewById(R.id.viewOrderButton).setOnClickListener(null);
            }
        }

        return view;
    }


    /**
     * Builds a new dialog on each call and replaces the dialog field, so the listeners below close
     * this dialog instance.
     */
    public void ShowCancelDialog(final String ID){

        dialog = new Dialog(activity);

        // The window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(R.layout.cancel_order_dialog);

        dialog.show();

        // The buttons can be looked up only after setContentView has supplied the layout.
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

        Button submitBtn = (Button) dialog.findViewById(R.id.submit);

        final EditText reason = (EditText) dialog.findViewById(R.id.reason);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                orderStatusChange = "failed";

                cancelResaon = reason.getText().toString().trim();

                // An empty or whitespace-only reason shows a toast and leaves the dialog open.
                if (cancelResaon.equals("")){

                    utility.toast("Please enter your cancel reason");

                } else {

                    if (utility.CheckInternet()) {

                        // The dialog closes only when online; offline, it stays open behind the
                        // no-internet alert.
                        dialog.cancel();

                        orderStatusChange = "failed";

                        Map<String, String> params = new HashMap<>();

                        params.put("action", "orderStatusChange");
                        params.put("order_id", ID);
                        params.put("status", orderStatusChange);
                        params.put("cancel_reason", cancelResaon);

                        // The progress dialog stays up until onSuccess or onFailure hides it.
                        utility.showProgressDialog();

                        createRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);


                    } else {

                        utility.noInternetAlertDialog();
                    }
                }
            }
        });
    }

    /**
     * Both request kinds use REQ_ORDER_STATUS_CHANGE, so the result and the requestID are not
     * inspected.
     */
    @Override
    public void onSuccess(Object result, RequestID requestID) {

        utility.hideProgressDialog();

        utility.toast("Status changed successfully!!!");

        // The refresh reloads the orders, so an accepted or rejected order can leave this list.
        orderManageScreen.stausChangeToRefresh();

        // Re-enables the button held in the field, which after an accept click is the button that
        // was pressed.
        acceptOrderButton.setEnabled(true);

    }

    /**
     * Shows the error text as a toast and does not refresh, so the list stays as it was.
     */
    @Override
    public void onFailure(String error, RequestID requestID) {

        utility.hideProgressDialog();

        utility.toast(error);

        acceptOrderButton.setEnabled(true);

    }
}
