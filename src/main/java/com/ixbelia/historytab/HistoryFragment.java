/*
 * Shows the user's completed orders with a grand total, fetched from the server either for today
 * or for a date range the user picks. onCreateView wires the views, sends the first day report and
 * hooks up the spinner, refresh, calendar and back controls. Show_dialog collects a from/to range
 * through date pickers and switches the request to a date report. getCompletedOrder builds the
 * request from the shared action, filter_option and FromDate/ToDate fields, so those must be set
 * before it is called; the server answers through onSuccess or onFailure on this fragment.
 * onSuccess sums the totals and binds the list through the inner Custom_completed_list adapter,
 * while onFailure shows the error views and empties the list.
 */
package com.ixbelia.historytab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.base.BaseFragment;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.CountPreferences;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.CompleteOrderList;
import com.ixbelia.model.CompleteOrders;
import com.ixbelia.orderstab.OrderDetailsScreen;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HistoryFragment extends BaseFragment implements ServerListener {

    ImageView back, date_filter;

    ListView completedlist;

    /**
     * Adapter for the latest successful response; it is replaced on every load.
     */
    Custom_completed_list custom_completed_list;

    TextView counttv, res_nametv;
    LoginSession login_session;

    CountPreferences count_preferences;

    ServerRequest serverRequest;

    String[] Report_array;

    Spinner filter_spinner;

    /**
     * Sent as sortby for a day report; the shown code only ever sets it to Today.
     */
    String filter_option;

    TextView total_price;

    BaseHomeScreen baseHomeScreen;

    /**
     * Chooses which parameters getCompletedOrder sends: DayReport adds sortby, DateReport adds
     * from and to.
     */
    String action;

    LinearLayout All_Layout;

    private TextView errorTextView;
    private ImageView errorImageView;

    Calendar calendar;
    /**
     * date, month and year hold today's day, zero-based month and year, read once when the view is
     * created.
     */
    int fromDate, toDate, fromYear, toYear, fromMonth, toMonth, date, month, year;
    SimpleDateFormat dateFormatter;

    /**
     * Written by the date picker callbacks in yyyy-MM-dd form and sent as from and to. They start
     * empty and keep the last picked values across openings of the dialog.
     */
    String FromDate = "", ToDate = "";
    String res_name, resid;

    Dialog dialog;

    EditText from, to;

    /**
     * Trimmed text of the from/to fields, read when OK is tapped and used only for validation.
     */
    String From_Date;
    String To_Date;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.history_screen, container,false);

        back = (ImageView) rootview.findViewById(R.id.back);
        res_nametv = (TextView) rootview.findViewById(R.id.resname);
        counttv = (TextView) rootview.findViewById(R.id.count);

        completedlist = (ListView) rootview.findViewById(R.id.orderlist);

        filter_spinner = (Spinner) rootview.findViewById(R.id.weeks);
        date_filter = (ImageView) rootview.findViewById(R.id.calender);

        total_price = (TextView) rootview.findViewById(R.id.Total_price_report);

        All_Layout = (LinearLayout) rootview.findViewById(R.id.All_layout);

        errorImageView = (ImageView) rootview.findViewById(R.id.errorImageView);
        errorTextView = (TextView) rootview.findViewById(R.id.errorTextView);

        /*Get Current Date*/
        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);


        login_session = LoginSession.getInstance(getActivity());
        serverRequest = ServerRequest.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();

        res_nametv.setText(login_session.Get_Resname());

        count_preferences = new CountPreferences(getActivity());

        count_preferences.Get_Count();







        /*Here Today values is passed*/

        filter_option = "Today";

        // The first load is today's day report, sent only when a connection is available.
        // Otherwise the no-internet dialog is shown and the list stays empty until a later reload.
        action = "DayReport";

        if(checkInternet()){

            getCompletedOrder();

        }
        else{

            noInternetAlertDialog();

        }
        Report_array = getResources().getStringArray(R.array.Report_array);

        // The spinner entries come from the Report_array resource.
        ArrayAdapter Filter = new ArrayAdapter<CharSequence>(getActivity(),R.layout.weekly_spinner_textview,Report_array);

        Filter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        filter_spinner.setAdapter(Filter);


        // Any selection resets the query to today's day report and reloads, so a date range chosen
        // earlier is dropped.
        filter_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                /*Here Today values is passed*/

                filter_option = "Today";

                action = "DayReport";

                if(checkInternet()){

                    getCompletedOrder();

                }
                else{

                    noInternetAlertDialog();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This icon and the date_filter image both open the same range dialog.
        baseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Show_dialog();

            }
        });

        // Refresh always goes back to today's day report and discards any range.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filter_option = "Today";
                action = "DayReport";

                if(checkInternet() == true){

                    getCompletedOrder();
                }
                else{

                    noInternetAlertDialog();
                }

            }
        });

        date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Show_dialog();

            }
        });

        // Back finishes the hosting activity, not just this fragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().finish();

            }
        });

        return rootview;

    }

    public void Show_dialog(){

        // A new dialog is built on each call and the from/to fields are looked up again, so the
        // listeners below act on the dialog currently shown.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        ImageView date_picker = (ImageView) dialog.findViewById(R.id.datepicker);
        ImageView date_picker1 = (ImageView) dialog.findViewById(R.id.datepicker1);

        from = (EditText) dialog.findViewById(R.id.from_date);
        to = (EditText) dialog.findViewById(R.id.to_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in calendar, which is when the view was
                // created, not on the last date picked.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int fromyear, int fromMonthOfYear, int fromDayOfMonth) {

                        Calendar newDate = Calendar.getInstance();

                        // Picker months are zero-based, like Calendar's, so they are passed to set
                        // unchanged. The field and FromDate receive the same yyyy-MM-dd text.
                        newDate.set(fromyear, fromMonthOfYear, fromDayOfMonth);

                        from.setText(dateFormatter.format(newDate.getTime()));

                        FromDate = dateFormatter.format(newDate.getTime());
                    }

                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                // Capping the picker one second before now blocks choosing any future day.
                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
                fromDatePickerDialog.show();

            }
        });
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int toyear, int toMonthOfYear, int toDayOfMonth) {

                        Calendar newDate = Calendar.getInstance();

                        newDate.set(toyear, toMonthOfYear, toDayOfMonth);

                        to.setText(dateFormatter.format(newDate.getTime()));

                        // ToDate is what getCompletedOrder sends, while the field text is what the
                        // OK handler validates.
                        ToDate = dateFormatter.format(newDate.getTime());

                    }

                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                // The same cap as the From picker keeps the end date from being in the future.
                toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
                toDatePickerDialog.show();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order: internet, empty From, empty To, then the date
                // format and range order. Equal dates pass, which gives a single-day range.
                From_Date = from.getText().toString().trim();
                To_Date = to.getText().toString().trim();

                if (checkInternet() == true) {

                    if (From_Date.equals("")) {

                        toast("Please enter From date");

                    } else if (To_Date.equals("")) {

                        toast("Please enter To date");
                    } else if (isParsableDate(From_Date) && isParsableDate(To_Date)
                            && Convert_Timestamp(From_Date) <= Convert_Timestamp(To_Date)) {

                        // Only a valid range closes the dialog. Each failing check leaves the
                        // dialog open and shows a toast.
                        dialog.cancel();

                        // action must be set before getCompletedOrder, which reads it to decide to
                        // send from and to. The values it sends are FromDate and ToDate from the
                        // pickers, not the validated field text.
                        action = "DateReport";

                        getCompletedOrder();

                    } else {

                        // Reached when either date fails to parse or From is later than To.
                        toast("To date is invalid");
                    }
                } else {
                    noInternetAlertDialog();
                }

            }
        });

    }

    @Override
    public void onSuccess(Object response, RequestID requestID) {

        // Hides the progress dialog shown in getCompletedOrder before any request id is handled.
        hideProgressDialog();

        switch (requestID){

            case REQ_COMPLETED_ORDER_LIST:

                CompleteOrderList completeOrderList = (CompleteOrderList)response;

                // orderDetail is the server's list of completed orders; it is passed unchanged to
                // the adapter below.
                ArrayList<CompleteOrders> completeOrderses = completeOrderList.orderDetail;

                Log.e("completeOrderses ",""+completeOrderses);

                All_Layout.setVisibility(View.VISIBLE);

                // If one grand total doesn't parse, that row is skipped and the other rows are
                // still counted. For example, "10.5", "x", "4" gives 14.5.
                double grand_total = 0.0;
                for (CompleteOrders data : completeOrderses) {

                    try{

                        grand_total += Double.parseDouble(data.getGrandTotal());

                        Log.e("Grand Total price is ", "" + grand_total);

                    } catch(NumberFormatException e){

                        e.printStackTrace();

                    }

                }

                // Rounds to two decimals using the default locale, so 14.5 becomes "14.50".
                String roundGrandtotal = String.format("%.2f", grand_total);



                total_price.setText("Total = "+login_session.getCurrencyCode()+" "+roundGrandtotal);

                Log.w("Converted values ", roundGrandtotal);

                // A new adapter is set on every load, so the list shows only the latest response.
                custom_completed_list = new Custom_completed_list(getActivity(),completeOrderses);

                completedlist.setAdapter(custom_completed_list);

                custom_completed_list.notifyDataSetChanged();

                completedlist.refreshDrawableState();

                // Hides any error views that an earlier onFailure may have shown.
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);

                break;

            default:

                break;

        }

    }

    @Override
    public void onFailure(String error, RequestID requestID) {

        hideProgressDialog();

        errorImageView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);

        // Clearing the adapter and resetting the total to 0.00 keeps figures from an earlier load
        // from staying next to the error views.
        completedlist.setAdapter(null);

        total_price.setText("Total = "+login_session.getCurrencyCode()+" 0.00");

    }

    public void getCompletedOrder(){

        // The user id is read from the login session on every call, so it reflects the session at
        // request time.
        String userid = login_session.getuserid();

        Map<String, String> param = new HashMap<String, String>();
        param.put("action","completedOrderFillter");

        param.put("user_id",userid);

        Log.e("testDate", userid);

        // action is matched in any letter case. With any other value, only action and user_id are
        // sent.
        if(action.equalsIgnoreCase("DayReport")) {

            param.put("sortby", filter_option);

        }
        else if(action.equalsIgnoreCase("DateReport")) {

            param.put("from", FromDate);
            param.put("to", ToDate);

            Log.e("testDate", FromDate);
            Log.e("testDate", ToDate);

        }


        Log.e("testDate","" +param);

        // The progress dialog is shown just before sending and is hidden by whichever of onSuccess
        // or onFailure the request calls back.
        showProgressDialog();

        serverRequest.createRequest(this,param,RequestID.REQ_COMPLETED_ORDER_LIST);

    }

    /**
     * Row adapter used by this screen. It uses the list it is given for the count, the items and
     * the rows, and also fills a separate list, Completed_OrderList, with the same orders once in
     * the constructor. It takes the currency from the fragment's login_session and starts the
     * details screen through the fragment.
     */
    public class Custom_completed_list extends BaseAdapter{

        ArrayList<CompleteOrders> CompletedList = null;
        ArrayList<CompleteOrders> Completed_OrderList;

        Activity activity;

        TextView orderno;
        TextView order_price;
        TextView orderType;
        TextView paymentType;

        public Custom_completed_list(Activity activity,ArrayList<CompleteOrders> completelist)
        {
            this.activity = activity;
            this.CompletedList = completelist;

            this.Completed_OrderList = new ArrayList<>();
            // Completed_OrderList is a new list holding the same order objects, so adding or
            // removing items in the given list does not change it.
            this.Completed_OrderList.addAll(CompletedList);

        }


        @Override
        public int getCount() {
            return CompletedList.size();
        }

        @Override
        public CompleteOrders getItem(int position) {
            return CompletedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent){

            LayoutInflater layoutInflater = activity.getLayoutInflater();
            if (convertView == null){
                convertView = layoutInflater.inflate(R.layout.completed_order_custom, null);
            }

            // The row views are stored in adapter fields and overwritten on every getView, so they
            // always point at the row being bound at that moment.
            orderno = (TextView)convertView.findViewById(R.id.orderid);
            order_price = (TextView)convertView.findViewById(R.id.order_price);

            orderType = (TextView)convertView.findViewById(R.id.orderType);
            paymentType = (TextView)convertView.findViewById(R.id.paymentType);

            // The order type is shown exactly as the server sent it.
            orderType.setText(CompletedList.get(position).getOrderType());

            // Known payment types get fixed casing, so cod in any case shows as "COD". Any other
            // value is shown exactly as sent.
            if(CompletedList.get(position).getPaymentType().equalsIgnoreCase("cod")){

                paymentType.setText("COD");

            }
            else if(CompletedList.get(position).getPaymentType().equalsIgnoreCase("Wallet")){

                paymentType.setText("Wallet");

            }
            else if(CompletedList.get(position).getPaymentType().equalsIgnoreCase("Card")){

                paymentType.setText("Card");

            }
            else{

                paymentType.setText(CompletedList.get(position).getPaymentType());
            }



            orderno.setText(CompletedList.get(position).getOrderNo());
            order_price.setText(login_session.getCurrencyCode()+" "+CompletedList.get(position).getGrandTotal());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, OrderDetailsScreen.class);

                    intent.putExtra("orderid",CompletedList.get(position).getOrderID());
                    intent.putExtra("orderno",CompletedList.get(position).getOrderNo());
                    intent.putExtra("screen","history");

                    intent.putExtra("status","completed");


                    // Starts the details screen through the fragment rather than through the
                    // activity passed to the adapter.
                    startActivity(intent);

                }
            });

            return convertView;

        }

    }

    /**
     * Parses a yyyy-MM-dd string in the device's default time zone and returns milliseconds since
     * the epoch for the start of that day, so two equal dates give equal values. The OK handler
     * calls isParsableDate on both dates before calling this.
     */
    public long Convert_Timestamp(String In_Date){

        // Same pattern the date pickers write into the fields
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date mDate = null;
        try {
            mDate = sdf.parse(In_Date);
            Log.e("String timestamp value",""+ mDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mDate.getTime();
    }

    /**
     * Uses the same pattern as Convert_Timestamp. SimpleDateFormat is lenient by default, so an
     * out-of-range field such as month 13 rolls over instead of failing, and any text after a
     * valid date is ignored.
     */
    private boolean isParsableDate(String In_Date){
        try {
            new SimpleDateFormat("yyyy-MM-dd").parse(In_Date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

}
