/*
 * Binds completed orders to completed_order_custom rows and opens the order details screen when a
 * row is tapped. Besides the number, the currency-prefixed total and a PAID/UNPAID label, each row
 * shows an outcome label and an optional failure reason. getView decides the outcome from the
 * status first and the order type second, and shows the reason line only when the reason is not
 * empty. The constructor keeps the list it is given, and each click reads that list again at tap
 * time.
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

public class ThisMonthOrderAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<CompleteOrders> completeOrders;
    LoginSession loginSession;

    public ThisMonthOrderAdapter(Activity activity , ArrayList<CompleteOrders> completeOrders){

        this.activity = activity;
        this.completeOrders = completeOrders;

    }

    @Override
    public int getCount() {
        return completeOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return completeOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup view){

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.completed_order_custom, null);
        }

        // The session is looked up on every getView call and is used only for the currency code.
        loginSession = LoginSession.getInstance(activity);

        TextView orderno = (TextView)convertView.findViewById(R.id.orderid);
        TextView order_price = (TextView)convertView.findViewById(R.id.order_price);

        TextView orderType = (TextView)convertView.findViewById(R.id.orderType);
        TextView paymentType = (TextView)convertView.findViewById(R.id.paymentType);
        TextView tvFailedReason = (TextView)convertView.findViewById(R.id.txtFailedReason);

        // Visibility is set in both branches because rows are recycled; an empty reason hides the
        // line, so a reused row never shows another order's reason.
        if(completeOrders.get(position).getFailedReason().equalsIgnoreCase("")){

            tvFailedReason.setVisibility(View.GONE);

        }
        else{

            tvFailedReason.setVisibility(View.VISIBLE);
            tvFailedReason.setText(completeOrders.get(position).getFailedReason());

        }



        orderno.setText(completeOrders.get(position).getOrderNo());
        order_price.setText(loginSession.getCurrencyCode()+" "+completeOrders.get(position).getGrandTotal());

        // A Failed status, in any case, takes priority over order type, so a failed pickup shows
        // "Declined". Every type other than pickup shows "Delivered".
        if(completeOrders.get(position).getStatus().equalsIgnoreCase("Failed")){

            orderType.setText("Declined");

        }
        else if(completeOrders.get(position).getOrderType().equalsIgnoreCase("pickup")){

            orderType.setText("Picked up");

        }
        else {

            orderType.setText("Delivered");

        }


        // P and NP are matched in any letter case. Other codes clear the label so a recycled row
        // shows no stale value.
        if(completeOrders.get(position).getPaymentType().equalsIgnoreCase("P")){

            paymentType.setText("PAID");

        }
        else if(completeOrders.get(position).getPaymentType().equalsIgnoreCase("NP")){

            paymentType.setText("UNPAID");

        }
        else {

            paymentType.setText("");

        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id and number are read from the list at tap time for the captured position
                // and sent with fixed history screen and completed status extras.
                Intent intent = new Intent(activity, OrderDetailsScreen.class);

                intent.putExtra("orderid",completeOrders.get(position).getOrderID());
                intent.putExtra("orderno",completeOrders.get(position).getOrderNo());
                intent.putExtra("screen","history");

                intent.putExtra("status","completed");


                activity.startActivity(intent);

            }
        });

        return convertView;

    }

}
