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

public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    public static String TAG = "ORDERSCREEN";
    LoginSession loginSession;
    MyPreferences myPreferences;
    Button acceptButton, declineButton, printButton;
    LinearLayout DeliveryLayout;
    LinearLayout offerLayout, driver_tip_layout,ButtonLayout,rewardLayout,voucherLayout,tipsLayout;
    ServerRequest serverRequest;
    AcceptOrderList acceptOrderList;
    NewOrderDetails newOrderDetails;
    ListView menulistListView;
    CustomizeMenu customizeMenu;
    String orderid,
            orderno,screenName,orderStatus,
            instructuons,
            offer,pname,pnumber,pemail,orderStatusChange="";
    TextView orderNoTextView,OrderTypeText,orderDate,orderTime,customerNameTextView,customerEmailTextView,customerMobileTextView,
            customerAddressTextView,paymentTypeTextView,subTotalTextView,taxPercentTextView,taxValueTextView,
    deliveryChargeTextView,grandTotalTextView,serviceChargePercentageTextView,serviceChargeTextView,voucherPercentageTextView
    ,voucherValue,rewardPercentageTextView,rewardPoints,paymentStatus,deliveryTextView,driverTipPoints,collDelSolt,offerPercentageTextView,offerTextView, order_date,Text1,Text2,Text3;
    RelativeLayout completeViewLayout;
    RelativeLayout instructionLayout,locationLayout;
    TextView instructionTextView,tipsPriceTV,tipsPercentageTV;
    LinearLayout taxLayout,serviceChargeLayout;
    TextView locationLine;
    String cancelResaon = "";
    DBHandle dbHandle;
    Dialog dialog;
    public CydaLin prn = null;
    OkHttpClient client = null;
    int i = 0;
    IWoyouService woyouService;
    ArrayList<CartDetails> CartDetailNew = new ArrayList<>();
    /**
     * This is captured once, when the activity is constructed. Every accept on this screen
     * compares the order day against that moment, not the moment of the click.
     */
    Date currentDate = Calendar.getInstance().getTime();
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

        // Local data is read first so that the check on i below sees whatever getDataFromdb()
        // leaves. The server fetch runs only while i is still 0.
        getDataFromdb();

        if (i == 0) {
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
                            // of day. A parse failure lands in the catch below, and the click then
                            // does nothing visible.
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
                            e.getStackTrace();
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

}
