/*
 * Turns each CompleteOrders element of the list given at construction into one
 * completed_order_custom row. For each row, getView recycles or inflates the view and sets the
 * order number, a total prefixed with the session currency code, a status label, a payment label
 * and a failure reason shown only when present. Tapping a row starts OrderDetailsScreen with that
 * order's ids. The list is held by reference, and edits to it surface only after
 * notifyDataSetChanged.
 */
package com.ixbelia.historytab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.CompleteOrders;
import com.ixbelia.orderstab.OrderDetailsScreen;

import java.util.ArrayList;

public class YesterDayOrderAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<CompleteOrders> completeOrderses;
    LoginSession loginSession;

    public YesterDayOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrderses) {
        this.activity=activity;
        this.completeOrderses=completeOrderses;
    }
    @Override
    public int getCount() {
        return completeOrderses.size();
    }

    @Override
    public Object getItem(int position) {
        return completeOrderses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is 0; only the position identifies a row.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=activity.getLayoutInflater();
        // Reused rows still carry the previous order's values, which is why every view is written
        // below on each path.
        if(convertView==null)
        {
            convertView=inflater.inflate(R.layout.completed_order_custom,null);
        }
        loginSession=LoginSession.getInstance(activity);

        TextView orderId=convertView.findViewById(R.id.orderid);
        TextView orderPrice=convertView.findViewById(R.id.order_price);
        TextView orderType=convertView.findViewById(R.id.orderType);
        TextView paymentType=convertView.findViewById(R.id.paymentType);
        TextView failedReason=convertView.findViewById(R.id.txtFailedReason);

        // getFailedReason must not return null; an empty string hides the reason view, and any
        // other value is shown.
        if(completeOrderses.get(position).getFailedReason().equalsIgnoreCase(""))
        {
            failedReason.setVisibility(View.GONE);
        }else {
            failedReason.setVisibility(View.VISIBLE);
            failedReason.setText(completeOrderses.get(position).getFailedReason());
        }

        orderId.setText(completeOrderses.get(position).getOrderNo());
        // Example: a currency code of USD and a grand total of 12.50 display as USD 12.50.
        orderPrice.setText(loginSession.getCurrencyCode()+" "+completeOrderses.get(position).getGrandTotal());

        // Status failed, in any letter case, overrides order type and shows Declined; otherwise
        // pickup gives Picked up, and every other type gives Delivered.
        if(completeOrderses.get(position).getStatus().equalsIgnoreCase("Failed"))
        {
            orderType.setText("Declined");
        }else {
            if(completeOrderses.get(position).getOrderType().equalsIgnoreCase("pickup"))
            {
                orderType.setText("Picked up");
            }else
            {
                orderType.setText("Delivered");
            }

        }

        // P and NP set the label; any other value clears its text.
        if(completeOrderses.get(position).getPaymentType().equalsIgnoreCase("P"))
        {
            paymentType.setText("PAID");
        }else if(completeOrderses.get(position).getPaymentType().equalsIgnoreCase("NP"))
            paymentType.setText("UNPAID");
        else
            paymentType.setText("");

        // Position is looked up again when the row is tapped, so the extras reflect the list
        // contents at that moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, OrderDetailsScreen.class);
                intent.putExtra("orderid",completeOrderses.get(position).getOrderID());
                intent.putExtra("orderno",completeOrderses.get(position).getOrderNo());
                // Screen and status are constant: history and completed are sent even when the row
                // shows Declined.
                intent.putExtra("screen","history");
                intent.putExtra("status","completed");
                activity.startActivity(intent);
            }
        });

        return convertView;
    }
}
