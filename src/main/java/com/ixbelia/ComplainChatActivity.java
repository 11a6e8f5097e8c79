/*
 * Shows the complaint conversation for one order and lets the user add messages to it. onCreate
 * reads the order and user ids stored in MyPreferences under C_orderid and C_userid, wires the
 * send button and calls getAllMessage. getAllMessage loads the whole history once, then, after an
 * HTTP-successful reply, starts a Handler loop that calls getMessage every 5 seconds. All three
 * requests post form data to Contents.Server_url on OkHttp's threads and make list and view
 * changes through runOnUiThread. Sent, loaded and polled messages all go into mMessageList, which
 * the adapter shares by reference, so each append needs a notification or a new adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.ChatAllMessageModel;
import com.ixbelia.model.ComplainLastMessageModel;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainChatActivity extends BaseActivity {
    TextView txtTitle;
    ImageView imgBack, img_chatbox_send;
    RecyclerView reyclerview_message_list;
    LoginSession loginSession;
    MyPreferences myPreferences;

    LinearLayout layout_chatbox;
    AppCompatEditText edittext_chatbox;
    private MessageListAdapter mMessageAdapter;
    /**
     * Owned by the activity and handed by reference to every MessageListAdapter built here; all
     * additions happen on the main thread, in the send click handler or inside runOnUiThread
     * blocks.
     */
    private List<Message> mMessageList=new ArrayList<>();

    /**
     * Built once in onCreate and shared by the send, history and polling requests.
     */
    OkHttpClient client = null;
    /**
     * Created in onCreate without a Looper argument, so it binds to the main thread and every
     * polling tick runs there.
     */
    Handler mHandler;
    /**
     * Stays null until getAllMessage gets an HTTP-successful reply; the home, back and destroy
     * handlers pass this field to removeCallbacks.
     */
    Runnable runnable;
    /**
     * Counts polling ticks; getMessage drops the reply handled while this equals 1.
     */
    int count=0;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_chat);
        loginSession = LoginSession.getInstance(ComplainChatActivity.this);
        myPreferences = new MyPreferences(ComplainChatActivity.this);
        client = new OkHttpClient.Builder().build();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        // C_orderid is written by the complaint list screen just before it starts this activity.
        getSupportActionBar().setTitle("Complain Order Id - "+ myPreferences.getPreferences("C_orderid"));

        mHandler = new Handler();

        reyclerview_message_list = (RecyclerView) findViewById(R.id.reyclerview_message_list);
        layout_chatbox = (LinearLayout) findViewById(R.id.layout_chatbox);
        edittext_chatbox = (AppCompatEditText) findViewById(R.id.edittext_chatbox);
        img_chatbox_send = (ImageView) findViewById(R.id.img_chatbox_send);


        // The constructor asks for a reversed layout but the next line turns that off, so rows run
        // top to bottom and new messages land at the bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setReverseLayout(false);
        reyclerview_message_list.setLayoutManager(linearLayoutManager);

        img_chatbox_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is added as sender "1", so it renders as a sent row at once,
                // before the server answers; it stays in the list even if the request fails.
                mMessageList.add(new Message(edittext_chatbox.getText().toString(),"1"));

                // A list longer than one means an earlier send or a loaded reply already built the
                // adapter, so only an insert notice is needed; with exactly one entry this send is
                // the first, and the adapter is built here.
                if (mMessageList.size() > 1) {
                    reyclerview_message_list.smoothScrollToPosition(mMessageAdapter.getItemCount());
                    mMessageAdapter.notifyItemInserted(mMessageAdapter.getItemCount() - 1);
                } else {
                    mMessageAdapter = new MessageListAdapter(ComplainChatActivity.this,mMessageList);
                    reyclerview_message_list.setAdapter(mMessageAdapter);
                }

                // restaurant_id comes from the login session, while user_id and order_id come from
                // the complaint picked on the list screen.
                RequestBody requestBody = new FormBody.Builder()
                        .add("action", "Complaint")
                        .add("page", "StoreComplaintmessage")
                        .add("user_id", myPreferences.getPreferences("C_userid"))
                        .add("message", String.valueOf(edittext_chatbox.getText().toString()))
                        .add("restaurant_id", loginSession.getuserid())
                        .add("order_id", myPreferences.getPreferences("C_orderid"))
                        .build();

                Log.e("Chating_APi", "Complaint");
                Log.e("Chating_APi", "StoreComplaintmessage");
                Log.e("Chating_APi", "user_id " + myPreferences.getPreferences("C_userid"));
                Log.e("Chating_APi", "" + loginSession.getuserid());
                Log.e("Chating_APi", "" + edittext_chatbox.getText().toString());

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(requestBody)
                        .build();

                // The callback runs on an OkHttp thread, so clearing the text box is posted to the
                // main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideProgressDialog();
                        Log.e("Responce", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            Log.e("Responce", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int success = jsonObject.getInt("success");
                                // Only a success value of 1 clears the box; any other reply, or a
                                // JSON error, leaves the typed text in place.
                                if (success == 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            edittext_chatbox.setText("");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("RESPONCE", "error" + e.getMessage());
                            }
                        } else {
                            // Closing the unread body releases the connection of a non-2xx reply.
                            response.close();
                            hideProgressDialog();
                        }
                    }
                });
            }
        });

        // Starts the history load; polling begins only once this request gets a reply.
        getAllMessage();

    }

    /**
     * Loads every message of the current order once and, on an HTTP-successful reply, schedules
     * the 5-second polling loop.
     */
    public void getAllMessage() {

        RequestBody requestBody = new FormBody.Builder()
                .add("action", "Complaint")
                .add("page", "ComplaintListPerOrder")
                .add("order_id", myPreferences.getPreferences("C_orderid"))
                .build();

        Log.e("Chating_APi", "MyAccount");
        Log.e("Chating_APi", "lastmessage");
        Log.e("Chating_APi", "" + loginSession.getuserid());

        Request request = new Request.Builder()
                .url(Contents.Server_url)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressDialog();
                Log.e("Responce", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.e("Responce", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            // The same body is parsed a second time with Gson, now into the typed
                            // model, once the success check has passed.
                            ChatAllMessageModel messages = new Gson().fromJson(result, ChatAllMessageModel.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Each item's admin value becomes its sender string: 1 gives
                                    // "1" and a sent row, while for example 0 gives "0" and a
                                    // received row.
                                    for(int i=0;i<messages.complaintListPerOrder.size();i++){
                                        mMessageList.add(new Message(messages.complaintListPerOrder.get(i).message,String.valueOf(messages.complaintListPerOrder.get(i).admin)));
                                    }

                                    // The new adapter uses the same list, so a message sent before
                                    // this reply arrived stays at position 0 and the history
                                    // follows it.
                                    mMessageAdapter = new MessageListAdapter(ComplainChatActivity.this,mMessageList);
                                    reyclerview_message_list.setAdapter(mMessageAdapter);
                                    // The guard keeps an empty history from scrolling to position
                                    // -1.
                                    if (mMessageAdapter.getItemCount() > 0) {
                                        reyclerview_message_list.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
                                    }

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("RESPONCE", "error" + e.getMessage());
                    }

                    // Poll for new messages every 5 seconds
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // A tick already queued when the activity goes away returns here
                            // without reposting, which ends the loop.
                            if (isDestroyed()) return;
                            // Incremented before the request, so the first tick's reply sees count
                            // 1.
                            count=count+1;
                            getMessage();
                            // The runnable posts itself again, so polling keeps running until
                            // removeCallbacks(runnable) is called. The home and back handlers and
                            // onDestroy below do that.
                            mHandler.postDelayed(runnable, 5000);
                        }
                    };
                    // This sits after the try block, so polling starts for any HTTP-successful
                    // reply, even when success is not 1 or the JSON fails; a network failure or
                    // non-2xx reply never starts it.
                    mHandler.postDelayed(runnable,5000);


                } else {
                    response.close();
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Asks the server for the newest messages of this order and appends them to the shared list on
     * the main thread.
     */
    public void getMessage() {

        RequestBody requestBody = new FormBody.Builder()
                .add("action", "Complaint")
                .add("page", "StoreComplaintlastmessage")
                .add("user_id", myPreferences.getPreferences("C_userid"))
                .add("order_id", myPreferences.getPreferences("C_orderid"))
                .build();

        Request request = new Request.Builder()
                .url(Contents.Server_url)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressDialog();
                Log.e("Responce", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.e("Responce", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            ComplainLastMessageModel messages = new Gson().fromJson(result, ComplainLastMessageModel.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // count is read when the reply is handled, not when it was
                                    // sent: the first tick sets count to 1 and its reply is
                                    // dropped, while the second tick sets 2 and its items are
                                    // appended.
                                    if (count == 1) {

                                    } else {
                                        // Records where the new rows begin: with 7 messages and 2
                                        // new items, start is 7, the range notice covers positions
                                        // 7 and 8, and the view scrolls to 8.
                                        int start = mMessageList.size();
                                        for(int i=0;i<messages.complaintDetails.size();i++){
                                            mMessageList.add(new Message(messages.complaintDetails.get(i).message,String.valueOf(messages.complaintDetails.get(i).admin)));
                                        }

                                        // The adapter is still null when the history reply had no
                                        // success 1 and nothing has been sent yet, so it is built
                                        // here instead of notified.
                                        if (mMessageAdapter == null) {
                                            mMessageAdapter = new MessageListAdapter(ComplainChatActivity.this,mMessageList);
                                            reyclerview_message_list.setAdapter(mMessageAdapter);
                                        } else {
                                            mMessageAdapter.notifyItemRangeInserted(start, mMessageList.size() - start);
                                        }
                                        if (mMessageAdapter.getItemCount() > 0) {
                                            reyclerview_message_list.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
                                        }

                                    }

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("RESPONCE", "error" + e.getMessage());
                    }
                } else {
                    response.close();
                    hideProgressDialog();
                }
            }
        });


    }

    /**
     * Draws each message as a right-side sent row or a left-side received row, and shows a header
     * only on the first row of each run of the same kind.
     */
    public class MessageListAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_MESSAGE_SENT = 1;
        private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
        /**
         * These counters are set from the list position of the row being bound, by comparing it
         * with the row before it.
         */
        int count=0,count1=0;

        private Context mContext;
        private List<Message> mMessageList;

        public MessageListAdapter(Context context,List<Message> messageList) {
            this.mContext = context;
            this.mMessageList = messageList;
        }

        @Override
        public int getItemCount() {
            return mMessageList.size();
        }

        @Override
        public int getItemViewType(int position) {
            Message message = mMessageList.get(position);

            // Only the exact string "1" counts as sent; equalsIgnoreCase adds nothing for a digit.
            if (message.sender.equalsIgnoreCase("1")) {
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

            // View types 1 and 2 map to the right_side_chat and left_side_chat layouts.
            if (viewType == VIEW_TYPE_MESSAGE_SENT) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.right_side_chat, parent, false);
                return new SentMessageHolder(view);
            } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.left_side_chat, parent, false);
                return new ReceivedMessageHolder(view);
            }

            // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
            return null;
        }

        // Passes the message object to a ViewHolder so that the contents can be bound to UI.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Message message = mMessageList.get(position);

            // The counters are set from the previous list position before bind() runs, so only
            // the first row of a run of sent or received rows shows its header.
            boolean samePrevious = position > 0 && getItemViewType(position - 1) == holder.getItemViewType();
            // For view types [2, 2, 1] the header shows at position 0, hides at 1 and shows again
            // at 2, where the kind changes.
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_MESSAGE_SENT:
                    count = samePrevious ? 1 : 0;
                    count1=0;
                    ((SentMessageHolder) holder).bind(message);
                    break;
                case VIEW_TYPE_MESSAGE_RECEIVED:
                    count=0;
                    count1 = samePrevious ? 1 : 0;
                    ((ReceivedMessageHolder) holder).bind(message);
                    break;
            }
        }

        private class SentMessageHolder extends RecyclerView.ViewHolder {
            TextView messageText;
            TextView timeText;

            SentMessageHolder(View itemView) {
                super(itemView);

                messageText = (TextView) itemView.findViewById(R.id.textAdminText);
                timeText = (TextView) itemView.findViewById(R.id.txtSenderheader);
            }

            /**
             * Visibility is set in both branches because holders are recycled: a holder whose
             * header was hidden must show it again when reused for the first row of a run.
             */
            void bind(Message message) {
                if (count>0) {
                    timeText.setVisibility(View.GONE);
                }
                else{
                    timeText.setVisibility(View.VISIBLE);
                }
                messageText.setText(message.message);
                // The sent header always shows the session's getpname value, whatever the message.
                timeText.setText(loginSession.getpname());
            }
        }

        private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
            TextView messageText, nameText, timeText;
            ImageView profileImage;

            ReceivedMessageHolder(View itemView) {
                super(itemView);

                messageText = (TextView) itemView.findViewById(R.id.textSenderText);
                timeText = (TextView) itemView.findViewById(R.id.txtheader);
            }

            /**
             * The received header keeps the text from the layout; only its visibility changes.
             */
            void bind(Message message) {
                if (count1>0) {
                    timeText.setVisibility(View.GONE);
                }
                else{
                    timeText.setVisibility(View.VISIBLE);
                }
                messageText.setText(message.message);
            }
        }
    }


    /**
     * One chat row: the text and a sender string, where "1" is drawn as sent and any other value
     * as received.
     */
    public class Message {
        String message,sender;

        public Message(String message,String sender) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Stops any queued tick before finishing so the loop does not run after the user
                // leaves.
                mHandler.removeCallbacks(runnable);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation cancels the pending tick too, before the activity finishes.
        mHandler.removeCallbacks(runnable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Last chance to drop a queued tick; the isDestroyed check covers a tick already being
        // run.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
