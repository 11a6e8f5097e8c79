package com.ixbelia;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.NonScrollExpandableListView;
import com.ixbelia.custom.Toaster;
import com.ixbelia.model.PullReport;
import com.ixbelia.model.ReportModel;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.AidlUtil;
import com.ixbelia.netUtils.MyPreferences;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the transaction reports: the main, refund and archive lists, date filtering,
 * archiving and unarchiving, and printing the summary report.
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener , DisplayPrinterAdapter.intercommunication,
        DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {
    MyPreferences myPreferences;
    private DatePickerDialog toDatePickerDialog;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    TextView from_date_txt, to_date_txt;
    @BindView(R.id.openCloseListView)
    NonScrollExpandableListView openCloseListView;
    MainCategoryAdapter mainCategoryAdapter;
    TransationSearchAdapter transationSearchAdapter;
    @BindView(R.id.TextNorecords)
    TextView TextNorecords;
    int show=0;
    String report_type = "main";
    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();
    String from_date = "";
    String to_date = "";

    //    Refund report
    List<String> headername = new ArrayList<>();
    List<String> headerprice = new ArrayList<>();
    /**
     * Keyed by the same date strings that fill headername, so each header finds its children.
     */
    HashMap<String, List<PullReport.List>> listDataChild = new HashMap<>();
    private RequestQueue queue;
    private StringRequest mStringRequest;
    ArrayList<PullReport.List> transationList=new ArrayList<PullReport.List>();
    /**
     * The four shared collections are cleared before the request, and only the response refills
     * them.
     */
    public void GET_REFUND() {
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        transationList.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.PULL_REPORT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_MERCHANT", "" + response);
                    if (response != null) {
                        hideProgressDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                calendar1.add(Calendar.DAY_OF_MONTH, -12);
                                // Today and the cutoff are formatted and then parsed back with
                                // this pattern, so every compared Date falls at midnight and only
                                // the day matters. The formatter uses the device's default time
                                // zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                String todayDate = sdf.format(calendar.getTime());
                                String onlyDates = sdf.format(calendar1.getTime());
                                Log.e("DAte", "" + todayDate);
                                Log.e("DAte", "" + onlyDates);

                                Gson gson = new Gson();
                                PullReport data = gson.fromJson(response, PullReport.class);
                                Log.e("PULL_DATA", "" + data.result.size());

                                // keep only the days of the last 12 days up to today
                                for (PullReport.Result daWise : data.result) {
                                    // Server dates must be in dd/MM/yyyy form. A date that does
                                    // not parse throws ParseException. The generic handler below
                                    // catches it, which leaves the lists partly filled and skips
                                    // building the adapters.
                                    Date currentDates = sdf.parse(daWise.date);
                                    Date savedDate = sdf.parse(onlyDates);
                                    Date currentTime = sdf.parse(todayDate);

                                    int day1 = currentTime.compareTo(currentDates);
                                    int day2 = savedDate.compareTo(currentDates);
                                    // Both bounds are inclusive. day1 >= 0 keeps entries not after
                                    // today and day2 <= 0 keeps entries not before the cutoff, so
                                    // 13 calendar days pass. If today is the 20th, the days from
                                    // the 8th to the 20th are kept.
                                    if (day1 >= 0 && day2 <= 0) {
                                        headername.add(daWise.date);
                                        headerprice.add(daWise.totalAmount);
                                        // If a date appears twice, it gets two headers, but the
                                        // map keeps only the last list of children for it.
                                        // transationList keeps the rows from both.
                                        listDataChild.put(daWise.date, daWise.lists);
                                        transationList.addAll(daWise.lists);
                                    }
                                }
                                // The list is shown even when no day falls within the window.
                                openCloseListView.setVisibility(View.VISIBLE);
                                TextNorecords.setVisibility(View.GONE);
                            } else {
                                if (jsonObject.getString("msg").trim().equalsIgnoreCase("Invalid device")){
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("Your Device ID is\n" + myPreferences.getPreferences(MyPreferences.deviceId) + "\n\nYour device is not verified, please contact to system Admin");
                                }else {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("No record found");
                                }
                            }

                            Log.e("PULL_DATA1", "" + headername.size());
                            // The adapters are rebuilt on both branches. On failure they receive
                            // the cleared lists, so earlier days are no longer shown.
                            transationSearchAdapter = new TransationSearchAdapter(TransactionReportActivity.this, transationList, "Refund");

                            mainCategoryAdapter = new MainCategoryAdapter(TransactionReportActivity.this, headername, headerprice, listDataChild, "Refund");
                            openCloseListView.setAdapter(mainCategoryAdapter);

                            for (int i = 0; i < mainCategoryAdapter.getGroupCount(); i++) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("device_id", myPreferences.getPreferences(MyPreferences.deviceId));
                    // Only this copy, with the password removed, is logged. params is sent
                    // unchanged.
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("password");
                    Log.e("Responce_paramiter", "" + logParams);
                    return params;
                }
            };
            // With a 120 s timeout, one retry and a backoff multiplier of 1, Volley waits 120 s on
            // the first try. The retry doubles the timeout, so it waits 240 s and sends the same
            // POST again. The same policy applies to the other three requests.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    1));

            // queue must be created before this runs. Otherwise the NullPointerException is caught
            // below and no request is sent.
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


