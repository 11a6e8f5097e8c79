/*
 * Lists the complaints for the logged-in restaurant and opens the chat for one of them. Each
 * onResume reloads through ComplainList, which clears complainList, posts a ComplaintList request
 * and, on the main thread, fills the list and attaches a new ComplainAdapter. Tapping a row stores
 * that complaint's order and user ids in MyPreferences under C_orderid and C_userid, then starts
 * ComplainChatActivity, which reads them back instead of getting intent extras.
 */
package com.ixbelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.ComplainModel;
import com.ixbelia.netUtils.MyPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ComplainListActivity extends BaseActivity {
    RecyclerView recyclerView;
    ComplainAdapter complainAdapter;
    LoginSession loginSession;
    MyPreferences myPreferences;
    OkHttpClient client = null;
    /**
     * Shared by reference with the adapter and cleared at the start of each load, so rows from an
     * earlier load never pile up.
     */
    ArrayList<ComplainModel.ComplaintList> complainList=new ArrayList<>();

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_list);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Complain List");

        loginSession = LoginSession.getInstance(ComplainListActivity.this);

        // One client serves every reload for the life of this activity.
        client = new OkHttpClient();

        recyclerView=(RecyclerView)findViewById(R.id.recycler_complain);

        myPreferences=new MyPreferences(ComplainListActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the chat screen, so the list is fetched
        // again each time.
        ComplainList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The request runs on OkHttp's own thread; the reply is shown on the main thread. A failed
     * request or parse is printed, and the progress dialog is hidden either way.
     */
    public void ComplainList(){
        // Clearing on the main thread before the request keeps a second resume from adding the
        // same complaints twice.
        complainList.clear();
        showProgressDialog();

        // Covers only building and enqueueing the request; exceptions thrown in the callbacks
        // happen later on other threads and are not caught here.
        try{

            RequestBody requestBody = new FormBody.Builder()
                    .add("action", "Complaint")
                    .add("page", "ComplaintList")
                    .add("restaurant_id", loginSession.getuserid())
                    .build();

            Request request = new Request.Builder()
                    .url(Contents.Server_url)
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The body is read without checking the HTTP status, so a non-2xx body is
                    // parsed as well.
                    final String result = response.body().string();
                    Log.e("Order_response",result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hideProgressDialog();
                                // Parsing happens on the main thread after the dialog is hidden,
                                // so a malformed body only reaches the catch below.
                                ComplainModel complainModel = new Gson().fromJson(result, ComplainModel.class);
                                // Any success value other than 1 leaves complainList empty and
                                // attaches no new adapter.
                                if (complainModel.success == 1) {     //Success condition
                                    complainList.addAll(complainModel.complaintList);
                                    // Each successful load builds a new adapter and layout manager
                                    // rather than notifying the old ones.
                                    complainAdapter = new ComplainAdapter(ComplainListActivity.this, complainList);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(complainAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.MyViewHolder> {

        Activity activity;
        private List<ComplainModel.ComplaintList> complainlist;

        ComplainAdapter(Activity activity, List<ComplainModel.ComplaintList> complainlist) {
            this.activity = activity;
            this.complainlist = complainlist;
        }

        @NonNull
        @Override
        public ComplainAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.complainlist_item, parent, false);
            return new ComplainAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ComplainAdapter.MyViewHolder holder, final int position) {
            final ComplainModel.ComplaintList complainModel = complainlist.get(position);
            holder.txtOrderId.setText("Order Id - "+complainModel.orderId);
            holder.txtUserName.setText("Name - "+complainModel.user_name);
            holder.txtPhone.setText("Phone - "+complainModel.phone_number);
            holder.txtMessage.setText(complainModel.message);

            holder.llOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ids are stored as strings before startActivity, so the chat screen
                    // reads this complaint's values in its onCreate.
                    myPreferences.setPreferences("C_orderid",String.valueOf(complainModel.orderId));
                    myPreferences.setPreferences("C_userid",String.valueOf(complainModel.userId));
                    startActivity(new Intent(activity,ComplainChatActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return complainlist.size();
        }

        /**
         * Holds the row's four text views and the llOrder container that takes the tap.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtOrderId,txtPhone,txtMessage,txtUserName;
            LinearLayout llOrder;

            public MyViewHolder(View view) {
                super(view);
                txtOrderId = view.findViewById(R.id.txtOrderId);
                txtMessage = view.findViewById(R.id.txtMessage);
                txtUserName = view.findViewById(R.id.txtUserName);
                txtPhone = view.findViewById(R.id.txtPhone);
                llOrder = view.findViewById(R.id.llOrder);
            }
        }
    }
}
