/*
 * Lists available card readers and sends a tap down the right connection path for that reader.
 * Each row shows the model's name. A tap either asks the retail SDK to reconnect the last active
 * reader, or passes the reader's merchant id, secret, address and type to the hosting screen
 * through intercommunication, then highlights the tapped row. After a successful SDK reconnection
 * the adapter itself starts ChargeActivity, handing on the amount and tip it was built with. The
 * context must be an Activity that implements intercommunication, since both casts are made on it.
 */
package com.ixbelia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelia.GlobalElements;
import com.ixbelia.R;
import com.ixbelia.model.CardReaderModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.paypal.ChargeActivity;
import com.paypal.paypalretailsdk.DeviceManager;
import com.paypal.paypalretailsdk.PaymentDevice;
import com.paypal.paypalretailsdk.RetailSDK;
import com.paypal.paypalretailsdk.RetailSDKException;

import java.util.ArrayList;

public class GetCardReaderAdapter extends RecyclerView.Adapter<GetCardReaderAdapter.ViewHolder> {
    private ProgressDialog mProgressDialog = null;
    private Context context;

    private ArrayList<CardReaderModel> data;
    MyPreferences myPreferences;
    DBHelper db;
    /**
     * Index of the highlighted row, -1 until a tap selects one; every branch that handles a tap
     * sets it and rebinds all rows.
     */
    int selectedPosition=-1;
    String amount;
    String tip;
   public interface intercommunication {
       public void getCardReader(String id, String secret, String ip,int port,int Type);
   }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
         LinearLayout list_dashboard_main;

        public ViewHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.list_dashboard_name);
            list_dashboard_main =  itemView.findViewById(R.id.list_dashboard_main);

        }
    }


    /**
     * amount and tip are passed unchanged to ChargeActivity as the "paypal" and "paypaltip"
     * extras.
     */
    public GetCardReaderAdapter(Context context, ArrayList<CardReaderModel> getSet,String amount,String tip) {
        this.data = getSet;
        this.context = context;
        myPreferences = new MyPreferences(context);
        db = new DBHelper(context);
        this.amount=amount;
        this.tip=tip;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_display_printer, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.name.setText(data.get(position).getName());

        GlobalElements.overrideFonts_Roboto_Regular(context,holder.list_dashboard_main);


        // Highlight the selected card reader
        if (selectedPosition==position){
            holder.list_dashboard_main.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        }
        else{
            holder.list_dashboard_main.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.list_dashboard_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row whose type is neither 1 nor 2 and whose text is not "Paypal" matches no
                // branch, so the tap does nothing and the highlight does not move.
                try {
                    // A row named "Paypal" connects the PayPal reader; only other rows go on
                    // to the type chain below.
                    if(holder.name.getText().equals("Paypal")){
                        onConnectToLastClicked();
                        selectedPosition=position;
                        notifyDataSetChanged();
                    }
                   else if(data.get(position).getType()==1)
                   {

                       ((intercommunication) context).getCardReader(data.get(position).getMerchant_id(), data.get(position).getMerchant_secret(), data.get(position).getIp(),Integer.parseInt(data.get(position).getPort()),data.get(position).getType());
                       selectedPosition=position;
                       notifyDataSetChanged();
                   }
                   else if(data.get(position).getType()==2&&data.get(position).getName().equals("Paypal")){
                       onConnectToLastClicked();
                       selectedPosition=position;
                       notifyDataSetChanged();
                   }
                   else if(data.get(position).getType()==2){
                       ((intercommunication) context).getCardReader(data.get(position).getMerchant_id(), data.get(position).getMerchant_secret(),"" ,1,data.get(position).getType());

                       selectedPosition=position;
                       notifyDataSetChanged();
                   }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Starts the charge screen with the amount and tip strings given to the constructor;
     * onConnectToLastClicked calls it after a successful reconnection.
     */
    public void onRunTransactionClicked()  {

        Intent intent = new Intent(context,ChargeActivity.class);
        intent.putExtra("paypal",amount);
        intent.putExtra("paypaltip",tip);
        context.startActivity(intent);

    }
    /**
     * Asks the SDK's device manager to reconnect to the reader used last; the result arrives later
     * in a callback, not as a return value.
     */
    public void onConnectToLastClicked() {
        RetailSDK.getDeviceManager().connectToLastActiveReader(new DeviceManager.ConnectionCallback(){


            // The result is handled through runOnUiThread because toasts and startActivity must
            // run on the UI thread; this needs the context to be an Activity.
            @Override
            public void connection(RetailSDKException e, final PaymentDevice paymentDevice) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both no error and a device: only then does it toast the
                        // device id and go on to the charge screen. When a failure comes with an
                        // error, the error message is shown instead of the missing-device message.
                        if (e == null && paymentDevice != null) {
                            Toast.makeText(context, "Connected to last active device " + paymentDevice.getId(), Toast.LENGTH_SHORT).show();
                            onRunTransactionClicked();
                        } else {
                            if (e != null) {
                                Toast.makeText(context, "Connection to a reader failed with error: " + e, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Could not find the last card reader to connect to", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }
        });
    }


}
