package com.ixbelia.orderstab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.AcceptOrderList;
import com.ixbelia.model.CartDetails;
import com.ixbelia.model.NewOrderDetails;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;
import com.cydalin.CydaLin;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import okhttp3.OkHttpClient;

import woyou.aidlservice.jiuiv5.IWoyouService;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;
import com.google.gson.reflect.TypeToken;
import com.ixbelia.adapter.ReservationTimeSlotAdapter;
import com.ixbelia.common.Contents;
import com.ixbelia.model.AcceptOrderDetails;
import com.ixbelia.model.OrderStatusChange;
import com.ixbelia.model.ProfileDetails;
import com.ixbelia.netUtils.GlobalElements;
import com.ixbelia.service.ESCUtil;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order's details and sends status changes for it. It handles replies for the order
 * details, status change and store profile requests.
 *
 * Order details screen that prints the order as a receipt on a printer reached through
 * IWoyouService.
 *
 * Order details screen whose print routine reads the values already shown in its TextViews. Those
 * views, loginSession, myPreferences, acceptOrderList and woyouService must all be set before
 * Print_v11_copy1 is called.
 *
 * Activity for a single order. Print_v2_Extra builds the receipt from the text already shown in
 * this screen's views and from CartDetailNew, so those must be filled before printing starts.
 *
 * Order details screen: offers a dialog of store time slots, stores the minutes until the picked
 * slot through dbHandle, and logs a receipt layout of the order line by line.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    public static String TAG = "ORDERSCREEN";
    /**
     * Supplies the name, address and number printed in the receipt header.
     *
     * Supplies the partner name and address for the receipt footer. If it is null, the footer
     * throws after nearly the whole receipt has printed.
     */
    LoginSession loginSession;
    /**
     * Holds the logo URL read under IMAGE_PATH.
     */
    MyPreferences myPreferences;
    Button acceptButton, declineButton, printButton;
    LinearLayout DeliveryLayout;
    LinearLayout offerLayout, driver_tip_layout,ButtonLayout,rewardLayout,voucherLayout,tipsLayout;
    ServerRequest serverRequest;
    /**
     * Must hold at least one entry in orderdetail when printing; only the first entry is used.
     */
    AcceptOrderList acceptOrderList;
    NewOrderDetails newOrderDetails;
    ListView menulistListView;
    CustomizeMenu customizeMenu;
    String orderid,
            orderno,screenName,orderStatus,
            instructuons,
            offer,pname,pnumber,pemail,orderStatusChange="";
    /**
     * Print_v2_copy reads these views' displayed text back. What prints is whatever the screen
     * shows, in the format it shows it.
     */
    TextView orderNoTextView,OrderTypeText,orderDate,orderTime,customerNameTextView,customerEmailTextView,customerMobileTextView,
            customerAddressTextView,paymentTypeTextView,subTotalTextView,taxPercentTextView,taxValueTextView,
    deliveryChargeTextView,grandTotalTextView,serviceChargePercentageTextView,serviceChargeTextView,voucherPercentageTextView
    ,voucherValue,rewardPercentageTextView,rewardPoints,paymentStatus,deliveryTextView,driverTipPoints,collDelSolt,offerPercentageTextView,offerTextView, order_date,Text1,Text2,Text3;
    RelativeLayout completeViewLayout;
    RelativeLayout instructionLayout,locationLayout;
    TextView instructionTextView,tipsPriceTV,tipsPercentageTV;
    LinearLayout taxLayout,serviceChargeLayout;
    TextView locationLine;
    /**
     * orderStatusChange (declared above with the other strings) and cancelResaon:
     * These start as "" so a status request never puts null into the parameter map.
     */
    String cancelResaon = "";
    DBHandle dbHandle;
    Dialog dialog;
    /**
     * Stays null unless an M2 printer connection sets it, and onDestroy disconnects it for that
     * type.
     */
    public CydaLin prn = null;
    OkHttpClient client = null;
    /**
     * Counts the rows of this order that getDataFromdb read from the local database. onCreate asks
     * the server for the order only while it is 0.
     */
    int storedRowCount = 0;
    /**
     * Must be bound before Print_v11_copy runs. If it is still null, the first print call throws
     * and the outer catch leaves the screen without printing.
     *
     * Printer service used by every print call. If it is null, the first call throws and nothing
     * prints.
     *
     * Must be bound before Print_v2_copy runs. If it is null, the first sendRAWData call throws
     * NullPointerException and the outer catch closes the screen.
     *
     * Must be bound before printing. If it is null, the first call in Print_v2_Extra throws, and
     * the screen closes without printing anything.
     */
    IWoyouService woyouService;
    /**
     * Cart lines are printed in list order. An empty list prints the header and totals with no
     * item lines.
     */
    ArrayList<CartDetails> CartDetailNew = new ArrayList<>();
    /**
     * This is captured once, when the activity is constructed. Every accept on this screen
     * compares the order day against that moment, not the moment of the click.
     *
     * currentDate is taken once when the activity object is created. The "not for today" check
     * compares against that moment, not the time of printing.
     *
     * Captured when the activity is created, not when the receipt prints. The "not for today"
     * check compares the order day against this moment.
     *
     * Captured once when this object is created, not when a slot is picked, so later day
     * calculations use the day the screen was opened.
     */
    Date currentDate = Calendar.getInstance().getTime();
    /**
     * No locale is passed. The pattern is all digits, and it is only used to compare two days
     * formatted the same way, so the time of day is ignored.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");



    Gson gson = new Gson();

    /**
     * Holds the binder for the printer service. woyouService stays null until the connection
     * arrives and goes back to null on disconnect, so any print path can find it null.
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
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_order_details_screen);
        setActionBarTitle("Order Details");
        showBackArrow();
        completeViewLayout = findViewById(R.id.complete_view);
        locationLayout = findViewById(R.id.locationLayout);


        client = new OkHttpClient();

        orderNoTextView = findViewById(R.id.orderID);
        OrderTypeText = findViewById(R.id.OrderTypeText);
        orderDate = findViewById(R.id.orderDate);
        orderTime = findViewById(R.id.orderTime);
        customerNameTextView = findViewById(R.id.cusName);
        customerEmailTextView = findViewById(R.id.cusEmail);
        customerMobileTextView = findViewById(R.id.cusMobile);
        customerAddressTextView = findViewById(R.id.cusAddress);
        paymentTypeTextView = findViewById(R.id.PaymentType);
        paymentStatus = findViewById(R.id.paymentStatus);
        deliveryTextView = findViewById(R.id.deliveryTime);
        driverTipPoints = findViewById(R.id.driverTipPoints);
        collDelSolt = findViewById(R.id.slotTime);
        order_date = findViewById(R.id.order_date);
        Text1 = findViewById(R.id.Text1);
        Text2 = findViewById(R.id.Text2);
        Text3 = findViewById(R.id.Text3);
        menulistListView = findViewById(R.id.menuList);
        subTotalTextView = findViewById(R.id.subtotal);
        taxPercentTextView = findViewById(R.id.tax_percent);
        taxValueTextView = findViewById(R.id.tax_value);
        DeliveryLayout = findViewById(R.id.DeliveryLayout);
        deliveryChargeTextView = findViewById(R.id.delivery_charge);
        offerLayout = findViewById(R.id.offer_layout);
        offerPercentageTextView = findViewById(R.id.offerPercentageTextView);
        taxLayout = findViewById(R.id.taxLayout);
        offerTextView = findViewById(R.id.offer);
        grandTotalTextView = findViewById(R.id.grand_total);
        instructionLayout = findViewById(R.id.instructionLayout);
        instructionTextView = findViewById(R.id.instructionTextView);
        rewardLayout = findViewById(R.id.reward_layout);
        rewardPercentageTextView = findViewById(R.id.rewardPercentageTextView);
        rewardPoints = findViewById(R.id.rewardPoints);
        voucherPercentageTextView = findViewById(R.id.voucherPercent);
        voucherValue = findViewById(R.id.voucherValue);
        voucherLayout = findViewById(R.id.voucherLayout);
        driver_tip_layout = findViewById(R.id.driver_tip_layout);
        serviceChargePercentageTextView = findViewById(R.id.serviceChargePercentageTextView);
        serviceChargeTextView = findViewById(R.id.serviceChargePoints);
        serviceChargeLayout = findViewById(R.id.service_charge_layout);
        tipsLayout = findViewById(R.id.tipsLayout);
        tipsPercentageTV = findViewById(R.id.tipspercentage);
        tipsPriceTV = findViewById(R.id.tipsPrice);
        locationLine = findViewById(R.id.locationLine);
        ButtonLayout = findViewById(R.id.button_layout);
        acceptButton = findViewById(R.id.accept);
        declineButton = findViewById(R.id.decline);
        printButton = findViewById(R.id.print);
        loginSession = LoginSession.getInstance(this);
        myPreferences = new MyPreferences(this);
        serverRequest = ServerRequest.getInstance(this);
        dbHandle = new DBHandle(this);

        // V1S, V1 and V2 all start and bind the same service. Starting it before binding keeps it
        // running after this activity unbinds. Any other printer type binds nothing.
        // getPrinterType() must not return null, because equalsIgnoreCase is called on it.
        if(loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
            Intent i = new Intent();
            i.setPackage("woyou.aidlservice.jiuiv5");
            i.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(i);
            bindService(i, connService, Context.BIND_AUTO_CREATE);
        }
        else if(loginSession.getPrinterType().equalsIgnoreCase("V1")) {
            Intent i = new Intent();
            i.setPackage("woyou.aidlservice.jiuiv5");
            i.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(i);
            bindService(i, connService, Context.BIND_AUTO_CREATE);
        }
        else if(loginSession.getPrinterType().equalsIgnoreCase("V2"))    {


            Intent i = new Intent();
            i.setPackage("woyou.aidlservice.jiuiv5");
            i.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(i);
            bindService(i, connService, Context.BIND_AUTO_CREATE);
        }


        // The "screen" and "status" extras are required. Both strings are dereferenced below
        // without a null check.
        Intent intent = getIntent();
        if (intent != null) {
            orderid = intent.getStringExtra("orderid");
            orderno = intent.getStringExtra("orderno");
            screenName = intent.getStringExtra("screen");
            orderStatus = intent.getStringExtra("status");
            Log.e("orderStatus", orderStatus);
        }

        // Local data is read first so that the check on storedRowCount below sees whatever getDataFromdb()
        // leaves. The server fetch runs only while storedRowCount is still 0.
        getDataFromdb();

        if (storedRowCount == 0) {
            if (checkInternet()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "orderView");
                map.put("order_id", orderid);
                Log.e("Accepter", "" + map);
                showProgressDialog();
                // The action is "orderView", sent under REQ_ACCEPT_ORDER. The reply comes back
                // through the ServerListener callbacks, which close the progress dialog shown just
                // before.
                serverRequest.createRequest(this, map, RequestID.REQ_ACCEPT_ORDER);
            } else {
                noInternetAlertDialog();
            }
        }
        // Button rules: a new order shows Accept and Decline without Print. Any screen other than
        // newOrder or acceptOrder shows Print only. On acceptOrder, the status picks the accept
        // label, and any status not listed leaves the layout as it was inflated.
        if (screenName.equalsIgnoreCase("newOrder")) {
            ButtonLayout.setVisibility(View.VISIBLE);
            printButton.setVisibility(View.GONE);
        } else {
            if (screenName.equalsIgnoreCase("acceptOrder")) {
                if (orderStatus.equalsIgnoreCase("AssignDriver")) {
                    ButtonLayout.setVisibility(View.VISIBLE);
                    printButton.setVisibility(View.VISIBLE);
                    acceptButton.setText("Deliver");
                    declineButton.setVisibility(View.GONE);
                } else if (orderStatus.equalsIgnoreCase("Driver")) {
                    ButtonLayout.setVisibility(View.VISIBLE);
                    printButton.setVisibility(View.VISIBLE);
                    declineButton.setVisibility(View.GONE);
                }else if (orderStatus.equalsIgnoreCase("PickedUp")) {
                    ButtonLayout.setVisibility(View.VISIBLE);
                    // The decline text is set here even though the button is hidden on the next
                    // lines.
                    declineButton.setText("DECLINE");
                    acceptButton.setText("Pickup");
                    printButton.setVisibility(View.VISIBLE);
                    declineButton.setVisibility(View.GONE);
                }
            } else {
                ButtonLayout.setVisibility(View.VISIBLE);
                printButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.GONE);
                declineButton.setVisibility(View.GONE);
            }
        }

        // All three supported printer types reprint through the same routine. Any exception while
        // printing is swallowed, so a failed print leaves no trace on screen.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    if(loginSession.getPrinterType().equalsIgnoreCase("V1S"))
                       Print_v2_copy("reprint");
                    else if(loginSession.getPrinterType().equalsIgnoreCase("V1"))
                        Print_v2_copy("reprint");
                    else if(loginSession.getPrinterType().equalsIgnoreCase("V2"))
                        Print_v2_copy("reprint");
                    else
                        Log.e("Error_print",""+CartDetailNew.size());

                }catch (Exception e)
                {

                }
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accept time is stored globally as hour:minute followed by day and
                // abbreviated month. It is set before the internet check, so it changes even when
                // no request goes out.
                getRestaurentDetail();
                Date currentTime = Calendar.getInstance().getTime();
                Utility.ACCEPTTIME = new SimpleDateFormat("HH:mm dd-MMM").format(currentTime);
                Log.e(TAG, "" + Utility.ACCEPTTIME);
                if (checkInternet()) {
                    // For PickedUp and AssignDriver the target status is Delivered. The local rows
                    // are updated and deleted before the server call, so the local copy is gone
                    // whatever that call returns.
                    if (orderStatus.equalsIgnoreCase("PickedUp")) {
                        orderStatusChange = "Delivered";
                        dbHandle.UpdateStatues(orderid);
                        dbHandle.DeleteOrder(orderid);
                        dbHandle.DeleteOrderView(orderid);
                        orderStatusChange("");
                    } else if (orderStatus.equalsIgnoreCase("AssignDriver")) {
                        orderStatusChange = "Delivered";
                        dbHandle.UpdateStatues(orderid);
                        dbHandle.DeleteOrder(orderid);
                        dbHandle.DeleteOrderView(orderid);
                        orderStatusChange("");
                    } else {
                        // The status is set to Accept before the date check. Choosing NO in the
                        // dialog below leaves it set without sending anything.
                        orderStatusChange = "Accept";
                        try {
                            System.out.println("Current time => " + currentDate);
                            // order_date must hold yyyy-MM-dd text. Both sides are reformatted
                            // with df, so the test compares calendar days only, whatever the time
                            // of day. A parse failure lands in the catch below, which logs it and
                            // shows a message.
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(order_date.getText().toString());
                            final String newDateStr = df.format(date);
                            String currentDateStr = df.format(currentDate);
                            if (currentDateStr.equalsIgnoreCase(newDateStr)) {
                                // A same-day order goes straight through with today's date. An
                                // order for another day needs the user to confirm first, and then
                                // it uses the order's own date.
                                CreateTime(currentDateStr);
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderDetailsScreen.this);
                                alertDialogBuilder.setTitle("THIS ORDER IS NOT FOR TODAY !!");
                                alertDialogBuilder
                                        .setMessage("Are you sure to Accept this order is for " + newDateStr + " Time - " + collDelSolt.getText().toString())
                                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                CreateTime(newDateStr);
                                                dialog.cancel();
                                            }
                                        })
                                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                alertDialogBuilder.show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getMessage());
                            e.printStackTrace();
                            toast("" + e.getMessage());
                        }
                    }
                } else {
                    noInternetAlertDialog();
                }
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only opens the cancel dialog here. Any status change happens from that
                // dialog.
                ShowCancelDialog();
            }
        });



        Log.e("DriverTip",""+driverTipPoints.getText().toString());

    }

    @Override
    public void onSuccess(Object result, RequestID reqID) {
        hideProgressDialog();

        switch (reqID) {
            case REQ_ACCEPT_ORDER:
                CartDetailNew.clear();
                acceptOrderList = (AcceptOrderList) result;
                if (acceptOrderList != null) {
                    ArrayList<AcceptOrderDetails> orderdetails = acceptOrderList.orderdetail;
                    if (orderdetails != null) {
                        // Any exception in the loop stops filling the remaining views and skips
                        // the adapter. Examples are a null getter, a non-numeric amount, or order
                        // type being null. The steps after the catch still run, so the layout is
                        // shown partly filled.
                        try {
                            ArrayList<CartDetails> items = null;

                            for (AcceptOrderDetails acceptOrderDetails : orderdetails) {
                                items = acceptOrderDetails.getProductdetail();
                                // This is reassigned on every pass, so after the loop it holds
                                // only the last order detail's product list. The clear above is
                                // replaced by that list whenever orderdetail has entries.
                                CartDetailNew = acceptOrderDetails.getProductdetail();

                                // Product list is stored as JSON alongside the order row
                                String ProductListDetails = gson.toJson(items);


                                // The order id comes from this screen's field, not the response.
                                // The literal "" and "0" arguments are fixed values, not taken
                                // from the response. The driver tip is passed as a string, and the
                                // last argument is the product list as JSON.
                                dbHandle.InsertOrderView(orderid, acceptOrderDetails.getOrderNo(),
                                        acceptOrderDetails.getTaxValue(), acceptOrderDetails.getSubTotal(),
                                        acceptOrderDetails.getDeliveryCharge(), acceptOrderDetails.getGrandTotal(),
                                        acceptOrderDetails.getCusName(), acceptOrderDetails.getAssoonas(), acceptOrderDetails.getPaymentStatus(),
                                        acceptOrderDetails.getOrderType(), acceptOrderDetails.getCusMobile(), acceptOrderDetails.getCusEmail(),
                                        acceptOrderDetails.getCusAddress(), acceptOrderDetails.getInstuction(), acceptOrderDetails.getDeliveryDate(),
                                        acceptOrderDetails.getTimeSolt(), acceptOrderDetails.getDeliveryDistance(), acceptOrderDetails.getPaymentType(),
                                        acceptOrderDetails.getOfferAmount(), acceptOrderDetails.getOfferPercentage(), acceptOrderDetails.getTax_percentage(),
                                        acceptOrderDetails.getVoucherPercentage(), acceptOrderDetails.getVoucherAmount(), acceptOrderDetails.getTipAmount(),
                                        acceptOrderDetails.getRewardOffer(), acceptOrderDetails.getRewardOfferPercentage(), acceptOrderDetails.getService_charge(),
                                        acceptOrderDetails.getCreated(), acceptOrderDetails.getDoorNo(), "", "", "0", "0", "0", "",
                                        "0", String.valueOf(acceptOrderDetails.getDriverTip()), "0", "0", "0", ProductListDetails);
                                Log.e("acceptOrderList", "" + acceptOrderDetails.getTimeSolt());
                                orderNoTextView.setText(acceptOrderDetails.getOrderNo());
                                customerNameTextView.setText(acceptOrderDetails.getCusName());
                                customerEmailTextView.setText(acceptOrderDetails.getCusEmail());
                                customerMobileTextView.setText(acceptOrderDetails.getCusMobile());
                                customerAddressTextView.setText(acceptOrderDetails.getDoorNo() + " " + acceptOrderDetails.getCusAddress());
                                OrderTypeText.setText(acceptOrderDetails.getOrderType().toUpperCase());
                                // This global is overwritten with the order's created time each
                                // time details load, and other code reading it sees this order's
                                // value.
                                Utility.CURRENTTIME = acceptOrderDetails.getCreated();
                                customerMobileTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The listener reads the captured order detail, not the
                                        // field. Without CALL_PHONE permission a tap does nothing
                                        // and no permission is requested.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + acceptOrderDetails.getCusMobile()));
                                        if (ActivityCompat.checkSelfPermission(OrderDetailsScreen.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                            return;
                                        }
                                        startActivity(intent);
                                    }
                                });

                                // "%.2f" rounds to two decimals with the default locale, for
                                // example "12.5" becomes "12.50".
                                subTotalTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getSubTotal())));
                                // The driver tip is numeric, so it needs no empty check. A tip of
                                // zero hides the row.
                                if (acceptOrderDetails.getDriverTip() > 0) {
                                    driver_tip_layout.setVisibility(View.VISIBLE);
                                    driverTipPoints.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(String.valueOf(acceptOrderDetails.getDriverTip()))));
                                } else {
                                    driver_tip_layout.setVisibility(View.GONE);
                                }

                                // The isEmpty check lets an empty string hide the row without
                                // parsing. A null value or a non-numeric string throws and ends
                                // the loop.
                                if (!acceptOrderDetails.getTaxValue().isEmpty() && Double.parseDouble(acceptOrderDetails.getTaxValue()) > 0) {
                                    taxValueTextView.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getTaxValue())));
                                    taxPercentTextView.setText("Tax (" + acceptOrderDetails.getTax_percentage() + " %)");
                                    taxLayout.setVisibility(View.VISIBLE);
                                } else {
                                    taxLayout.setVisibility(View.GONE);
                                }
                                // A positive charge shows the amount and zero shows "Free". In
                                // both cases the row is visible only for Delivery orders, compared
                                // case-insensitively. An empty or negative charge leaves the row's
                                // visibility unchanged.
                                if (!acceptOrderDetails.getDeliveryCharge().isEmpty() && Double.parseDouble(acceptOrderDetails.getDeliveryCharge()) > 0) {
                                    deliveryChargeTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getDeliveryCharge())));
                                    if (acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")) {
                                        DeliveryLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        DeliveryLayout.setVisibility(View.GONE);
                                    }
                                } else if (!acceptOrderDetails.getDeliveryCharge().isEmpty() && Double.parseDouble(acceptOrderDetails.getDeliveryCharge()) == 0) {
                                    deliveryChargeTextView.setText("Free");
                                    if (acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")) {
                                        DeliveryLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        DeliveryLayout.setVisibility(View.GONE);
                                    }
                                }
                                // The voucher is shown as a negative amount. The percentage
                                // appears in the label only when it is present and above zero.
                                if (!acceptOrderDetails.getVoucherAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getVoucherAmount()) > 0) {

                                    if (!acceptOrderDetails.getVoucherPercentage().isEmpty() && Double.parseDouble(acceptOrderDetails.getVoucherPercentage()) > 0) {
                                        voucherValue.setText("-" + loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getVoucherAmount())));
                                        voucherPercentageTextView.setText("Voucher Discount(" + acceptOrderDetails.getVoucherPercentage() + " % )");
                                        voucherLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        voucherValue.setText("-" + loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getVoucherAmount())));
                                        voucherPercentageTextView.setText("Voucher Discount ");
                                        voucherLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    voucherLayout.setVisibility(View.GONE);
                                }
                                if (!acceptOrderDetails.getTipAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getTipAmount()) > 0) {
                                    tipsPriceTV.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getTipAmount())));
                                    tipsLayout.setVisibility(View.VISIBLE);
                                } else {
                                    tipsLayout.setVisibility(View.GONE);
                                }

                                if (!acceptOrderDetails.getOfferAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getOfferAmount()) > 0) {
                                    if (Double.parseDouble(acceptOrderDetails.getOfferPercentage()) > 0) {
                                        offerPercentageTextView.setText("Offer Percentage (" + acceptOrderDetails.getOfferPercentage() + " %)");
                                    } else {
                                        offerPercentageTextView.setText("Offer");
                                    }
                                    offerTextView.setText("-" + loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getOfferAmount())));
                                    offerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    offerLayout.setVisibility(View.GONE);
                                }


                                if (!acceptOrderDetails.getService_charge().isEmpty() && Double.parseDouble(acceptOrderDetails.getService_charge()) > 0) {
                                    if (Double.parseDouble(acceptOrderDetails.getService_charge()) > 0) {
                                        serviceChargePercentageTextView.setText("Service Charge");
                                    } else {
                                        serviceChargePercentageTextView.setText("Service Charge");
                                    }
                                    serviceChargeTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getService_charge())));
                                    serviceChargeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    serviceChargeLayout.setVisibility(View.GONE);
                                }

                                if (!acceptOrderDetails.getRewardOffer().isEmpty() && Double.parseDouble(acceptOrderDetails.getRewardOffer()) > 0) {
                                    if (!acceptOrderDetails.getRewardOfferPercentage().isEmpty() && Double.parseDouble(acceptOrderDetails.getRewardOfferPercentage()) > 0) {
                                        rewardPercentageTextView.setText("Redeem Amount (" + acceptOrderDetails.getRewardOfferPercentage() + " %)");
                                    } else {
                                        rewardPercentageTextView.setText("Redeem Amount");
                                    }
                                    rewardPoints.setText("-" + loginSession.getCurrencyCode() + "  " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getRewardOffer())));
                                    rewardLayout.setVisibility(View.VISIBLE);
                                } else {
                                    rewardLayout.setVisibility(View.GONE);
                                }

                                // Any order type other than "Delivery" is labelled as pickup and
                                // hides the location row.
                                if (acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")) {
                                    orderTime.setText("Delivery Time:");
                                    orderDate.setText("Delivery Date:");
                                    collDelSolt.setText(acceptOrderDetails.getTimeSolt());
                                    // This keeps the part before the first "T", so
                                    // "yyyy-MM-ddTHH:mm:ss" shows as "yyyy-MM-dd". A value without
                                    // "T" is shown whole.
                                    String[] parts = acceptOrderDetails.getDeliveryDate().split("T");
                                    order_date.setText(parts[0]);
                                    locationLayout.setVisibility(View.VISIBLE);
                                    locationLine.setVisibility(View.VISIBLE);
                                } else {
                                    orderTime.setText("Pickup Time:");
                                    orderDate.setText("Pickup Date:");
                                    collDelSolt.setText(acceptOrderDetails.getTimeSolt());
                                    String[] parts = acceptOrderDetails.getDeliveryDate().split("T");
                                    order_date.setText(parts[0]);

                                    locationLayout.setVisibility(View.GONE);
                                    locationLine.setVisibility(View.GONE);
                                }

                                // Known payment types map to a display label. Status "P" shows
                                // Paid and "NP" shows UnPaid, and any other status is shown as
                                // received. An unknown payment type leaves both views unchanged.
                                if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("cod")) {
                                    paymentTypeTextView.setText("COD");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }


                                } else if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("stripe")) {
                                    paymentTypeTextView.setText("ONLINE");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }

                                } else if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("Wallet")) {
                                    paymentTypeTextView.setText("WALLET");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }

                                } else if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("PayPal")) {
                                    paymentTypeTextView.setText("PAYPAL");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }

                                }
                                Log.e("insterdsr", "" + acceptOrderDetails.getInstuction());
                                // Only the instruction is null-checked. A null or empty value
                                // hides its row.
                                if (acceptOrderDetails.getInstuction() != null && !acceptOrderDetails.getInstuction().isEmpty()) {
                                    instructionLayout.setVisibility(View.VISIBLE);
                                    instructionTextView.setText(acceptOrderDetails.getInstuction());
                                } else {
                                    instructionLayout.setVisibility(View.GONE);
                                }
                                grandTotalTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getGrandTotal())));
                            }

                            // The adapter is built from the last order detail's products only.
                            // With an empty orderdetail list, items stays null and the previous
                            // adapter is left in place.
                            if (items != null) {
                                customizeMenu = new CustomizeMenu(OrderDetailsScreen.this, items);
                                menulistListView.setAdapter(customizeMenu);
                            }

                        } catch (Exception e) {
                            Log.e("Error", "" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                // This runs even when the result, its order details or the parsing failed, so the
                // content layout always becomes visible after a successful reply.
                Utility.setListViewHeightBasedOnChildren(menulistListView);
                completeViewLayout.setVisibility(View.VISIBLE);
                break;

            case REQ_ORDER_STATUS_CHANGE:
                OrderStatusChange orderStatusChanges = (OrderStatusChange) result;
                Log.e("orderType status", "" + orderStatusChange);
                // The branch uses the status this screen sent, held in the field, not anything
                // read from the response.
                if (orderStatusChange.equalsIgnoreCase("Delivered")) {
                    // Result code 7 tells the caller the order was delivered.
                    setResult(7);
                    Log.e("setResult status", "7");
                    onBackPressed();
                } else if (orderStatusChange.equalsIgnoreCase("Accept")) {
                    // For printer types V1S, V1 and V2 the screen stays open and Print_v2_copy is
                    // called. Any other type closes with result 1.
                    if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
                        Print_v2_copy("print");
                    } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
                        Print_v2_copy("print");
                    } else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
                        Print_v2_copy("print");
                    } else {
                        setResult(1);
                        onBackPressed();
                    }
                } else {
                    setResult(1);
                    onBackPressed();
                }

                break;
            case REQ_GET_PROFILE:
                // Stores the store's contact details from the profile reply; the slips print the
                // e-mail and number from the session.
                ProfileDetails profile = (ProfileDetails) result;
                pname = profile.getCusName();
                pemail = profile.getCusEmail();
                pnumber = profile.getCusMoblie();
                loginSession.Save_contact(pemail, pnumber);
                Log.e("setResult REstaurent", pname + "-" + pemail + "-" + pnumber);

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String failureMessage, RequestID reqID) {
        hideProgressDialog();
        toast(failureMessage);
    }

    public void ShowCancelDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();
        Button dialogButtonCancel;
        Button dialogButtonSubmit;
        dialogButtonCancel = (Button) dialog
                .findViewById(R.id.cancel);
        dialogButtonSubmit = (Button) dialog
                .findViewById(R.id.submit);

        final EditText reason = (EditText) dialog.findViewById(R.id.reason);

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is set on every Submit tap. The local order rows are updated and
                // deleted only when a reason is given and the device is online, just before the
                // server call.
                orderStatusChange = "failed";
                cancelResaon = reason.getText().toString().trim();

                // The reason is trimmed, so whitespace-only input counts as empty and the dialog
                // stays open.
                if (cancelResaon.equals("")) {
                    toast("Please enter your cancel reason");
                } else {

                    if (checkInternet()) {
                        dialog.cancel();
                        dbHandle.UpdateStatues(orderid);
                        dbHandle.DeleteOrder(orderid);
                        dbHandle.DeleteOrderView(orderid);
                        // A cancel sends an empty preparation time. The status "failed" and the
                        // reason travel in the fields set above.
                        orderStatusChange("");
                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
        });

    }

    /**
     * Sends the current values of the orderStatusChange and cancelResaon fields, so callers must
     * set them first. The cancel reason is sent with every status, "" unless a cancel set it. The
     * reply is handled under REQ_ORDER_STATUS_CHANGE.
     */
    public void orderStatusChange(String time) {
        if (checkInternet()) {
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("action", "orderStatusChange");
            jsonParams.put("order_id", orderid);
            jsonParams.put("status", orderStatusChange);
            jsonParams.put("cancel_reason", cancelResaon);

            jsonParams.put("preparation", time);
            showProgressDialog();
            Log.e("Accept order", "" + jsonParams);
            serverRequest.createRequest(this, jsonParams, RequestID.REQ_ORDER_STATUS_CHANGE);
        } else {
            noInternetAlertDialog();
        }
    }

    /**
     * Requests the store profile for the logged-in user. The reply fills pname, pemail and pnumber
     * under REQ_GET_PROFILE.
     */
    public void getRestaurentDetail() {

        if (checkInternet()) {
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("action", "StoreDetail");
            jsonParams.put("user_id", loginSession.getuserid());
            Log.e("Details", "" + jsonParams);
            serverRequest.createRequest(this, jsonParams, RequestID.REQ_GET_PROFILE);
        } else {
            noInternetAlertDialog();
        }
    }



    public void getDataFromdb() {
        Cursor cursor = dbHandle.getAllOrderView(orderid);

        if (cursor != null && cursor.moveToFirst()) {
            // Every row writes to the same views, so only the last row's values stay visible. A
            // failure partway through a row leaves the views set before it in place.
            do {

                storedRowCount++;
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
        if (cursor != null) {
            cursor.close();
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


    /**
     * Posts a StoreTiming request for the given date and this user's id, builds the list of slots
     * to offer, and opens the dialog when that list is not empty. The request runs on a
     * background thread and the dialog is opened on the main thread.
     */
    private void CreateTime(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        try {

            final ArrayList<String> timeslotlist = new ArrayList<>();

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

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTimeSlot(timeslotlist);
                        }
                    });

            }
        } catch (final Exception e) {
            // Failures of the request or the response reading are logged and reported with a
            // message.
            Log.e(TAG, "" + e.getMessage());
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast("" + e.getMessage());
                }
            });
        }
            }
        }).start();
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
                dialogs.dismiss();
                orderStatusChange("");

            }
        });

        ReservationTimeSlotAdapter reservationTimeSlotAdapter = new ReservationTimeSlotAdapter(this, timeslotlist);
        gv_timeslot.setAdapter(reservationTimeSlotAdapter);

        gv_timeslot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialogs.dismiss();
                String timeStr = timeslotlist.get(position);
                Utility.PREPRATION = timeslotlist.get(position);
                // Any parse failure in either branch skips InsertRecord, but orderStatusChange
                // below still runs with the picked slot.
                try {
                    if (collDelSolt.getText().toString().equalsIgnoreCase("ASAP")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        // An ASAP order counts from now, and picking its ASAP slot stores 0.
                        String now = sdf.format(new Date());
                        Date d1 = sdf.parse(now);
                        Date d2 = sdf.parse(timeStr.equalsIgnoreCase("ASAP") ? now : timeStr);
                        //in milliseconds
                        long diff = d2.getTime() - d1.getTime();
                        // minutes left once whole days are taken off
                        int diffDays = (int) (diff / 86400000L);
                        // Worked example: 10:00 AM to 11:30 AM gives diff 5,400,000 ms, so 0 days,
                        // 1 hour and 30 minutes, and 90 is stored. A negative diff gives negative
                        // parts, because Java division truncates toward zero.
                        long remainder = diff - diffDays * 86400000;
                        int diffHours = (int) (remainder / 3600000L);
                        int diffMinutes = diffHours * 60 + (int) (remainder - diffHours * 3600000) / 60000;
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
                        // minutes left once whole days are taken off
                        int diffDays = (int) (slotDiff / 86400000L);
                        // The hours and minutes of the gap between the current slot and the
                        // picked slot are both counted.
                        long remainder = slotDiff - diffDays * 86400000;
                        int diffHours = (int) (remainder / 3600000L);
                        int slotMinutes = diffHours * 60 + (int) (remainder - diffHours * 3600000) / 60000;
                        Log.e("Current_Time", "Minutes - " + slotMinutes);

                        // Worked example: now 10:00, current slot 10:30, picked 11:15 gives 30 +
                        // 45 = 75 minutes. Picking 11:45 instead gives a 75-minute slot gap, so
                        // 30 + 75 = 105 is stored.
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
     * Builds 15-minute slots between fixed start and end times and hands them to showTimeSlot. The
     * literals parse with "hh:mm a", so they need the default locale's AM/PM markers to be
     * "AM"/"PM".
     */
    private void createTimeSlot() {
        ArrayList<String> timeslotlist = new ArrayList<String>();
        String startTime = "12:00 AM";
        String endTime = "02:00 AM";
        System.out.println("inside startTime :: "+startTime);
        System.out.println("inside endTime :: "+endTime);

        //create time slot from startTime to endTime.
        SimpleDateFormat inputParser = new SimpleDateFormat("hh:mm a");
        DateFormat outputFormatter = new SimpleDateFormat("HH:mm");
        try {
            Calendar sDT = Calendar.getInstance();        //Start date
            sDT.setTime(inputParser.parse(startTime));
            // A start minute below 15 is moved to :15. Otherwise 15 minutes are added and the
            // minute field is cleared. With "12:00 AM" the minute is 0, so the first slot begins
            // at 00:15.
            if (sDT.get(Calendar.MINUTE) < 15)
                sDT.set(Calendar.MINUTE, 15);
            else {
                sDT.add(Calendar.MINUTE, 15);
                sDT.clear(Calendar.MINUTE);
            }
            Calendar eDT = Calendar.getInstance();    //End date
            eDT.setTime(inputParser.parse(endTime));
            final Date date1 = inputParser.parse(startTime);
            final Date date2 = inputParser.parse(endTime);
            final long diff = date2.getTime() - date1.getTime();
            // Strips whole days from the difference, one day being 86,400,000 ms. Here diff is
            // 7,200,000 ms, giving hours 2 and mint 0. An end before the start gives a negative
            // hours, which is flipped positive below.
            final long remainder = diff - (((int) (diff / (1000 * 60 * 60 * 24))) * 1000 * 60 * 60 * 24);
            int hours = (int) (remainder / (1000 * 60 * 60));
            int mint = (int) (remainder - hours * 1000 * 60 * 60) / (60 * 1000);
            if (hours < 0)
                hours = -hours;
            // The end is shifted by hours minus the start's hour, 2 - 0 here. Clearing minutes,
            // seconds and milliseconds then gives 04:00, so the loop emits 00:15 through 03:45, 15
            // slots.
            eDT.add(Calendar.HOUR_OF_DAY, hours - sDT.get(Calendar.HOUR_OF_DAY));
            eDT.clear(Calendar.MINUTE);
            eDT.clear(Calendar.SECOND);
            eDT.clear(Calendar.MILLISECOND);

            DateFormat slotFormatter = new SimpleDateFormat("hh:mm a");

            System.out.println("inside endCalendar.after(startCalendar) :: "+eDT.after(sDT));
            while (eDT.after(sDT)) {

                String strDate = slotFormatter.format(sDT.getTime());            //Start of the slot
                sDT.add(Calendar.MINUTE, 15);        //Time Slot Duration: 15 minutes
                Log.e("TIME_SLOT", slotFormatter.format(sDT.getTime()));

                // The slot text round-trips from "hh:mm a" back to "HH:mm", so slotFormatter and inputParser
                // must keep the same pattern. For example, "12:15 AM" becomes "00:15".
                String slotTime = outputFormatter.format(inputParser.parse(strDate));        //Time in 24 hours format
                timeslotlist.add(slotTime);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A ParseException leaves the list empty or partly filled, and it is still passed on.
        showTimeSlot(timeslotlist);
    }

    /**
     * Prints the full customer receipt from the text currently shown in the views. Any "reprint"
     * status, compared case-insensitively, skips the kitchen-copy prompt and leaves the screen
     * open. status must be non-null. A null status throws after the paper cut, and the catch then
     * closes the screen.
     */
    public void Print_v2_copy(String status) {
        try {
            // Bold stays on through the header lines until the first item line turns it off.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap mBitmap = null;
            // If decoding fails, the receipt prints without a logo. BitmapFactory returns null for
            // undecodable data, and the null check below covers that.
            try {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
            }

            if (mBitmap != null) {
                woyouService.setAlignment(1, null);//0-left,1-center,2-right
                woyouService.printBitmap(mBitmap, null);
                woyouService.printText("\n", null);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // order_date must show text starting with year-month-day. DateFormat.parse ignores
            // trailing text but throws ParseException on a bad start. The outer catch then closes
            // the screen with only the logo printed.
            Date issuedate = sdf.parse(order_date.getText().toString());
            // Both dates are formatted as day strings with df, so the time of day plays no part in
            // the "not for today" check.
            if (!df.format(currentDate).equalsIgnoreCase(df.format(issuedate))) {
                woyouService.printText("This Order Is Not For Today" + "\n\n", null);
                woyouService.setAlignment(1, null);
                woyouService.setFontSize(40, null);

            }
            // The header prints centred at size 20. These settings replace any set in the warning
            // branch above.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("\n\n", null);
            woyouService.printText("orders.example sent you order" + "\n\n", null);

            // The body is left-aligned from here to the end of the receipt. Alignment is not reset
            // afterwards.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(36, null);
            woyouService.printText(OrderTypeText.getText().toString() + "\n", null);
            woyouService.setFontSize(20, null);
            // Html.fromHtml turns the trailing <br> into a newline, so each separator ends its own
            // line.
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(36, null);
            woyouService.printText("ORDER NO: " + orderNoTextView.getText().toString() + "\n", null);
            // Prints the slot and the order date behind a colon. The same line is repeated under
            // "Requested for:" further down.
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(24, null);

            // Both variables are reassigned on every item and add-on, so nothing carries over
            // between lines.
            String item_loop = "";
            String add_on = "";
            // Each cart line prints as quantity, name column, then price. The quantity is padded
            // to 3 characters and a short name to 16, so the price starts at character 19. For
            // example, qty "2" becomes "2  " and "Chicken" (7) gets 9 spaces.
            for (CartDetails cartdetail : CartDetailNew) {
                item_loop = cartdetail.getMenuName();
                String qty = cartdetail.getQuantity();
                // Names of 16 characters or more always take the getParts branch. Only names of 15
                // characters or fewer reach the padding branches below.
                if (item_loop.length() > 15) {
                    StringBuilder sb = new StringBuilder();
                    List<String> parts = getParts(item_loop, 15);
                    for (String part : parts) {
                        // A part of 15 or more characters gets no indent and ends with a newline,
                        // so the first part follows the quantity on the first line. A shorter
                        // trailing part is indented 3 and padded to 16, which makes 19 characters.
                        // The price then lines up with unwrapped names: a 15-character part plus a
                        // 5-character part print as "2  " + 15 chars, newline, then 3 spaces + 5
                        // chars + 11 spaces.
                        if (part.length() >= 15) {
                            sb.append(part + "\n");
                        } else if (part.length() <= 1) {
                            sb.append("   " + part + "               ");
                        } else if (part.length() <= 2) {
                            sb.append("   " + part + "              ");
                        } else if (part.length() <= 3) {
                            sb.append("   " + part + "             ");
                        } else if (part.length() <= 4) {
                            sb.append("   " + part + "            ");
                        } else if (part.length() <= 5) {
                            sb.append("   " + part + "           ");
                        } else if (part.length() <= 6) {
                            sb.append("   " + part + "          ");
                        } else if (part.length() <= 7) {
                            sb.append("   " + part + "         ");
                        } else if (part.length() <= 8) {
                            sb.append("   " + part + "        ");
                        } else if (part.length() <= 9) {
                            sb.append("   " + part + "       ");
                        } else if (part.length() <= 10) {
                            sb.append("   " + part + "      ");
                        } else if (part.length() <= 11) {
                            sb.append("   " + part + "     ");
                        } else if (part.length() <= 12) {
                            sb.append("   " + part + "    ");
                        } else if (part.length() <= 13) {
                            sb.append("   " + part + "   ");
                        } else if (part.length() <= 14) {
                            sb.append("   " + part + "  ");
                        } else if (part.length() <= 15) {
                            sb.append("   " + part + " ");
                        } else if (part.length() <= 16) {
                            sb.append("   " + part);
                        } else if (part.length() <= 17) {
                            sb.append("   " + part);
                        } else if (part.length() <= 18) {
                            sb.append("   " + part);
                        } else if (part.length() <= 19) {
                            sb.append("   " + part);
                        } else if (part.length() <= 20) {
                            sb.append("   " + part);
                        } else if (part.length() <= 21) {
                            sb.append("   " + part);
                        } else if (part.length() <= 22) {
                            sb.append("   " + part);
                        } else if (part.length() <= 23) {
                            sb.append("   " + part);
                        } else if (part.length() <= 24) {
                            sb.append("   " + part);
                        } else if (part.length() <= 25) {
                            sb.append("   " + part);
                        } else if (part.length() <= 26) {
                            sb.append("   " + part);
                        } else if (part.length() <= 27) {
                            sb.append("   " + part);
                        } else if (part.length() <= 28) {
                            sb.append("   " + part);
                        }
                    }
                    // If every part returned is 15 characters or longer, the wrapped name ends
                    // with a newline, and the price then starts at the left of a fresh line.
                    item_loop = sb.toString();
                } else if (item_loop.length() <= 1) {
                    // Padding adds 16 minus the length: 1 character gets 15 spaces and 15
                    // characters get 1.
                    item_loop = item_loop + "               ";
                } else if (item_loop.length() <= 2) {
                    item_loop = item_loop + "              ";
                } else if (item_loop.length() <= 3) {
                    item_loop = item_loop + "             ";
                } else if (item_loop.length() <= 4) {
                    item_loop = item_loop + "            ";
                } else if (item_loop.length() <= 5) {
                    item_loop = item_loop + "           ";
                } else if (item_loop.length() <= 6) {
                    item_loop = item_loop + "          ";
                } else if (item_loop.length() <= 7) {
                    item_loop = item_loop + "         ";
                } else if (item_loop.length() <= 8) {
                    item_loop = item_loop + "        ";
                } else if (item_loop.length() <= 9) {
                    item_loop = item_loop + "       ";
                } else if (item_loop.length() <= 10) {
                    item_loop = item_loop + "      ";
                } else if (item_loop.length() <= 11) {
                    item_loop = item_loop + "     ";
                } else if (item_loop.length() <= 12) {
                    item_loop = item_loop + "    ";
                } else if (item_loop.length() <= 13) {
                    item_loop = item_loop + "   ";
                } else if (item_loop.length() <= 14) {
                    item_loop = item_loop + "  ";
                } else if (item_loop.length() <= 15) {
                    item_loop = item_loop + " ";
                } else if (item_loop.length() <= 16) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 17) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 18) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 19) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 20) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 21) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 22) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 23) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 24) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 25) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 26) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 27) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 28) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 29) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 30) {
                    item_loop = "" + item_loop;
                }
                String totalPrice = cartdetail.getTotalPrice();
                // Right-aligns the price text to 6 characters: "9.50" (4) becomes "  9.50" and a
                // 5-character price gets one space. Six characters or more are left as they are.
                if (cartdetail.getTotalPrice().length() <= 4) {
                    totalPrice = "  " + cartdetail.getTotalPrice();
                } else if (cartdetail.getTotalPrice().length() <= 5) {
                    totalPrice = " " + cartdetail.getTotalPrice();
                } else if (cartdetail.getTotalPrice().length() <= 6) {
                    totalPrice = "" + cartdetail.getTotalPrice();
                }
                // The padded string, not the raw price, is what GlobalElements.DecimalFormat
                // receives. "%2s" only left-pads a result shorter than two characters.
                String rounded_off_price = String.format("%2s", GlobalElements.DecimalFormat(totalPrice));
                // Quantities of 1 or 2 characters become 3 wide. Lengths 3 and 4 get one trailing
                // space, and longer ones get none, so the columns shift right for those.
                if (qty.length() <= 1) {
                    qty = qty + "  ";
                } else if (qty.length() <= 2) {
                    qty = qty + " ";
                } else if (qty.length() <= 3) {
                    qty = qty + " ";
                } else if (qty.length() <= 4) {
                    qty = qty + " ";
                }
                String NewItems = qty + item_loop + rounded_off_price + "\n";
                // Every item line is switched to non-bold at size 30, whatever the header left
                // set.
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(30, null);
                woyouService.printText(NewItems, null);

                // Add-ons are a comma-separated list. An entry containing ':' prints only the text
                // between its first and second colon. An entry without ':' prints whole.
                if (!cartdetail.getSubaddonsName().isEmpty()) {
                    try {
                        for (String subAdd : cartdetail.getSubaddonsName().split(",")) {
                            if (subAdd.contains(":")) {
                                // An entry such as "x:" splits to a single element, because split
                                // drops trailing empty strings. separated[1] then throws, and the
                                // inner catch ends the remaining add-ons of this item only.
                                String[] separated = subAdd.split(":");
                                Log.e("Addon_item", "inner" + separated[1]);
                                StringBuilder add_item = new StringBuilder();
                                // Add-on lines are indented 3 and padded to 19 characters like the
                                // name column, but they carry no price. Long add-on parts of 15 or
                                // more are indented as well, unlike the item's first part.
                                if (separated[1].length() > 15) {
                                    StringBuilder sb = new StringBuilder();
                                    List<String> parts = getParts(String.valueOf(separated[1]), 15);
                                    for (String part : parts) {
                                        if (part.length() >= 15) {
                                            sb.append("   " + part + "\n");
                                        } else if (part.length() <= 1) {
                                            sb.append("   " + part + "               ");
                                        } else if (part.length() <= 2) {
                                            sb.append("   " + part + "              ");
                                        } else if (part.length() <= 3) {
                                            sb.append("   " + part + "             ");
                                        } else if (part.length() <= 4) {
                                            sb.append("   " + part + "            ");
                                        } else if (part.length() <= 5) {
                                            sb.append("   " + part + "           ");
                                        } else if (part.length() <= 6) {
                                            sb.append("   " + part + "          ");
                                        } else if (part.length() <= 7) {
                                            sb.append("   " + part + "         ");
                                        } else if (part.length() <= 8) {
                                            sb.append("   " + part + "        ");
                                        } else if (part.length() <= 9) {
                                            sb.append("   " + part + "       ");
                                        } else if (part.length() <= 10) {
                                            sb.append("   " + part + "      ");
                                        } else if (part.length() <= 11) {
                                            sb.append("   " + part + "     ");
                                        } else if (part.length() <= 12) {
                                            sb.append("   " + part + "    ");
                                        } else if (part.length() <= 13) {
                                            sb.append("   " + part + "   ");
                                        } else if (part.length() <= 14) {
                                            sb.append("   " + part + "  ");
                                        } else if (part.length() <= 15) {
                                            sb.append("   " + part + " ");
                                        } else if (part.length() <= 16) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 17) {
                                            sb.append("   " + part + " ");
                                        } else if (part.length() <= 18) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 19) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 20) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 21) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 22) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 23) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 24) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 25) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 26) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 27) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 28) {
                                            sb.append("   " + part);
                                        }
                                    }
                                    add_item = new StringBuilder(sb.toString());
                                } else if (separated[1].length() <= 1) {
                                    add_item.append("   " + separated[1] + "               ");
                                } else if (separated[1].length() <= 2) {
                                    add_item.append("   " + separated[1] + "              ");
                                } else if (separated[1].length() <= 3) {
                                    add_item.append("   " + separated[1] + "             ");
                                } else if (separated[1].length() <= 4) {
                                    add_item.append("   " + separated[1] + "            ");
                                } else if (separated[1].length() <= 5) {
                                    add_item.append("   " + separated[1] + "           ");
                                } else if (separated[1].length() <= 6) {
                                    add_item.append("   " + separated[1] + "          ");
                                } else if (separated[1].length() <= 7) {
                                    add_item.append("   " + separated[1] + "         ");
                                } else if (separated[1].length() <= 8) {
                                    add_item.append("   " + separated[1] + "        ");
                                } else if (separated[1].length() <= 9) {
                                    add_item.append("   " + separated[1] + "       ");
                                } else if (separated[1].length() <= 10) {
                                    add_item.append("   " + separated[1] + "      ");
                                } else if (separated[1].length() <= 11) {
                                    add_item.append("   " + separated[1] + "     ");
                                } else if (separated[1].length() <= 12) {
                                    add_item.append("   " + separated[1] + "    ");
                                } else if (separated[1].length() <= 13) {
                                    add_item.append("   " + separated[1] + "   ");
                                } else if (separated[1].length() <= 14) {
                                    add_item.append("   " + separated[1] + "  ");
                                } else if (separated[1].length() <= 15) {
                                    add_item.append("   " + separated[1] + " ");
                                } else if (separated[1].length() <= 16) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 17) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 18) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 19) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 20) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 21) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 22) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 23) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 24) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 25) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 26) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 27) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 28) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 29) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 30) {
                                    add_item.append("   " + separated[1]);
                                }
                                // Each add-on ends with its own newline and prints non-bold at
                                // size 30, under the item it belongs to.
                                add_on = add_item.toString() + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30, null);
                                woyouService.printText(add_on.toString(), null);
                            } else {
                                Log.e("Addon_item", subAdd);
                                StringBuilder add_item = new StringBuilder();
                                if (subAdd.length() > 15) {
                                    StringBuilder sb = new StringBuilder();
                                    List<String> parts = getParts(subAdd, 15);
                                    for (String part : parts) {
                                        if (part.length() >= 15) {
                                            sb.append("   " + part + "\n");
                                        } else if (part.length() <= 1) {
                                            sb.append("   " + part + "               ");
                                        } else if (part.length() <= 2) {
                                            sb.append("   " + part + "              ");
                                        } else if (part.length() <= 3) {
                                            sb.append("   " + part + "             ");
                                        } else if (part.length() <= 4) {
                                            sb.append("   " + part + "            ");
                                        } else if (part.length() <= 5) {
                                            sb.append("   " + part + "           ");
                                        } else if (part.length() <= 6) {
                                            sb.append("   " + part + "          ");
                                        } else if (part.length() <= 7) {
                                            sb.append("   " + part + "         ");
                                        } else if (part.length() <= 8) {
                                            sb.append("   " + part + "        ");
                                        } else if (part.length() <= 9) {
                                            sb.append("   " + part + "       ");
                                        } else if (part.length() <= 10) {
                                            sb.append("   " + part + "      ");
                                        } else if (part.length() <= 11) {
                                            sb.append("   " + part + "     ");
                                        } else if (part.length() <= 12) {
                                            sb.append("   " + part + "    ");
                                        } else if (part.length() <= 13) {
                                            sb.append("   " + part + "   ");
                                        } else if (part.length() <= 14) {
                                            sb.append("   " + part + "  ");
                                        } else if (part.length() <= 15) {
                                            sb.append("   " + part + " ");
                                        } else if (part.length() <= 16) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 17) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 18) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 19) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 20) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 21) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 22) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 23) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 24) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 25) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 26) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 27) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 28) {
                                            sb.append("   " + part);
                                        }
                                    }
                                    add_item = new StringBuilder(sb.toString());
                                } else if (subAdd.length() <= 1) {
                                    add_item.append("   " + subAdd + "               ");
                                } else if (subAdd.length() <= 2) {
                                    add_item.append("   " + subAdd + "              ");
                                } else if (subAdd.length() <= 3) {
                                    add_item.append("   " + subAdd + "             ");
                                } else if (subAdd.length() <= 4) {
                                    add_item.append("   " + subAdd + "            ");
                                } else if (subAdd.length() <= 5) {
                                    add_item.append("   " + subAdd + "           ");
                                } else if (subAdd.length() <= 6) {
                                    add_item.append("   " + subAdd + "          ");
                                } else if (subAdd.length() <= 7) {
                                    add_item.append("   " + subAdd + "         ");
                                } else if (subAdd.length() <= 8) {
                                    add_item.append("   " + subAdd + "        ");
                                } else if (subAdd.length() <= 9) {
                                    add_item.append("   " + subAdd + "       ");
                                } else if (subAdd.length() <= 10) {
                                    add_item.append("   " + subAdd + "      ");
                                } else if (subAdd.length() <= 11) {
                                    add_item.append("   " + subAdd + "     ");
                                } else if (subAdd.length() <= 12) {
                                    add_item.append("   " + subAdd + "    ");
                                } else if (subAdd.length() <= 13) {
                                    add_item.append("   " + subAdd + "   ");
                                } else if (subAdd.length() <= 14) {
                                    add_item.append("   " + subAdd + "  ");
                                } else if (subAdd.length() <= 15) {
                                    add_item.append("   " + subAdd + " ");
                                } else if (subAdd.length() <= 16) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 17) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 18) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 19) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 20) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 21) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 22) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 23) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 24) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 25) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 26) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 27) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 28) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 29) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 30) {
                                    add_item.append("   " + subAdd);
                                }
                                add_on = add_item.toString() + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30, null);
                                woyouService.printText(add_on.toString(), null);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Addon_Error", e.getMessage());
                    }
                }
            }
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(23, null);
            woyouService.printText("SubTotal:" + subTotalTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Delivery Charge:" + deliveryChargeTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Offer:" + offerTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Service Charge:" + serviceChargeTextView.getText().toString().trim() + "\n", null);
            // The tip line is skipped only when the trimmed text is exactly "0". Text such as
            // "0.00" still prints.
            if (!driverTipPoints.getText().toString().trim().equalsIgnoreCase("0")) {
                woyouService.printText("Driver Tip:" + driverTipPoints.getText().toString().trim() + "\n", null);
            }
            woyouService.setFontSize(36, null);
            woyouService.printText("Grand Total:  " + grandTotalTextView.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // "....." is treated as no instructions. Any other text prints bold in a larger font
            // with its own separator.
            if (!instructionTextView.getText().toString().equalsIgnoreCase(".....")) {
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                woyouService.setFontSize(33, null);
                String Comment = "Comments: " + instructionTextView.getText().toString() + "\n";
                woyouService.printText(Comment, null);
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(20, null);
                woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            }
            woyouService.setFontSize(22, null);
            String CusName = "Customer name : " + customerNameTextView.getText().toString() + "\n";
            String purDate = "Date : " + order_date.getText().toString() + "\n";
            Log.d("mynumbers", customerAddressTextView.getText().toString());
            String addres = customerAddressTextView.getText().toString() + "\n";
            String[] separated = addres.split("\\,");
            StringBuilder add_item = new StringBuilder();
            for (String str : separated) {
                add_item.append(str + "\n");
            }
            woyouService.printText(CusName, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            woyouService.setFontSize(33, null);
            // The address prints as one bold block at size 33, with commas kept as they appear on
            // screen.
            woyouService.printText(addres, null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(36, null);
            woyouService.printText("Requested for:\n", null);
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(36, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            // The order status is prefixed with "Order " and printed bold, so the status view's
            // text must read well after that word.
            woyouService.printText("Order " + paymentStatus.getText().toString() + "\n", null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            woyouService.setFontSize(22, null);
            woyouService.printText(" Payment Type : " + paymentTypeTextView.getText().toString() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            String CusMobileNo = "Customer Phone:" + customerMobileTextView.getText().toString() + "\n";
            woyouService.setFontSize(22, null);
            woyouService.printText(CusMobileNo, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            woyouService.setFontSize(32, null);
            woyouService.printText("Receipt Time:\n", null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            // The receipt time is the device clock when this line runs, not the order time.
            // Locale.UK fixes the am/pm marker text.
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.UK);
            Date now = new Date();
            String strDate = sdfDate.format(now);
            woyouService.printText(strDate + "\n", null);
            woyouService.printText("Order confirmed\n", null);
            // Utility.PREPRATION is printed as a prefix to the trimmed order date.
            woyouService.printText(Utility.PREPRATION + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(28, null);
            // The shop name and address come from the login session, not from the order.
            String Shopnameaddress = loginSession.getpname() + ", " + loginSession.getpaddress() + "\n";
            woyouService.printText(Shopnameaddress, null);
            woyouService.printText("Thanks!\n", null);
            // Three lines are fed before the raw cut command ends the receipt. Nothing prints
            // after the cut on this path.
            woyouService.lineWrap(3, null);
            woyouService.sendRAWData(ESCUtil.cutPaper(), null);
            // The prompt appears only after the paper cut, so the customer copy is complete
            // whichever answer is chosen.
            if (!status.equalsIgnoreCase("reprint")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You want kitchen copy?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Yes hands the kitchen copy to Print_v2_Extra. The screen is not closed
                        // on this path.
                        Print_v2_Extra();

                    }

                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No closes the screen and sets result code 1, the same code the error
                        // path uses.
                        setResult(1);
                        onBackPressed();
                    }

                });

                AlertDialog alert1 = builder.create();

                alert1.show();
            }


        } catch (Exception e) {
            Log.e("Error_print", e.getMessage());
            e.printStackTrace();
            setResult(1);
            onBackPressed();
        }
    }

    /*
     * Prints the order receipt on the built-in printer; item and add-on names are
     * padded into fixed-width columns and long names are wrapped.
     */
    public void
    Print_v2_Extra() {
        // The first printer call also tests the connection. On failure the screen is left with
        // result 1 before any paper is used.
        try {

            woyouService.sendRAWData(ESCUtil.boldOn(), null);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(1);
            onBackPressed();

            return;
        }
        // A logo that cannot be loaded does not stop printing. The receipt then simply starts
        // without it.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.tiffinotom_logo);
        } catch (Exception e) {
            System.out.println(e);
        }
        if (bm != null) {
            try {
                // In this printer service, alignment 1 centres a line and 0 left-aligns it.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bm, null);
                woyouService.printText("\n", null);

            } catch (Exception e) {
                e.printStackTrace();
                setResult(1);
                onBackPressed();

                return;
            }
        }
        try {

            // The order date text must be yyyy-MM-dd. Any other form throws a ParseException into
            // the outer catch. That catch runs after the logo has printed, so the receipt is
            // abandoned without a paper cut.
            Date order_date_ = new SimpleDateFormat("yyyy-MM-dd").parse(order_date.getText().toString());

            // Both sides are formatted dd-MM-yyyy, so only the day is compared. The warning line
            // prints only when the order day differs from the day this screen was opened.
            if (df.format(currentDate).equalsIgnoreCase(df.format(order_date_))) {

            } else {
                woyouService.printText("This Order Is Not For Today\n\n", null);
                woyouService.setAlignment(1, null);
                woyouService.setFontSize(40f, null);
            }

            // Alignment and size are reset here whether or not the warning branch ran.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20f, null);
            woyouService.printText("\n\n", null);
            woyouService.printText("orders-shop.example sent you order\n\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(36f, null);
            woyouService.printText(OrderTypeText.getText().toString() + "\n", null);

            woyouService.setFontSize(20f, null);
            // Html.fromHtml turns the trailing <br> into a newline, and appending "" turns the
            // Spanned into the String that printText expects.
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setFontSize(36f, null);
            woyouService.printText("ORDER NO: " + orderNoTextView.getText().toString() + "\n", null);
            // Shows the slot text, then the order date, after a leading colon. The same line is
            // repeated under "Requested for:".
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setFontSize(24f, null);
            // Declared outside the item loop and shared by all add-ons. Every add-on branch
            // overwrites it before it is printed.
            String Addons = "";

            // Each item prints as quantity plus name on one line at size 30, not bold, followed by
            // its add-ons on separate lines.
            for (CartDetails cartdetail : CartDetailNew) {
                String productName = cartdetail.getMenuName();
                String quantity = cartdetail.getQuantity();

                // Names over 16 characters are broken up by getParts(productName, 16). The first
                // piece follows the quantity directly. Any later piece shorter than 16 is indented
                // by three spaces.
                if (productName.length() > 16) {
                    StringBuilder sb = new StringBuilder();
                    for (String part : getParts(productName, 16)) {
                        // A piece of 16 or more characters ends its own line. A shorter piece gets
                        // three spaces in front and is padded to 17 characters; for example, a
                        // 7-character piece gets 10 trailing spaces.
                        if (part.length() >= 16) {
                            sb.append(part + "\n");
                        } else {
                            if (part.length() <= 1) {
                                sb.append("   " + part + "                ");
                            } else if (part.length() <= 2) {
                                sb.append("   " + part + "               ");
                            } else if (part.length() <= 3) {
                                sb.append("   " + part + "              ");
                            } else if (part.length() <= 4) {
                                sb.append("   " + part + "             ");
                            } else if (part.length() <= 5) {
                                sb.append("   " + part + "            ");
                            } else if (part.length() <= 6) {
                                sb.append("   " + part + "           ");
                            } else if (part.length() <= 7) {
                                sb.append("   " + part + "          ");
                            } else if (part.length() <= 8) {
                                sb.append("   " + part + "         ");
                            } else if (part.length() <= 9) {
                                sb.append("   " + part + "        ");
                            } else if (part.length() <= 10) {
                                sb.append("   " + part + "       ");
                            } else if (part.length() <= 11) {
                                sb.append("   " + part + "      ");
                            } else if (part.length() <= 12) {
                                sb.append("   " + part + "     ");
                            } else if (part.length() <= 13) {
                                sb.append("   " + part + "    ");
                            } else if (part.length() <= 14) {
                                sb.append("   " + part + "   ");
                            } else if (part.length() <= 15) {
                                sb.append("   " + part + "  ");
                            } else if (part.length() <= 16) {
                                sb.append("   " + part + " ");
                            } else if (part.length() <= 17) {
                                sb.append("   " + part);
                            } else if (part.length() <= 18) {
                                sb.append("   " + part);
                            } else if (part.length() <= 19) {
                                sb.append("   " + part);
                            } else if (part.length() <= 20) {
                                sb.append("   " + part);
                            } else if (part.length() <= 21) {
                                sb.append("   " + part);
                            } else if (part.length() <= 22) {
                                sb.append("   " + part);
                            } else if (part.length() <= 23) {
                                sb.append("   " + part);
                            } else if (part.length() <= 24) {
                                sb.append("   " + part);
                            } else if (part.length() <= 25) {
                                sb.append("   " + part);
                            } else if (part.length() <= 26) {
                                sb.append("   " + part);
                            } else if (part.length() <= 27) {
                                sb.append("   " + part);
                            } else if (part.length() <= 28) {
                                sb.append("   " + part);
                            }
                        }
                    }
                    // The broken-up name replaces productName, so the line built below already
                    // holds the inner newlines.
                    productName = sb.toString();
                } else {
                    // Names of 16 characters or fewer are padded to 17 with 17 − n trailing
                    // spaces. For example, "Lamb Chops" (10 characters) gets 7 spaces.
                    if (productName.length() <= 1) {
                        productName = productName + "                ";
                    } else if (productName.length() <= 2) {
                        productName = productName + "               ";
                    } else if (productName.length() <= 3) {
                        productName = productName + "              ";
                    } else if (productName.length() <= 4) {
                        productName = productName + "             ";
                    } else if (productName.length() <= 5) {
                        productName = productName + "            ";
                    } else if (productName.length() <= 6) {
                        productName = productName + "           ";
                    } else if (productName.length() <= 7) {
                        productName = productName + "          ";
                    } else if (productName.length() <= 8) {
                        productName = productName + "         ";
                    } else if (productName.length() <= 9) {
                        productName = productName + "        ";
                    } else if (productName.length() <= 10) {
                        productName = productName + "       ";
                    } else if (productName.length() <= 11) {
                        productName = productName + "      ";
                    } else if (productName.length() <= 12) {
                        productName = productName + "     ";
                    } else if (productName.length() <= 13) {
                        productName = productName + "    ";
                    } else if (productName.length() <= 14) {
                        productName = productName + "   ";
                    } else if (productName.length() <= 15) {
                        productName = productName + "  ";
                    } else if (productName.length() <= 16) {
                        productName = productName + " ";
                    } else if (productName.length() <= 17) {
                        productName = productName + "";
                    } else if (productName.length() <= 18) {
                        productName = productName + "";
                    } else if (productName.length() <= 19) {
                        productName = productName + "";
                    } else if (productName.length() <= 20) {
                        productName = productName + "";
                    } else if (productName.length() <= 21) {
                        productName = productName + "";
                    } else if (productName.length() <= 22) {
                        productName = productName + "";
                    } else if (productName.length() <= 23) {
                        productName = productName + "";
                    } else if (productName.length() <= 24) {
                        productName = productName + "";
                    } else if (productName.length() <= 25) {
                        productName = productName + "";
                    } else if (productName.length() <= 26) {
                        productName = productName + "";
                    } else if (productName.length() <= 27) {
                        productName = productName + "";
                    } else if (productName.length() <= 28) {
                        productName = productName + "";
                    } else if (productName.length() <= 29) {
                        productName = productName + "";
                    } else if (productName.length() <= 30) {
                        productName = productName + "";
                    }

                }

                String product_price = cartdetail.getTotalPrice();
                if (cartdetail.getTotalPrice().length() <= 4) {
                    product_price = " " + cartdetail.getTotalPrice();
                } else if (cartdetail.getTotalPrice().length() <= 5) {
                    product_price = cartdetail.getTotalPrice();
                }
                String.format("%2s", GlobalElements.DecimalFormat(product_price));

                // One- or two-character quantities get ". " after them, and three- or
                // four-character ones get " ". For example, "2" becomes "2. " and "12" becomes
                // "12. ", so the name starts one column later for two-digit quantities. Longer
                // quantities are left as they are.
                if (quantity.length() <= 1) {
                    quantity = quantity + ". ";
                } else if (quantity.length() <= 2) {
                    quantity = quantity + ". ";
                } else if (quantity.length() <= 3) {
                    quantity = quantity + " ";
                } else if (quantity.length() <= 4) {
                    quantity = quantity + " ";
                }

                String CartData = quantity + productName + "\n";
                // Bold is switched off here, so item and add-on lines never print bold, even
                // though the header was bold.
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(30f, null);
                woyouService.printText(CartData, null);
                // getSubaddonsName, getMenuName and getQuantity must not return null. A null here
                // is outside the inner try, so it aborts the whole receipt through the outer
                // catch.
                if (!cartdetail.getSubaddonsName().isEmpty()) {

                    // An error in one item's add-ons is only logged. It skips that item's
                    // remaining add-ons, and the receipt continues with the next item.
                    try {
                        // Add-ons are comma-separated. An entry with a colon prints only the text
                        // between its first and second colon; for example, "Size:Large" prints
                        // "Large".
                        String[] subaddonsnamespiecessplit = cartdetail.getSubaddonsName().split(",");
                        for (int m = 0; m < subaddonsnamespiecessplit.length; m++) {
                            String Split_Addon = subaddonsnamespiecessplit[m];
                            if (Split_Addon.contains(":")) {
                                // An entry ending in a colon, such as "Size:", splits into a
                                // single element because trailing empty strings are dropped.
                                // Reading index 1 then throws, which ends this item's add-ons in
                                // the catch below.
                                String[] Addon_split1 = Split_Addon.split(":");
                                Log.e("Addon_item", "inner" + Addon_split1[1]);
                                // Long add-on text is broken up by getParts(..., 15). Every piece
                                // is indented by three spaces. A piece of 15 or more characters
                                // ends its line, and a shorter piece is padded to 16 characters;
                                // for example, a 4-character piece gets 12 spaces.
                                if (Addon_split1[1].length() > 15) {
                                    StringBuilder sb = new StringBuilder();
                                    for (String part : getParts(String.valueOf(Addon_split1[1]), 15)) {
                                        if (part.length() >= 15) {
                                            sb.append("   " + part + "\n");
                                        } else {
                                            if (part.length() <= 1) {
                                                sb.append("   " + part + "               ");
                                            } else if (part.length() <= 2) {
                                                sb.append("   " + part + "              ");
                                            } else if (part.length() <= 3) {
                                                sb.append("   " + part + "             ");
                                            } else if (part.length() <= 4) {
                                                sb.append("   " + part + "            ");
                                            } else if (part.length() <= 5) {
                                                sb.append("   " + part + "           ");
                                            } else if (part.length() <= 6) {
                                                sb.append("   " + part + "          ");
                                            } else if (part.length() <= 7) {
                                                sb.append("   " + part + "         ");
                                            } else if (part.length() <= 8) {
                                                sb.append("   " + part + "        ");
                                            } else if (part.length() <= 9) {
                                                sb.append("   " + part + "       ");
                                            } else if (part.length() <= 10) {
                                                sb.append("   " + part + "      ");
                                            } else if (part.length() <= 11) {
                                                sb.append("   " + part + "     ");
                                            } else if (part.length() <= 12) {
                                                sb.append("   " + part + "    ");
                                            } else if (part.length() <= 13) {
                                                sb.append("   " + part + "   ");
                                            } else if (part.length() <= 14) {
                                                sb.append("   " + part + "  ");
                                            } else if (part.length() <= 15) {
                                                sb.append("   " + part + " ");
                                            } else if (part.length() <= 16) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 17) {
                                                sb.append("   " + part + " ");
                                            } else if (part.length() <= 18) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 19) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 20) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 21) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 22) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 23) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 24) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 25) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 26) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 27) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 28) {
                                                sb.append("   " + part);
                                            }
                                        }
                                    }
                                    Addons = sb.toString();
                                } else {
                                    // Add-on text of 15 characters or fewer gets a three-space
                                    // indent and is padded to 16. For example, "Large" (5
                                    // characters) gets 11 trailing spaces, making 19 columns in
                                    // all.
                                    if (Addon_split1[1].length() <= 1) {
                                        Addons = "   " + Addon_split1[1] + "               ";
                                    } else if (Addon_split1[1].length() <= 2) {
                                        Addons = "   " + Addon_split1[1] + "              ";
                                    } else if (Addon_split1[1].length() <= 3) {
                                        Addons = "   " + Addon_split1[1] + "             ";
                                    } else if (Addon_split1[1].length() <= 4) {
                                        Addons = "   " + Addon_split1[1] + "            ";
                                    } else if (Addon_split1[1].length() <= 5) {
                                        Addons = "   " + Addon_split1[1] + "           ";
                                    } else if (Addon_split1[1].length() <= 6) {
                                        Addons = "   " + Addon_split1[1] + "          ";
                                    } else if (Addon_split1[1].length() <= 7) {
                                        Addons = "   " + Addon_split1[1] + "         ";
                                    } else if (Addon_split1[1].length() <= 8) {
                                        Addons = "   " + Addon_split1[1] + "        ";
                                    } else if (Addon_split1[1].length() <= 9) {
                                        Addons = "   " + Addon_split1[1] + "       ";
                                    } else if (Addon_split1[1].length() <= 10) {
                                        Addons = "   " + Addon_split1[1] + "      ";
                                    } else if (Addon_split1[1].length() <= 11) {
                                        Addons = "   " + Addon_split1[1] + "     ";
                                    } else if (Addon_split1[1].length() <= 12) {
                                        Addons = "   " + Addon_split1[1] + "    ";
                                    } else if (Addon_split1[1].length() <= 13) {
                                        Addons = "   " + Addon_split1[1] + "   ";
                                    } else if (Addon_split1[1].length() <= 14) {
                                        Addons = "   " + Addon_split1[1] + "  ";
                                    } else if (Addon_split1[1].length() <= 15) {
                                        Addons = "   " + Addon_split1[1] + " ";
                                    } else if (Addon_split1[1].length() <= 16) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 17) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 18) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 19) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 20) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 21) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 22) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 23) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 24) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 25) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 26) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 27) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 28) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 29) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 30) {
                                        Addons = "   " + Addon_split1[1];
                                    }
                                }
                                // Each add-on prints on its own line at size 30, not bold, the
                                // same as the item lines.
                                String Final_addon = Addons + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30f, null);
                                woyouService.printText(Final_addon.toString(), null);

                            } else {
                                // An entry without a colon prints whole, with the same
                                // 15-character break-up and 16-column padding as the colon case.
                                Log.e("Addon_item", Split_Addon);
                                if (Split_Addon.length() > 15) {
                                    StringBuilder sb = new StringBuilder();
                                    for (String part : getParts(Split_Addon, 15)) {
                                        if (part.length() >= 15) {
                                            sb.append("   " + part + "\n");
                                        } else {
                                            if (part.length() <= 1) {
                                                sb.append("   " + part + "               ");
                                            } else if (part.length() <= 2) {
                                                sb.append("   " + part + "              ");
                                            } else if (part.length() <= 3) {
                                                sb.append("   " + part + "             ");
                                            } else if (part.length() <= 4) {
                                                sb.append("   " + part + "            ");
                                            } else if (part.length() <= 5) {
                                                sb.append("   " + part + "           ");
                                            } else if (part.length() <= 6) {
                                                sb.append("   " + part + "          ");
                                            } else if (part.length() <= 7) {
                                                sb.append("   " + part + "         ");
                                            } else if (part.length() <= 8) {
                                                sb.append("   " + part + "        ");
                                            } else if (part.length() <= 9) {
                                                sb.append("   " + part + "       ");
                                            } else if (part.length() <= 10) {
                                                sb.append("   " + part + "      ");
                                            } else if (part.length() <= 11) {
                                                sb.append("   " + part + "     ");
                                            } else if (part.length() <= 12) {
                                                sb.append("   " + part + "    ");
                                            } else if (part.length() <= 13) {
                                                sb.append("   " + part + "   ");
                                            } else if (part.length() <= 14) {
                                                sb.append("   " + part + "  ");
                                            } else if (part.length() <= 15) {
                                                sb.append("   " + part + " ");
                                            } else if (part.length() <= 16) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 17) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 18) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 19) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 20) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 21) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 22) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 23) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 24) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 25) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 26) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 27) {
                                                sb.append("   " + part);
                                            } else if (part.length() <= 28) {
                                                sb.append("   " + part);
                                            }
                                        }
                                    }
                                    Addons = sb.toString();
                                } else {
                                    if (Split_Addon.length() <= 1) {
                                        Addons = "   " + Split_Addon + "               ";
                                    } else if (Split_Addon.length() <= 2) {
                                        Addons = "   " + Split_Addon + "              ";
                                    } else if (Split_Addon.length() <= 3) {
                                        Addons = "   " + Split_Addon + "             ";
                                    } else if (Split_Addon.length() <= 4) {
                                        Addons = "   " + Split_Addon + "            ";
                                    } else if (Split_Addon.length() <= 5) {
                                        Addons = "   " + Split_Addon + "           ";
                                    } else if (Split_Addon.length() <= 6) {
                                        Addons = "   " + Split_Addon + "          ";
                                    } else if (Split_Addon.length() <= 7) {
                                        Addons = "   " + Split_Addon + "         ";
                                    } else if (Split_Addon.length() <= 8) {
                                        Addons = "   " + Split_Addon + "        ";
                                    } else if (Split_Addon.length() <= 9) {
                                        Addons = "   " + Split_Addon + "       ";
                                    } else if (Split_Addon.length() <= 10) {
                                        Addons = "   " + Split_Addon + "      ";
                                    } else if (Split_Addon.length() <= 11) {
                                        Addons = "   " + Split_Addon + "     ";
                                    } else if (Split_Addon.length() <= 12) {
                                        Addons = "   " + Split_Addon + "    ";
                                    } else if (Split_Addon.length() <= 13) {
                                        Addons = "   " + Split_Addon + "   ";
                                    } else if (Split_Addon.length() <= 14) {
                                        Addons = "   " + Split_Addon + "  ";
                                    } else if (Split_Addon.length() <= 15) {
                                        Addons = "   " + Split_Addon + " ";
                                    } else if (Split_Addon.length() <= 16) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 17) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 18) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 19) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 20) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 21) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 22) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 23) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 24) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 25) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 26) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 27) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 28) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 29) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 30) {
                                        Addons = "   " + Split_Addon;
                                    }
                                }
                                String Final_addon = Addons + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30f, null);
                                woyouService.printText(Final_addon.toString(), null);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Addon_Error", e.getMessage());
                    }
                }
            }

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setFontSize(23f, null);


            // Totals are printed as the text shown in the views. Nothing is recalculated here.
            woyouService.printText("SubTotal:" + subTotalTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Delivery Charge:" + deliveryChargeTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Offer:" + offerTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Service Charge:" + serviceChargeTextView.getText().toString().trim() + "\n", null);
            // The tip line is left out only when the trimmed text is exactly "0". A value like
            // "0.00" still prints.
            if (!driverTipPoints.getText().toString().trim().equalsIgnoreCase("0")) {
                woyouService.printText("Driver Tip:" + driverTipPoints.getText().toString().trim() + "\n", null);
            }
            woyouService.setFontSize(36f, null);
            woyouService.printText("Grand Total:  " + grandTotalTextView.getText().toString().trim() + "\n", null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            // "....." in the instruction view means there are no instructions. In that case the
            // comments block and its divider are both skipped.
            if (!instructionTextView.getText().toString().equalsIgnoreCase(".....")) {
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                woyouService.setFontSize(33f, null);
                String commentss = "Comments: " + instructionTextView.getText().toString() + "\n";
                woyouService.printText(commentss, null);
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(20f, null);
                woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            }

            woyouService.setFontSize(22f, null);

            String customer_name = "Customer name : " + customerNameTextView.getText().toString() + "\n";
            String customer_address_date = "Date : " + order_date.getText().toString() + "\n";
            Log.d("mynumbers", customerAddressTextView.getText().toString());
            // A trailing newline is appended so the address ends its own line when printed.
            String fullLine = customerAddressTextView.getText().toString() + "\n";
            String[] eachLine = fullLine.split("\\,");

            StringBuilder address_each_line = new StringBuilder();
            for (String item : eachLine) {
                address_each_line.append(item + "\n");

            }
            woyouService.printText(customer_name, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            woyouService.setFontSize(33f, null);
            // The address prints as one block, exactly as displayed, in bold at size 33. Bold is
            // switched off straight after.
            woyouService.printText(fullLine, null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setFontSize(36f, null);
            woyouService.printText("Requested for:\n", null);
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);


            woyouService.setFontSize(36f, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            // Prints the payment status text after "Order " in bold at size 36.
            woyouService.printText("Order " + paymentStatus.getText().toString() + "\n", null);

            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            woyouService.setFontSize(22f, null);
            woyouService.printText(" Payment Type : " + paymentTypeTextView.getText().toString() + "\n", null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            String phoneNumber = "Customer Phone:" + customerMobileTextView.getText().toString() + "\n";

            woyouService.setFontSize(22f, null);
            woyouService.printText(phoneNumber, null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.sendRAWData(ESCUtil.boldOn(), null);

            woyouService.setFontSize(32f, null);
            woyouService.printText("Receipt Time:\n", null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            // HH is the 24-hour clock, and a is followed by the AM/PM marker for Locale.UK. For
            // example, 14:05 prints as 14:05 with the afternoon marker. This is the print time,
            // not the order time.
            final String dateFormat = "dd/MM/yyyy HH:mm a";
            String date = new SimpleDateFormat(dateFormat, Locale.UK).format(new Date());
            woyouService.printText(date + "\n", null);
            woyouService.printText("Order confirmed\n", null);
            // The text of Utility.PREPRATION is printed, followed by the order date.
            woyouService.printText(Utility.PREPRATION + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(28f, null);
            // Footer with the partner's name and address, taken from the login session.
            woyouService.printText(loginSession.getpname() + ", " + loginSession.getpaddress() + "\n", null);
            woyouService.printText("Thanks!\n", null);


            // Three blank lines are fed before the cut command, so the last printed lines have
            // left the printer before the paper is cut.
            woyouService.lineWrap(3, null);
            woyouService.sendRAWData(ESCUtil.cutPaper(), null);
            // A successful print also closes the screen with result 1, the same code used on every
            // failure path.
            setResult(1);
            onBackPressed();


        } catch (Exception e) {
            e.printStackTrace();
            setResult(1);
            onBackPressed();
        }
    }

    /**
     * Prints the customer receipt on the built-in printer, then asks whether
     * a kitchen copy should be printed as well.
     */
    public void Print_v1_copy() {
        // Each printText call uses whatever alignment and font size were set last, so every block
        // below sets both again before printing. A block can then be moved without picking up the
        // previous block's settings.
        try {
            woyouService.sendRAWData(ESCUtil.boldOn(),null);
            Bitmap bitmap = null;
            try {
                // The logo comes from a URL stored in preferences and is downloaded every time a
                // receipt prints. A malformed URL or a failed download throws an IOException,
                // which leaves bitmap null, so the receipt still prints, just without the logo.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = Utility.loadLogo(url);
            } catch(IOException e) {
                System.out.println(e);
            }
            if (bitmap != null) {

                // Alignment 1 centres and 0 left-aligns. The logo, the payment-type banners and
                // the "Instruction" heading are the only centred blocks.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap, null);
                // Two blank lines keep the logo apart from the partner header.
                woyouService.printText("" + Html.fromHtml("<br>"), null);
                woyouService.printText("" + Html.fromHtml("<br>"), null);

            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            // The partner name, address and phone come from the login session, not from the order,
            // so every receipt carries the same header.
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpaddress() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>Tel : " + loginSession.getpnumber() + "</b></font><br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // The payment type is printed as a centred banner here and again near the end, so both
            // ends of the slip show it.
            String paymentTypecolour = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** " + "</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(
                    24.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(paymentTypecolour), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    24.0f,
                    null);
            // Html.fromHtml collapses runs of spaces into one, so the column gaps in this header
            // only survive because every space is turned into a non-breaking space below. The item
            // rows depend on the same conversion.
            String head = "Qty Name                  Price<br>";
            String headline1 = head.replaceAll(" ", "&nbsp;");
            woyouService.printText("" + Html.fromHtml(headline1), null);

            // Only the products of the first order detail are printed. An empty orderdetail list
            // throws IndexOutOfBoundsException here. The outer catch then closes the screen before
            // any item line prints, and the kitchen-copy question is never asked.
            ArrayList<AcceptOrderDetails> orderdetail = acceptOrderList.orderdetail;
            ArrayList<CartDetails> carddetails = orderdetail.get(0).getProductdetail();
            AcceptOrderDetails acceptOrderDetails = orderdetail.get(0);
            for (CartDetails productDetails : carddetails) {
                String nameColumn = "";

                String productname = productDetails.getMenuName();
                String quantity = productDetails.getQuantity();
                // Names of 20 or more characters are split by getParts into pieces of width 20.
                // Shorter names are padded with spaces to 20 columns, so the price that follows
                // lands in the same column on every row.
                if (productname.length() >= 20) {
                    String breaks = "";
                    List<String> lines = getParts(productname, 20);


                    for (String line : lines) {
                        // A piece of 20 or more characters fills the name column by itself, so it
                        // ends with a line break. The price then starts on the next line.
                        if (line.length() >= 20) {
                            breaks += line + "<br>";

                        } else {
                            if (line.length() <= 1) {
                                // Shorter pieces are indented four spaces and padded to 20
                                // characters after the indent. For example, a 6-character piece
                                // gets 14 trailing spaces.
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                   ";
                            } else if (line.length() <= 2) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                  ";
                            } else if (line.length() <= 3) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                 ";
                            } else if (line.length() <= 4) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                ";
                            } else if (line.length() <= 5) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "               ";
                            } else if (line.length() <= 6) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "              ";
                            } else if (line.length() <= 7) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "             ";
                            } else if (line.length() <= 8) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "            ";
                            } else if (line.length() <= 9) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "           ";
                            } else if (line.length() <= 10) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "          ";
                            } else if (line.length() <= 11) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "         ";
                            } else if (line.length() <= 12) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "        ";
                            } else if (line.length() <= 13) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "       ";
                            } else if (line.length() <= 14) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "      ";
                            } else if (line.length() <= 15) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "     ";
                            } else if (line.length() <= 16) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "    ";
                            } else if (line.length() <= 17) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "   ";
                            } else if (line.length() <= 18) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "  ";
                            } else if (line.length() <= 19) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + " ";
                            } else if (line.length() <= 20) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line;
                            }


                        }
                    }
                    nameColumn = breaks;
                } else {
                    // An empty name falls into the first branch and becomes 19 spaces, so the row
                    // still keeps its price column.
                    if (productname.length() <= 1) {
                        nameColumn = productname + "                   ";
                    } else if (productname.length() <= 2) {
                        nameColumn = productname + "                  ";
                    } else if (productname.length() <= 3) {
                        nameColumn = productname + "                 ";
                    } else if (productname.length() <= 4) {
                        nameColumn = productname + "                ";
                    } else if (productname.length() <= 5) {
                        nameColumn = productname + "               ";
                    } else if (productname.length() <= 6) {
                        nameColumn = productname + "              ";
                    } else if (productname.length() <= 7) {
                        nameColumn = productname + "             ";
                    } else if (productname.length() <= 8) {
                        nameColumn = productname + "            ";
                    } else if (productname.length() <= 9) {
                        nameColumn = productname + "           ";
                    } else if (productname.length() <= 10) {
                        nameColumn = productname + "          ";
                    } else if (productname.length() <= 11) {
                        nameColumn = productname + "         ";
                    } else if (productname.length() <= 12) {
                        nameColumn = productname + "        ";
                    } else if (productname.length() <= 13) {
                        nameColumn = productname + "       ";
                    } else if (productname.length() <= 14) {
                        nameColumn = productname + "      ";
                    } else if (productname.length() <= 15) {
                        nameColumn = productname + "     ";
                    } else if (productname.length() <= 16) {
                        nameColumn = productname + "    ";
                    } else if (productname.length() <= 17) {
                        nameColumn = productname + "   ";
                    } else if (productname.length() <= 18) {
                        nameColumn = productname + "  ";
                    } else if (productname.length() <= 19) {
                        nameColumn = productname + " ";
                    } else if (productname.length() <= 20) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 21) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 22) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 23) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 24) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 25) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 26) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 27) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 28) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 29) {
                        nameColumn = "" + productname;
                    } else if (productname.length() <= 30) {
                        nameColumn = productname;
                    }
                }
                // The price string comes from the cart line as text and is formatted by
                // GlobalElements before being padded.
                String totalPrice = productDetails.getTotalPrice();
                String formattedPrice = GlobalElements.DecimalFormat(totalPrice);
                // "%4s" right-aligns the price in at least four characters and never truncates.
                // For example, "9.5" becomes " 9.5", while "12.50" stays five characters and
                // pushes the row one column wider.
                String priceColumn = String.format("%4s", formattedPrice);
                String quantityColumn = quantity;
                // Every quantity of up to five characters gets one leading space. A longer
                // quantity is printed without it, which shifts that row's name and price to the
                // right.
                if (quantity.length() <= 1) {

                    quantityColumn = "&nbsp;" + quantity;
                } else if (quantity.length() <= 2) {
                    quantityColumn = "&nbsp;" + quantity;
                } else if (quantity.length() <= 3) {
                    quantityColumn = "&nbsp;" + quantity;
                } else if (quantity.length() <= 4) {
                    quantityColumn = "&nbsp;" + quantity;
                } else if (quantity.length() <= 5) {
                    quantityColumn = "&nbsp;" + quantity;
                }
                // A row is the quantity, two spaces, the padded name column and then the price,
                // with a line break at the end.
                String row = quantityColumn + "&nbsp;&nbsp;" + nameColumn + priceColumn + "<br>";
                // Without this conversion, fromHtml would collapse the padding and the prices
                // would no longer line up.
                String lines = row.replace(" ", "&nbsp;");
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26.0f, null);
                woyouService.printText("" + Html.fromHtml(lines), null);

                // Add-ons are printed under their product only when the add-on text is not empty.
                // A null value would throw here and stop the print through the outer catch.
                if (!productDetails.getSubaddonsName().isEmpty()) {
                    String breaks = "";
                    String subaddonsName = productDetails.getSubaddonsName();
                    // Long add-on text is split into pieces of width 20. Unlike product names,
                    // these pieces get no indent and no break of their own. The separators handled
                    // below decide where the lines break.
                    if (subaddonsName.length() >= 20) {
                        breaks = "";
                        List<String> lines2 = getParts(subaddonsName, 20);


                        for (String line : lines2) {
                            if (line.length() >= 20) {
                                // A full-width piece is appended without a line break, so it runs
                                // straight into the next piece.
                                breaks += line;

                            } else {
                                if (line.length() <= 1) {
                                    breaks += line + "                   ";
                                } else if (line.length() <= 2) {
                                    breaks += line + "                  ";
                                } else if (line.length() <= 3) {
                                    breaks += line + "                 ";
                                } else if (line.length() <= 4) {
                                    breaks += line + "                ";
                                } else if (line.length() <= 5) {
                                    breaks += line + "               ";
                                } else if (line.length() <= 6) {
                                    breaks += line + "              ";
                                } else if (line.length() <= 7) {
                                    breaks += line + "             ";
                                } else if (line.length() <= 8) {
                                    breaks += line + "            ";
                                } else if (line.length() <= 9) {
                                    breaks += line + "           ";
                                } else if (line.length() <= 10) {
                                    breaks += line + "          ";
                                } else if (line.length() <= 11) {
                                    breaks += line + "         ";
                                } else if (line.length() <= 12) {
                                    breaks += line + "        ";
                                } else if (line.length() <= 13) {
                                    breaks += line + "       ";
                                } else if (line.length() <= 14) {
                                    breaks += line + "      ";
                                } else if (line.length() <= 15) {
                                    breaks += line + "     ";
                                } else if (line.length() <= 16) {
                                    breaks += line + "    ";
                                } else if (line.length() <= 17) {
                                    breaks += line + "   ";
                                } else if (line.length() <= 18) {
                                    breaks += line + "  ";
                                } else if (line.length() <= 19) {
                                    breaks += line + " ";
                                } else if (line.length() <= 20) {
                                    breaks += "" + line;
                                }
                            }
                        }
                    } else if (subaddonsName.length() <= 1) {
                        // Add-on text under 20 characters is indented four spaces, so it reads as
                        // belonging to the product above.
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                   ";
                    } else if (subaddonsName.length() <= 2) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                  ";
                    } else if (subaddonsName.length() <= 3) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                 ";
                    } else if (subaddonsName.length() <= 4) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                ";
                    } else if (subaddonsName.length() <= 5) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "               ";
                    } else if (subaddonsName.length() <= 6) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "              ";
                    } else if (subaddonsName.length() <= 7) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "             ";
                    } else if (subaddonsName.length() <= 8) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "            ";
                    } else if (subaddonsName.length() <= 9) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "           ";
                    } else if (subaddonsName.length() <= 10) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "          ";
                    } else if (subaddonsName.length() <= 11) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "         ";
                    } else if (subaddonsName.length() <= 12) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "        ";
                    } else if (subaddonsName.length() <= 13) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "       ";
                    } else if (subaddonsName.length() <= 14) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "      ";
                    } else if (subaddonsName.length() <= 15) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "     ";
                    } else if (subaddonsName.length() <= 16) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "    ";
                    } else if (subaddonsName.length() <= 17) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "   ";
                    } else if (subaddonsName.length() <= 18) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "  ";
                    } else if (subaddonsName.length() <= 19) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + " ";
                    } else if (subaddonsName.length() <= 20) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 21) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 22) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 23) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 24) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 25) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 26) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 27) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 28) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 29) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 30) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    }
                    String addonBlock = breaks + "<br>";
                    addonBlock.replace(" ", "&nbsp;");
                    // The trailing "<br>" stays on the last fragment, and each fragment then gets
                    // another "<br>". The add-on block therefore ends with a blank line.
                    // Separators next to each other, such as ",,", produce empty lines.
                    String[] commaParts = addonBlock.split("\\,");
                    String addonLines = "", addonLine;
                    // Each add-on entry separated by ',', ':' or '+' goes on its own line
                    for (String commaPart : commaParts) {
                        String[] colonParts = commaPart.split("\\:");
                        for (String colonPart : colonParts) {
                            String[] plusParts = colonPart.split("\\+");

                            for (String plusPart : plusParts) {
                                addonLine = plusPart + "<br>";
                                addonLines += addonLine;
                            }
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26.0f, null);
                    // The add-on block is printed at the same 26 size as the item rows.
                    woyouService.printText("" + Html.fromHtml(addonLines), null);
                }

            }
            // The 20 size is set back after the item loop, because the last item left the font at
            // 26.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // The label widths are padded with non-breaking spaces so that the colons line up
            // across the five total lines. The amounts are taken from the on-screen text views
            // exactly as they are displayed, not recomputed from the cart.
            String subTotal = "<b>&nbsp;&nbsp;&nbsp;SubTotal&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + subTotalTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal), null);
            String deliveryChargeLine = "<b>&nbsp;&nbsp;&nbsp;Delivery Charge</b> &nbsp; : &nbsp; <b>" + deliveryChargeTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(deliveryChargeLine), null);

            String offerLine = "<b>&nbsp;&nbsp;&nbsp;Offer&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + offerTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(offerLine), null);
            String serviceChargeLine = "<b>&nbsp;&nbsp;&nbsp;Service Charge&nbsp;</b> &nbsp; : &nbsp; <b>" + serviceChargeTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(serviceChargeLine), null);
            String grandTotalLine = "<b>&nbsp;&nbsp;&nbsp;Grand Total&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + grandTotalTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(grandTotalLine), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    30.0f,
                    null);
            // These lines are built here but printed at different places. The instruction waits
            // for its own heading further down, and the date is printed near the end.
            String customerNameLine = "<b> " + "Customer name : " + customerNameTextView.getText().toString() + "</b>  <br>";
            String instructionLine = "<b>" + instructionTextView.getText().toString() + "</b> <br>";
            String telLine = "<b> Tel : " + customerMobileTextView.getText().toString() + "</b>  <br>";
            String dateLine = "<b> Date : " + order_date.getText().toString() + "</b>  <br>";
            woyouService.printText("" + Html.fromHtml(customerNameLine), null);

            Log.d("mynumbers", customerAddressTextView.getText().toString());
            String addressLine = "<b>" + "Address : " + customerAddressTextView.getText().toString() + "</b> <br>";
            // The address is broken at every comma so that each part prints on its own line. The
            // "Address :" label stays on the first part, and the bold tags open on the first part
            // and close on the last.
            String[] addressParts = addressLine.split("\\,");
            String addressLines = "";
            for (String addressPart : addressParts) {
                String partLine = addressPart + "<br>";
                addressLines += partLine;
            }
            woyouService.printText("" + Html.fromHtml(addressLines), null);
            woyouService.printText("" + Html.fromHtml(telLine), null);
            String paymentStatusLine = "<b>" + "Payment Status : " + paymentStatus.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(paymentStatusLine), null);
            // This prints the same payment-type text as the banner, this time labelled as the
            // service type.
            String serviceTypeLine = "<b>" + "Service Type : '" + paymentTypeTextView.getText().toString() + "'</b> <br>";
            woyouService.printText("" + Html.fromHtml(serviceTypeLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // Size 30 and centre alignment apply only to the heading. The instruction text below
            // is printed left-aligned at the same size.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(
                    30.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<b> Instruction </b> <br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    30.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(instructionLine), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            // The placed, accepted and preparation times are read from static fields in Utility
            // when the receipt prints. They show whatever those fields hold at that moment, not
            // values stored with this order.
            String placedAtLine = "<b>Order Placed at : " + Utility.CURRENTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(placedAtLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            String acceptedAtLine = "<b>Order Accept at : " + Utility.ACCEPTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(acceptedAtLine), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            String preparationTimeLine = "<b>Order Preparation Time : " + Utility.PREPRATION + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(preparationTimeLine), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            // The required time is taken from the collection or delivery slot shown on screen.
            String requiredTimeLine = "<b>Order Required Time : " + collDelSolt.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(requiredTimeLine), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml(dateLine), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // This is the second copy of the payment-type banner, at the same size and alignment
            // as the first.
            String paymentType2 = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** " + "</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(
                    24.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(paymentType2), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            // The three blank lines at the end feed the paper so that the last printed lines clear
            // the cutter edge before the slip is torn off.
            woyouService.printText("" + Html.fromHtml("<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            // The question appears only after every print call above has returned without an
            // exception. "yes" prints the kitchen copy through Print_v1_extracopy, and "No" leaves
            // the screen with result 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You want kitchen copy?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Print_v1_extracopy();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                    setResult(1);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            setResult(1);
        }
    }

    /**
     * Builds and prints the full receipt through woyouService. It assumes the service is bound,
     * the text views are already filled, and acceptOrderList holds at least one order detail. Each
     * printText call goes out as soon as it is made, so a failure partway leaves a partly printed
     * receipt.
     */
    public void Print_v1_copy1() {
        try {
            // The raw bold-on sequence is sent before anything else and is never switched off in
            // this method, so it applies to the whole receipt.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap logoBitmap = null;
            try {
                // The IMAGE_PATH preference must hold a complete URL. A malformed one throws
                // MalformedURLException, which is an IOException, so the receipt is printed
                // without the logo instead of being aborted.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                logoBitmap = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
            }

            // decodeStream returns null when the data is not an image, so the logo and its two
            // spacing lines are skipped in that case.
            if (logoBitmap != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(logoBitmap, null);
                // Concatenating with "" turns the Spanned from Html.fromHtml into plain text. Each
                // <br> becomes a newline, so every call like this prints one line feed.
                woyouService.printText("" + Html.fromHtml("<br>"), null);
                woyouService.printText("" + Html.fromHtml("<br>"), null);
            }
            // Each block sets its own alignment and font size instead of relying on the previous
            // block. This keeps blocks independent when they are moved or removed.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);

            // The shop name, address and phone come from the login session and head the receipt
            // under the optional logo.
            woyouService.printText
                    ("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpaddress() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>Tel : " + loginSession.getpnumber() + "</b></font><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // The service type banner is printed centred at the top and again at the bottom of the
            // receipt.
            String banner = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(banner), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String headerLine = "Qty Name                  Price<br>";
            // Same reason as the item rows: &nbsp; survives Html.fromHtml where plain spaces would
            // collapse, so the header keeps its column spacing.
            headerLine = headerLine.replaceAll(" ", "&nbsp;");
            woyouService.printText("" + Html.fromHtml(headerLine), null);


            // Only the first order detail is printed. An empty orderdetail list throws here, and
            // the outer catch then stops the receipt after the header lines already sent.
            ArrayList<AcceptOrderDetails> acceptOrderDetails = acceptOrderList.orderdetail;
            ArrayList<CartDetails> cd = acceptOrderDetails.get(0).getProductdetail();
            AcceptOrderDetails acceptOrderDetail = acceptOrderDetails.get(0);
            String nameColumn = "";
            for (CartDetails cartDetails : cd) {
                StringBuilder sb1 = new StringBuilder();
                String name = cartDetails.getMenuName();
                String quantity = cartDetails.getQuantity();
                // pad the item name to a 20-character column; longer names are wrapped in 20-character chunks
                if(name.length()>=20){
                    int split = 20;
                    List<String> results = getParts(name, split);
                    for (String part : results) {
                        if (part.length()>=20) {
                            // A full 20-character chunk ends its own line here, so the next chunk
                            // and finally the price continue on a new line.
                            sb1.append(part+ "<br>");
                        }else if(part.length()<=1){
                            // A chunk shorter than 20 characters is the last piece of a wrapped
                            // name. It is indented by four &nbsp; and padded to 20 characters, so
                            // a 5-character chunk gets 15 spaces and the price still lands in the
                            // price column.
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"                   ");

                        }else if(part.length()<=2){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"                  ");

                        }else if(part.length()<=3){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"                 ");

                        }else if(part.length()<=4){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"                ");

                        }else if(part.length()<=5){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"               ");

                        }else if(part.length()<=6){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"              ");

                        }else if(part.length()<=7){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"             ");

                        }else if(part.length()<=8){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"            ");

                        }else if(part.length()<=9){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"           ");

                        }else if(part.length()<=10){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"          ");

                        }else if(part.length()<=11){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"         ");

                        }else if(part.length()<=12){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"        ");

                        }else if(part.length()<=13){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"       ");

                        }else if(part.length()<=14){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"      ");

                        }else if(part.length()<=15){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"     ");

                        }else if(part.length()<=16){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"    ");

                        }else if(part.length()<=17){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"   ");

                        }else if(part.length()<=18){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+"  ");

                        }else if(part.length()<=19){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part+" ");

                        }else if(part.length()<=20){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+part);
                        }
                    }
                    nameColumn = sb1.toString();
                }else if(name.length()<=1){
                    nameColumn=name+"                   ";
                }else if(name.length()<=2){
                    nameColumn=name+"                  ";
                }else if(name.length()<=3){
                    nameColumn=name+"                 ";
                }else if(name.length()<=4){
                    nameColumn=name+"                ";
                }else if(name.length()<=5){
                    nameColumn=name+"               ";
                }else if(name.length()<=6){
                    nameColumn=name+"              ";
                }else if(name.length()<=7){
                    nameColumn=name+"             ";

                }else if(name.length()<=8){
                    nameColumn=name+"            ";

                }else if(name.length()<=9){
                    nameColumn=name+"           ";

                }else if(name.length()<=10){
                    nameColumn=name+"          ";

                }else if(name.length()<=11){
                    nameColumn=name+"         ";

                }else if(name.length()<=12){
                    nameColumn=name+"        ";

                }else if(name.length()<=13){
                    nameColumn=name+"       ";

                }else if(name.length()<=14){
                    nameColumn=name+"      ";

                }else if(name.length()<=15){
                    nameColumn=name+"     ";

                }else if(name.length()<=16){
                    nameColumn=name+"    ";

                }else if(name.length()<=17){
                    nameColumn=name + "   ";

                }else if(name.length()<=18){
                    nameColumn=name + "  ";

                }else if(name.length()<=19){
                    nameColumn=name + " ";

                }else if(name.length()<=20){
                    nameColumn= ""+name;

                }else if(name.length()<=21){
                    nameColumn= ""+name;

                }else if(name.length()<=22){
                    nameColumn= ""+name;

                }else if(name.length()<=23){
                    nameColumn= ""+name;

                }else if(name.length()<=24){
                    nameColumn= ""+name;

                }else if(name.length()<=25){
                    nameColumn= ""+name;

                }else if(name.length()<=26){
                    nameColumn= ""+name;

                }else if(name.length()<=27){
                    nameColumn= ""+name;

                }else if(name.length()<=28){
                    nameColumn= ""+name;

                }else if(name.length()<=29){
                    nameColumn= ""+name;

                }else if(name.length()<=30){
                    nameColumn= ""+name;
                }
                // "%4s" right-aligns the formatted price in at least 4 characters and never
                // truncates it. For example, "2.5" becomes " 2.5", while "12.50" stays 5 wide and
                // pushes the row by one.
                String priceColumn = String.format("%4s", GlobalElements.DecimalFormat(cartDetails.getTotalPrice()));
                // Every quantity of up to 5 characters, including an empty one, gets exactly one
                // leading &nbsp;. Quantities longer than 5 characters get none.
                if (quantity.length() <= 1) {
                    quantity = "&nbsp;" + quantity;
                } else if (quantity.length() <= 2) {
                    quantity = "&nbsp;" + quantity;
                } else if (quantity.length() <= 3) {
                    quantity = "&nbsp;" + quantity;
                } else if (quantity.length() <= 4) {
                    quantity = "&nbsp;" + quantity;
                } else if (quantity.length() <= 5) {
                    quantity = "&nbsp;" + quantity;
                }
                // A row is the quantity, two &nbsp;, the 20-character name column, the price, and
                // a line break.
                String listtext = quantity + "&nbsp;"+"&nbsp;" + nameColumn + priceColumn + "<br>";
                // Replacing spaces with &nbsp; after the row is assembled is what keeps the
                // padding: Html.fromHtml collapses runs of ordinary spaces into one, so without
                // this the 20-character name column and the price column would not line up.
                listtext = listtext.replace(" ", "&nbsp;");
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26, null);
                woyouService.printText("" + Html.fromHtml(listtext), null);
                // getSubaddonsName must not be null. An empty string skips the addon block
                // entirely.
                if (!cartDetails.getSubaddonsName().isEmpty()) {

                    String subAddonName = cartDetails.getSubaddonsName();
                    String subAddons = "";
                    // Addons use the same 20-character padding as item names. Here, though,
                    // wrapped chunks get no indent or line break, while single-line addons get the
                    // four &nbsp; indent.
                    if(subAddonName.length()>=20){
                        StringBuilder mb = new StringBuilder();
                        int split = 20;
                        List<String> results = getParts(subAddonName, split);
                        for (String sub : results) {
                            if (sub.length()>=20) {
                                mb.append(sub);
                            }else if(sub.length()<=1){
                                mb.append(sub+"                   ");

                            }else if(sub.length()<=2){
                                mb.append(sub+"                  ");

                            }else if(sub.length()<=3){
                                mb.append(sub+"                 ");

                            }else if(sub.length()<=4){
                                mb.append(sub+"                ");

                            }else if(sub.length()<=5){
                                mb.append(sub+"               ");

                            }else if(sub.length()<=6){
                                mb.append(sub+"              ");

                            }else if(sub.length()<=7){
                                mb.append(sub+"             ");

                            }else if(sub.length()<=8){
                                mb.append(sub+"            ");

                            }else if(sub.length()<=9){
                                mb.append(sub+"           ");

                            }else if(sub.length()<=10){
                                mb.append(sub+"          ");

                            }else if(sub.length()<=11){
                                mb.append(sub+"         ");

                            }else if(sub.length()<=12){
                                mb.append(sub+"        ");

                            }else if(sub.length()<=13){
                                mb.append(sub+"       ");

                            }else if(sub.length()<=14){
                                mb.append(sub+"      ");

                            }else if(sub.length()<=15){
                                mb.append(sub+"     ");

                            }else if(sub.length()<=16){
                                mb.append(sub+"    ");

                            }else if(sub.length()<=17){
                                mb.append(sub + "   ");

                            }else if(sub.length()<=18){
                                mb.append(sub + "  ");

                            }else if(sub.length()<=19){
                                mb.append(sub + " ");

                            }else if(sub.length()<=20){
                                mb.append(""+sub);
                            }
                        }
                        subAddons = mb.toString();
                    }else if(subAddonName.length()<=1){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                   ";
                    }else if(subAddonName.length()<=2){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                  ";
                    }else if(subAddonName.length()<=3){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                 ";
                    }else if(subAddonName.length()<=4){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                ";
                    }else if(subAddonName.length()<=5){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"               ";
                    }else if(subAddonName.length()<=6){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"              ";
                    }else if(subAddonName.length()<=7){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"             ";

                    }else if(subAddonName.length()<=8){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"            ";

                    }else if(subAddonName.length()<=9){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"           ";

                    }else if(subAddonName.length()<=10){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"          ";

                    }else if(subAddonName.length()<=11){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"         ";

                    }else if(subAddonName.length()<=12){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"        ";

                    }else if(subAddonName.length()<=13){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"       ";

                    }else if(subAddonName.length()<=14){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"      ";

                    }else if(subAddonName.length()<=15){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"     ";

                    }else if(subAddonName.length()<=16){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"    ";

                    }else if(subAddonName.length()<=17){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName + "   ";

                    }else if(subAddonName.length()<=18){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName + "  ";

                    }else if(subAddonName.length()<=19){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName + " ";

                    }else if(subAddonName.length()<=20){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=21){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=22){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=23){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=24){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=25){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=26){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=27){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=28){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=29){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=30){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;
                    }
                    // The trailing <br> ends up in the last piece after splitting, so the addon
                    // block is followed by one blank line.
                    String subAddonsNew = (subAddons) + "<br>";
                    subAddonsNew.replace(" ", "&nbsp;");
                    // each addon part separated by ',', ':' or '+' goes on its own line
                    String[] commaParts = subAddonsNew.split("\\,");
                    StringBuilder my_builder = new StringBuilder();
                    for (String commaPart : commaParts) {
                        String[] colonParts = commaPart.split("\\:");
                        for (String colonPart : colonParts) {
                            String[] plusParts = colonPart.split("\\+");
                            for (String plusPart : plusParts) {
                                my_builder.append(plusPart + "<br>");
                            }
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26, null);
                    woyouService.printText(""+Html.fromHtml(my_builder.toString()), null);
                }
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // Each label is padded with &nbsp; to 15 characters so the colons line up. For
            // example, "SubTotal" is 8 plus 7, "Offer" is 5 plus 10, and "Service Charge" is 14
            // plus 1.
            String subTotal = "<b>&nbsp;&nbsp;&nbsp;SubTotal&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + subTotalTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml(subTotal), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Delivery Charge</b> &nbsp; : &nbsp; <b>" + deliveryChargeTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Offer&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + offerTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Service Charge&nbsp;</b> &nbsp; : &nbsp; <b>" + serviceChargeTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Grand Total&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + grandTotalTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            // Size 30 stays in effect for the customer name, address, phone, payment status and
            // service type, because none of those lines resets it.
            woyouService.setFontSize(30, null);

            String cs_name = "<b> Customer name : " + customerNameTextView.getText().toString() + "</b>  <br>";
            // The instruction text is prepared here but printed later, under its own centred
            // heading.
            String instruction = "<b> " + instructionTextView.getText().toString() + "</b> <br>";

            String m_num = "<b> Tel : " + customerMobileTextView.getText().toString() + "</b>  <br>";

            String d_date = "<b> Date : " + order_date.getText().toString() + "</b>  <br>";


            woyouService.printText("" + Html.fromHtml(cs_name), null);
            Log.d("mynumbers", customerAddressTextView.getText().toString());

            String addressLine = "<b>Address : " + customerAddressTextView.getText().toString() + "</b> <br>";
            String addressLines = "";
                    // The address is split at every comma so each part prints on its own line. The
                    // commas themselves are dropped.
                    String[] addressParts = addressLine.split("\\,");
            StringBuilder my_builder = new StringBuilder();
            for (String addressPart : addressParts) {
                    my_builder.append(addressPart + "<br>");
                }
            addressLines = my_builder.toString();
            woyouService.printText("" + Html.fromHtml(addressLines), null);
            woyouService.printText("" + Html.fromHtml(m_num), null);
            String payment_status = "<b>Payment Status : " + paymentStatus.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(payment_status), null);

            String type = "<b>Service Type : '" + paymentTypeTextView.getText().toString() + "'</b> <br>";
            woyouService.printText("" + Html.fromHtml(type), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);


            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText("" + Html.fromHtml("<b> Instruction </b> <br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            woyouService.printText("" + Html.fromHtml(instruction), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            // The placed, accepted and preparation times are read from static Utility fields as
            // they are at print time, not from this order's views.
            String orderPlacetime = "<b>Order Placed at : " + Utility.CURRENTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(orderPlacetime), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            String acceptTime = "<b>Order Accept at : " + Utility.ACCEPTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(acceptTime), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            String pretime = "<b>Order Preparation Time : " + Utility.PREPRATION + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(pretime), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            // The required slot is taken from collDelSolt as currently displayed.
            String soltTime = "<b>Order Required Time : " + collDelSolt.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(soltTime), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml(d_date), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            
            String footerBanner = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(footerBanner), null);
            
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);


            // These two calls are only reached when every print call succeeded. Any exception
            // leaves the screen open and sets no result.
            onBackPressed();
            setResult(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //printer v1
    public void Print_v1_extracopy() {


        // Prints the receipt through woyouService. The first try covers logo, header and order
        // time; any failure there is swallowed, and the item list and customer block still print
        // from the second try.
        try {
            //start printing
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            //print  logo

            Bitmap bmp;
            // The logo is fetched from the URL stored under IMAGE_PATH. Any IOException leaves bmp
            // null, and the logo and its two blank lines are skipped.
            try {
                String path = myPreferences.getPreferences(MyPreferences.IMAGE_PATH);
                URL url = new URL(path);
                bmp = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
                bmp = null;
            }

            if(bmp!=null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bmp, null);
                woyouService.printText(Html.fromHtml("<br>") + "", null);
                woyouService.printText(Html.fromHtml("<br>") + "", null);
            }

            //show Header Type
            woyouService.setAlignment(1, null);
            String new_header="<strong> ** '"+ paymentTypeTextView.getText().toString()+"' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(new_header) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show order time only
            String date_fetch= order_date.getText().toString();

            String order_Time = "";
            // order_date text must match "yyyy-MM-dd HH:mm:ss". For example, a time part of
            // 09:05:00 gives order_Time "9:05". On a parse error order_Time stays empty. The
            // printed line uses the raw date_fetch, not order_Time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfs = new SimpleDateFormat("H:mm");
            Date dt1 = null;
            try {
                dt1 = sdf.parse(date_fetch);

                order_Time =  sdfs.format(dt1);
                Log.d("mytimes",order_Time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String order_time = "Order Time: "+order_Time;
            String order_time_line="<strong> Order Time&nbsp;:&nbsp;'"+date_fetch+"' </strong> <br>";


            woyouService.setAlignment(2, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(order_time_line) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
        }
        catch (Exception ex){

        }

        try {
            //show menu name and quantity
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);

            // Spaces become &nbsp; for the same reason as the item lines, or fromHtml would
            // collapse the header's padding.
            String qtys="Qty  Name                             <br>";
            qtys = qtys.replace(" ", "&nbsp;");
            woyouService.printText(Html.fromHtml(qtys) + "", null);

            //printing each oder details
            ArrayList<AcceptOrderDetails> acceptOrderDetailsArrayList = acceptOrderList.orderdetail;
            // Only the first order-detail entry is printed. An empty list throws here, and the
            // outer catch then drops everything after the column header.
            AcceptOrderDetails details  = acceptOrderDetailsArrayList.get(0);


            String text = "";
            ArrayList<CartDetails> cartDetailsArrayList = details.getProductdetail();
            AcceptOrderDetails acceptOrderDetails = acceptOrderDetailsArrayList.get(0);


            for( CartDetails cartDetails :cartDetailsArrayList  ) {

                String quantity_count  = cartDetails.getQuantity();
                String items = cartDetails.getMenuName();

                // Names shorter than 21 characters are padded with spaces to exactly 21, so the
                // quantity column plus name fill 26 characters. For example, a 5-character name
                // gets 16 spaces. An empty name falls into the first padding branch and becomes 20
                // spaces. Names of 21 or more characters, including those over 30, are left as
                // they are.
                if (items.length() >= 22) {
                    items = ""+items;
                } else if (items.length() <= 1) {

                    items=""+items+"                    ";

                } else if (items.length() <= 2) {
                    items=""+items+"                   ";
                }
                else if (items.length() <= 3) {
                    items=""+items+"                  ";
                }

                else if (items.length() <= 4) {
                    items=""+items+"                 ";
                }

                else if (items.length() <= 5) {
                    items=""+items+"                ";
                }

                else if (items.length() <= 6) {
                    items=""+items+"               ";
                }
                else if (items.length() <= 7) {
                    items=""+items+"              ";
                }
                else if (items.length() <= 8) {
                    items=""+items+"             ";
                }
                else if (items.length() <= 9) {
                    items=""+items+"            ";
                }
                else if (items.length() <= 10) {
                    items=""+items+"           ";
                }
                else if (items.length() <= 11) {
                    items=""+items+"          ";
                }
                else if (items.length() <= 12) {
                    items=""+items+"         ";
                }
                else if (items.length() <= 13) {
                    items=""+items+"        ";
                }
                else if (items.length() <= 14) {
                    items=""+items+"       ";
                }
                else if (items.length() <= 15) {
                    items=""+items+"      ";
                }
                else if (items.length() <= 16) {
                    items=""+items+"     ";
                }
                else if (items.length() <= 17) {
                    items=""+items+"    ";
                }
                else if (items.length() <= 18) {
                    items=""+items+"   ";
                }
                else if (items.length() <= 19) {
                    items=""+items+"  ";
                }
                else if (items.length() <= 20) {
                    items=""+items+" ";
                }
                else if (items.length() <= 21) {
                    items=""+items;
                }
                else if (items.length() <= 22) {
                    items=""+items;
                }
                else if (items.length() <= 23) {
                    items=""+items;
                }
                else if (items.length() <= 24) {
                    items=""+items;
                }
                else if (items.length() <= 25) {
                    items=""+items;
                }
                else if (items.length() <= 26) {
                    items=""+items;
                }

                else if (items.length() <= 27) {
                    items=""+items;
                }
                else if (items.length() <= 28) {
                    items=""+items;
                }
                else if (items.length() <= 29) {
                    items=""+items;
                }
                else if (items.length() <= 30) {
                    items=""+items;
                }
                // The quantity is padded to a 5-character column. For example, "12" gets 3 spaces.
                // An empty quantity gets 4 spaces, and one longer than 5 characters is left
                // unpadded.
                if (quantity_count.length() <= 1) {
                    quantity_count=quantity_count+"    ";
                } else if (quantity_count.length() <= 2) {
                    quantity_count=quantity_count+"   ";
                }
                else if (quantity_count.length() <= 3) {
                    quantity_count=quantity_count+"  ";
                }

                else if (quantity_count.length() <= 4) {
                    quantity_count=quantity_count+" ";
                }

                else if (quantity_count.length() <= 5) {
                    quantity_count=""+quantity_count;
                }

                text =quantity_count+""+items+"<br>";
                // Html.fromHtml collapses runs of spaces, so every space becomes &nbsp;. Without
                // this the column padding would vanish on paper.
                text = text.replace(" ", "&nbsp;");
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26, null);
                woyouService.printText(Html.fromHtml(text) + "", null);

                //check sub addon and print.
                if(!cartDetails.getSubaddonsName().isEmpty())
                {
                    String addons =cartDetails.getSubaddonsName();

                    String subaddons_items =addons;

                    // Addon text is padded to 23 characters, two wider than item names. For
                    // example, a 22-character addon gets 1 space. Text of 23 or more characters is
                    // left as it is.
                    if (subaddons_items.length() >= 23) {
                        subaddons_items = ""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 1) {
                        subaddons_items=subaddons_items+"                      ";
                    }
                    else if (subaddons_items.length() <= 2) {
                        subaddons_items=subaddons_items+"                     ";
                    }
                    else if (subaddons_items.length() <= 3) {
                        subaddons_items=subaddons_items+"                    ";
                    }

                    else if (subaddons_items.length() <= 4) {
                        subaddons_items=subaddons_items+"                   ";
                    }

                    else if (subaddons_items.length() <= 5) {
                        subaddons_items=subaddons_items+"                  ";
                    }

                    else if (subaddons_items.length() <= 6) {
                        subaddons_items=subaddons_items+"                 ";
                    }
                    else if (subaddons_items.length() <= 7) {
                        subaddons_items=subaddons_items+"                ";
                    }
                    else if (subaddons_items.length() <= 8) {
                        subaddons_items=subaddons_items+"               ";
                    }
                    else if (subaddons_items.length() <= 9) {
                        subaddons_items=subaddons_items+"              ";
                    }
                    else if (subaddons_items.length() <= 10) {
                        subaddons_items=subaddons_items+"             ";
                    }
                    else if (subaddons_items.length() <= 11) {
                        subaddons_items=subaddons_items+"            ";
                    }
                    else if (subaddons_items.length() <= 12) {
                        subaddons_items=subaddons_items+"           ";
                    }
                    else if (subaddons_items.length() <= 13) {
                        subaddons_items=subaddons_items+"          ";
                    }
                    else if (subaddons_items.length() <= 14) {
                        subaddons_items=subaddons_items+"         ";
                    }
                    else if (subaddons_items.length() <= 15) {
                        subaddons_items=subaddons_items+"        ";
                    }
                    else if (subaddons_items.length() <= 16) {
                        subaddons_items=subaddons_items+"       ";
                    }
                    else if (subaddons_items.length() <= 17) {
                        subaddons_items=subaddons_items+"      ";
                    }
                    else if (subaddons_items.length() <= 18) {
                        subaddons_items=subaddons_items+"     ";
                    }
                    else if (subaddons_items.length() <= 19) {
                        subaddons_items=subaddons_items+"    ";
                    }
                    else if (subaddons_items.length() <= 20) {
                        subaddons_items=subaddons_items+"   ";
                    }
                    else if (subaddons_items.length() <= 21) {
                        subaddons_items=subaddons_items+"  ";
                    }
                    else if (subaddons_items.length() <= 22) {
                        subaddons_items=subaddons_items+" ";
                    }
                    else if (subaddons_items.length() <= 23) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 24) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 25) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 26) {
                        subaddons_items=""+subaddons_items;
                    }

                    else if (subaddons_items.length() <= 27) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 28) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 29) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 30) {
                        subaddons_items=""+subaddons_items;
                    }

                    String addonLines=""+subaddons_items+"<br>";
                    addonLines = addonLines.replace(" ", "&nbsp;");
                    //each addon (split at ',') and each of its parts (split at ':') goes on its own line
                    String[] addonsparts = addonLines.split("\\,");


                    StringBuilder stringBuilder = new StringBuilder();
                    for (String textLine:addonsparts) {
                        String[] separated = textLine.split("\\:");
                        for (String string:separated) {
                            stringBuilder.append("&nbsp;&nbsp;&nbsp;" +string+"<br>");
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26, null);
                    woyouService.printText(Html.fromHtml(stringBuilder.toString()) + "", null);
                }
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show customer name
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            String   customer_name="<strong> Customer name : "+ customerNameTextView.getText().toString()+"</strong> <br>";
            woyouService.printText(Html.fromHtml(customer_name) + "", null);

            //show customer address, one line per comma-separated part
            String customer_address="<strong> Address : "+ customerAddressTextView.getText().toString()+"</strong> <br>";
            // Each comma in the address becomes a line break and the commas themselves are
            // dropped. The <strong> tags stay in the first and last parts, so the whole address
            // stays bold.
            String[] addressParts = customer_address.split("\\,");
            StringBuilder stringBuilder = new StringBuilder();
            for (String addressPart:addressParts) {
                stringBuilder.append(addressPart+"<br>");
            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(Html.fromHtml(stringBuilder.toString()) + "", null);


            //show tel.
            String   tel="<strong> Tel : "+ customerMobileTextView.getText().toString()+"</strong>   <br>";
            String   date= "<strong> Date : "+ order_date.getText().toString()+"</strong>   <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(Html.fromHtml(tel) + "", null);

            //show total amount.
            try {
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(30, null);
                String  grand_total="<strong> Grand Total : "+ grandTotalTextView.getText().toString()+"</strong>  <br>";
                String  payment_status="<b>Payment Status : "+ paymentStatus.getText().toString()+"</b> <br>";
                woyouService.printText(Html.fromHtml(payment_status) + "", null);
                woyouService.printText(Html.fromHtml(grand_total) + "", null);
            }
            catch (Exception ex){

            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show delivery Instruction
            String instructionText = "<b> "+ instructionTextView.getText().toString()+"</b> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(Html.fromHtml("<b> Instruction </b> <br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(28, null);

            woyouService.printText(Html.fromHtml(instructionText) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show order placed,accept ,preparation time and requied time
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String OrPlcdTim="<b>Order Placed at : "+ Utility.CURRENTTIME+"</b> <br>";
            woyouService.printText(Html.fromHtml(OrPlcdTim) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String OrAcptAt="<b>Order Accept at : "+ Utility.ACCEPTTIME+"</b> <br>";
            woyouService.printText(Html.fromHtml(OrAcptAt) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String OrPrTm="<b>Order Preparation Time : "+ Utility.PREPRATION+"</b> <br>";
            woyouService.printText(Html.fromHtml(OrPrTm) + "", null);


            // show order requied time.
            String  req_time= "<b>Order Required Time : "+ collDelSolt.getText().toString()+"</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(req_time) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setFontSize(20, null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            //show header type
            String new_headers="<strong> ** '"+ paymentTypeTextView.getText().toString()+"' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(new_headers) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            // The blank lines after the final rule feed extra paper after the content.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            // After the last print call the screen closes and result code 1 is set.
            onBackPressed();
            setResult(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the customer receipt, then asks whether a kitchen copy is wanted. Every path out of
     * this method, including any exception, ends by leaving the screen with result 1, unless "yes"
     * is chosen in the dialog.
     */
    public  void Print_v11_copy()
    {
        try {
            // Sent as raw ESC data. No bold-off is sent in this method, so bold stays on for the
            // whole receipt.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bitmap = null;
            try {
                // The logo is fetched over the network from the URL held in preferences. A
                // malformed URL or a failed read lands in the IOException catch, and undecodable
                // data leaves bitmap null. In all three cases the receipt prints without a logo
                // rather than failing.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = Utility.loadLogo(url);

            } catch (IOException e) {
                System.out.println(e);
            }
            if (bitmap != null) {
                // The logo is centred. Every later block sets alignment and font size again before
                // printing, because the printer keeps the last values it was given.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);

            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText("\n", null);
            // Concatenating the Spanned result with "" keeps only its plain text. The tags are
            // dropped, so face and size have no effect on paper, and the <br> becomes the line's
            // newline.
            woyouService.printText(Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>")+"", null);
            woyouService.printText(Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpaddress() + "</b></font><br>")+"", null);
            woyouService.printText(Html.fromHtml("<b><font face = Times New Roman size = 2>Tel : " + loginSession.getpnumber() + "</b></font><br>")+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            // Payment type banner in a larger font. The same banner is printed again at the foot
            // of the receipt.
            String banner = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24f, null);
            woyouService.printText(Html.fromHtml(banner)+"", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24.0f, null);
            // Item rows that follow are laid out as quantity padded to 4 characters, then the name
            // padded to 20, then the price right-aligned in at least 4.
            woyouService.printText("Qty Name                  Price " + "\n", null);
            ArrayList<AcceptOrderDetails> orderdetail = acceptOrderList.orderdetail;

            // Always 0, so only the products of the first entry in orderdetail are printed. An
            // empty orderdetail throws here, and the outer catch closes the screen.
            int i = 0;

            ArrayList<CartDetails> productdetail = orderdetail.get(i).getProductdetail();
            AcceptOrderDetails acceptOrderDetails = orderdetail.get(i);
            for (Iterator<CartDetails> iterator = productdetail.iterator(); iterator.hasNext(); ) {
                CartDetails cartDetails = iterator.next();
                String menuName = cartDetails.getMenuName();
                String quantity = cartDetails.getQuantity();
                String nameColumn = "";
                // Pad the item name to a fixed column width; long names are wrapped in 20-char pieces
                if (menuName.length() >= 20) {
                    StringBuilder myName = new StringBuilder();
                    for (String piece : getParts(menuName, 20)) {
                        if (piece.length() >= 20) {
                            myName.append(piece + "\n");
                        } else if (piece.length() <= 1) {
                            myName.append("    " + piece + "                   ");
                        } else if (piece.length() <= 2) {
                            myName.append("    " + piece + "                  ");
                        } else if (piece.length() <= 3) {
                            myName.append("    " + piece + "                 ");
                        } else if (piece.length() <= 4) {
                            myName.append("    " + piece + "                ");
                        } else if (piece.length() <= 5) {
                            myName.append("    " + piece + "               ");
                        } else if (piece.length() <= 6) {
                            myName.append("    " + piece + "              ");
                        } else if (piece.length() <= 7) {
                            myName.append("    " + piece + "             ");
                        } else if (piece.length() <= 8) {
                            myName.append("    " + piece + "            ");
                        } else if (piece.length() <= 9) {
                            myName.append("    " + piece + "           ");
                        } else if (piece.length() <= 10) {
                            myName.append("    " + piece + "          ");
                        } else if (piece.length() <= 11) {
                            myName.append("    " + piece + "         ");
                        } else if (piece.length() <= 12) {
                            myName.append("    " + piece + "        ");
                        } else if (piece.length() <= 13) {
                            myName.append("    " + piece + "       ");
                        } else if (piece.length() <= 14) {
                            myName.append("    " + piece + "      ");
                        } else if (piece.length() <= 15) {
                            myName.append("    " + piece + "     ");
                        } else if (piece.length() <= 16) {
                            myName.append("    " + piece + "    ");
                        } else if (piece.length() <= 17) {
                            myName.append("    " + piece + "   ");
                        } else if (piece.length() <= 18) {
                            myName.append("    " + piece + "  ");
                        } else if (piece.length() <= 19) {
                            myName.append("    " + piece + " ");
                        } else if (piece.length() <= 20) {
                            myName.append("    " + piece + "");
                        }
                    }
                    nameColumn = myName.toString();
                } else if (menuName.length() <= 1) {
                    nameColumn = menuName + "                   ";
                } else if (menuName.length() <= 2) {
                    nameColumn = menuName + "                  ";
                } else if (menuName.length() <= 3) {
                    nameColumn = menuName + "                 ";
                } else if (menuName.length() <= 4) {
                    nameColumn = menuName + "                ";
                } else if (menuName.length() <= 5) {
                    nameColumn = menuName + "               ";
                } else if (menuName.length() <= 6) {
                    nameColumn = menuName + "              ";
                } else if (menuName.length() <= 7) {
                    nameColumn = menuName + "             ";
                } else if (menuName.length() <= 8) {
                    nameColumn = menuName + "            ";
                } else if (menuName.length() <= 9) {
                    nameColumn = menuName + "           ";
                } else if (menuName.length() <= 10) {
                    nameColumn = menuName + "          ";
                } else if (menuName.length() <= 11) {
                    nameColumn = menuName + "         ";
                } else if (menuName.length() <= 12) {
                    nameColumn = menuName + "        ";
                } else if (menuName.length() <= 13) {
                    nameColumn = menuName + "       ";
                } else if (menuName.length() <= 14) {
                    nameColumn = menuName + "      ";
                } else if (menuName.length() <= 15) {
                    nameColumn = menuName + "     ";
                } else if (menuName.length() <= 16) {
                    nameColumn = menuName + "    ";
                } else if (menuName.length() <= 17) {
                    nameColumn = menuName + "   ";
                } else if (menuName.length() <= 18) {
                    nameColumn = menuName + "  ";
                } else if (menuName.length() <= 19) {
                    nameColumn = menuName + " ";
                } else if (menuName.length() <= 20) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 21) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 22) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 23) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 24) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 25) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 26) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 27) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 28) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 29) {
                    nameColumn = menuName + "";
                } else if (menuName.length() <= 30) {
                    nameColumn = menuName + "";
                }
                // A formatted price longer than 4 characters is not cut, so it pushes the line
                // wider.
                String price = String.format("%4s", GlobalElements.DecimalFormat(cartDetails.getTotalPrice()));
                // Quantities of 1 to 3 characters are padded to 4. A 4-character quantity gets one
                // space, for 5 columns. Longer quantities are left unpadded. For example, "2"
                // becomes "2   ".
                if (quantity.length() <= 1) {
                    quantity = quantity + "   ";
                } else if (quantity.length() <= 2) {
                    quantity = quantity + "  ";
                } else if (quantity.length() <= 3) {
                    quantity = quantity + " ";
                } else if (quantity.length() <= 4) {
                    quantity = quantity + " ";
                }
                String row = quantity + nameColumn + price + "\n";
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26.0f, null);
                woyouService.printText(row + "", null);
                // A null add-on name throws here and aborts the rest of the print through the
                // outer catch.
                if (!cartDetails.getSubaddonsName().isEmpty()) {
                    String name = cartDetails.getSubaddonsName();
                    String myName = "";
                    // Unlike item names, full 20-character add-on pieces get no newline and no
                    // indent, so consecutive pieces run together. Only names under 20 characters
                    // get the 4-space indent.
                    if (name.length() >= 20) {
                        StringBuilder names = new StringBuilder();
                        for (String piece : getParts(name, 20)) {
                            if (piece.length() >= 20) {
                                names.append(piece + "");
                            } else if (piece.length() <= 1) {
                                names.append(piece + "                   ");
                            } else if (piece.length() <= 2) {
                                names.append(piece + "                  ");
                            } else if (piece.length() <= 3) {
                                names.append(piece + "                 ");
                            } else if (piece.length() <= 4) {
                                names.append(piece + "                ");
                            } else if (piece.length() <= 5) {
                                names.append(piece + "               ");
                            } else if (piece.length() <= 6) {
                                names.append(piece + "              ");
                            } else if (piece.length() <= 7) {
                                names.append(piece + "             ");
                            } else if (piece.length() <= 8) {
                                names.append(piece + "            ");
                            } else if (piece.length() <= 9) {
                                names.append(piece + "           ");
                            } else if (piece.length() <= 10) {
                                names.append(piece + "          ");
                            } else if (piece.length() <= 11) {
                                names.append(piece + "         ");
                            } else if (piece.length() <= 12) {
                                names.append(piece + "        ");
                            } else if (piece.length() <= 13) {
                                names.append(piece + "       ");
                            } else if (piece.length() <= 14) {
                                names.append(piece + "      ");
                            } else if (piece.length() <= 15) {
                                names.append(piece + "     ");
                            } else if (piece.length() <= 16) {
                                names.append(piece + "    ");
                            } else if (piece.length() <= 17) {
                                names.append(piece + "   ");
                            } else if (piece.length() <= 18) {
                                names.append(piece + "  ");
                            } else if (piece.length() <= 19) {
                                names.append(piece + " ");
                            } else if (piece.length() <= 20) {
                                names.append("" + piece);
                            }
                        }
                        myName = names.toString();
                    } else if (name.length() <= 1) {
                        myName = "    " + name + "                   ";
                    } else if (name.length() <= 2) {
                        myName = "    " + name + "                  ";
                    } else if (name.length() <= 3) {
                        myName = "    " + name + "                 ";
                    } else if (name.length() <= 4) {
                        myName = "    " + name + "                ";
                    } else if (name.length() <= 5) {
                        myName = "    " + name + "               ";
                    } else if (name.length() <= 6) {
                        myName = "    " + name + "              ";
                    } else if (name.length() <= 7) {
                        myName = "    " + name + "             ";
                    } else if (name.length() <= 8) {
                        myName = "    " + name + "            ";
                    } else if (name.length() <= 9) {
                        myName = "    " + name + "           ";
                    } else if (name.length() <= 10) {
                        myName = "    " + name + "          ";
                    } else if (name.length() <= 11) {
                        myName = "    " + name + "         ";
                    } else if (name.length() <= 12) {
                        myName = "    " + name + "        ";
                    } else if (name.length() <= 13) {
                        myName = "    " + name + "       ";
                    } else if (name.length() <= 14) {
                        myName = "    " + name + "      ";
                    } else if (name.length() <= 15) {
                        myName = "    " + name + "     ";
                    } else if (name.length() <= 16) {
                        myName = "    " + name + "    ";
                    } else if (name.length() <= 17) {
                        myName = "    " + name + "   ";
                    } else if (name.length() <= 18) {
                        myName = "    " + name + "  ";
                    } else if (name.length() <= 19) {
                        myName = "    " + name + " ";
                    } else if (name.length() <= 20) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 21) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 22) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 23) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 24) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 25) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 26) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 27) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 28) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 29) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 30) {
                        myName = "    " + name + "";
                    }
                    // Each add-on part separated by ',', ':' or '+' goes on its own line
                    String[] commaParts = (myName + "\n").split("\\,");
                    StringBuilder pieces = new StringBuilder();
                    for (String commaPart : commaParts) {
                        String[] colonParts = commaPart.split("\\:");
                        for (String colonPart : colonParts) {
                            String[] plusParts = colonPart.split("\\+");
                            for (String plusPart : plusParts) {
                                pieces.append(plusPart + "\n");
                            }
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26.0f, null);
                    woyouService.printText(pieces.toString(), null);
                }

            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText("\n", null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23.0f, null);
            // Totals are copied from the on-screen text views as shown, not recalculated from the
            // order data.
            woyouService.printText("   SubTotal         :   " + subTotalTextView.getText().toString() + "\n", null);
            woyouService.printText("   Delivery Charge  :   " + deliveryChargeTextView.getText().toString() + "\n", null);
            woyouService.printText("   Offer            :   " + offerTextView.getText().toString() + "\n", null);
            woyouService.printText("   Service Charge   :   " + serviceChargeTextView.getText().toString() + "\n", null);
            woyouService.printText("   Grand Total      :   " + grandTotalTextView.getText().toString() + "\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30.0f, null);
            String customerNameLine = " Customer name : " + customerNameTextView.getText().toString() + "\n";
            // Built here but printed further down, under the "Instruction" heading.
            String instructionLine = instructionTextView.getText().toString() + "\n";
            String telLine = " Tel : " + customerMobileTextView.getText().toString() + "\n";
            // Printed near the foot of the receipt, after the timing block.
            String dateLine= " Date : " + order_date.getText().toString()+ "\n";

            Log.d("mynumbers",customerAddressTextView.getText().toString());
           String address= " Address : " + customerAddressTextView.getText().toString()+ "\n";
            // Each comma-separated part of the address goes on its own line, and only the first
            // line carries the " Address : " label. For example, "12 High St, Town" prints "
            // Address : 12 High St", then " Town", then a blank line.
            String[] addressParts = address.split("\\,");
            StringBuilder addressLines = new StringBuilder();
            for (String addressPart: addressParts) {
                addressLines.append(addressPart+"\n");
            }
            woyouService.printText(customerNameLine, null);
               woyouService.printText( addressLines.toString(), null);
            woyouService.printText(telLine, null);
            woyouService.printText(" Payment Status : " + paymentStatus.getText().toString() + "\n", null);
            woyouService.printText(" Service Type : " + paymentTypeTextView.getText().toString() + "\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30.0f, null);
            woyouService.printText("Instruction " + "\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(28.0f, null);
            woyouService.printText(instructionLine + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23.0f, null);
            // These times come from static fields on Utility, not from acceptOrderList.
            String placed = "Order Placed at : " + Utility.CURRENTTIME + "\n";
            String accept = "Order Accept at : " + Utility.ACCEPTTIME + "\n";
            String pre = "Order Preparation Time : " + Utility.PREPRATION+"\n";
            String reqTime="Order Required Time : " + collDelSolt.getText().toString()+"\n";
            woyouService.printText(placed, null);
            woyouService.printText(accept, null);
            woyouService.printText(pre, null);
            woyouService.printText(reqTime, null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.printText(dateLine, null);
            woyouService.printText("\n", null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            String footerBanner = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24f, null);
            woyouService.printText(Html.fromHtml(footerBanner)+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText("\n", null);
            woyouService.printText("\n", null);
            woyouService.printText("\n", null);
            // The dialog opens only after every print call above has returned. "yes" prints the
            // kitchen copy and stays on the screen; "No" leaves with result 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You want kitchen copy?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Print_v1_extracopy();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                    setResult(1);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            setResult(1);
        }
    }

    // Prints the order receipt on the connected printer, section by section.
    public void Print_v11_copy1() {
        Bitmap bmp;
     try {
         woyouService.sendRAWData(ESCUtil.boldOn(), null);
         bmp = null;
         try {
             // The logo URL comes from the stored preferences and is fetched synchronously inside
             // the print. A malformed URL throws MalformedURLException, which is an IOException,
             // so the receipt prints without a logo instead of failing.
             URL imageUrl = new URL(this.myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
             bmp = Utility.loadLogo(imageUrl);
         } catch (IOException e) {
             // The failure is only written to standard output; the receipt continues without a
             // logo.
             System.out.println(e);
         }
         // decodeStream returns null when the bytes are not a decodable image. In that case the
         // logo and its two blank lines are skipped and the print carries on.
         if (bmp != null) {
             this.woyouService.setAlignment(1, null);
             this.woyouService.printBitmap(bmp, null);
             this.woyouService.printText("\n", null);
             this.woyouService.printText("\n", null);
         }
         // Each section sets alignment and font size itself before printing. Keep that when moving
         // a section, so it does not depend on the settings left by the one before it.
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("\n", null);
         // Html.fromHtml turns <br> into a line break and drops the tags. Concatenating with ""
         // converts the result to a plain String, so the printer gets text only and the bold and
         // font markup has no effect. Size comes only from the setFontSize calls.
         String headerName = "<b><font face = Times New Roman size = 2>" + this.loginSession.getpname() + "</b></font><br>";
         this.woyouService.printText("" + Html.fromHtml(headerName), null);
         String headerAddress = "<b><font face = Times New Roman size = 2>" + this.loginSession.getpaddress() + "</b></font><br>";
         this.woyouService.printText("" + Html.fromHtml(headerAddress), null);
         String headerMobile = "<b><font face = Times New Roman size = 2>Tel : " + this.loginSession.getpnumber() + "</b></font><br>";
         this.woyouService.printText("" + Html.fromHtml(headerMobile), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         // The service type shown on screen is printed three times: in this header, on the
         // "Service Type" line and in the footer.
         String bold_service_type = "<strong> ** '" + this.paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
         this.woyouService.setAlignment(1, null);
         this.woyouService.setFontSize(24.0f, null);
         this.woyouService.printText("" + Html.fromHtml(bold_service_type), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(24.0f, null);
         this.woyouService.printText("Qty  Name                     Price \n", null);
         // Only the products of the first entry in orderdetail are printed. An empty list makes
         // get(0) throw, and the catch at the end swallows it. Nothing after the column header
         // prints and the screen is not closed.
         ArrayList<AcceptOrderDetails> orderdetail = this.acceptOrderList.orderdetail;
         ArrayList<CartDetails> productdetail = orderdetail.get(0).getProductdetail();
         AcceptOrderDetails acceptOrderDetails = orderdetail.get(0);
         Iterator it = productdetail.iterator();
         String nameColumn = "";
         while (it.hasNext()) {
             String priceColumn;
             String name;
             StringBuilder stringBuilder;
             CartDetails cartDetails = (CartDetails) it.next();
             name = cartDetails.getMenuName();
             String qty = cartDetails.getQuantity();
             // Names of 20 or more characters are cut into pieces by getParts. A piece of 20 or
             // more characters ends its own line. A shorter piece is indented by four spaces, so
             // it sits under the name column after the 4-character quantity, and it is padded to
             // 24 characters so the price that follows lines up with single-line rows. Example: a
             // 27-character name prints its first 20 characters on the quantity line, then "    "
             // plus the last 7 characters, 13 spaces and the price. When the length is a multiple
             // of 20, every piece ends with "\n" and the price prints on a line by itself.
             if (name.length() >= 20) {
                 List<String> nameParts = getParts(name, 20);
                 stringBuilder = new StringBuilder();
                 for (String piece : nameParts) {
                     if (piece.length() >= 20) {
                         stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("\n").toString());
                     } else if (piece.length() <= 1) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("                   ").toString());
                     } else if (piece.length() <= 2) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("                  ").toString());
                     } else if (piece.length() <= 3) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("                 ").toString());
                     } else if (piece.length() <= 4) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("                ").toString());
                     } else if (piece.length() <= 5) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("               ").toString());
                     } else if (piece.length() <= 6) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("              ").toString());
                     } else if (piece.length() <= 7) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("             ").toString());
                     } else if (piece.length() <= 8) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("            ").toString());
                     } else if (piece.length() <= 9) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("           ").toString());
                     } else if (piece.length() <= 10) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("          ").toString());
                     } else if (piece.length() <= 11) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("         ").toString());
                     } else if (piece.length() <= 12) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("        ").toString());
                     } else if (piece.length() <= 13) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("       ").toString());
                     } else if (piece.length() <= 14) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("      ").toString());
                     } else if (piece.length() <= 15) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("     ").toString());
                     } else if (piece.length() <= 16) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("    ").toString());
                     } else if (piece.length() <= 17) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("   ").toString());
                     } else if (piece.length() <= 18) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append("  ").toString());
                     } else if (piece.length() <= 19) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + piece)).append(" ").toString());
                     } else if (piece.length() <= 20) {
                         stringBuilder.append("    " + piece);
                     }
                 }
                 nameColumn = stringBuilder.toString();
             } else if (name.length() <= 1) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("                   ").toString();
             } else if (name.length() <= 2) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("                  ").toString();
             } else if (name.length() <= 3) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("                 ").toString();
             } else if (name.length() <= 4) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("                ").toString();
             } else if (name.length() <= 5) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("               ").toString();
             } else if (name.length() <= 6) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("              ").toString();
             } else if (name.length() <= 7) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("             ").toString();
             } else if (name.length() <= 8) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("            ").toString();
             } else if (name.length() <= 9) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("           ").toString();
             } else if (name.length() <= 10) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("          ").toString();
             } else if (name.length() <= 11) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("         ").toString();
             } else if (name.length() <= 12) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("        ").toString();
             } else if (name.length() <= 13) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("       ").toString();
             } else if (name.length() <= 14) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("      ").toString();
             } else if (name.length() <= 15) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("     ").toString();
             } else if (name.length() <= 16) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("    ").toString();
             } else if (name.length() <= 17) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("   ").toString();
             } else if (name.length() <= 18) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append("  ").toString();
             } else if (name.length() <= 19) {
                 nameColumn = new StringBuilder(String.valueOf(name)).append(" ").toString();
             } else if (name.length() <= 20) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 21) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 22) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 23) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 24) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 25) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 26) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 27) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 28) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 29) {
                 nameColumn = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 30) {
                 nameColumn = name;
             }
             // %4s left-pads the formatted price to at least four characters so short prices end
             // in the same column. Longer values are printed in full, not cut.
             priceColumn = String.format("%4s", new Object[]{GlobalElements.DecimalFormat(cartDetails.getTotalPrice())});
             // The quantity is right-padded to four characters, so "2" becomes "2   ". A
             // four-character quantity gets one extra space, and anything longer is left as is.
             if (qty.length() <= 1) {
                 qty = new StringBuilder(String.valueOf(qty)).append("   ").toString();
             } else if (qty.length() <= 2) {
                 qty = new StringBuilder(String.valueOf(qty)).append("  ").toString();
             } else if (qty.length() <= 3) {
                 qty = new StringBuilder(String.valueOf(qty)).append(" ").toString();
             } else if (qty.length() <= 4) {
                 qty = new StringBuilder(String.valueOf(qty)).append(" ").toString();
             }
             // Row layout is a 4-character quantity, a 20-character name, then the price, e.g. "2
             // " + "Chicken Wings       " + price.
             String line = qty + nameColumn + priceColumn + "\n";
             this.woyouService.setAlignment(0, null);
             this.woyouService.setFontSize(26.0f, null);
             this.woyouService.printText(line, null);
             // Items with no add-ons print no extra lines. A null add-on name would throw here and
             // end the whole print through the outer catch.
             if (!cartDetails.getSubaddonsName().isEmpty()) {
                 String addons = cartDetails.getSubaddonsName();
                 // Unlike names, add-on pieces of 20 or more characters get no "\n", so they are
                 // joined back into one string. A shorter last piece is padded to 20 characters
                 // without the four-space indent that add-ons under 20 characters receive.
                 if (addons.length() >= 20) {
                     List<String> addonParts = getParts(addons, 20);
                     stringBuilder = new StringBuilder();
                     for (String piece : addonParts) {
                         if (piece.length() >= 20) {
                             stringBuilder.append(piece);
                         } else if (piece.length() <= 1) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("                   ").toString());
                         } else if (piece.length() <= 2) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("                  ").toString());
                         } else if (piece.length() <= 3) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("                 ").toString());
                         } else if (piece.length() <= 4) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("                ").toString());
                         } else if (piece.length() <= 5) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("               ").toString());
                         } else if (piece.length() <= 6) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("              ").toString());
                         } else if (piece.length() <= 7) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("             ").toString());
                         } else if (piece.length() <= 8) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("            ").toString());
                         } else if (piece.length() <= 9) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("           ").toString());
                         } else if (piece.length() <= 10) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("          ").toString());
                         } else if (piece.length() <= 11) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("         ").toString());
                         } else if (piece.length() <= 12) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("        ").toString());
                         } else if (piece.length() <= 13) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("       ").toString());
                         } else if (piece.length() <= 14) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("      ").toString());
                         } else if (piece.length() <= 15) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("     ").toString());
                         } else if (piece.length() <= 16) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("    ").toString());
                         } else if (piece.length() <= 17) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("   ").toString());
                         } else if (piece.length() <= 18) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append("  ").toString());
                         } else if (piece.length() <= 19) {
                             stringBuilder.append(new StringBuilder(String.valueOf(piece)).append(" ").toString());
                         } else if (piece.length() <= 20) {
                             stringBuilder.append("" + piece);
                         }
                     }
                     addons = stringBuilder.toString();
                 } else if (addons.length() <= 1) {
                     addons = "    " + addons + "                   ";
                 } else if (addons.length() <= 2) {
                     addons = "    " + addons + "                  ";
                 } else if (addons.length() <= 3) {
                     addons = "    " + addons + "                 ";
                 } else if (addons.length() <= 4) {
                     addons = "    " + addons + "                ";
                 } else if (addons.length() <= 5) {
                     addons = "    " + addons + "               ";
                 } else if (addons.length() <= 6) {
                     addons = "    " + addons + "              ";
                 } else if (addons.length() <= 7) {
                     addons = "    " + addons + "             ";
                 } else if (addons.length() <= 8) {
                     addons = "    " + addons + "            ";
                 } else if (addons.length() <= 9) {
                     addons = "    " + addons + "           ";
                 } else if (addons.length() <= 10) {
                     addons = "    " + addons + "          ";
                 } else if (addons.length() <= 11) {
                     addons = "    " + addons + "         ";
                 } else if (addons.length() <= 12) {
                     addons = "    " + addons + "        ";
                 } else if (addons.length() <= 13) {
                     addons = "    " + addons + "       ";
                 } else if (addons.length() <= 14) {
                     addons = "    " + addons + "      ";
                 } else if (addons.length() <= 15) {
                     addons = "    " + addons + "     ";
                 } else if (addons.length() <= 16) {
                     addons = "    " + addons + "    ";
                 } else if (addons.length() <= 17) {
                     addons = "    " + addons + "   ";
                 } else if (addons.length() <= 18) {
                     addons = "    " + addons + "  ";
                 } else if (addons.length() <= 19) {
                     addons = "    " + addons + " ";
                 } else if (addons.length() <= 20) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 21) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 22) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 23) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 24) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 25) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 26) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 27) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 28) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 29) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 30) {
                     addons = "    " + addons;
                 } else {
                     addons = "";
                 }
                 String subAddons = addons + "\n";
                 // The split runs after the padding, so only the first piece keeps the four-space
                 // indent and the last piece carries the trailing spaces. The "\n" added just
                 // above, plus the one appended to each piece, leaves a blank line after the
                 // add-ons. Example: "Extra cheese,Mayo" (17 characters) becomes "    Extra
                 // cheese,Mayo   \n" and prints as "    Extra cheese", then "Mayo   ", then an
                 // empty line.
                 String[] commaParts = subAddons.split("\\,");
                 // Every add-on piece separated by ',', ':' or '+' goes on its own line.
                 stringBuilder = new StringBuilder();
                 for (String commaPart : commaParts) {
                     String[] colonParts = commaPart.split("\\:");
                     for (String colonPart : colonParts) {
                         String[] plusParts = colonPart.split("\\+");
                         int length = plusParts.length;
                         for (int i = 0; i < length; i++) {
                             stringBuilder.append(new StringBuilder(String.valueOf(plusParts[i])).append("\n").toString());
                         }
                     }
                 }
                 this.woyouService.setAlignment(0, null);
                 this.woyouService.setFontSize(26.0f, null);
                 this.woyouService.printText(stringBuilder.toString(), null);
             }
         }
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(23.0f, null);
         // Totals are copied from the on-screen TextViews as displayed, not recomputed, so the
         // receipt carries the same values and formatting as the screen.
         this.woyouService.printText("   SubTotal         :   " + this.subTotalTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Delivery Charge  :   " + this.deliveryChargeTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Offer            :   " + this.offerTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Service Charge   :   " + this.serviceChargeTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Grand Total      :   " + this.grandTotalTextView.getText().toString() + "\n", null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(30.0f, null);
         String customerName = " Customer name : " + this.customerNameTextView.getText().toString() + "\n";
         String instruction = this.instructionTextView.getText().toString() + "\n";
         String customerMobile = " Tel : " + this.customerMobileTextView.getText().toString() + "\n";
         String orderDate = " Date : " + this.order_date.getText().toString() + "\n";
         Log.d("mynumbers", this.customerAddressTextView.getText().toString());
         // The address is printed with one comma-separated part per line.
         String[] addressParts = (" Address : " + this.customerAddressTextView.getText().toString() + "\n").split("\\,");
         StringBuilder addressBuilder = new StringBuilder();
         int addressLength = addressParts.length;
         for (int i = 0; i < addressLength; i++) {
             addressBuilder.append(addressParts[i] + "\n");
         }
         // Name, address, mobile, payment status and service type print in this order. The date
         // and instruction built above print later, in their own sections.
         this.woyouService.printText(customerName, null);
         this.woyouService.printText(addressBuilder.toString(), null);
         this.woyouService.printText(customerMobile, null);
         this.woyouService.printText(" Payment Status : " + this.paymentStatus.getText().toString() + "\n", null);
         this.woyouService.printText(" Service Type : " + this.paymentTypeTextView.getText().toString() + "\n", null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(1, null);
         this.woyouService.setFontSize(30.0f, null);
         this.woyouService.printText("Instruction \n", null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(28.0f, null);
         this.woyouService.printText(instruction, null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(23.0f, null);
         // These three times are read from static fields of Utility at print time, not from
         // acceptOrderList, so they show whatever Utility last held.
         String placedAt = "Order Placed at : " + Utility.CURRENTTIME + "\n";
         String acceptedAt = "Order Accept at : " + Utility.ACCEPTTIME + "\n";
         String preparationTime = "Order Preparation Time : " + Utility.PREPRATION + "\n";
         String requiredTime = "Order Required Time : " + this.collDelSolt.getText().toString() + "\n";
         this.woyouService.printText(placedAt, null);
         this.woyouService.printText(acceptedAt, null);
         this.woyouService.printText(preparationTime, null);
         this.woyouService.printText(requiredTime, null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.printText(orderDate, null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         String bold_service_type_footer = "<strong> ** '" + this.paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
         this.woyouService.setAlignment(1, null);
         this.woyouService.setFontSize(24.0f, null);
         this.woyouService.printText("" + Html.fromHtml(bold_service_type_footer), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("\n", null);
         // Reached only when every print call above succeeded. Any exception skips closing the
         // screen and leaves whatever was already sent on the paper.
         onBackPressed();
         setResult(1);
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
        String banner = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** </strong> <br>";
        Log.e(TAG, Html.fromHtml(banner) + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");
        // Spaces become &nbsp; so Html.fromHtml keeps the column gaps instead of collapsing them.
        // The lowercasing also hits the headings, giving "qty name price".
        String headerLine = "Qty Name                         Price<br>".replaceAll(" ", "&nbsp;").toLowerCase();
        Log.e(TAG, Html.fromHtml(headerLine) + "");

        ArrayList<AcceptOrderDetails> acceptOrderDetailsArrayList = acceptOrderList.orderdetail;
        // Only the first entry of orderdetail is printed. An empty list throws
        // IndexOutOfBoundsException here.
        ArrayList<CartDetails> products = acceptOrderDetailsArrayList.get(0).getProductdetail();
        AcceptOrderDetails orderDetails = acceptOrderDetailsArrayList.get(0);
        for (CartDetails cartDetails : products) {

            String ProductNameColumn = "";

            String ProductQty = cartDetails.getQuantity();
            String ProductName = cartDetails.getMenuName();
            String ProductPrices = "" + GlobalElements.DecimalFormat(cartDetails.getTotalPrice());


            // Pads the name with spaces to 25 characters, for example a 10-character name gets 15
            // spaces. Names of 25 or more characters are left as they are, and an empty name gets
            // 24 spaces.
            if (ProductName.length() >= 25) {


                ProductNameColumn = ProductName + "";


            } else if (ProductName.length() <= 1) {

                ProductNameColumn = ProductName + "                        ";
            } else if (ProductName.length() <= 2) {

                ProductNameColumn = ProductName + "                       ";
            } else if (ProductName.length() <= 3) {

                ProductNameColumn = ProductName + "                      ";
            } else if (ProductName.length() <= 4) {

                ProductNameColumn = ProductName + "                     ";
            } else if (ProductName.length() <= 5) {

                ProductNameColumn = ProductName + "                    ";
            } else if (ProductName.length() <= 6) {

                ProductNameColumn = ProductName + "                   ";
            } else if (ProductName.length() <= 7) {

                ProductNameColumn = ProductName + "                  ";
            } else if (ProductName.length() <= 8) {

                ProductNameColumn = ProductName + "                 ";
            } else if (ProductName.length() <= 9) {

                ProductNameColumn = ProductName + "                ";
            } else if (ProductName.length() <= 10) {

                ProductNameColumn = ProductName + "               ";
            } else if (ProductName.length() <= 11) {

                ProductNameColumn = ProductName + "              ";
            } else if (ProductName.length() <= 12) {

                ProductNameColumn = ProductName + "             ";
            } else if (ProductName.length() <= 13) {

                ProductNameColumn = ProductName + "            ";
            } else if (ProductName.length() <= 14) {

                ProductNameColumn = ProductName + "           ";
            } else if (ProductName.length() <= 15) {

                ProductNameColumn = ProductName + "          ";
            } else if (ProductName.length() <= 16) {

                ProductNameColumn = ProductName + "         ";
            } else if (ProductName.length() <= 17) {

                ProductNameColumn = ProductName + "        ";

            } else if (ProductName.length() <= 18) {

                ProductNameColumn = ProductName + "       ";

            } else if (ProductName.length() <= 19) {

                ProductNameColumn = ProductName + "      ";

            } else if (ProductName.length() <= 20) {

                ProductNameColumn = ProductName + "     ";

            } else if (ProductName.length() <= 21) {

                ProductNameColumn = ProductName + "    ";

            } else if (ProductName.length() <= 22) {

                ProductNameColumn = ProductName + "   ";


            } else if (ProductName.length() <= 23) {

                ProductNameColumn = ProductName + "  ";
            } else if (ProductName.length() <= 24) {

                ProductNameColumn = ProductName + " ";


            } else if (ProductName.length() <= 25) {

                ProductNameColumn = ProductName + "";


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

            Text2.setText(ProductNameColumn);
            Text3.setText(ProductPrices);

            String spaceCombine = ProductQty + ProductNameColumn + ProductPrices + "<br>";

            Log.e(TAG, Html.fromHtml(Text1.getText().toString() + Text2.getText().toString() + Text3.getText().toString()) + "");


            if (!cartDetails.getSubaddonsName().isEmpty()) {

                String AddonsName = cartDetails.getSubaddonsName();


                // Indents by 3 + 6 spaces and pads names of 1 to 17 characters to 18 characters,
                // for example 5 characters plus 13 spaces. Names of 18 to 29 characters get no
                // padding, and names of 30 or more get only the 3-space indent.
                AddonsName = "   "
                        + (AddonsName.length() >= 30 ? AddonsName + ""
                        : AddonsName.length() <= 1 ? "      " + AddonsName + "                 "
                        : AddonsName.length() <= 2 ? "      " + AddonsName + "                "
                        : AddonsName.length() <= 3 ? "      " + AddonsName + "               "
                        : AddonsName.length() <= 4 ? "      " + AddonsName + "              "
                        : AddonsName.length() <= 5 ? "      " + AddonsName + "             "
                        : AddonsName.length() <= 6 ? "      " + AddonsName + "            "
                        : AddonsName.length() <= 7 ? "      " + AddonsName + "           "
                        : AddonsName.length() <= 8 ? "      " + AddonsName + "          "
                        : AddonsName.length() <= 9 ? "      " + AddonsName + "         "
                        : AddonsName.length() <= 10 ? "      " + AddonsName + "        "
                        : AddonsName.length() <= 11 ? "      " + AddonsName + "       "
                        : AddonsName.length() <= 12 ? "      " + AddonsName + "      "
                        : AddonsName.length() <= 13 ? "      " + AddonsName + "     "
                        : AddonsName.length() <= 14 ? "      " + AddonsName + "    "
                        : AddonsName.length() <= 15 ? "      " + AddonsName + "   "
                        : AddonsName.length() <= 16 ? "      " + AddonsName + "  "
                        : AddonsName.length() <= 17 ? "      " + AddonsName + " "
                        : AddonsName.length() <= 18 ? "      " + AddonsName + ""
                        : AddonsName.length() <= 19 ? "      " + AddonsName + ""
                        : AddonsName.length() <= 20 ? "      " + AddonsName
                        : AddonsName.length() <= 21 ? "      " + AddonsName
                        : AddonsName.length() <= 22 ? "      " + AddonsName
                        : AddonsName.length() <= 23 ? "      " + AddonsName
                        : AddonsName.length() <= 24 ? "      " + AddonsName
                        : AddonsName.length() <= 25 ? "      " + AddonsName
                        : AddonsName.length() <= 26 ? "      " + AddonsName
                        : AddonsName.length() <= 27 ? "      " + AddonsName
                        : AddonsName.length() <= 28 ? "      " + AddonsName
                        : AddonsName.length() <= 29 ? "      " + AddonsName
                        : AddonsName.length() <= 30 ? "      " + AddonsName
                        : "");

                // Each comma-separated add-on goes on its own line. The split happens after
                // padding, so only the first entry carries the indent and the last entry carries
                // the trailing spaces.
                String addonEntries[] = AddonsName.split("\\,");
                StringBuilder builder = new StringBuilder();
                for (String addonEntry : addonEntries) {
                    builder.append(addonEntry + "<br>");
                }
                Log.e(TAG, Html.fromHtml(builder.toString()) + "");
            }
        }

        String subTotalLine = "<b>" + "SubTotal" + "</b> " + "&nbsp; &nbsp; &nbsp; &nbsp;" + " <b>" + subTotalTextView.getText().toString() + "</b> <br>";


        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        Log.e(TAG, Html.fromHtml(subTotalLine) + "");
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

        String dateString = "<b> " + "Date : " + order_date.getText().toString() + "</b> " + " <br>";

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

        String requiredTimeString = "<b>" + "Order Required time : " + collDelSolt.getText().toString() + "</b> <br>";
        Log.e(TAG, Html.fromHtml(requiredTimeString) + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        Log.e(TAG, Html.fromHtml(dateString) + "");


        Log.e(TAG, Html.fromHtml("<br>") + "");
        Log.e(TAG, Html.fromHtml("--------------------------------------<br>") + "");

        String footerBanner = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** </strong> <br>";
        Log.e(TAG, Html.fromHtml(footerBanner) + "");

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

    /**
     * Renders every adapter row, not only those on screen, into one tall bitmap. Each row is
     * measured at the list's width exactly with unspecified height, so it takes its natural
     * height. With no rows the total height is 0 and Bitmap.createBitmap throws.
     */
    public Bitmap getWholeListViewItemsToBitmap(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int allItemsHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemscount; i++) {

            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            // The row must be laid out before the drawing cache can be built.
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            allItemsHeight += childView.getMeasuredHeight();
        }

        Bitmap bigbitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
                allItemsHeight, Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        // Draw a white background
        bigcanvas.drawColor(-1);
        Paint paint = new Paint();

        int iHeight = 0;
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();

            // Each row bitmap is recycled once copied onto the big canvas. Only bigbitmap is
            // usable after this loop.
            bmp.recycle();
        }
        // saving image in to sdcard
        storeImage(bigbitmap, "Test.jpg");
        return bigbitmap;
    }

    /**
     * Writes the bitmap as PNG under myAppDir on external storage. Returns false if the file
     * cannot be opened or written and true otherwise. The mkdirs result is not checked, so a
     * missing directory shows up as FileNotFoundException. PNG is lossless, so the quality value
     * 100 has no effect.
     */
    public boolean storeImage(Bitmap imageData, String filename) {
        // get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myAppDir/";

        File sdIconStorageDir = new File(iconsStoragePath);
        // create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();
        try {
            String filePath = sdIconStorageDir.toString() + File.separator
                    + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    fileOutputStream);
            // The toast is shown before compressing, so it appears even if the write then fails.
            Toast.makeText(getApplicationContext(), "Image Saved at----"+filePath, Toast.LENGTH_LONG).show();
            imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }
        return true;
    }


    //printer onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // V1S, V1 and V2 printers talk through the bound connService and are unbound here. M2 uses
        // the prn SDK connection, which is disconnected when prn is set. Other types release nothing,
        // and getPrinterType must not return null.
        if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
            unbindService(connService);
        }
        else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
            unbindService(connService);
        }
        else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
            unbindService(connService);
        }
        else if (loginSession.getPrinterType().equalsIgnoreCase("M2")) {
          if (prn != null) {
              prn.Prn_Disconnect();
          }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
                    String addonNames = menus.get(position).getSubaddonsName().replaceAll("[\\[\\](){}]", "");
                    String[] addonEntries = addonNames.split(",");



                    for (int ii = 0; ii < addonEntries.length; ii++) {
                        Log.e("Addon_item", addonEntries[ii]);

                        if (addonEntries[ii].contains(":")) {
                            String[] split = addonEntries[ii].split(":");
                            Log.e("Addon_item", "inner" + split[0]);
                            Log.e("Addon_item", "inner" + split[1]);
                        }else{
                            Log.e("Addon_item", addonEntries[ii]);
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
