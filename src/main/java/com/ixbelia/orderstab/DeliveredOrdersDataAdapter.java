/*
 * Shows delivered orders as list rows with customer, order number, phone, capitalised order type,
 * amount with a paid or unpaid tag, delivery time, and either the driver name or "Picked Up". A
 * row's main layout is visible only when the order's date matches today's device date. Tapping a
 * row opens OrderDetailsScreen for a result, but only when the internet check passes.
 */
package com.ixbelia.orderstab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.DeliveryOrderDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeliveredOrdersDataAdapter extends BaseAdapter {

    LinearLayout newOrderBackground;
    Activity activity;
    List<DeliveryOrderDetails> deliveryOrderDetailses;
    /**
     * These fields hold the views of the most recently bound row and are overwritten on every
     * getView call.
     */
    TextView customerNameTextView, customerMobileTextView, orderDetailsTextView, timeTextView, assignDriverButton;
    TextView orderNoTextView,orderTypeTextView;
    Utility utility;
    LoginSession loginSession;

    String dat;
    Date parsed;

    public DeliveredOrdersDataAdapter(Activity activity, List<DeliveryOrderDetails> deliveryOrderDetailses) {
        this.activity = activity;
        this.deliveryOrderDetailses = deliveryOrderDetailses;
        utility = Utility.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
    }


    /**
     * There is no guard here, so a null list throws.
     */
    public int getCount() {
        return deliveryOrderDetailses.size();
    }


    public Object getItem(int position) {
        return deliveryOrderDetailses.get(position);
    }


    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.fragment_deliveredorder, null);
        newOrderBackground = (LinearLayout) convertView.findViewById(R.id.mainLayout);
        customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
        customerMobileTextView = (TextView) convertView.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView = (TextView) convertView.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView = (TextView) convertView.findViewById(R.id.orderTypeTextView);
        timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
        assignDriverButton = (TextView) convertView.findViewById(R.id.assignDriverButton);

        customerNameTextView.setText(deliveryOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(deliveryOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(deliveryOrderDetailses.get(position).getPhone());
        // Capitalises only the first character, so "delivery" becomes "Delivery"; an empty order
        // type throws on substring.
        orderTypeTextView.setText(deliveryOrderDetailses.get(position).getOrderType().substring(0, 1).toUpperCase() + deliveryOrderDetailses.get(position).getOrderType().substring(1));
        // With currency code C and amount 12.50, this builds "<b> C 12.50 </b> ".
        String priceTxt = "<b> " + loginSession.getCurrencyCode() + " " + deliveryOrderDetailses.get(position).getTotalAmount() + " </b> ";
        String paymentType = "";
        // A "Delivered" status (any case) is always tagged PAID. Otherwise "NP" gives UNPAID, "P"
        // gives PAID, and any other payment type gets no tag.
        if (deliveryOrderDetailses.get(position).getStatus().equalsIgnoreCase("Delivered"))
            paymentType = "<font color='#55DC71'> - PAID </font>";
        else {
            if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
                paymentType = "<font color='#d25951'> - UNPAID </font>";
            } else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")) {
                paymentType = "<font color='#55DC71'> - PAID </font>";
            }
        }
        orderDetailsTextView.setText(Html.fromHtml(priceTxt + paymentType));
        timeTextView.setText(deliveryOrderDetailses.get(position).getDeliverytime());
            // Only a "Delivery" order type (any case) shows the driver name, and all other types
            // show "Picked Up".
            if (deliveryOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
                assignDriverButton.setText(deliveryOrderDetailses.get(position).getDeriverName());
            } else {
                assignDriverButton.setText("Picked Up");
            }

        // Today's date is formatted as yyyy-MM-dd in the device's default time zone, with US
        // locale digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = sdf.format(Calendar.getInstance().getTime());
        String orderDate = deliveryOrderDetailses.get(position).getDate();

        // The order date must begin with the same ten-character yyyy-MM-dd text. An order from
        // another day hides mainLayout, and a date shorter than ten characters throws.
        if (date.equals(orderDate.substring(0, 10))) {
            newOrderBackground.setVisibility(View.VISIBLE);
        } else {
            newOrderBackground.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so it captures this call's position even when the
        // view is recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               try {
                                                   if (utility.CheckInternet()) {
                                                       Intent i = new Intent(activity, OrderDetailsScreen.class);
                                                       i.putExtra("orderid", deliveryOrderDetailses.get(position).getOrderId());
                                                       i.putExtra("orderno", deliveryOrderDetailses.get(position).getOrderNumber());
                                                       i.putExtra("screen", "deliveryOrder");
                                                       i.putExtra("status", "deliveryOrder");
                                                       // Request code 1 delivers the detail screen's result
                                                       // to the hosting activity's onActivityResult.
                                                       activity.startActivityForResult(i, 1);
                                                   } else {
                                                       utility.noInternetAlertDialog();
                                                   }
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                                   utility.toast("Un expected error please try again");
                                               }

                                           }
                                       }
        );

        return convertView;
    }

}
