/*
 * Loads the logged-in user's order history from one server URL and shows it in a single ListView,
 * either by tab or for a picked date range. onCreateView wires the tab RadioGroup and the reset,
 * refresh and calendar controls taken from a BaseHomeScreen, then starts the first load. The
 * calendar control opens Show_dialog, whose OK handler switches to range mode. Four AsyncTasks
 * share one shape: onPreExecute on the UI thread, a blocking POST and JSON parse in
 * doInBackground, then onPostExecute back on the UI thread. The fields currentTab, the per-mode
 * success flags, FromDate and ToDate carry state between the click handlers and those tasks.
 */
package com.ixbelia.historytab;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.base.BaseFragment;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.CompleteOrders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing a partner's orders either by tab ("Today", "YesterDay", "ThisMonth") or by a
 * picked date range ("dayFilter"). currentTab records which list is shown and picks the request
 * that refresh repeats. Each mode has its own AsyncTask, success flag and adapter, and each task
 * fills its own list and hands it to completeOrderses when it finishes.
 */
public class HistoryManageScreen extends BaseFragment {

    RadioGroup tabRadioGroup;
    RadioButton yesterdayOrderButton, thisweekOrderButton, thismonthOrderButton;
    ListView orderListView;
    /**
     * Each mode's onPostExecute builds a fresh adapter and stores it here, so each field refers to
     * the adapter of that mode's latest successful load.
     */
    YesterDayOrderAdapter yesterDayOrderAdapter;
    ThisWeekOrderAdapter thisWeekOrderAdapter;
    ThisMonthOrderAdapter thisMonthORderAdapter;
    DayFilterOrderAdapter dayFilterOrderAdapter;


    /**
     * Each flag is set to 0 in its task's onPreExecute and to the server's "success" value in
     * doInBackground, then read in onPostExecute; only the value 1 shows the list, and every other
     * value shows the error views.
     */
    int thismonthOrderSuccess;
    int thisweekOrderSuccess;
    int yesterdayOrderSuccess;
    int dayFilterSuccess;

    ImageView errorImageView;
    TextView errorTextView,dateFilterTextView;

    /**
     * Scratch object that every parsing loop reassigns for each JSON entry before adding it to
     * that task's own list.
     */
    CompleteOrders completeOrders;
    LoginSession loginSession;
    Utility utility;
    /**
     * Created once in onCreateView; every task issues its call through this same client.
     */
    OkHttpClient client = null;
    /**
     * Holds one of "Today", "YesterDay", "ThisMonth" or "dayFilter", always compared ignoring
     * case; the refresh handler maps it back to a task, and the tab listener uses it to skip a
     * reload when the mode is unchanged.
     */
    String currentTab = "Today";
    /**
     * Replaced rather than appended to by each onPostExecute, so it holds the list of whichever
     * task finished last, or the initial empty list before any task has finished.
     */
    ArrayList<CompleteOrders> completeOrderses = new ArrayList<>();
    LinearLayout tabLayout;


    /**
     * Captured once when the view is created; both date pickers open on the day held here, not on
     * the day the dialog is opened.
     */
    Calendar calendar;
    SimpleDateFormat dateFormatter;
    int date, month, year;
    int fromDate, toDate, fromMonth, toMonth, fromYear, toYear;

    /**
     * From_Date and To_Date are the trimmed text-box values that OK validates and shows in the
     * range label. FromDate and ToDate are written by the picker callbacks and are the values
     * GET_DATE_FILTER_RESPONSE posts.
     */
    String From_Date,To_Date,FromDate="",ToDate="";
    EditText from, to;

    /**
     * A new instance whose resetButton, refreshImageView and calendarImageView fields are read
     * right after it is constructed in onCreateView.
     */
    BaseHomeScreen baseHomeScreen;

