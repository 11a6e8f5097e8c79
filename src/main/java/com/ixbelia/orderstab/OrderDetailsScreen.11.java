package com.ixbelia.orderstab;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.CartDetails;
import com.ixbelia.service.ServerListener;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderDetailsScreen extends BaseActivity implements ServerListener {


    TextView orderNoTextView, orderDate, customerNameTextView, customerEmailTextView, customerMobileTextView, customerAddressTextView, OrderTypeText,
            paymentTypeTextView, grandTotalTextView, orderTime, collDelSolt;
    TextView subTotalTextView, taxPercentTextView, deliveryChargeTextView, offerTextView, tipsPriceTV, rewardPoints, serviceChargeTextView, voucherValue;
    TextView taxValueTextView, offerPercentageTextView, rewardPercentageTextView, instructionTextView, voucherPercentageTextView, serviceChargePercentageTextView;
    TextView paymentStatus, order_date, locationLine,driverTipPoints;
    DBHandle dbHandle;
    String  orderid;
    ListView menulistListView;
    RelativeLayout instructionLayout, locationLayout;
    int i = 0;
    Gson gson = new Gson();
    ArrayList<CartDetails> CartDetailNew = new ArrayList<>();
    LoginSession loginSession;
    LinearLayout taxLayout,driver_tip_layout, offerLayout, tipsLayout, rewardLayout, serviceChargeLayout,voucherLayout,DeliveryLayout;

    RelativeLayout completeViewLayout;



    public void getDataFromdb() {
        Cursor cursor = dbHandle.getAllOrderView(orderid);

        if (cursor != null && cursor.moveToFirst()) {
            // Every row writes to the same views, so only the last row's values stay visible. A
            // failure partway through a row leaves the views set before it in place.
            do {

                i++;
                Log.e("DATA_FROM", "ifcon - " + orderid);
                Log.e("DATA_FROM", "ifcon - " + cursor.getString(1));

                try {

                    // This clears the list object the current adapter was built with. If this
                    // method runs again, the list on screen is emptied before a new adapter
                    // replaces it.
                    CartDetailNew.clear();


                    // Fields are read by column index, so these reads depend on getAllOrderView
                    // keeping its column order. getString on a NULL column returns null, and the
                    // isEmpty or equalsIgnoreCase calls on that value then throw.
                    orderNoTextView.setText(cursor.getString(2));
                    customerNameTextView.setText(cursor.getString(7));
                    customerEmailTextView.setText(cursor.getString(1));
                    customerMobileTextView.setText(cursor.getString(11));

                    customerAddressTextView.setText(cursor.getString(29)+" "+cursor.getString(13));

                    OrderTypeText.setText(cursor.getString(10).toUpperCase());
                    // This is a static shared value, so the last row read here is the one that
                    // stays.
                    Utility.CURRENTTIME=cursor.getString(28);

                    // read now: the cursor is past its last row once the loop ends
                    final String mobileNumber = cursor.getString(11);

                    customerMobileTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber));
                            // Without CALL_PHONE permission the tap does nothing. No request is
                            // made.
                            if (ActivityCompat.checkSelfPermission(OrderDetailsScreen.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(callIntent);
                        }
                    });

                    Type listType = new TypeToken<ArrayList<CartDetails>>() {
                    }.getType();
                    CartDetailNew= gson.fromJson(cursor.getString(41),listType);


                    // Any NumberFormatException from parseDouble, for example on an empty string,
                    // ends this row in the catch. String.format without a locale uses the device's
                    // decimal separator: 12.5 becomes "12.50" or "12,50".
                    subTotalTextView.setText(loginSession.getCurrencyCode()+String.format("%.2f",Double.parseDouble(cursor.getString(4))));

                    /////////---------------------- TAX ------------------------////////////////////
                    if (!cursor.getString(3).isEmpty() && Double.parseDouble(cursor.getString(3)) > 0) {
                        taxValueTextView.setText(loginSession.getCurrencyCode() +" "+ String.format("%.2f",Double.parseDouble(cursor.getString(3))));
                        taxPercentTextView.setText("Tax (" + cursor.getString(21) + " %)");
                        taxLayout.setVisibility(View.VISIBLE);
                    } else {
                        taxLayout.setVisibility(View.GONE);
                    }


                    /////////---------------------- DELIVERY ------------------------////////////////////

                    if (!cursor.getString(5).isEmpty() && Double.parseDouble(cursor.getString(5)) > 0){
                    deliveryChargeTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(cursor.getString(5))));

                    if(cursor.getString(10).equalsIgnoreCase("Delivery")) {
                        DeliveryLayout.setVisibility(View.VISIBLE);
                    }else{
                        DeliveryLayout.setVisibility(View.GONE);
                    }

                    }else  if (!cursor.getString(5).isEmpty() && Double.parseDouble(cursor.getString(5)) == 0)
                    {
                        deliveryChargeTextView.setText("Free");
                        if(cursor.getString(10).equalsIgnoreCase("Delivery")) {
                            DeliveryLayout.setVisibility(View.VISIBLE);
                        }else{
                            DeliveryLayout.setVisibility(View.GONE);
                        }



                    }
                    ///////----------------------  Driver Tip ---------------------------///////
                    if (Integer.valueOf(cursor.getString(37))>0){
                        driver_tip_layout.setVisibility(View.VISIBLE);
                        driverTipPoints.setText(loginSession.getCurrencyCode()+" "+String.format("%.2f", Double.parseDouble(cursor.getString(37))));
                    }else{
                        driver_tip_layout.setVisibility(View.GONE);
                    }
                    ///////----------------------  Voucher ---------------------------///////


                    if (!cursor.getString(23).isEmpty() && Double.parseDouble(cursor.getString(23)) > 0){
                        // The percentage appears in the label only when column 22 is above zero.
                        // Otherwise only the amount is shown.
                        if (!cursor.getString(22).isEmpty() && Double.parseDouble(cursor.getString(22)) > 0) {

                            voucherValue.setText("-"+loginSession.getCurrencyCode()+" "+String.format("%.2f",Double.parseDouble(cursor.getString(23))));
                            voucherPercentageTextView.setText("Voucher Discount(" + cursor.getString(22) + " % )");
                            voucherLayout.setVisibility(View.VISIBLE);
                        }else{

                            voucherValue.setText("-"+loginSession.getCurrencyCode()+" "+String.format("%.2f",Double.parseDouble(cursor.getString(23))));
                            voucherPercentageTextView.setText("Voucher Discount ");
                            voucherLayout.setVisibility(View.VISIBLE);
                        }

                    }else{
                        voucherLayout.setVisibility(View.GONE);
                    }

                    ///////----------------------  TIPS ---------------------------///////
                    if (! cursor.getString(24).isEmpty() && Double.parseDouble(cursor.getString(24)) > 0) {
                        tipsPriceTV.setText(loginSession.getCurrencyCode() +" "+ String.format("%.2f",Double.parseDouble(cursor.getString(24))));
                        tipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }


                    /////////---------------------- OFFER ------------------------////////////////////

                    if (!cursor.getString(19).isEmpty() && Double.parseDouble(cursor.getString(19)) > 0) {

                        // Column 20 is not checked for empty. Whenever the offer amount is above
                        // zero, it must hold a number.
                        if (Double.parseDouble(cursor.getString(20)) > 0) {
                            offerPercentageTextView.setText("Offer Percentage (" + cursor.getString(20) + " %)");
                        } else {
                            offerPercentageTextView.setText("Offer");
                        }
                        offerTextView.setText("-"+loginSession.getCurrencyCode()+ String.format("%.2f",Double.parseDouble(cursor.getString(19))));
                        offerLayout.setVisibility(View.VISIBLE);
                    } else {
                        offerLayout.setVisibility(View.GONE);
                    }


                    ///////----------------------  Service Charge_______-----------------///////

                    if(!cursor.getString(27).isEmpty() && Double.parseDouble(cursor.getString(27))>0){
                        serviceChargePercentageTextView.setText("Service Charge");
                        serviceChargeTextView.setText(loginSession.getCurrencyCode()+String.format("%.2f",Double.parseDouble(cursor.getString(27))));
                        serviceChargeLayout.setVisibility(View.VISIBLE);

                    }else{
                        serviceChargeLayout.setVisibility(View.GONE);
                    }

                    /////////---------------------- REWARD LAYOUT ------------------------////////////////////
                    if (!cursor.getString(25).isEmpty() && Double.parseDouble(cursor.getString(25)) > 0) {

                        // As with the offer, column 26 must be numeric whenever a redeemed amount
                        // is shown.
                        if (Double.parseDouble(cursor.getString(26)) > 0) {
                            rewardPercentageTextView.setText("Redeem Amount (" + cursor.getString(26) + " %)");
                        } else {
                            rewardPercentageTextView.setText("Redeem Amount");
                        }
                        rewardPoints.setText("-" + loginSession.getCurrencyCode() + "  " + String.format("%.2f",Double.parseDouble(cursor.getString(25))));
                        rewardLayout.setVisibility(View.VISIBLE);
                    } else {
                        rewardLayout.setVisibility(View.GONE);
                    }


                    // Any order type other than "Delivery" (case-insensitive) is treated as pickup
                    // and hides the location rows.
                    if (cursor.getString(10).equalsIgnoreCase("Delivery")) {
                        orderTime.setText("Delivery Time:");
                        orderDate.setText("Delivery Date:");
                        collDelSolt.setText(cursor.getString(16));
                        // Only the part before the first "T" is kept, so "YYYY-MM-DDThh:mm"
                        // becomes "YYYY-MM-DD". A value without "T" is shown whole.
                        String[] dateset = cursor.getString(15).split("T");
                        order_date.setText(dateset[0]);
                        locationLayout.setVisibility(View.VISIBLE);
                        locationLine.setVisibility(View.VISIBLE);
                    } else {
                        orderTime.setText("Pickup Time:");
                        orderDate.setText("Pickup Date:");
                        String[] dateset = cursor.getString(15).split("T");
                        collDelSolt.setText(cursor.getString(16));
                        order_date.setText(dateset[0]);
                        locationLayout.setVisibility(View.GONE);
                        locationLine.setVisibility(View.GONE);
                    }

                    // Payment types other than these four leave both the type and status views
                    // unchanged. Status "P" and "NP" are mapped to words, and any other status is
                    // shown raw.
                    if (cursor.getString(18).equalsIgnoreCase("cod")) {
                        paymentTypeTextView.setText("COD");
                        if (cursor.getString(9).equalsIgnoreCase("P")) {
                            paymentStatus.setText("Paid");
                        } else if (cursor.getString(9).equalsIgnoreCase("NP")) {
                            paymentStatus.setText("UnPaid");
                        } else {
                            paymentStatus.setText(cursor.getString(9));
                        }

                    } else if (cursor.getString(18).equalsIgnoreCase("stripe")) {
                        paymentTypeTextView.setText("ONLINE");
                        if (cursor.getString(9).equalsIgnoreCase("P")) {
                            paymentStatus.setText("Paid");
                        } else if (cursor.getString(9).equalsIgnoreCase("NP")) {
                            paymentStatus.setText("UnPaid");
                        } else {
                            paymentStatus.setText(cursor.getString(9));
                        }

                    } else if (cursor.getString(18).equalsIgnoreCase("Wallet")) {
                        paymentTypeTextView.setText("WALLET");
                        if (cursor.getString(9).equalsIgnoreCase("P")) {
                            paymentStatus.setText("Paid");
                        } else if (cursor.getString(9).equalsIgnoreCase("NP")) {
                            paymentStatus.setText("UnPaid");
                        } else {
                            paymentStatus.setText(cursor.getString(9));
                        }

                    } else if (cursor.getString(18).equalsIgnoreCase("PayPal")) {
                        paymentTypeTextView.setText("PAYPAL");
                        if (cursor.getString(9).equalsIgnoreCase("P")) {
                            paymentStatus.setText("Paid");
                        } else if (cursor.getString(9).equalsIgnoreCase("NP")) {
                            paymentStatus.setText("UnPaid");
                        } else {
                            paymentStatus.setText(cursor.getString(9));
                        }

                    }


                    Log.e("insterdsr", "" + cursor.getString(14));
                    if (cursor.getString(14) != null && !cursor.getString(14).isEmpty()) {
                        instructionLayout.setVisibility(View.VISIBLE);
                        instructionTextView.setText(cursor.getString(14));
                    }else {
                        instructionLayout.setVisibility(View.GONE);
                    }

                    grandTotalTextView.setText(loginSession.getCurrencyCode()+String.format("%.2f",Double.parseDouble(cursor.getString(6))));

                } catch (Exception ex) {
                    Log.e("Error_order", "" + ex.getMessage());
                    ex.printStackTrace();
                }


            } while (cursor.moveToNext());
        }


        // The adapter is built once, after the loop, from the last row's cart. It is skipped when
        // column 41 held no JSON, because Gson then returns null.
        if (CartDetailNew != null) {
            CustomizeMenu customizemenu = new CustomizeMenu(OrderDetailsScreen.this, CartDetailNew);
            menulistListView.setAdapter(customizemenu);
            Utility.setListViewHeightBasedOnChildrenNew(menulistListView);
        }

        // The content is shown even when the cursor was empty or every row failed.
        completeViewLayout.setVisibility(View.VISIBLE);

    }


    /**
     * This returns true only when sourceTime is strictly earlier. Equal times and parse failures
     * give false. Both values are 12-hour "hh:mm a" times, so "09:30 AM" against "01:15 PM" gives
     * true.
     */
    private boolean checktimings(String sourceTime, String destinationTime) {

        boolean isLessthanCurrent = true;
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

        try {

            Date date1 = format.parse(sourceTime);
            Date date2 = format.parse(destinationTime);
            if (date1.before(date2)) {
                isLessthanCurrent = true;
            } else {
                isLessthanCurrent = false;
            }


        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return isLessthanCurrent;
    }




    /********* custom adapter for displaying List of Menu *********/
    public class CustomizeMenu extends BaseAdapter {

        Activity activity;

        ArrayList<CartDetails> menus = null;
        ArrayList<CartDetails> menuList;
        TextView menuNameTextView, addonsTextView, quantityTextView, totalTextView, menuInstructionTextView;

        /**
         * menus is the caller's list itself, and getCount and getItem read from it, so clearing
         * that list changes what this adapter reports. menuList is a separate copy.
         */
        public CustomizeMenu(Activity activity, ArrayList<CartDetails> cartDetails) {
            this.activity = activity;
            this.menus = cartDetails;
            menuList = new ArrayList<>();
            menuList.addAll(cartDetails);
        }

        @Override
        public int getCount() {

            return menus.size();

        }

        @Override
        public CartDetails getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // A recycled row keeps its old state. That is why each optional view below sets its
            // visibility in both branches.
            if (view == null)
                view = inflater.inflate(R.layout.accept_menulist_custom, null);

            // These fields are overwritten on every call. They refer to the current row only
            // during this call.
            menuNameTextView = view.findViewById(R.id.menu_name);
            addonsTextView = view.findViewById(R.id.addons);

            menuInstructionTextView = view.findViewById(R.id.MenuInstructions);
            quantityTextView = view.findViewById(R.id.quantity);
            totalTextView = view.findViewById(R.id.total);

            // Names are rendered as HTML, so an entity like "&amp;" shows as "&".
            menuNameTextView.setText(Html.fromHtml(menus.get(position).getMenuName()));
            // getSubaddonsName and getInstruction are assumed non-null here.
            if (menus.get(position).getSubaddonsName().isEmpty()) {
                addonsTextView.setVisibility(View.GONE);
            } else {
                addonsTextView.setText(Html.fromHtml(menus.get(position).getSubaddonsName()));
                addonsTextView.setVisibility(View.VISIBLE);

                try {
                    // This parsing only writes to the log and does not change the row.
                    // "[Cheese:1.00, Sauce]" splits into "Cheese:1.00" and " Sauce". A piece
                    // ending in ":" leaves split with one element, so split[1] throws and the
                    // catch ends the loop.
                    String spl = menus.get(position).getSubaddonsName().replaceAll("[\\[\\](){}]", "");
                    String[] adonnswcat = spl.split(",");



                    for (int ii = 0; ii < adonnswcat.length; ii++) {
                        Log.e("Addon_item", adonnswcat[ii]);

                        if (adonnswcat[ii].contains(":")) {
                            String[] split = adonnswcat[ii].split(":");
                            Log.e("Addon_item", "inner" + split[0]);
                            Log.e("Addon_item", "inner" + split[1]);
                        }else{
                            Log.e("Addon_item", adonnswcat[ii]);
                        }


                    }
                } catch (Exception ex) {
                    Log.e("Addon_Error", ex.getMessage());
                }


            }

            if (!menus.get(position).getInstruction().isEmpty()) {
                menuInstructionTextView.setVisibility(View.VISIBLE);
                menuInstructionTextView.setText(menus.get(position).getInstruction());
            } else {
                menuInstructionTextView.setVisibility(View.GONE);
            }


            quantityTextView.setText(menus.get(position).getQuantity());

            double total = Double.parseDouble(menus.get(position).getTotalPrice());

            // The currency prefix comes from the enclosing activity's session.
            totalTextView.setText(loginSession.getCurrencyCode()+" "+String.format("%.2f", total));

            return view;
        }


    }


}
