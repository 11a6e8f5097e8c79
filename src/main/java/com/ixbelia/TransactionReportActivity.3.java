package com.ixbelia;

import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.NonScrollExpandableListView;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.model.PullReport;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists locally stored card payments through GetReport, and server-side day reports and archives
 * grouped by date through GET_REPORT_DATA and GET_ARCHIVE.
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {
    @BindView(R.id.transaction_report_activity)
    RecyclerView recycleView;
    @BindView(R.id.TextNorecords)
    TextView TextNorecords;

    @BindView(R.id.openCloseListView)
    NonScrollExpandableListView openCloseListView;
    private StringRequest mStringRequest;
    private RequestQueue queue;


    DBHelper db;
    MainCategoryAdapter mainCategoryAdapter;
    MyPreferences myPreferences;
    /**
     * headername and headerprice are parallel lists, so index i of each belongs to the same day.
     * Keep their adds paired.
     */
    List<String> headername = new ArrayList<>();
    List<String> headerprice = new ArrayList<>();
    HashMap<String, List<PullReport.List>> listDataChild = new HashMap<>();
    ArrayList<PullReport.List> transationList = new ArrayList<>();
    TransationSearchAdapter transationSearchAdapter;
    TransactionReportAdapter transaction_adapter;
    ArrayList<PrinterModel> data = new ArrayList<>();


    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();
    /**
     * Shared with every adapter built here and never cleared by GetReport, so selections carry
     * over across reloads.
     */
    ArrayList<TransactionModelReport> multiselect_list = new ArrayList<>();

    /**
     * Loads stored payments that are not archived and whose payment_mode matches CARD_READER_MODE
     * row 1, newest id first. If either date is empty, no date filter is used. A null date throws,
     * and the catch swallows it.
     */
    public void GetReport(String fromDate, String toDate) {
        Cursor c = null;
        try {
            if (fromDate.equals("") || toDate.equals("")) {
                // Every user type runs the same query. Any other UTYPE value leaves c null, and
                // the NullPointerException at c.getCount() goes to the catch. In that case
                // transaction_data is already cleared, but no adapter is set and no toast appears.
                if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("1")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("2")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("3")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("4")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                }
            } else {
                // escape quotes in the date filters before they go into the query
                fromDate = fromDate.replace("'", "''");
                toDate = toDate.replace("'", "''");
                if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("1")) {
                    // date_time is compared as text. The bounds only work as a range when they are
                    // written in the same format as the stored values.
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("2")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("3")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("4")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                }
            }
            // Cleared before reading so that a reload does not append to the previous result. The
            // adapter is rebuilt on this same list.
            transaction_data.clear();
            Log.e("MOTODATA", "" + c);
            // With no rows, an adapter is still set on the empty list so that old rows disappear.
            // The toast is shown only in this case.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    TransactionModelReport model = new TransactionModelReport();
                    model.setId(id);
                    model.setStripe_id(c.getString(c.getColumnIndex("stripe_id")));
                    model.setCard_holder_name(c.getString(c.getColumnIndex("card_holder_name")));
                    model.setAmount(c.getString(c.getColumnIndex("amount")));
                    model.setCard_number(c.getString(c.getColumnIndex("card_number")));
                    model.setUid(c.getString(c.getColumnIndex("uid")));
                    model.setDate(c.getString(c.getColumnIndex("date_time")));
                    model.setArchive_transection(c.getString(c.getColumnIndex("archive_transection")));
                    model.setPayment_type(c.getString(c.getColumnIndex("payment_type")));
                    model.setMerchant_id(c.getString(c.getColumnIndex("merchant_id")));
                    model.setMerchant_secret(c.getString(c.getColumnIndex("merchant_secret")));
                    model.setPayment_mode((c.getInt(c.getColumnIndex("payment_mode"))));
                    model.setCurrent_time(c.getString(c.getColumnIndex("current_time")));
                    model.setTransaction_status((c.getInt(c.getColumnIndex("transaction_status"))));
                    model.setCancel_detail(c.getString(c.getColumnIndex("cancel_detail")));
                    model.setAmount_tip(c.getString(c.getColumnIndex("tip")));

                  // Rows for which compareDate reports true against the stored date_time are
                  // deleted from MOTOPAYMENT during this read and never listed. Opening the report
                  // can therefore remove stored payments.
                  if (GlobalElements.compareDate(c.getString(c.getColumnIndex("date_time")),"yyyy-MM-dd")){
                      db.Delete(DBHelper.MOTOPAYMENT,"id",id);

                  }else {
                      transaction_data.add(model);
                  }

                }
                transaction_adapter = new TransactionReportAdapter(this, transaction_data, multiselect_list);
                recycleView.setAdapter(transaction_adapter);
                recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            } else {
                transaction_adapter = new TransactionReportAdapter(this, transaction_data, multiselect_list);
                recycleView.setAdapter(transaction_adapter);
                recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                Toast.makeText(TransactionReportActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GET_REPORT_DATA() {
        // The lists are cleared before the request goes out. A response from this call then fills
        // them from empty, whichever of the two loaders ran last.
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        transationList.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.PULL_REPORT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_MERCHANT", "" + response);

                    // The progress dialog is hidden only when a response arrives. The error
                    // listener does nothing, so on failure the lists stay cleared, the views keep
                    // their last state and the dialog remains.
                    if (response != null) {

                        hideProgressDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a JSON boolean true into "true", so both a boolean
                            // and a string success value pass this check. A missing key throws
                            // JSONException.
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                // Both calendars use London time. The results go through
                                // dd/MM/yyyy and are parsed back, so the time of day is dropped
                                // and the comparisons below are by whole day. cal1 lands twelve
                                // days before today, even across a month or year boundary.
                                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                cal1.add(Calendar.DATE, -12);
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                String date = format.format(cal.getTime());
                                String date12 = format.format(cal1.getTime());
                                Log.e("DAte", "" + date);
                                Log.e("DAte", "" + date12);
                                PullReport pullReport = new Gson().fromJson(response, PullReport.class);
                                Log.e("PULL_DATA", "" + pullReport.result.size());
                                for (int i = 0; i < pullReport.result.size(); i++) {

                                    // A server date not in dd/MM/yyyy throws ParseException. The
                                    // generic catch then ends the whole loop, and the visibility
                                    // and adapter steps after it are skipped. Days already added
                                    // stay in the lists.
                                    Date date1 = format.parse(pullReport.result.get(i).date);
                                    Date date2 = format.parse(date12);
                                    Date date3 = format.parse(date);
                                    // An admin login sees every day the server returns. Any other
                                    // login sees only the entry whose date equals today in London
                                    // time.
                                    if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                        headername.add(pullReport.result.get(i).date);
                                        headerprice.add(pullReport.result.get(i).totalAmount);
                                        // The map is keyed by the date string. If two entries
                                        // share a date, the later list replaces the earlier one
                                        // here, while headername and transationList keep both.
                                        listDataChild.put(pullReport.result.get(i).date, pullReport.result.get(i).lists);
                                        transationList.addAll(pullReport.result.get(i).lists);
                                    } else {
                                        if (date3.compareTo(date1) == 0) {
                                            headername.add(pullReport.result.get(i).date);
                                            headerprice.add(pullReport.result.get(i).totalAmount);
                                            listDataChild.put(pullReport.result.get(i).date, pullReport.result.get(i).lists);
                                            transationList.addAll(pullReport.result.get(i).lists);
                                        }


                                    }
                                }
                                openCloseListView.setVisibility(View.VISIBLE);
                                TextNorecords.setVisibility(View.GONE);
                            } else {
                                // A missing msg throws JSONException, which the catch swallows, so
                                // the views are left unchanged.
                                if ((jsonObject.getString("msg").trim()).equalsIgnoreCase("Invalid device")) {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    // Shows the stored device id so that it can be given to an
                                    // admin for verification.
                                    TextNorecords.setText("Your Device ID is\n" + myPreferences.getPreferences(MyPreferences.deviceId) + "\n\nYour device is not verified, please contact to system Admin");
                                } else {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("No record found");
                                }
                            }

                            Log.e("PULL_DATA1", "" + headername.size());
                            // "No" here and "Yes" in GET_ARCHIVE are the only differences between
                            // the adapters the two loaders build.
                            transationSearchAdapter = new TransationSearchAdapter(TransactionReportActivity.this, transationList, "No");
                            mainCategoryAdapter = new MainCategoryAdapter(TransactionReportActivity.this, headername, headerprice, listDataChild, "No");
                            openCloseListView.setAdapter(mainCategoryAdapter);
                            int count = mainCategoryAdapter.getGroupCount();

                            for (int i = 0; i < count; i++) {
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
                    // Sent as the POST form body. Every request includes the stored username and
                    // password along with the restaurant and device ids.
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("device_id", myPreferences.getPreferences(MyPreferences.deviceId));
                    return params;
                }
            };
            // 120000 ms is two minutes for the first attempt. Volley's default retry count and
            // backoff multiplier apply on top of it, so the retry may wait longer.
            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            mStringRequest.setRetryPolicy(policy);
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Same request and handling as GET_REPORT_DATA, but it posts to PULL_ARCHIVE, filters by the
     * 13-day window for every login and passes "Yes" to the adapters.
     */
    public void GET_ARCHIVE() {
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        transationList.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.PULL_ARCHIVE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_MERCHANT", "" + response);

                    if (response != null) {

                        hideProgressDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                cal1.add(Calendar.DATE, -12);
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                String date = format.format(cal.getTime());
                                String date12 = format.format(cal1.getTime());
                                Log.e("DAte", "" + date);
                                Log.e("DAte", "" + date12);
                                PullReport pullReport = new Gson().fromJson(response, PullReport.class);
                                Log.e("PULL_DATA", "" + pullReport.result.size());
                                for (int i = 0; i < pullReport.result.size(); i++) {

                                    Date date1 = format.parse(pullReport.result.get(i).date);
                                    Date date2 = format.parse(date12);
                                    Date date3 = format.parse(date);
                                    // Keeps only days from twelve days ago up to today, with both
                                    // ends inclusive. That is 13 calendar days in London time.
                                    // Days after today are dropped.
                                    if (date3.compareTo(date1) >= 0 && date2.compareTo(date1) <= 0) {
                                        headername.add(pullReport.result.get(i).date);
                                        headerprice.add(pullReport.result.get(i).totalAmount);
                                        listDataChild.put(pullReport.result.get(i).date, pullReport.result.get(i).lists);
                                        transationList.addAll(pullReport.result.get(i).lists);
                                    }
                                }
                                openCloseListView.setVisibility(View.VISIBLE);
                                TextNorecords.setVisibility(View.GONE);
                            } else {
                                if ((jsonObject.getString("msg").trim()).equalsIgnoreCase("Invalid device")) {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("Your Device ID is\n" + myPreferences.getPreferences(MyPreferences.deviceId) + "\n\nYour device is not verified, please contact to system Admin");
                                } else {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("No record found");
                                }
                            }

                            Log.e("PULL_DATA1", "" + headername.size());
                            transationSearchAdapter = new TransationSearchAdapter(TransactionReportActivity.this, transationList, "Yes");
                            mainCategoryAdapter = new MainCategoryAdapter(TransactionReportActivity.this, headername, headerprice, listDataChild, "Yes");
                            openCloseListView.setAdapter(mainCategoryAdapter);
                            int count = mainCategoryAdapter.getGroupCount();

                            for (int i = 0; i < count; i++) {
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
                    return params;
                }
            };
            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            mStringRequest.setRetryPolicy(policy);
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
