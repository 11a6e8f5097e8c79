/*
 * Runs a chat screen between the signed-in user and an admin, backed by form POSTs to
 * Contents.Server_url. onCreate wires the send button and then calls getAllMessage. That call
 * loads the history and then starts a 5-second Handler loop that calls getMessage to append new
 * replies. All three requests send the same user id, taken from the login session or, when that is
 * empty, from a stored preference. Responses are parsed on OkHttp's worker thread, and list
 * changes are posted back with runOnUiThread. mMessageList is the same list object the adapter
 * reads, so every row added to it is what the adapter shows.
 */
package com.ixbelia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.ChatMessage;
import com.ixbelia.netUtils.MyPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends BaseActivity{

    @BindView(R.id.reyclerview_message_list)
    RecyclerView reyclerview_message_list;

    @BindView(R.id.edittext_chatbox)
    AppCompatEditText edittext_chatbox;

    @BindView(R.id.img_chatbox_send)
    ImageView img_chatbox_send;

    LoginSession loginSession;
    /**
     * Rows shown on screen, in display order from top to bottom; the adapter keeps this same list,
     * so every add here must be followed by a notify call or an adapter reset on the UI thread.
     */
    private List<Message> mMessageList = new ArrayList<Message>();
    /**
     * Null until the first send, poll reply or history reply; the send and poll paths create it
     * only when it is still null, while the history reply always replaces it.
     */
    private MessageListAdapter mMessageAdapter;

    OkHttpClient client = null;
    MyPreferences myPreferences;
    /**
     * Polling task, null until the first successful history reply in getAllMessage assigns it.
     */
    Runnable runnable;
    Handler mHandler;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ButterKnife.bind(this);

        loginSession = LoginSession.getInstance(this);

        // One client serves the send, poll and history requests.
        client = new OkHttpClient.Builder().build();
        mHandler = new Handler();
        myPreferences = new MyPreferences(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Chat With Admin");

        // The constructor asks for a reverse layout, but the next line turns it off, so index 0
        // sits at the top and the newest row at the bottom.
        LinearLayoutManager mlinear = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, true);
        mlinear.setReverseLayout(false);
        reyclerview_message_list.setLayoutManager(mlinear);

        img_chatbox_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sender "0" makes getItemViewType pick the sent layout; the row is shown at once,
                // before the server answers.
                mMessageList.add(new Message(edittext_chatbox.getText().toString(), "0"));
                // Once the adapter exists, only the new last row is announced. Otherwise this
                // message creates and attaches the adapter.
                if (mMessageAdapter != null) {
                    reyclerview_message_list.smoothScrollToPosition(mMessageAdapter.getItemCount());
                    mMessageAdapter.notifyItemInserted(mMessageAdapter.getItemCount() - 1);
                }else {
                    mMessageAdapter = new MessageListAdapter(SupportActivity.this, mMessageList);
                    reyclerview_message_list.setAdapter(mMessageAdapter);
                }

                // The session user id wins; an empty one falls back to the preference stored under
                // SMARTMPS_R_NAME, and getMessage and getAllMessage make the same choice.
                String userid="";
                if (!loginSession.getuserid().equalsIgnoreCase("")) {
                    userid = loginSession.getuserid();
                }else {
                    userid = myPreferences.getPreferences(MyPreferences.SMARTMPS_R_NAME);
                }

                // page selects the operation: RestaurantChatmessage stores one message here, while
                // polling uses RestaurantChatlastmessage and history uses RestaurantChatall, all
                // with the same action value.
                okhttp3.RequestBody formBody = new FormBody.Builder()
                        .add("page", "RestaurantChatmessage")
                        .add("user_id",userid)
                        .add("action","RestaurantChating")
                        .add("message",String.valueOf(edittext_chatbox.getText().toString()))
                        .build();
                Log.e("Chating_APi","Chating");

                Log.e("Chating_APi","message");
                Log.e("Chating_APi",""+edittext_chatbox.getText().toString());

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();

                // enqueue returns at once and runs the callback on an OkHttp worker thread, so any
                // view change inside it has to go through runOnUiThread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        hideProgressDialog();
                        Log.e("Responce",e.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        if (response.isSuccessful()){
                            // body().string() reads the whole body and closes it, so it can be
                            // called only once per response.
                            final String myResponse = response.body().string();
                            Log.e("Responce",myResponse);

                            try {
                                JSONObject jsonObject = new JSONObject(myResponse);
                                // getInt throws JSONException when success is missing or not a
                                // number, and the catch below only logs it; any value other than 1
                                // leaves the input box as it is.
                                int success = jsonObject.getInt("success");
                                if (success==1){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The box is cleared only after the server accepts the
                                            // message, so on any other result the typed text stays
                                            // for another try.
                                            edittext_chatbox.setText("");
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("RESPONCE","error"+e.getMessage());
                            }
                        }else{
                            // On an error status the body is not read, so the response is closed
                            // here instead.
                            response.close();
                            hideProgressDialog();
                        }

                    }
                });
            }
        });


        // History is requested once per onCreate; polling starts only from this call's reply.
        getAllMessage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the latest messages and appends those that differ from the current last row. It runs
     * from the Handler loop set up in getAllMessage, once every 5000 ms.
     */
    public void getMessage(){
        String userid="";
        if (!loginSession.getuserid().equalsIgnoreCase("")) {
            userid = loginSession.getuserid();
        }else {
            userid = myPreferences.getPreferences(MyPreferences.SMARTMPS_R_NAME);
        }

        okhttp3.RequestBody formBody = new FormBody.Builder()
                .add("page", "RestaurantChatlastmessage")
                .add("user_id",userid)
                .add("action","RestaurantChating")
                .add("lastmessage_status","0")
                .build();
        Log.e("Chating_APi","MyAccount");
        Log.e("Chating_APi","lastmessage");
        Log.e("Chating_APi",""+userid);

        Request request = new Request.Builder()
                .url(Contents.Server_url)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                hideProgressDialog();
                Log.e("Responce",e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    final String myResponse = response.body().string();
                    Log.e("Responce",myResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        int success = jsonObject.getInt("success");

                        if (success==1){

                            Gson gson = new Gson();
                            // Gson maps the same body onto ChatMessage; below, only chatDetails
                            // and, for each entry, message and admin are read.
                            final ChatMessage messages = gson.fromJson(myResponse, ChatMessage.class);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With no local message yet, every polled message is added.
                                    // An empty chatDetails list adds nothing.
                                    if (mMessageAdapter == null) {
                                        mMessageAdapter = new MessageListAdapter(SupportActivity.this, mMessageList);
                                        reyclerview_message_list.setAdapter(mMessageAdapter);
                                    }
                                    for (int i=0 ; i<messages.chatDetails.size() ; i++) {
                                        if (!mMessageList.isEmpty()) Log.e("LAST_MESSAGE",mMessageList.get(mMessageList.size()-1).message);
                                        // A polled message is added only when its text differs,
                                        // ignoring case, from the current last row, which may be
                                        // one added earlier in this loop. Example: last row "hi"
                                        // and reply ["hi", "ok"] add only "ok"; last row "hi" and
                                        // reply ["ok", "ok"] add a single "ok".
                                        if (mMessageList.isEmpty() || !mMessageList.get(mMessageList.size()-1).message.equalsIgnoreCase(messages.chatDetails.get(i).message)) {
                                            mMessageList.add(new Message(messages.chatDetails.get(i).message, String.valueOf(messages.chatDetails.get(i).admin)));
                                            // The row was appended, so the inserted index is the
                                            // new last index, size minus one.
                                            mMessageAdapter.notifyItemInserted(mMessageAdapter.getItemCount() - 1);

                                            reyclerview_message_list.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);

                                        }
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("RESPONCE","error"+e.getMessage());
                    }
                }else{
                    response.close();
                    hideProgressDialog();
                }

            }
        });

    }

    /**
     * Loads the full history once. On any successful HTTP status it also schedules the polling
     * loop, even when success is not 1 or the JSON fails to parse. A network failure or an error
     * status never starts polling.
     */
    public void getAllMessage(){
        String userid="";
        if (!loginSession.getuserid().equalsIgnoreCase("")) {
            userid = loginSession.getuserid();
        }else {
            userid = myPreferences.getPreferences(MyPreferences.SMARTMPS_R_NAME);
        }

        okhttp3.RequestBody formBody = new FormBody.Builder()
                .add("page", "RestaurantChatall")
                .add("user_id",userid)
                .add("action","RestaurantChating")
                .build();
        Log.e("Chating_APi","MyAccount");
        Log.e("Chating_APi","lastmessage");
        Log.e("Chating_APi",""+userid);

        Request request = new Request.Builder()
                .url(Contents.Server_url)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                hideProgressDialog();
                Log.e("Responce",e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    final String myResponse = response.body().string();
                    Log.e("Responce",myResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        int success = jsonObject.getInt("success");

                        if (success==1){
                            Gson gson = new Gson();
                            final ChatMessage messages = gson.fromJson(myResponse, ChatMessage.class);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Messages are inserted in server order ahead of any rows sent
                                    // before the history arrived. The admin field becomes the
                                    // sender string, and "0" marks this side.
                                    for (int i=0 ; i<messages.chatDetails.size() ; i++) {
                                        // Example: with one sent row [A] and history [h1, h2], i =
                                        // 0 gives [h1, A] and i = 1 gives [h1, h2, A].
                                        mMessageList.add(i, new Message(messages.chatDetails.get(i).message,String.valueOf(messages.chatDetails.get(i).admin)));
                                    }
                                    // A new adapter replaces any earlier one and binds every row
                                    // afresh, so the inserts above need no per-item notify.
                                    mMessageAdapter = new MessageListAdapter(SupportActivity.this, mMessageList);
                                    reyclerview_message_list.setAdapter(mMessageAdapter);
                                    reyclerview_message_list.smoothScrollToPosition(mMessageAdapter.getItemCount()-1);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("RESPONCE","error"+e.getMessage());
                    }

                    // The task polls once and then reposts itself, so polling repeats every 5000
                    // ms until removeCallbacks runs in onBackPressed or onDestroy.
                    runnable =new Runnable() {
                        @Override
                        public void run() {
                            // A history reply that comes after onDestroy must not start polling.
                            if (isDestroyed()) return;
                            getMessage();
                            mHandler.postDelayed(runnable,5000);
                        }
                    };
                    // The first poll comes 5000 ms after the history reply, not at once.
                    mHandler.postDelayed(runnable,5000);

                }else{
                    response.close();
                    hideProgressDialog();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Stops the loop before leaving; onDestroy repeats this for exits that do not pass through
        // the back key.
        mHandler.removeCallbacks(runnable);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * One chat row: the text and a sender string, where "0" selects the sent layout and any other
     * value selects the received one.
     */
    public class Message {

        String message, sender;

        public Message(String message, String sender) {
            this.message = message;
            this.sender = sender;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }
    }

    /**
     * count and count1 are set before each bind to 1 when the row above has the same sender, and
     * to 0 otherwise.
     */
    public class MessageListAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_MESSAGE_SENT = 1;
        private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
        int count=0, count1=0;


        private Context mContext;
        private List<Message> mMessageList;

        public MessageListAdapter(Context context, List<Message> messageList) {
            mContext = context;
            mMessageList = messageList;
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size, so it already counts a row the activity has added
            // before the notify call that follows.
            return mMessageList.size();
        }

        // Determines the appropriate ViewType according to the sender of the message.
        @Override
        public int getItemViewType(int position) {
            Message message = mMessageList.get(position);

            if (message.sender.equalsIgnoreCase("0")) {
                // If the current user is the sender of the message
                return VIEW_TYPE_MESSAGE_SENT;
            } else {
                // If some other user sent the message
                return VIEW_TYPE_MESSAGE_RECEIVED;
            }
        }

        // Inflates the appropriate layout according to the ViewType.
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // Sent rows use the right-side layout and received rows the left-side one.
            if (viewType == VIEW_TYPE_MESSAGE_SENT) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.right_side_chat, parent, false);
                return new SentMessageHolder(view);
            } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.left_side_chat, parent, false);
                return new ReceivedMessageHolder(view);
            }

            // getItemViewType returns only the two types above, so this line is not reached.
            return null;
        }

        // Passes the message object to a ViewHolder so that the contents can be bound to UI.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Message message = mMessageList.get(position);
            // samePrev compares the view type of the row above, so it groups rows by side, not by
            // the sender string itself. Example: senders "0", "0", "1" give false, true, false.
            // Only the field for this row's side carries the flag; the other one is set to 0.
            boolean samePrev = position > 0 && getItemViewType(position - 1) == holder.getItemViewType();

            switch (holder.getItemViewType()) {
                case VIEW_TYPE_MESSAGE_SENT:
                    // The first row of a run sees 0 and shows its header; later rows of the same
                    // run see 1 and hide it, whatever order rows are bound in.
                    count = samePrev ? 1 : 0;
                    count1=0;
                    ((SentMessageHolder) holder).bind(message);
                    break;
                case VIEW_TYPE_MESSAGE_RECEIVED:
                    count=0;
                    count1 = samePrev ? 1 : 0;
                    ((ReceivedMessageHolder) holder).bind(message);
            }
        }

        private class SentMessageHolder extends RecyclerView.ViewHolder {
            TextView messageText, timeText;

            SentMessageHolder(View itemView) {
                super(itemView);

                messageText = (TextView) itemView.findViewById(R.id.textAdminText);
                // In sent rows this header view shows the user's name, not a time.
                timeText = (TextView) itemView.findViewById(R.id.txtSenderheader);
            }

            void bind(Message message) {
                // count is the adapter field set just before this call in onBindViewHolder, so
                // this method depends on being called from there.
                if (count>0){
                    timeText.setVisibility(View.GONE);
                }else {
                    timeText.setVisibility(View.VISIBLE);
                }
                messageText.setText(message.message);

                // The header shows the session's pname, or the preference stored under
                // SMARTMPS_R_NAME when pname is empty.
                if (loginSession.getpname().equalsIgnoreCase("")) {
                    timeText.setText(myPreferences.getPreferences(MyPreferences.SMARTMPS_R_NAME));
                }else {
                    timeText.setText(loginSession.getpname());
                }
            }
        }

        private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
            TextView messageText, timeText, nameText;
            ImageView profileImage;

            ReceivedMessageHolder(View itemView) {
                super(itemView);

                messageText = (TextView) itemView.findViewById(R.id.textSenderText);
                timeText = (TextView) itemView.findViewById(R.id.txtheader);
            }

            void bind(Message message) {
                // Only the visibility of the received header changes; its text is whatever the
                // layout gives it.
                if (count1>0){
                    timeText.setVisibility(View.GONE);
                }else {
                    timeText.setVisibility(View.VISIBLE);
                }
                messageText.setText(message.message);

            }
        }

    }
}