    /**
     * Kept as a field so that the cancel and OK handlers inside Show_dialog can close the dialog
     * that is currently open.
     */
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.history_manage_screen, container, false);

        // The session supplies the user_id that every request posts.
        loginSession = LoginSession.getInstance(getActivity());
        utility = Utility.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();
        tabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
        dateFilterTextView = (TextView) view.findViewById(R.id.dateFilterTextView);
        tabRadioGroup = (RadioGroup) view.findViewById(R.id.tabRadioGroup);
        yesterdayOrderButton = (RadioButton) view.findViewById(R.id.yesterdayOrderButton);
        thisweekOrderButton = (RadioButton) view.findViewById(R.id.thisweekOrderButton);
        thismonthOrderButton = (RadioButton) view.findViewById(R.id.thismonthOrderButton);
        orderListView = (ListView) view.findViewById(R.id.orderListView);
        errorImageView = (ImageView) view.findViewById(R.id.errorImageView);
        errorTextView = (TextView) view.findViewById(R.id.errorTextView);

        client = new OkHttpClient();

        // Fills the calendar snapshot that the date pickers later open on.
        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);


        // The first load always uses the Today mode; without a connection only the alert appears,
        // and the list stays as the layout inflated it.
        if (checkInternet()) {
            currentTab = "Today";
            new GET_THISWEEK_ORDERS_RESPONSE().execute();
        } else {
            noInternetAlertDialog();
        }

        // Reset leaves range mode by undoing the view changes the OK handler made: the calendar
        // control is shown again, reset and the range label are hidden, and the tabs come back. It
        // then reloads the Today list.
        baseHomeScreen.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseHomeScreen.calendarImageView.setVisibility(View.VISIBLE);
                baseHomeScreen.resetButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                dateFilterTextView.setVisibility(View.GONE);
                if (checkInternet()) {
                    // currentTab is set before the button is checked. If checking it fires
                    // onCheckedChanged, the listener sees "Today" and skips its own request, so
                    // only the execute below runs. Setting it afterwards would start two Today
                    // loads.
                    currentTab = "Today";
                    yesterdayOrderButton.setChecked(true);
                    new GET_THISWEEK_ORDERS_RESPONSE().execute();
                } else {
                    noInternetAlertDialog();
                }
            }
        });

        // Refresh repeats the request for whatever mode currentTab names. For "dayFilter" it posts
        // the current FromDate and ToDate again.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab.equalsIgnoreCase("Today")) {
                    currentTab = "Today";
                    if (checkInternet()) {
                        new GET_THISWEEK_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("YesterDay")) {
                    currentTab = "YesterDay";
                    if (checkInternet()) {
                        new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("ThisMonth")) {
                    currentTab = "ThisMonth";
                    if (checkInternet()) {
                        new GET_THISMONTH_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }else if (currentTab.equalsIgnoreCase("dayFilter")) {
                    currentTab = "dayFilter";
                    if (checkInternet()) {
                        new GET_DATE_FILTER_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
        });


        // Button-to-mode mapping as written: yesterdayOrderButton starts the Today task,
        // thisweekOrderButton the YesterDay task, and thismonthOrderButton the ThisMonth task.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.yesterdayOrderButton:
                        // The guard keeps a programmatic check, such as the one in the reset
                        // handler, from reloading a mode that is already current.
                        if (!currentTab.equalsIgnoreCase("Today")) {
                            currentTab = "Today";
                            if (checkInternet()) {
                                new GET_THISWEEK_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                    case R.id.thisweekOrderButton:
                        if (!currentTab.equalsIgnoreCase("YesterDay")) {
                            currentTab = "YesterDay";
                            if (checkInternet()) {
                                new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                    case R.id.thismonthOrderButton:
                        if (!currentTab.equalsIgnoreCase("ThisMonth")) {
                            currentTab = "ThisMonth";
                            if (checkInternet()) {
                                new GET_THISMONTH_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                }
            }
        });

        // The calendar control is the only entry point to range mode; it is hidden while range
        // mode is active and shown again by reset.
        baseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });
        return view;
    }

    /**
     * Each call builds a new title-less dialog sized to its content and rebinds the from and to
     * fields to that dialog's text boxes. The listeners below are attached after show, which is
     * fine because they only act on later taps.
     */
    public void Show_dialog (){

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button ok=(Button)dialog.findViewById(R.id.ok);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.datepicker);
        ImageView imageView1 = (ImageView) dialog.findViewById(R.id.datepicker1);
        from = (EditText) dialog.findViewById(R.id.from_date);
        to = (EditText) dialog.findViewById(R.id.to_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog and leaves the current mode, list and
                // FromDate/ToDate values as they are, including any date already picked in this
                // dialog.
                dialog.cancel();
            }
        });
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US makes the text use ASCII digits in the yyyy-MM-dd pattern regardless
                // of the device locale.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // getInstance carries the current time of day, and set replaces only the
                        // year, month and day. The formatter then drops the time, so only the
                        // picked day reaches the text box and FromDate.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        from.setText(dateFormatter.format(newDate.getTime()));
                        // Written together with the text box, so after a pick the validated
                        // From_Date and the posted FromDate hold the same string.
                        FromDate=dateFormatter.format(newDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at one second before now, so no day after today can be chosen.
                // The picker opens on the calendar snapshot taken in onCreateView.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the from picker, but it writes the to text box and ToDate.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        to.setText(dateFormatter.format(newDate.getTime()));
                        ToDate=dateFormatter.format(newDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        // OK checks, in order: a connection, a non-empty from date, a non-empty to date, and from
        // not after to. The first check that fails shows its message and leaves the dialog open.
        // Equal dates parse to the same timestamp and pass, while a from date one day after the to
        // date gives a larger timestamp and shows "To date is invalid".
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                From_Date=from.getText().toString().trim();
                To_Date=to.getText().toString().trim();
                if(checkInternet()){
                    if(!From_Date.equals("")){
                        if(!To_Date.equals("")){
                            if(Convert_Timestamp(From_Date)<=Convert_Timestamp(To_Date)) {
                                // On a valid range the dialog closes before the screen switches to
                                // range mode.
                                dialog.cancel();
                                // Range mode hides the tabs, swaps the calendar control for reset,
                                // and shows the label as "from - to". currentTab becomes
                                // "dayFilter" so that refresh repeats the range request.
                                tabLayout.setVisibility(View.GONE);
                                baseHomeScreen.resetButton.setVisibility(View.VISIBLE);
                                baseHomeScreen.calendarImageView.setVisibility(View.GONE);
                                dateFilterTextView.setVisibility(View.VISIBLE);
                                dateFilterTextView.setText(From_Date+" - "+To_Date);
                                currentTab = "dayFilter";
                                if (checkInternet()) {
                                    new GET_DATE_FILTER_RESPONSE().execute();
                                } else {
                                    noInternetAlertDialog();
                                }
                            }else{
                                toast("To date is invalid");
                            }
                        }
                        else{
                            toast("Please enter To date");
                        }
                    }
                    else{
                        toast("Please enter From date");
                    }
                }
                else{
                    noInternetAlertDialog();
                }
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string as midnight in the device's default time zone and returns epoch
     * milliseconds. The OK handler uses it only to compare the two picked dates, which are parsed
     * the same way, so the time zone cancels out.
     */
    public long Convert_Timestamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
            Log.e("String timestamp value",""+date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Posts completedOrderFillter with sortby "Yesterday" and reads the "orderDetail" array, using
     * the keys order_id, delivered_date and total.
     */
    private class GET_YESTERDAY_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {

        // Each run fills its own list in the background and hands it to completeOrderses on the
        // UI thread. The list shows no rows while a run loads, which keeps an earlier tab's rows
        // out of this one.
        private final ArrayList<CompleteOrders> orders = new ArrayList<>();

        /**
         * Runs on the UI thread before the request. It shows the progress dialog, resets the flag
         * so that any failure ends in the error branch, and clears the adapter so the list is
         * empty while loading.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            yesterdayOrderSuccess = 0;
            orderListView.setAdapter(null);
        }

        @Override
        protected Void doInBackground(String... strings) {

            // The outer catch takes network and I/O failures; in that case the flag stays 0 and
            // onPostExecute shows the error views.
            try {
                RequestBody requestBody = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby", "Yesterday")
                        .build();

                Request request = new Request.Builder().url(Contents.Server_url).post(requestBody).build();
                // execute blocks until the response arrives, which is allowed here because
                // doInBackground runs off the UI thread; string() reads the whole body into
                // memory.
                Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.e("Body",""+loginSession.getuserid());
                Log.e("Yesterday", data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The flag is a field. If the call or the parse throws before this line,
                        // onPostExecute sees the 0 that onPreExecute set for this run.
                        yesterdayOrderSuccess = jsonObject.getInt("success");
                        // Any other success value skips parsing, leaving orders empty, and leads
                        // to the error branch.
                        if (yesterdayOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("orderDetail");
                            // An empty array adds nothing while the flag stays 1, so onPostExecute
                            // shows an empty list with the error views hidden.
                            if(jsonArray!=null&&jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    completeOrders = new CompleteOrders();
                                    // Each getString throws JSONException when its key is absent.
                                    // The catch sits outside the loop, so entries added before the
                                    // bad one stay in orders and the flag stays 1, which shows a
                                    // partial list.
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    completeOrders.setFailedReason(jsonArray.getJSONObject(i).getString("failed_reason"));
                                    orders.add(completeOrders);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. The list is published to
         * completeOrderses here, and only then given to an adapter.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            completeOrderses = orders;
            if (yesterdayOrderSuccess == 1) {
                hideProgressDialog();
                // A new adapter is built over the freshly assigned list, and the list view is made
                // visible again in case an earlier failed load had hidden it.
                yesterDayOrderAdapter = new YesterDayOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(yesterDayOrderAdapter);
                yesterDayOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            } else {
                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drives the Today mode. It posts deliverList without sortby and reads the "acceptList" array
     * with the keys orderId, date and totalAmount, then keeps only entries whose date falls on
     * today.
     */
    private class GET_THISWEEK_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {

        private final ArrayList<CompleteOrders> orders = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            thisweekOrderSuccess = 0;
            orderListView.setAdapter(null);
        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                RequestBody requestBody = new FormBody.Builder()
                        .add("action", "deliverList")
                        .add("user_id", loginSession.getuserid())
                        .build();

                Request request = new Request.Builder().url(Contents.Server_url).post(requestBody).build();
                Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.e("Order_response", data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The same 0-or-1 flag rule as the other tasks: only 1 leads to parsing
                        // the array.
                        thisweekOrderSuccess = jsonObject.getInt("success");
                        if (thisweekOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if(jsonArray!=null&&jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    completeOrders = new CompleteOrders();
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("orderId"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    completeOrders.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    completeOrders.setFailedReason(jsonArray.getJSONObject(i).getString("failed_reason"));
                                    // keep only the orders whose date is today
                                    try {
                                        // Today's date is formatted per entry in the device's
                                        // default time zone. The entry's "date" is split at "T"
                                        // and the first piece is compared ignoring case, so a
                                        // value such as "<day>T10:00:00" compares as "<day>". A
                                        // value with no "T" compares whole, and any other layout
                                        // never matches, so that entry is dropped.
                                        Date currentDate = new Date();
                                        String todaysDate =new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
                                        Log.e("Current Date", todaysDate);
                                        String deliverySplitDate[] = jsonArray.getJSONObject(i).getString("date").split("T");
                                        Log.e("Current Date", deliverySplitDate[0]);
                                        if(todaysDate.equalsIgnoreCase(deliverySplitDate[0].trim())) {
                                            // Only matching entries are added; an exception inside
                                            // this inner try drops just that one entry and parsing
                                            // continues with the next.
                                            orders.add(completeOrders);
                                        }
                                    }catch (Exception e){

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            completeOrderses = orders;
            // Success with every entry filtered out still takes this branch, so the screen shows
            // an empty list rather than the error views.
            if (thisweekOrderSuccess == 1) {
                hideProgressDialog();
                thisWeekOrderAdapter = new ThisWeekOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(thisWeekOrderAdapter);
                thisWeekOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            } else {
                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Identical to the Yesterday task except for sortby "ThisMonth" and the log tag; the response
     * keys and the display handling are the same.
     */
    private class GET_THISMONTH_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {

        private final ArrayList<CompleteOrders> orders = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            // The flag reset and the adapter clearing happen before each request, as in the other
            // tasks.
            thismonthOrderSuccess = 0;
            orderListView.setAdapter(null);
        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                RequestBody requestBody = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby", "ThisMonth")
                        .build();

                Request request = new Request.Builder().url(Contents.Server_url).post(requestBody).build();
                Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.e("ThisMonth", data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        thismonthOrderSuccess = jsonObject.getInt("success");
                        if (thismonthOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("orderDetail");
                            if(jsonArray!=null&&jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    completeOrders = new CompleteOrders();
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    completeOrders.setFailedReason(jsonArray.getJSONObject(i).getString("failed_reason"));
                                    orders.add(completeOrders);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is assigned before the success check, so after a failure completeOrderses
            // holds this task's empty or partial list.
            completeOrderses = orders;
            if (thismonthOrderSuccess == 1) {
                hideProgressDialog();
                thisMonthORderAdapter = new ThisMonthOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(thisMonthORderAdapter);
                thisMonthORderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            } else {
                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drives range mode. It posts "from" and "to" in place of sortby and reads "orderDetail".
     * Status and failed reason are not set on these entries, unlike in the other three tasks.
     */
    private class GET_DATE_FILTER_RESPONSE extends AsyncTask<String, Void, Void> {

        private final ArrayList<CompleteOrders> orders = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            dayFilterSuccess = 0;
            orderListView.setAdapter(null);
        }

        @Override
        protected Void doInBackground(String... strings) {

            try {
                // FromDate and ToDate are read on the background thread when the task runs, so
                // refresh posts whatever the pickers last wrote.
                RequestBody requestBody = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("from", FromDate)
                        .add("to",ToDate)
                        .build();

                Request request = new Request.Builder().url(Contents.Server_url).post(requestBody).build();
                Response response = client.newCall(request).execute();
                String data = response.body().string();
                Log.e("Body",""+loginSession.getuserid());
                Log.e("Yesterday", data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The same 0-or-1 flag rule applies; a missing "success" key throws
                        // JSONException, and the flag keeps the 0 from onPreExecute.
                        dayFilterSuccess = jsonObject.getInt("success");
                        if (dayFilterSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("orderDetail");
                            if(jsonArray!=null&&jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    completeOrders = new CompleteOrders();
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    orders.add(completeOrders);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            completeOrderses = orders;
            // The progress dialog is hidden before the branch, so it is already gone in both
            // outcomes.
            hideProgressDialog();
            if (dayFilterSuccess == 1) {
                hideProgressDialog();
                // As in the other modes, success builds a new adapter over the range results, and
                // any other flag value shows the error image and text instead of the list.
                dayFilterOrderAdapter = new DayFilterOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(dayFilterOrderAdapter);
                dayFilterOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            } else {
                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }
}
