/*
 * Binds a list of completed orders to rows of the completed_order_custom layout and opens the
 * order details screen when a row is tapped. The host passes in the activity and the list. getView
 * fills the order number, the grand total with the currency code in front, the order type with its
 * first letter capitalised and a PAID/UNPAID label. It then attaches a click listener that sends
 * the order id and number along with fixed history/completed extras. The constructor keeps the
 * caller's list reference, so changes the caller makes to that list show up after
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

public class DayFilterOrderAdapter extends BaseAdapter{

    Activity activity;
    ArrayList<CompleteOrders> completeOrders;
    LoginSession loginSession;

    public DayFilterOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrdersList)
    {
        this.activity = activity;
        this.completeOrders = completeOrdersList;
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
        // Every row reports id 0, and nothing in this adapter reads the id.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent){

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // A row is inflated only when the list hands back no recycled view. A recycled row keeps
        // its old text, so every field below is overwritten on each call.
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.completed_order_custom, null);
        }

        loginSession = LoginSession.getInstance(activity);

        TextView orderno = (TextView)convertView.findViewById(R.id.orderid);
        TextView order_price = (TextView)convertView.findViewById(R.id.order_price);

        TextView orderType = (TextView)convertView.findViewById(R.id.orderType);
        TextView paymentType = (TextView)convertView.findViewById(R.id.paymentType);


        orderno.setText(completeOrders.get(position).getOrderNo());
        // The currency code comes from the login session, which is looked up on every getView
        // call. It is joined to the raw grand total string with a single space.
        order_price.setText(loginSession.getCurrencyCode()+" "+completeOrders.get(position).getGrandTotal());

        // Only the first character is upper-cased and the rest is kept as sent, so "delivery"
        // shows as "Delivery".
        orderType.setText(completeOrders.get(position).getOrderType().substring(0,1).toUpperCase()+completeOrders.get(position).getOrderType().substring(1));


        // Payment codes are matched in any letter case. Any code other than P or NP clears the
        // label, so a recycled row never keeps a stale status.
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

                // The listener captures this row's final position and reads the list again at tap
                // time, so it opens whatever order sits at that index when the row is tapped.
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