//     Archive transactions
    public void Get_ARCHIVE_TRACTION(final ArrayList<String> stid) {
        showProgressDialog();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.ARCHIVE_TRANSATION, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ArchiveResponce", "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        Log.e("ArchiveResponce", "" + success);
                        if (success.equalsIgnoreCase("true")) {
                            hideProgressDialog();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The report is reloaded after every response, even when success is not "true"
                    // or the body does not parse. The progress dialog is hidden only on success.
                    GET_REPORT_DATA();

                    Log.e("Archive", "call_normal");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // getParams runs when Volley builds the body, so the array holds whatever stid
                    // contains at that moment. Ids "7" and "9" go out as source_id ["7","9"].
                    JSONArray jsonArray=new JSONArray(stid);
                    Log.e("Array_responce", "" + jsonArray);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("source_id", String.valueOf(jsonArray));
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    1));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // UnArchive transaction
    public void Get_UNARCHIVE_TRACTION(final String stid) {
        showProgressDialog();
        // The shared report collections are emptied before the request is sent.
        transaction_data.clear();
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.UNARCHIVE_TRANSATION, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("UnArchiveResponce", "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        Log.e("ArchiveResponce", "" + success);
                        if (success.equalsIgnoreCase("true")) {
                            hideProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The archive list is reloaded after every response, whatever its outcome.
                    GET_ARCHIVE();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    // A single id is sent as a plain string here, not as a JSON array as in
                    // archiving.
                    params.put("source_id", stid);
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    1));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    Get report summary and print it
    public void Get_REPORT(final String from_date, final String to_date) {
        Log.e("FROM_DATE",from_date);
        Log.e("To_DATE",to_date);
        transaction_data.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.REPORT_SUMARY, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_REPORT", "" + response);
                    if (response != null) {
                        hideProgressDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                                Gson gson = new Gson();
                                ReportModel data = gson.fromJson(response, ReportModel.class);
                                Log.e("PRINT_DATA", "" + data.result.size());

                                // Only the first entry of result is read, so the response must
                                // hold at least one entry.
                                Log.e("PRINT_DATA", data.result.get(0).totalTransaction);
                                Log.e("PRINT_DATA", data.result.get(0).totalRefundAmount);
                                Log.e("PRINT_DATA", data.result.get(0).totalRefundTransactions);
                                // Parsing as a float and formatting with %.2f turns "12.5" into
                                // "12.50". A non-numeric value throws NumberFormatException.
                                // String.format uses the default locale, so the decimal separator
                                // follows the device.
                                float total_sucess_amt=Float.parseFloat(data.result.get(0).totalSuccessfulAmount);
                                Log.e("PRINT_DATA", String.format("%.2f",total_sucess_amt));
                                Log.e("PRINT_DATA", data.result.get(0).totalSuccessfulTransactions);
                                Log.e("PRINT_DATA", data.result.get(0).totalPending);
                                Log.e("PRINT_DATA", data.result.get(0).totalPendingTransactions);
                                Log.e("PRINT_DATA", data.result.get(0).totalFailed);
                                Log.e("PRINT_DATA", data.result.get(0).totalFailedTransactions);

                                Bitmap bitmap1=null;
                                try {
                                    URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                                    // If fetching the image throws IOException, bitmap1 stays null
                                    // and the report prints without it.
                                    bitmap1=BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                } catch(IOException e) {
                                    System.out.println(e);
                                }
                                // The lines print in order. The first exception stops the
                                // remaining lines and the paper cut.
                                try {
                                    if (bitmap1 != null) {
                                        AidlUtil.getInstance().printBitmap(bitmap1, 1);
                                    }
                                    AidlUtil.getInstance().printText("Just 4 Meat", 50, true, false, 1);
                                    AidlUtil.getInstance().printText("Transaction Report", 36, true, false, 1);
                                    // Each label is padded to 26 characters before the colon so
                                    // the values line up. The two-line label at the
                                    // successful-transactions row pads "Transactions" with 14
                                    // spaces to reach the same width.
                                    AidlUtil.getInstance().printText("Total Transaction         :"+ data.result.get(0).totalTransaction, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Refund Amount       :"+ data.result.get(0).totalRefundAmount, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Refund Transactions :"+ data.result.get(0).totalRefundTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Successful Amount   :"+ String.format("%.2f",total_sucess_amt), 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Successful\nTransactions              :"+ data.result.get(0).totalSuccessfulTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Pending Transactions:"+ data.result.get(0).totalPendingTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Pending             :"+ data.result.get(0).totalPending, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Failed Transactions :"+ data.result.get(0).totalFailedTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Failed              :"+ data.result.get(0).totalFailed, 26, true, false, 0);
                                    AidlUtil.getInstance().print3Line();
                                    AidlUtil.getInstance().CutPaper();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("from_date",from_date);
                    params.put("to_date", to_date);
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    1));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    int filterType=0;
    private void showFilterDialog() {
        show=1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.account_report_dialog, null);
        builder.setView(dialogView);
        from_date_txt = (TextView) dialogView.findViewById(R.id.txtFromDate);
        to_date_txt = (TextView) dialogView.findViewById(R.id.txtToDate);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        to_date_txt.setText(""+sdf.format(new Date()));
        String endDate = to_date_txt.getText().toString();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        try {
            calendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The calendar receives the parsed end date unchanged, so start_date equals endDate and
        // both fields open on today. This dialog uses dd-MM-yyyy, unlike the dd/MM/yyyy of the
        // refund window.
        String start_date = sdf.format(calendar.getTime());
        from_date_txt.setText(start_date.toString());
        // The pickers write the chosen dates through dateFormatter. It must be set before a date
        // is chosen, and its pattern must match the dd-MM-yyyy used in the check below.
        setFromDate();
        setToDate();

        from_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });

        to_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePickerDialog.show();
            }
        });

        Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        final AlertDialog dialogBuilder = builder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first two branches reject a filter that has one date without the other.
                if (from_date_txt.getText().toString().length()>0  && to_date_txt.getText().toString().equals("")){
                    Toaster.show( TransactionReportActivity.this, "Plase select both date", false, Toaster.DANGER);
                }else if (to_date_txt.getText().toString().length()>0  && from_date_txt.getText().toString().equals("")){
                    Toaster.show( TransactionReportActivity.this, "Plase select both date", false, Toaster.DANGER);
                } else if (from_date_txt.getText().toString().length()>0){
                    // The dates are stored and the report reloaded only when
                    // GlobalElements.beforeDate accepts the pair in this pattern.
                    if (GlobalElements.beforeDate(from_date_txt.getText().toString(), to_date_txt.getText().toString(), "dd-MM-yyyy")) {
                        dialogBuilder.dismiss();
                        filterType=1;
                        // Forces the options menu to be recreated after filterType changes.
                        invalidateOptionsMenu();
                        from_date = from_date_txt.getText().toString();
                        to_date = to_date_txt.getText().toString();
                        // The report to load is chosen by report_type, ignoring case. Any other
                        // value, including the default "main", loads GET_REPORT_DATA.
                        if (report_type.equalsIgnoreCase("refundreport")) {
                            GET_REFUND();
                        } else if (report_type.equalsIgnoreCase("archivereport")) {
                            GET_ARCHIVE();
                        } else {
                            GET_REPORT_DATA();
                        }
                    } else {
                        Toaster.show(TransactionReportActivity.this, "From date must be preior to To Date", false, Toaster.DANGER);
                    }
                } else{
                    // When both fields are empty, the report is reloaded and the stored from_date
                    // and to_date are kept.
                    filterType=1;
                    invalidateOptionsMenu();
                    if (report_type.equalsIgnoreCase("refundreport")) {
                        GET_REFUND();
                    } else if (report_type.equalsIgnoreCase("archivereport")) {
                        GET_ARCHIVE();
                    } else {
                        GET_REPORT_DATA();
                    }
                    dialogBuilder.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also reloads the current report, with the stored dates unchanged.
                dialogBuilder.dismiss();
                if (report_type.equalsIgnoreCase("refundreport")) {
                    GET_REFUND();
                } else if (report_type.equalsIgnoreCase("archivereport")) {
                    GET_ARCHIVE();
                } else {
                    GET_REPORT_DATA();
                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * The from-date picker opens on the day 12 days before now.
     */
    private void setFromDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        calendar.add(Calendar.DAY_OF_MONTH, -12);
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                from_date_txt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // The earliest selectable day is the one 12 days back, and the latest is now. This matches
        // the window GET_REFUND keeps.
        fromDatePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

        Calendar calendar1 = Calendar.getInstance();
        fromDatePickerDialog.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
    }


}
