package com.ixbelia.orderstab;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixbelia.R;
import com.ixbelia.adapter.ReservationTimeSlotAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.AcceptOrderDetails;
import com.ixbelia.model.AcceptOrderList;
import com.ixbelia.model.CartDetails;
import com.ixbelia.netUtils.GlobalElements;
import com.ixbelia.service.ServerListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order details screen: offers a dialog of store time slots, stores the minutes until the picked
 * slot through dbHandle, and logs a receipt layout of the order line by line.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    public static String TAG = "ORDERSCREEN";
    AcceptOrderList acceptOrderList;
    OkHttpClient client = null;
    String orderid;
    TextView subTotalTextView;
    TextView deliveryChargeTextView;
    TextView grandTotalTextView;
    TextView customerNameTextView;
    TextView customerMobileTextView;
    TextView customerAddressTextView;
    TextView instructionTextView;
    TextView offerTextView;
    TextView paymentTypeTextView;
    TextView collDelSolt;
    TextView serviceChargeTextView;
    TextView paymentStatus;
    TextView order_date;

    LoginSession loginSession;

    TextView Text1, Text2, Text3;

    DBHandle dbHandle;
    /**
     * Captured once when this object is created, not when a slot is picked, so later day
     * calculations use the day the screen was opened.
     */
    Date currentDate = Calendar.getInstance().getTime();
    String orderStatusChange = "";
    int i = 0;


    /**
     * Posts a StoreTiming request for the given date and this user's id, builds the list of slots
     * to offer, and opens the dialog when that list is not empty. execute() blocks the calling
     * thread until the server answers.
     */
    private void CreateTime(final String date) {
        try {

            ArrayList<String> timeslotlist = new ArrayList<>();

            RequestBody formBody;

            formBody = new FormBody.Builder()
                    .add("action", "StoreTiming")
                    .add("date", date)
                    .add("resid", loginSession.getuserid())
                    .build();

            Request request = new Request.Builder()
                    .url(Contents.Server_url)
                    .post(formBody)
                    .build();

            Response response = client.newCall(request).execute();
            // The body can be read only once; this string is the only copy used below.
            String Order_response = response.body().string();
            Log.e("Order_response", Order_response);

            if (Order_response != null) {
                try {
                    JSONObject jsonobj = new JSONObject(Order_response);

                    // A missing or non-integer success field throws JSONException, which is caught
                    // below, so no slot is collected and no dialog opens.
                    if (jsonobj.getInt("success") == 1) {

                        String timelist = jsonobj.getString("timeList");
                        SimpleDateFormat Time = new SimpleDateFormat("hh:mm a");
                        String strDate = Time.format(new Date());
                        // The order's current slot is put first, ahead of the server slots, only
                        // when checktimings returns false for it against the present time
                        // formatted as hh:mm a.
                        if (!checktimings(collDelSolt.getText().toString(), strDate))
                            timeslotlist.add(collDelSolt.getText().toString());

                        // timeList is one comma-separated string. An empty timeList still splits
                        // into one empty entry, which goes through checktimings like any other.
                        String timeArray[] = timelist.split(",");
                        for (String timestr : timeArray) {
                            if (checktimings(collDelSolt.getText().toString(), timestr)) {
                                timeslotlist.add(timestr);
                            }
                        }
                    } else {
                        // Posted through runOnUiThread so the Toast is shown on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OrderDetailsScreen.this,
                                        "Restaurant Close",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // With no slot collected, no dialog is shown and the user gets no message unless
                // the server reported failure.
                if (timeslotlist.size() > 0)

                    showTimeSlot(timeslotlist);

            }
        } catch (Exception e) {
            // Failures of the request or the response reading end here without any log output or
            // message.
            e.getStackTrace();
        }
    }

    private void showTimeSlot(final ArrayList<String> timeslotlist) {
        final Dialog dialogs = new Dialog(this);
        dialogs.setTitle("Select Time");
        // Back presses and outside taps do not close the dialog; Close or picking a slot does.
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.dialog_reservation_time_slot);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        int width = (int) (metrics.widthPixels * 0.9f);
        int heigth = (int) (metrics.heightPixels * 0.9f);
        layoutParams.copyFrom(dialogs.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = heigth;
        layoutParams.gravity = Gravity.CENTER;
        dialogs.getWindow().setAttributes(layoutParams);


        GridView gv_timeslot = (GridView) dialogs.findViewById(R.id.gv_timeslot);

        final Button btnClose = (Button) dialogs.findViewById(R.id.dialogclose);
        final Button btnAsap = (Button) dialogs.findViewById(R.id.dialogAsap);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });

        btnAsap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before orderStatusChange runs; a picked slot is stored in the same static
                // field instead.
                Utility.PREPRATION = "ASAP";
                orderStatusChange("");

            }
        });

        ReservationTimeSlotAdapter reservationTimeSlotAdapter = new ReservationTimeSlotAdapter(this, timeslotlist);
        gv_timeslot.setAdapter(reservationTimeSlotAdapter);

        gv_timeslot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialogs.dismiss();
                String timeStr = timeslotlist.get(position);
                Utility.PREPRATION = timeslotlist.get(position);
                // Any parse failure in either branch skips InsertRecord, but orderStatusChange
                // below still runs with the picked slot.
                try {
                    if (collDelSolt.getText().toString().equalsIgnoreCase("ASAP")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        Date d1 = sdf.parse(collDelSolt.getText().toString());
                        Date d2 = sdf.parse(timeStr);
                        //in milliseconds
                        long diff = d2.getTime() - d1.getTime();
                        // minutes left once whole days and hours are taken off
                        int diffDays = (int) (diff / 86400000L);
                        // Worked example: 10:00 AM to 11:30 AM gives diff 5,400,000 ms, so 0 days,
                        // 1 hour and 30 minutes, and 30 is stored. A negative diff gives negative
                        // parts, because Java division truncates toward zero.
                        long remainder = diff - diffDays * 86400000;
                        int diffHours = (int) (remainder / 3600000L);
                        int diffMinutes = (int) (remainder - diffHours * 3600000) / 60000;
                        Log.e("Current_Time", "Total Minutes - " + diffMinutes);
                        dbHandle.InsertRecord(orderid, String.valueOf(diffMinutes));

                    } else {

                        Date currentTime = new Date();

                        // order_date text must be yyyy-MM-dd and the slot text hh:mm a. diff is
                        // the time from now until the order's current slot, negative once that
                        // slot has passed.
                        Date date2Compare = new SimpleDateFormat("yyyy-MM-dd hh:mm a").parse(order_date.getText().toString() + " " + collDelSolt.getText().toString());

                        //in milliseconds
                        long diff = date2Compare.getTime() - currentTime.getTime();

                        Log.e("Current_Time", "prepration - " + date2Compare);
                        Log.e("Current_Time", "current - " + currentTime);

                        Log.e("Current_Time", "prepration - " + date2Compare.getTime());
                        Log.e("Current_Time", "current - " + currentTime.getTime());
                        Log.e("Current_Time", "" + diff);
                        Log.e("Current_Time", "Minutes" + diff / (60 * 1000));


                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                        SimpleDateFormat Time = new SimpleDateFormat("yyyy-MM-dd");
                        // The picked slot is placed on the day held in currentDate, while the
                        // current slot is placed on order_date.
                        String strDate = Time.format(currentDate);


                        Date d1 = sdf.parse(order_date.getText().toString() + " " + collDelSolt.getText().toString());
                        Date d2 = sdf.parse(strDate + " " + timeStr);
                        //in milliseconds
                        long slotDiff = d2.getTime() - d1.getTime();
                        // minutes left once whole days and hours are taken off
                        int diffDays = (int) (slotDiff / 86400000L);
                        // Same split as the ASAP branch: only the minute part of the gap between
                        // the current slot and the picked slot survives.
                        long remainder = slotDiff - diffDays * 86400000;
                        int diffHours = (int) (remainder / 3600000L);
                        int slotMinutes = (int) (remainder - diffHours * 3600000) / 60000;
                        Log.e("Current_Time", "Minutes - " + slotMinutes);

                        // Worked example: now 10:00, current slot 10:30, picked 11:15 gives 30 +
                        // 45 = 75 minutes. Picking 11:45 instead gives a 75-minute slot gap whose
                        // minute part is 15, so 30 + 15 = 45 is stored.
                        long diffMinutes = slotMinutes + diff / (60 * 1000);
                        Log.e("Current_Time", "Total Minutes - " + diffMinutes);
                        dbHandle.InsertRecord(orderid, String.valueOf(diffMinutes));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, Utility.PREPRATION);


                // Called after the dialog is dismissed and after the record insert was attempted.
                orderStatusChange(timeStr);
            }
        });

        dialogs.show();
        // Runs after show() and replaces the size set above with 70% of the screen width and
        // height.
        setDialogSize(dialogs);
    }

    /**
     * Resizes the dialog window to 70% of the screen in each direction. On failure the trace is
     * printed and the dialog keeps its current size.
     */
    private void setDialogSize(Dialog alertDialog) {
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            int dialogWindowWidth = (int) (screenWidth * 0.7f);
            int dialogWindowHeight = (int) (screenHeight * 0.7f);
            layoutParams.width = dialogWindowWidth;
            layoutParams.height = dialogWindowHeight;
            alertDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the receipt text line by line and writes each line to the log through Html.fromHtml,
     * which turns <br> and &nbsp; into text.
     */
    public void DEMOPrint_v1_copy() {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.tiffintomlogo);
        Log.e(TAG, logo + "");
        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("<br>") + "");

        Log.e(TAG, Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>") + "");
        Log.e(TAG, Html.fromHtml("<b><font face = Times New Roman size = 2>" + "Tel : " + loginSession.getpnumber() + "</b></font><br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");
        String d = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** </strong> <br>";
        Log.e(TAG, Html.fromHtml(d) + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");
        // Spaces become &nbsp; so Html.fromHtml keeps the column gaps instead of collapsing them.
        // The lowercasing also hits the headings, giving "qty name price".
        String string = "Qty Name                         Price<br>".replaceAll(" ", "&nbsp;").toLowerCase();
        Log.e(TAG, Html.fromHtml(string) + "");

        ArrayList<AcceptOrderDetails> acceptOrderDetailsArrayList = acceptOrderList.orderdetail;
        // Only the first entry of orderdetail is printed. An empty list throws
        // IndexOutOfBoundsException here.
        ArrayList<CartDetails> products = acceptOrderDetailsArrayList.get(0).getProductdetail();
        AcceptOrderDetails orderDetails = acceptOrderDetailsArrayList.get(0);
        for (CartDetails cartDetails : products) {

            String ProductPrice = "";

            String ProductQty = cartDetails.getQuantity();
            String ProductName = cartDetails.getMenuName();
            String ProductPrices = "" + GlobalElements.DecimalFormat(cartDetails.getTotalPrice());


            // Pads the name with spaces to 25 characters, for example a 10-character name gets 15
            // spaces. Names of 25 or more characters are left as they are, and an empty name gets
            // 24 spaces.
            if (ProductName.length() >= 25) {


                ProductPrice = ProductName + "";


            } else if (ProductName.length() <= 1) {

                ProductPrice = ProductName + "                        ";
            } else if (ProductName.length() <= 2) {

                ProductPrice = ProductName + "                       ";
            } else if (ProductName.length() <= 3) {

                ProductPrice = ProductName + "                      ";
            } else if (ProductName.length() <= 4) {

                ProductPrice = ProductName + "                     ";
            } else if (ProductName.length() <= 5) {

                ProductPrice = ProductName + "                    ";
            } else if (ProductName.length() <= 6) {

                ProductPrice = ProductName + "                   ";
            } else if (ProductName.length() <= 7) {

                ProductPrice = ProductName + "                  ";
            } else if (ProductName.length() <= 8) {

                ProductPrice = ProductName + "                 ";
            } else if (ProductName.length() <= 9) {

                ProductPrice = ProductName + "                ";
            } else if (ProductName.length() <= 10) {

                ProductPrice = ProductName + "               ";
            } else if (ProductName.length() <= 11) {

                ProductPrice = ProductName + "              ";
            } else if (ProductName.length() <= 12) {

                ProductPrice = ProductName + "             ";
            } else if (ProductName.length() <= 13) {

                ProductPrice = ProductName + "            ";
            } else if (ProductName.length() <= 14) {

                ProductPrice = ProductName + "           ";
            } else if (ProductName.length() <= 15) {

                ProductPrice = ProductName + "          ";
            } else if (ProductName.length() <= 16) {

                ProductPrice = ProductName + "         ";
            } else if (ProductName.length() <= 17) {

                ProductPrice = ProductName + "        ";

            } else if (ProductName.length() <= 18) {

                ProductPrice = ProductName + "       ";

            } else if (ProductName.length() <= 19) {

                ProductPrice = ProductName + "      ";

            } else if (ProductName.length() <= 20) {

                ProductPrice = ProductName + "     ";

            } else if (ProductName.length() <= 21) {

                ProductPrice = ProductName + "    ";

            } else if (ProductName.length() <= 22) {

                ProductPrice = ProductName + "   ";


            } else if (ProductName.length() <= 23) {

                ProductPrice = ProductName + "  ";
            } else if (ProductName.length() <= 24) {

                ProductPrice = ProductName + " ";


            } else if (ProductName.length() <= 25) {

                ProductPrice = ProductName + "";


            }

            // Right-aligns the price in 7 characters, for example "12.50" becomes "  12.50".
            // Longer prices are not cut.
            ProductPrices = String.format("%7s", ProductPrices);

            // Pads the quantity to 5 characters. Longer quantities are left as they are.
            if (ProductQty.length() <= 1) {

                ProductQty = ProductQty + "    ";
            } else if (ProductQty.length() <= 2) {

                ProductQty = ProductQty + "   ";
            } else if (ProductQty.length() <= 3) {

                ProductQty = ProductQty + "  ";
            } else if (ProductQty.length() <= 4) {

                ProductQty = ProductQty + " ";
            } else if (ProductQty.length() <= 5) {

                ProductQty = ProductQty + "";
            }

            // The &nbsp; entities stay literal in the TextView and become spaces only when passed
            // through Html.fromHtml below.
            Text1.setText("&nbsp;" + ProductQty + "&nbsp;");

            Text2.setText(ProductPrice);
            Text3.setText(ProductPrices);

            String spaceCombine = ProductQty + ProductPrice + ProductPrices + "<br>";

            Log.e(TAG, Html.fromHtml(Text1.getText().toString() + Text2.getText().toString() + Text3.getText().toString()) + "");


            if (!cartDetails.getSubaddonsName().isEmpty()) {

                String ProductesName = cartDetails.getSubaddonsName();


                // Indents by 3 + 6 spaces and pads names of 1 to 17 characters to 18 characters,
                // for example 5 characters plus 13 spaces. Names of 18 to 29 characters get no
                // padding, and names of 30 or more get only the 3-space indent.
                ProductesName = "   "
                        + (ProductesName.length() >= 30 ? ProductesName + ""
                        : ProductesName.length() <= 1 ? "      " + ProductesName + "                 "
                        : ProductesName.length() <= 2 ? "      " + ProductesName + "                "
                        : ProductesName.length() <= 3 ? "      " + ProductesName + "               "
                        : ProductesName.length() <= 4 ? "      " + ProductesName + "              "
                        : ProductesName.length() <= 5 ? "      " + ProductesName + "             "
                        : ProductesName.length() <= 6 ? "      " + ProductesName + "            "
                        : ProductesName.length() <= 7 ? "      " + ProductesName + "           "
                        : ProductesName.length() <= 8 ? "      " + ProductesName + "          "
                        : ProductesName.length() <= 9 ? "      " + ProductesName + "         "
                        : ProductesName.length() <= 10 ? "      " + ProductesName + "        "
                        : ProductesName.length() <= 11 ? "      " + ProductesName + "       "
                        : ProductesName.length() <= 12 ? "      " + ProductesName + "      "
                        : ProductesName.length() <= 13 ? "      " + ProductesName + "     "
                        : ProductesName.length() <= 14 ? "      " + ProductesName + "    "
                        : ProductesName.length() <= 15 ? "      " + ProductesName + "   "
                        : ProductesName.length() <= 16 ? "      " + ProductesName + "  "
                        : ProductesName.length() <= 17 ? "      " + ProductesName + " "
                        : ProductesName.length() <= 18 ? "      " + ProductesName + ""
                        : ProductesName.length() <= 19 ? "      " + ProductesName + ""
                        : ProductesName.length() <= 20 ? "      " + ProductesName
                        : ProductesName.length() <= 21 ? "      " + ProductesName
                        : ProductesName.length() <= 22 ? "      " + ProductesName
                        : ProductesName.length() <= 23 ? "      " + ProductesName
                        : ProductesName.length() <= 24 ? "      " + ProductesName
                        : ProductesName.length() <= 25 ? "      " + ProductesName
                        : ProductesName.length() <= 26 ? "      " + ProductesName
                        : ProductesName.length() <= 27 ? "      " + ProductesName
                        : ProductesName.length() <= 28 ? "      " + ProductesName
                        : ProductesName.length() <= 29 ? "      " + ProductesName
                        : ProductesName.length() <= 30 ? "      " + ProductesName
                        : "");

                // Each comma-separated add-on goes on its own line. The split happens after
                // padding, so only the first entry carries the indent and the last entry carries
                // the trailing spaces.
                String str[] = ProductesName.split("\\,");
                StringBuilder builder = new StringBuilder();
                for (String s : str) {
                    builder.append(s + "<br>");
                }
                Log.e(TAG, Html.fromHtml(builder.toString()) + "");
            }
        }

        String string1 = "<b>" + "SubTotal" + "</b> " + "&nbsp; &nbsp; &nbsp; &nbsp;" + " <b>" + subTotalTextView.getText().toString() + "</b> <br>";


        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        Log.e(TAG, Html.fromHtml(string1) + "");
        Log.e(TAG, Html.fromHtml("<b>" + "Delivery Charge" + "</b> " + "&nbsp; &nbsp; &nbsp; &nbsp;" + " <b>" + deliveryChargeTextView.getText().toString() + "</b> <br>") + "");

        // The offer line is logged whenever the text is non-empty, whatever its value. An empty
        // text reaches parseDouble, which throws NumberFormatException for an empty string.
        if (!offerTextView.getText().toString().isEmpty() || Double.parseDouble(offerTextView.getText().toString()) > 0.00) {
            Log.e(TAG, Html.fromHtml("<b>" + "Offer" + "</b> " + "&nbsp; &nbsp; &nbsp; &nbsp;" + " <b>" + "-" + offerTextView.getText().toString() + "</b> <br>") + "");
        }

        // Same rule as the offer line, applied to the service charge text.
        if (!serviceChargeTextView.getText().toString().isEmpty() || Double.parseDouble(serviceChargeTextView.getText().toString()) > 0.00) {
            Log.e(TAG, Html.fromHtml("<b>" + "Service Charge" + "</b> " + "&nbsp; &nbsp; &nbsp; &nbsp;" + " <b>" + serviceChargeTextView.getText().toString() + "</b> <br>") + "");
        }

        Log.e(TAG, Html.fromHtml("<b>" + "Grand Total" + "</b> " + "&nbsp; &nbsp; &nbsp; &nbsp;" + " <b>" + grandTotalTextView.getText().toString() + "</b> <br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");
        String nameString = "<b> " + "Customer name : " + customerNameTextView.getText().toString() + "</b> " + " <br>"; //customerName
        String instructionS = "<b> " + "Instruction : " + instructionTextView.getText().toString() + "</b> <br>";
        String mobileString = "<b> " + "Tel : " + customerMobileTextView.getText().toString() + "</b> " + " <br>";//MobileNumber

        String ononoString = "<b> " + "Date : " + order_date.getText().toString() + "</b> " + " <br>";

        Log.e(TAG, Html.fromHtml(nameString) + "");
        Log.d("mynumbers", customerAddressTextView.getText().toString());

        String addressString = "<b>" + "Address : " + customerAddressTextView.getText().toString() + "</b> <br>";
        Log.e(TAG, Html.fromHtml(addressString) + "");

        Log.e(TAG, Html.fromHtml(mobileString) + "");

        Log.e(TAG, Html.fromHtml("<b>" + "Payment Status : " + paymentStatus.getText().toString() + "</b> <br>") + "");
        Log.e(TAG, Html.fromHtml("<b>" + "Service Type : " + "'" + paymentTypeTextView.getText().toString() + "'" + "</b> <br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        Log.e(TAG, Html.fromHtml(instructionS) + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        String orderDate = "<b>" + "Order Required time : " + collDelSolt.getText().toString() + "</b> <br>";
        Log.e(TAG, Html.fromHtml(orderDate) + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        Log.e(TAG, Html.fromHtml(ononoString) + "");


        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        String de = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** </strong> <br>";
        Log.e(TAG, Html.fromHtml(de) + "");

        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("<br>") + "");
    }

    /**
     * Cuts the string into consecutive pieces of partitionSize characters, with a shorter last
     * piece. For example "abcdefg" with 3 gives "abc", "def", "g". An empty string gives an empty
     * list, and partitionSize must be positive, since 0 never advances the loop.
     */
    private static List<String> getParts(String string, int partitionSize) {
        List<String> parts = new ArrayList<String>();
        int len = string.length();
        for (int i = 0; i < len; i += partitionSize) {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }

}
