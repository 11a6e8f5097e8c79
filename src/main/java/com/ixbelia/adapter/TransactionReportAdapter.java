/*
 * Renders a list of payment transactions as cards showing reference, amount, optional tip, date
 * and status, and forwards taps to the hosting screen. Card color follows the numeric transaction
 * status, and the status label follows the archive code. Rows also held in selected_usersList, a
 * list shared with the caller, get the selected background. A tap sends either the full receipt
 * data for reprinting or the transaction's id, reference, amount plus tip and merchant
 * credentials, depending on the stored user type. The context must implement onLongClickUser,
 * since the click listener casts it.
 */
package com.ixbelia.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbelia.GlobalElements;
import com.ixbelia.R;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.ViewHolder> {

    private Context context;
    /**
     * Both lists are held by reference; the caller changes selected_usersList and must notify the
     * adapter for the highlights to update.
     */
    public ArrayList<TransactionModelReport> data;
    public ArrayList<TransactionModelReport> selected_usersList;
    MyPreferences myPreferences;
    DBHelper db;
    DecimalFormat doubleFormat;


    public interface OnItemLongClickListener {
        boolean onItemLongClicked(String id, String stripe_id, String amount, String payment_type, String merchant_id, String merchant_secret);
    }
    /**
     * onLongClickUser repeats the onItemLongClicked signature and adds PrintAgian; it is the
     * interface the click listener casts the context to.
     */
    public interface onLongClickUser {
        boolean onItemLongClicked(String id, String stripe_id, String amount, String payment_type, String merchant_id, String merchant_secret);
        void PrintAgian(String id, String amount, String stripe_id, String date, String card_number, String transaction_status, String payment_type, String current_time, String archive_transection, String merchant_id, String merchant_secret, String card_holder_name, String cancel_detail, String amount_tip);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView stripe_id,card_holder_name;
        private TextView amount,amount_tip;
        LinearLayout linear_card_holder_name;
        private TextView date,archived;
        CardView cardView;
        LinearLayout list_inquiry_main;


        public ViewHolder(View itemView) {
            super(itemView);


            stripe_id = (TextView) itemView.findViewById(R.id.list_transaction_report_stripe_id);
            amount = (TextView) itemView.findViewById(R.id.list_transaction_report_amount);
            amount_tip = (TextView) itemView.findViewById(R.id.list_transaction_report_amount_tip);
            date = (TextView) itemView.findViewById(R.id.list_transaction_report_date);
            linear_card_holder_name =  itemView.findViewById(R.id.list_transaction_report_linear);
            list_inquiry_main =  itemView.findViewById(R.id.list_inquiry_main);
            archived =  itemView.findViewById(R.id.list_transaction_report_archive);
            cardView = itemView.findViewById(R.id.list_transaction_card_view);

        }
    }


    public TransactionReportAdapter(Context context, ArrayList<TransactionModelReport> getSet, ArrayList<TransactionModelReport> selected_usersList) {
        this.data = getSet;
        this.selected_usersList = selected_usersList;
        this.context = context;
        myPreferences = new MyPreferences(context);
        db = new DBHelper(context);
        // The pattern groups thousands and keeps two decimals, e.g. 1234.5 becomes "1,234.50";
        // grouping and decimal symbols follow the default locale.
        doubleFormat = new DecimalFormat("###,###,##0.00");
        doubleFormat.setMinimumFractionDigits(2);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_report, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The reference is concatenated onto an empty string, so a null reference shows as the
        // text "null" instead of throwing.
        holder.stripe_id.setText(""+data.get(position).getStripe_id());
        // Stored amounts may carry grouping commas, so those are stripped before parsing:
        // "1,234.5" parses as 1234.5 and shows as "£ 1,234.50". A non-numeric amount throws
        // NumberFormatException out of onBindViewHolder.
        holder.amount.setText("\u00a3 "+doubleFormat.format(Double.parseDouble(data.get(position).getAmount().replaceAll(",", ""))));
        // The tip line is hidden only for the exact string "0"; a tip such as "0.00" is still
        // shown, as "Tips. £0.00".
        if(data.get(position).getAmount_tip().equals("0"))
        {
            holder.amount_tip.setVisibility(View.GONE);

        }
        else{
            holder.amount_tip.setVisibility(View.VISIBLE);
            holder.amount_tip.setText("Tips. \u00a3"+doubleFormat.format(Double.parseDouble(data.get(position).getAmount_tip().replaceAll(",", ""))));
        }
        // Date formatting errors are caught so one bad date does not stop the row from binding;
        // the date view then keeps its previous text.
        try {
            holder.date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(data.get(position).getDate()));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Archive codes "0" through "5" each set a status label and make it visible; other codes
        // change neither text nor visibility.
        if (data.get(position).getArchive_transection().equals("0")) {
            holder.archived.setText("Status : Approved");
            holder.archived.setVisibility(View.VISIBLE);
        }else if (data.get(position).getArchive_transection().equals("1")) {
            holder.archived.setText("Status : Archived");
            holder.archived.setVisibility(View.VISIBLE);
        }
        else if (data.get(position).getArchive_transection().equals("2")) {
            holder.archived.setText("Status : Refunded");
            holder.archived.setVisibility(View.VISIBLE);
        }
        else if (data.get(position).getArchive_transection().equals("3")) {
            holder.archived.setText("Status : Declined");
            holder.archived.setVisibility(View.VISIBLE);
        }
        else if (data.get(position).getArchive_transection().equals("4")) {
            holder.archived.setText("Status : Failed");
            holder.archived.setVisibility(View.VISIBLE);
        }
        else if (data.get(position).getArchive_transection().equals("5")) {
            holder.archived.setText("Status : Aborted");
            holder.archived.setVisibility(View.VISIBLE);
        }
        // Statuses 2 and 5 share the declined color; statuses outside 1 to 5 leave the card color
        // unchanged.
        if (data.get(position).getTransaction_status()==1) {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.green_dark));
        }
        else if (data.get(position).getTransaction_status()==2) {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.declined));
        }
        else if (data.get(position).getTransaction_status()==3) {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.yellow));
        }
        else if (data.get(position).getTransaction_status()==4) {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.red));
        }
        else if (data.get(position).getTransaction_status()==5) {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.declined));
        }


        // contains relies on TransactionModelReport equality, so the selected list must hold the
        // same or equal objects for the highlight to show.
        if (selected_usersList.contains(data.get(position))) {

            holder.list_inquiry_main.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_selected_state));
        }
        else{
            holder.list_inquiry_main.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_normal_state));

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to onLongClickUser on both paths; if it does not implement
                // it, the ClassCastException is caught and printed and the tap does nothing else.
                try {


                    Log.e("USER_TYPE",""+myPreferences.getPreferences(myPreferences.UID));
                    Log.e("USER_TYPE",""+myPreferences.getPreferences(myPreferences.UTYPE));
                    if (myPreferences.getPreferences(myPreferences.UID).equals("1")) {
                        if (myPreferences.getPreferences(myPreferences.UTYPE).equals("1")) {

                        }
                    }

                    // User types 3 and 4 can only reprint the receipt
                    if ((myPreferences.getPreferences(myPreferences.UTYPE).equals("3"))||(myPreferences.getPreferences(myPreferences.UTYPE).equals("4"))) {

                        ((onLongClickUser)context).PrintAgian(data.get(position).getId(),data.get(position).getAmount(),data.get(position).getStripe_id(),data.get(position).getDate(),data.get(position).getCard_number(),data.get(position).getTransaction_status()+"",data.get(position).getPayment_type(),data.get(position).getCurrent_time(),data.get(position).getArchive_transection(),data.get(position).getMerchant_id(),data.get(position).getMerchant_secret(),data.get(position).getCard_holder_name(),data.get(position).getCancel_detail(),data.get(position).getAmount_tip());


                    }
                    else {
                        // Amount and tip are both stripped of commas and summed, e.g. "1,200.00"
                        // plus "15.50" gives 1215.5. That value is passed on as the string
                        // "1215.5", without the two-decimal formatting used for display.
                        double double_total = Double.parseDouble(data.get(position).getAmount().replaceAll(",", "")) + Double.parseDouble(data.get(position).getAmount_tip().replaceAll(",", ""));
                        Log.e("Item_click",data.get(position).getId()+data.get(position).getStripe_id()+double_total+data.get(position).getPayment_type()+data.get(position).getMerchant_id());

                        ((onLongClickUser) context).onItemLongClicked(data.get(position).getId(), data.get(position).getStripe_id(), "" + double_total, data.get(position).getPayment_type(),data.get(position).getMerchant_id(),data.get(position).getMerchant_secret());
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

}
