/*
 * Lets a store user pick one of the drivers the server reports as available for an order, then
 * assign the order to that driver. On create it reads the order id and number from the launching
 * intent and asks the shared ServerRequest for the driver list, passing this activity as listener
 * so onSuccess fills the list or onFailure hides the assign button. The inner adapter tracks one
 * selected row and, when asked, copies that row's driver id and name into the activity's driverId
 * and driverNames fields, which the assign button and getAssignDriver then read. The assignment
 * itself is a Volley POST on a static queue whose connections use a TLS socket factory built from
 * a certificate bundled as a raw resource. When the reply's success flag is 1, a non-cancelable
 * dialog names the driver and the screen closes two seconds later.
 */
package com.ixbelia.orderstab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.AssignDriverDetails;
import com.ixbelia.model.AssignDriverList;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverListScreen extends BaseActivity implements ServerListener {
    /**
     * Static, so one Volley queue is shared by every instance of this screen; it is created only
     * while null, so later instances reuse the first queue and its connection stack.
     */
    private static RequestQueue queue;
    Toolbar toolbar;
    ImageView closeImageView, assignImageView;
    Utility utility;
    ServerRequest serverRequest;
    ListView driverAssingListView;
    CustomDriverAdapter customDriverAdapter;
    DBHandle dbHandle;
    /**
     * Both start empty and are filled only by CustomDriverAdapter.getSelectedItem when a row is
     * selected; an empty driverId is how the assign button knows no driver was chosen.
     */
    String driverId = "", driverNames = "";
    /**
     * Held as a field so the delayed runnable in getAssignDriver can check and dismiss it.
     */
    Dialog dialog;
    /**
     * Read from the launching intent's "orderid" and "order_no" extras; either is null when its
     * extra is absent.
     */
    String orderid, orderNo;
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_screen);
        hideActionBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeImageView = (ImageView) toolbar.findViewById(R.id.closeImageView);
        assignImageView = (ImageView) toolbar.findViewById(R.id.assignImageView);
        driverAssingListView = (ListView) findViewById(R.id.driverAssignListView);

        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);
        dbHandle = new DBHandle(this);
        loginSession = LoginSession.getInstance(DriverListScreen.this);
        // Each connection this stack opens gets the socket factory from getSSLSocketFactory and
        // the verifier from getHostnameVerifier, both rebuilt per connection.
        HurlStack stack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast requires every request URL to be https; an http URL would make it throw
                // ClassCastException.
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
                    httpsURLConnection.setHostnameVerifier(getHostnameVerifier());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return httpsURLConnection;
            }
        };

        if (queue == null) {
            queue = Volley.newRequestQueue(this, stack);
        }

        Intent intent = getIntent();
        if (intent != null) {
            orderid = intent.getStringExtra("orderid");
            orderNo = intent.getStringExtra("order_no");
            Log.e("order nim", "" + orderNo);
            Log.e("new order", "" + orderid);
            // Driver list request: the availableDriver action with the order id and the logged-in
            // store's user id; the progress dialog shown here is hidden again in onSuccess or
            // onFailure.
            if (utility.CheckInternet()) {
                Map<String, String> param = new HashMap<>();
                param.put("action", "availableDriver");
                param.put("order_id", orderid);
                param.put("store_id", loginSession.getuserid());
                showProgressDialog();
                // The reply arrives in onSuccess or onFailure tagged REQUEST_DRIVER_LIST.
                serverRequest.createRequest(this, param, RequestID.REQUEST_DRIVER_LIST);
                Log.e("new order", "" + param);
            } else {
                utility.showAlertDialog("No internet connection!!!");
            }
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        assignImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem is called for its side effect of copying the chosen row into
                // driverId and driverNames; before the list loads the adapter is null and driverId
                // stays empty, so the toast is shown.
                if (customDriverAdapter != null) {
                    customDriverAdapter.getSelectedItem();
                }
                if (!driverId.isEmpty()) {
                    getAssignDriver();
                } else {
                    toast("Please select a driver");
                }
            }
        });
    }

    @Override
    public void onSuccess(Object object, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case REQUEST_DRIVER_LIST:
                // The assign button becomes visible only after a list reply arrives; onFailure
                // hides it again.
                assignImageView.setVisibility(View.VISIBLE);
                AssignDriverList assignDriverList = (AssignDriverList) object;
                if (assignDriverList != null) {
                    ArrayList<AssignDriverDetails> assignDriverDetails = assignDriverList.driverDetail;
                    // A new adapter replaces any earlier one, so the selection resets to none.
                    customDriverAdapter = new CustomDriverAdapter(this, assignDriverDetails);
                    driverAssingListView.setAdapter(customDriverAdapter);
                    customDriverAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, RequestID requestID) {
        hideProgressDialog();
        utility.toast("No Driver(s)");
        assignImageView.setVisibility(View.GONE);
    }

    /**
     * Single-choice adapter over the driver rows; the selection is one index, with -1 meaning
     * nothing picked.
     */
    class CustomDriverAdapter extends BaseAdapter {
        Activity activity;
        private LayoutInflater inflater;
        ArrayList<AssignDriverDetails> assignDriverDetailsArrayList;
        private int selectedPosition = -1;


        public CustomDriverAdapter(Activity activity, ArrayList<AssignDriverDetails> detailsArrayList) {
            this.activity = activity;
            this.assignDriverDetailsArrayList = detailsArrayList;
            inflater = LayoutInflater.from(this.activity);
            Log.e("detailsArrayList", "" + detailsArrayList);
        }

        @Override
        public int getCount() {
            return assignDriverDetailsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            Log.e("detailsArrayList", "" + String.valueOf(assignDriverDetailsArrayList.get(position)));

            return assignDriverDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder reuse: child views are looked up once per inflated row and cached in the
            // row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.custom_driver_list, parent, false);
                holder.driverName = (TextView) convertView.findViewById(R.id.driverName);
                holder.driverDistance = (TextView) convertView.findViewById(R.id.distance);
                holder.selectRadioButton = (RadioButton) convertView.findViewById(R.id.selectRadioButton);
                holder.selectButton = (RelativeLayout) convertView.findViewById(R.id.selectButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.driverName.setText(assignDriverDetailsArrayList.get(position).getDriverName());
            holder.driverDistance.setText(assignDriverDetailsArrayList.get(position).getDriverDistance());
            // Recycled rows keep their old checked state, so each bind sets it from
            // selectedPosition; with selectedPosition 2, only row 2 shows checked.
            holder.selectRadioButton.setChecked(position == selectedPosition);
            // Each clickable view carries its row index as its tag, which itemCheckChanged reads
            // back as the new selection.
            holder.selectRadioButton.setTag(position);
            holder.driverName.setTag(position);
            holder.driverDistance.setTag(position);
            holder.selectButton.setTag(position);
            // Listeners are reattached on every bind so a recycled row reports its current
            // position rather than the one it was created for.
            holder.selectRadioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    itemCheckChanged(view);
                }
            });

            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCheckChanged(view);
                }
            });
            return convertView;
        }

        //Changing check values on item click
        private void itemCheckChanged(View v) {
            // Redrawing every row after the change unchecks the previously selected radio button,
            // which gives single-choice behaviour.
            selectedPosition = (Integer) v.getTag();
            notifyDataSetChanged();
        }

        //Stores the selected driver's id and name and returns the id
        public String getSelectedItem() {
            // With -1, driverId and driverNames are left untouched and an empty string is
            // returned.
            if (selectedPosition != -1) {
                driverId = assignDriverDetailsArrayList.get(selectedPosition).getDriverID();
                driverNames = assignDriverDetailsArrayList.get(selectedPosition).getDriverName();
                return String.valueOf(assignDriverDetailsArrayList.get(selectedPosition).getDriverID());
            }
            return "";
        }

        private class ViewHolder {
            private TextView driverName, driverDistance;
            private RadioButton selectRadioButton;
            private RelativeLayout selectButton;


        }


    }

    /**
     * Sends the assignment for the selected driver; with no internet it does nothing.
     */
    public void getAssignDriver() {
        if (utility.CheckInternet()) {
            // Refreshes driverId and driverNames from the current selection before they go into
            // the request and into the success message.
            customDriverAdapter.getSelectedItem();
            final Map<String, String> map = new HashMap<>();
            map.put("action", "assignOrder");
            // Request body: the assignOrder action with a fixed "Driver Accepted" status, the
            // order id and the chosen driver id, sent as form parameters through getParams.
            map.put("status", "Driver Accepted");
            map.put("order_id", orderid);
            map.put("driver_id", driverId);
            showProgressDialog();

            StringRequest req1 = new StringRequest(Request.Method.POST, Contents.Server_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Get Count orders", "" + response);
                            utility.hideProgressDialog();
                            try {
                                JSONObject object = new JSONObject(response);
                                // A success flag of 1 shows the confirmation; any other value
                                // toasts the server's message and closes the screen; a body that
                                // is not JSON or lacks these fields lands in the catch and keeps
                                // the screen open.
                                if (object.getInt("success") == 1) {
                                    hideProgressDialog();
                                    dialog = new Dialog(DriverListScreen.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    dialog.setContentView(R.layout.driver_assigned_dialogue);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView driverName = (TextView) dialog.findViewById(R.id.driverName);
                                    driverName.setText("This Order successfully assigned to Driver " + driverNames);
                                    // Two seconds after the dialog appears, this closes the dialog
                                    // and the activity; the isShowing check skips dismissing a
                                    // dialog that is already gone.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            finish();
                                        }
                                    }, 2000L);

                                    // Not cancelable, so the user cannot close it early; only the
                                    // delayed runnable does.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else {
                                    hideProgressDialog();
                                    utility.toast(object.getString("message"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgressDialog();
                                utility.toast("Unable to assign driver");
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network or HTTP errors keep the screen open so the user can try the assignment
                // again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    hideProgressDialog();
                    utility.toast("Unable to assign driver");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return map;
                }
            };
            // Goes through the static queue, so the request uses the https stack built in
            // onCreate.
            queue.add(req1);
        }
    }

    // Checks the session against the requested host name
    private HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform default verifier, so host names are checked as they
                // would be without a custom verifier.
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };
    }

    /**
     * Wraps the first trust manager from the factory; accepted issuers and server checks pass
     * straight through, so server chains are judged against the keystore the factory was given.
     */
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        // Requires a non-empty array whose first entry is an X509TrustManager; otherwise this
        // throws.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        try {
                            if (certs != null && certs.length > 0) {
                                certs[0].checkValidity();
                            } else {
                                originalTrustManager.checkClientTrusted(certs, authType);
                            }
                        } catch (CertificateException e) {
                            Log.w("checkClientTrusted", e.toString());
                        }
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType)
                            throws CertificateException {
                        // Validation is left to the wrapped manager, and any CertificateException
                        // propagates and fails the handshake.
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }

    private SSLSocketFactory getSSLSocketFactory() throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException,
            KeyManagementException {
        // Builds a TLS socket factory whose trust store holds exactly one certificate, parsed from
        // a raw resource.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = getResources().openRawResource(R.raw.random);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        KeyStore keyStore = KeyStore.getInstance("BKS");
        // Loading with null creates an empty keystore; a keystore must be loaded before entries
        // can be set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Initialised from that one-entry keystore, so only chains ending at this certificate pass
        // server checks.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(tmf.getTrustManagers());

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; a null random source makes the
        // default one be used.
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();
    }
}
