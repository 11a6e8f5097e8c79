/*
 * Fills the dashboard list with DashboardModel rows and decides what each tile shows and does when
 * tapped. onBindViewHolder sets the tile name and font, then picks one of two looks from the row's
 * image path: an empty path shows a counter, any other path shows a drawable. The counter values
 * come from whichever constructor built the adapter, except the order count for id "20", which is
 * read from DBHandle. Tapping a tile branches on the row id: some ids call back into the host
 * Activity through the nested interfaces, and others start the row's target Activity with extras
 * and often finish the dashboard. The three report tiles also cancel the shared
 * GlobalElements.countDownTimer and post a user-log entry through UserLog before they leave.
 */
package com.ixbelia.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbelia.GlobalElements;
import com.ixbelia.R;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.DashboardModel;
import com.ixbelia.netUtils.MyPreferences;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The adapter keeps the caller's list reference rather than a copy, so changes to that list appear
 * only after the caller notifies the adapter.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {


    private ArrayList<DashboardModel> data;
    private Activity context;
    /**
     * count is shown on tile "13" and count1 on any other counter tile without its own rule; both
     * default to "", so an adapter built without the String constructor shows blank counters
     * there.
     */
    public String count = "";
    public String count1 = "";
    /**
     * chatCount and complainCount are parsed as integers during binding; a non-numeric value
     * throws, the bind catch swallows it, and the counter keeps whatever text it already had.
     */
    public String chatCount = "0";
    public String complainCount = "0";
    /**
     * These totals are set only by the double/int constructor and feed the "total",
     * "totaltransation" and "totalrefund" tiles; with the other constructors they stay at zero.
     */
    double totamount = 0.00, totaltransation = 0.0, totalrefund = 0.0;

    /**
     * Stays null until a binding made with connService connects.
     */
    IWoyouService woyouService;
    MyPreferences myPreferences;
    int counMessage = 0;

    /**
     * One client per adapter, shared by every UserLog call.
     */
    OkHttpClient client = new OkHttpClient();

    // Keeps woyouService in step with the service binding
    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference on disconnect keeps a dead binder from being used.
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the AIDL proxy for IWoyouService.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    LoginSession loginSession;
    DBHandle db;

    /**
     * The host Activity is cast to these interfaces on click, so it must implement the ones its
     * tiles use; otherwise the cast fails and the click handler's catch only prints it.
     */
    public interface intercommunication {
        public void Logout(int i);
    }

    public interface intercommunicationCardReader {
        public void CardReaderMode(int i);
    }

    public interface intercommunicationCardReaderTip {
        public void CardReaderTipMode(int i);
    }

    public interface intercommunicationSignIn {
        public void SignIn(int i);
    }


    // Pass in the data into the constructor
    public DashboardAdapter(Activity context, ArrayList<DashboardModel> data) {
        // Built this way, all counters and totals keep their field defaults.
        this.data = data;
        this.context = context;
        this.myPreferences = new MyPreferences(context);
        this.loginSession = LoginSession.getInstance(context);
        this.db = new DBHandle(this.context);
    }

    // Pass in the data into the constructor
    public DashboardAdapter(Activity context, ArrayList<DashboardModel> data, double totamount, int transaction, int refund) {
        // The int transaction and refund counts are widened to double to share the DecimalFormat
        // path used in binding.
        this.data = data;
        this.context = context;
        this.myPreferences = new MyPreferences(context);
        this.loginSession = LoginSession.getInstance(context);
        this.db = new DBHandle(this.context);
        this.totamount = totamount;
        this.totalrefund = refund;
        this.totaltransation = transaction;
    }

    // Pass in the data into the constructor
    public DashboardAdapter(Activity context, ArrayList<DashboardModel> data, String count, String count1, String chatCount, String complainCount) {
        this.data = data;
        this.context = context;
        this.myPreferences = new MyPreferences(context);
        this.loginSession = LoginSession.getInstance(context);
        this.db = new DBHandle(this.context);
        // Both values are logged under one tag before they are stored.
        Log.e("Count_dashboard", String.valueOf(count));
        Log.e("Count_dashboard", String.valueOf(count1));
        this.count = count;
        this.count1 = count1;
        this.chatCount = chatCount;
        this.complainCount = complainCount;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.list_dashboard, parent, false);

        // Return a new holder instance
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The name is set on every bind because holders are recycled between rows.
        holder.name.setText(data.get(position).getName());
        GlobalElements.overrideFonts_Roboto_Regular(context, holder.list_dashboard_main);

        try {
            // An empty image path marks a counter tile; a null path would throw here and skip the
            // rest of the bind.
            if (data.get(position).getImage_path().equals("")) {
                holder.img.setVisibility(View.GONE);
                holder.number.setVisibility(View.VISIBLE);
                if (data.get(position).getId().equals("13")) {
                    holder.number.setText(count);
                } else if (data.get(position).getId().equals("20")) {
                    // GetOrderCount is queried twice, once for the log and once for the text, so
                    // the two calls can return different values if orders change in between.
                    Log.e("Count_Number","" + String.valueOf(db.GetOrderCount()));
                    holder.number.setText(String.valueOf(db.GetOrderCount()));
                } else if (data.get(position).getId().equals("21")) {
                    // Zero and negative chat counts both show "0"; for example "-2" shows "0" and
                    // "5" shows "5".
                    if (Integer.valueOf(chatCount) > 0) {
                        holder.number.setText(chatCount);
                    } else {
                        holder.number.setText("0");
                    }
                } else if (data.get(position).getId().equals("23")) {
                    if (Integer.parseInt(complainCount) > 0) {
                        holder.number.setText(complainCount);
                    } else {
                        holder.number.setText("0");
                    }
                } else {
                    // Every counter tile without a rule above, including the three total tiles,
                    // first gets count1 here.
                    holder.number.setText(count1);
                }
                // This second chain runs after the first and overwrites the text for the total
                // tiles; for example totamount 12.5 becomes "£ 12.50", with the decimal separator
                // taken from the default locale.
                if (data.get(position).getId().equalsIgnoreCase("total")) {
                    holder.number.setText("\u00a3 " + String.format("%.2f", totamount));
                } else if (data.get(position).getId().equalsIgnoreCase("totaltransation")) {
                    // The "##" pattern has no fraction digits, so the count is shown as a whole
                    // number, for example 3.0 becomes "3".
                    holder.number.setText(new DecimalFormat("##").format(totaltransation));
                } else if (data.get(position).getId().equalsIgnoreCase("totalrefund")) {
                    holder.number.setText(new DecimalFormat("##").format(totalrefund));
                }
            } else {
                Resources res = context.getResources();
                // The image path is used as a drawable resource name; an unknown name gives id 0
                // and getDrawable throws, skipping the visibility lines below, so a recycled
                // holder keeps its earlier image and visibility.
                Drawable drawable = res.getDrawable(res.getIdentifier(data.get(position).getImage_path(), "drawable", context.getPackageName()));
                holder.img.setImageDrawable(drawable);
                holder.img.setVisibility(View.VISIBLE);
                holder.number.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Swallowing the error keeps one bad row from breaking the whole list.
            e.printStackTrace();
        }
        // The listener sits on the inner layout and captures the bind-time position, so it relies
        // on rows being rebound after the list changes.
        holder.list_dashboard_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // "9" and "09" are different strings and send different codes to Logout, 1 and
                    // 3.
                    if (data.get(position).getId().equals("9")) {
                        ((intercommunication) context).Logout(1);
                        return;
                    } else if (data.get(position).getId().equals("09")) {
                        ((intercommunication) context).Logout(3);
                        return;
                    } else if (data.get(position).getId().equals("0")) {
                        // The supervisor screen gets type "1" and the logged-in user id from
                        // preferences.
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        if (data.get(position).getId().equals("0"))
                            intent.putExtra("type", "1");
                        intent.putExtra("id", myPreferences.getPreferences(MyPreferences.UID)); // the supervisor screen edits the row of this id
                        context.startActivity(intent);
                        return;
                    } else if (data.get(position).getId().equals("13")) {
                        // Ids "13" to "19" and "20" share one pattern: save the tab the next
                        // screen should open, pass the order screen name as "order", then finish
                        // so the dashboard leaves the back stack.
                        loginSession.saveTabName("ORDERSTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "NewOrder");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("14")) {
                        loginSession.saveTabName("ORDERSTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "AcceptPickUp");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("20")) {
                        loginSession.saveTabName("ORDERSTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "DelayedOrder");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("15")) {
                        loginSession.saveTabName("ORDERSTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "DeliveredOrder");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("16")) {
                        loginSession.saveTabName("ORDERSTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "BookTable");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("17")) {
                        loginSession.saveTabName("HISTORYTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "OrderHistory");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("18")) {
                        loginSession.saveTabName("ACCOUNTTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "MyAccount");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (data.get(position).getId().equals("19")) {
                        loginSession.saveTabName("INFOTAB");
                        Intent intent = new Intent(context, data.get(position).getTarget());
                        intent.putExtra("order", "RestaurantInfo");
                        context.startActivity(intent);
                        context.finish();
                        return;
                    } else if (!data.get(position).getId().equalsIgnoreCase("totalrefund") && !data.get(position).getId().equalsIgnoreCase("total") && !data.get(position).getId().equalsIgnoreCase("totaltransation")
                            && (myPreferences.getPreferences(MyPreferences.UTYPE).equalsIgnoreCase("3")
                            || myPreferences.getPreferences(MyPreferences.UTYPE).equalsIgnoreCase("4")
                            || myPreferences.getPreferences(MyPreferences.UTYPE).equalsIgnoreCase("5")
                            || myPreferences.getPreferences(MyPreferences.UTYPE).equalsIgnoreCase("1"))) {
                        // The ids below are handled only when the tile is not one of the three
                        // totals and the saved user type is "1", "3", "4" or "5"; otherwise the
                        // tap does nothing.
                        if (data.get(position).getId().equals("10")) {
                            ((intercommunicationCardReader) context).CardReaderMode(position);
                        } else if (data.get(position).getId().equals("report")) {
                            // The shared timer is cancelled before the dashboard finishes, so its
                            // countdown does not run on behind the report screen.
                            if (GlobalElements.countDownTimer != null)
                                GlobalElements.countDownTimer.cancel();
                            Log.e("REPORT_CLICK", "CLICKED.....");
                            // A supervisor login is checked first and logged with type "1", then
                            // an admin login with type "0"; when neither flag reads "login" no
                            // entry is posted, but the report still opens.
                            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                UserLog("", "1", "Report Click", "");
                            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                UserLog("", "0", "Report Click", "");
                            }
                            Intent intent = new Intent(context, data.get(position).getTarget());
                            // String concatenation turns a null extra into the text "null".
                            intent.putExtra("type", "" + data.get(position).getPut_extra());
                            // The three report tiles start their target the same way and differ
                            // only in this report_type value.
                            intent.putExtra("report_type", "main");
                            context.startActivity(intent);
                            context.finish();
                        } else if (data.get(position).getId().equals("archivereport")) {
                            if (GlobalElements.countDownTimer != null)
                                GlobalElements.countDownTimer.cancel();
                            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                UserLog("", "1", "Archive Report Click", "");
                            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                UserLog("", "0", "Archive Report Click", "");
                            }
                            Intent intent = new Intent(context, data.get(position).getTarget());
                            intent.putExtra("type", "" + data.get(position).getPut_extra());
                            intent.putExtra("report_type", "archivereport");
                            context.startActivity(intent);
                            context.finish();
                        } else if (data.get(position).getId().equals("refundreport")) {
                            if (GlobalElements.countDownTimer != null)
                                GlobalElements.countDownTimer.cancel();
                            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                UserLog("", "1", "Refund Report Click", "");
                            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                UserLog("", "0", "Refund Report Click", "");
                            }
                            Intent intent = new Intent(context, data.get(position).getTarget());
                            intent.putExtra("type", "" + data.get(position).getPut_extra());
                            intent.putExtra("report_type", "refundreport");
                            context.startActivity(intent);
                            context.finish();
                        } else if (data.get(position).getId().equals("11")) {
                            ((intercommunicationCardReaderTip) context).CardReaderTipMode(position);
                        } else if (data.get(position).getId().equals("supervisor") || data.get(position).getId().equals("admin")) {
                            ((intercommunicationSignIn) context).SignIn(position);
                        } else if (data.get(position).getId().equals("1")) {
                            // Id "1" starts its target with no extras and finishes the dashboard.
                            Intent intent = new Intent(context, data.get(position).getTarget());
                            context.startActivity(intent);
                            context.finish();
                        } else {
                            // Any other id starts its target with the type extra and keeps the
                            // dashboard open behind it.
                            Intent intent = new Intent(context, data.get(position).getTarget());
                            intent.putExtra("type", "" + data.get(position).getPut_extra());
                            context.startActivity(intent);
                        }
                    }


                } catch (Exception e) {
                    // This catch also absorbs a failed cast when the host lacks the needed
                    // interface.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // One tile per model row.
        return data.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        private TextView name;
        /**
         * Shows the counter on tiles with an empty image path; binding hides it on image tiles.
         */
        private TextView number;
        private TextView txtChatCount;
        ImageView img;
        LinearLayout list_dashboard_main;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.list_dashboard_name);
            number = (TextView) itemView.findViewById(R.id.dashboard_number);
            txtChatCount = (TextView) itemView.findViewById(R.id.txtChatCount);
            img = (ImageView) itemView.findViewById(R.id.list_dashboard_img);
            list_dashboard_main = (LinearLayout) itemView.findViewById(R.id.list_dashboard_main);


        }
    }

    /**
     * Posts one user action log entry to Contents.User_Log, tagged with the restaurant id from
     * preferences. The request runs on OkHttp's own thread, so the caller goes on at once. The reply
     * is parsed only as a JSON check, and the result is dropped. Any failure, including a null form
     * value, is printed and swallowed.
     */
    public void UserLog(String orderId, String type, String log, String amount) {
        try {
            // The restaurant id is read on each call, so it follows the current preferences.
            String restaurant_id = myPreferences.getPreferences(MyPreferences.RESTAURANT_ID);
            RequestBody formBody = new FormBody.Builder().add("restaurant_id", restaurant_id)
                    .add("order_id", orderId)
                    .add("type", type)
                    .add("log", log)
                    .add("amount", amount)
                    .build();
            Request request = new Request.Builder().url(Contents.User_Log)
                    .post(formBody)
                    .build();
            // enqueue runs the request and both callbacks on OkHttp's worker threads, so nothing
            // in them may touch views.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is only printed; the entry is not retried.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body and closes it, so it can be called only once
                    // per response.
                    String mMessage = response.body().string();
                    Log.e("Order_response", mMessage);
                    if (mMessage != null) {
                        try {
                            // The reply is parsed only to check that it is a JSON object; a
                            // JSONException is printed and nothing else happens.
                            JSONObject jsonObject = new JSONObject(mMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers failures while building or enqueueing the request, not failures
            // reported later in the callbacks.
            e.printStackTrace();
        }
    }
}
