package com.ixbelia;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.model.PullReport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {
    int count = 0;
    LinearLayout llArchiveTransation;
    ArrayList<String> list = new ArrayList<>();

    public class TransationSearchAdapter extends RecyclerView.Adapter<TransationSearchAdapter.MyViewHolder> {

        ArrayList<PullReport.List> originalarrayList;
        private String mSearchText;
        ArrayList<PullReport.List> dummyarrayList;

        @Override
        public int getItemCount() {
            // This counts the filtered rows only, not dummyarrayList.
            return originalarrayList.size();
        }

        /**
         * text must not be null. It is kept as given in mSearchText and lowercased with the
         * default locale only for matching.
         */
        public void searchFilter(String text) {

            mSearchText = text;
            text = text.toLowerCase(Locale.getDefault());
            // The shown list is emptied and rebuilt from dummyarrayList on every call, so
            // dummyarrayList must hold the full set and be a separate list object, or clearing
            // here would lose every row.
            originalarrayList.clear();
            // An empty query brings every row back.
            if (text.length() == 0) {

                originalarrayList.addAll(dummyarrayList);

            } else {
                for (PullReport.List item : dummyarrayList) {
                    {
                        // Matching is a case-insensitive substring test on transactionId alone.
                        // For example, "a1b" matches "TXA1B9". A null transactionId would throw
                        // here.
                        if (item.transactionId.toLowerCase(Locale.getDefault()).contains(text)) {
                            originalarrayList.add(item);
                        }
                    }


                }
                originalarrayList.size();
            }
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView stripe_id, reportTime, refundTransation, rePrintTextView, amount, amount_tip, date, archived,archiveTransation;
            LinearLayout linear_card_holder_name, list_inquiry_main;
            CheckBox transationChecked;
            CardView cardView;
            RelativeLayout rlMainLayout;

            public MyViewHolder(View view) {
                super(view);

                stripe_id = (TextView) view.findViewById(R.id.list_transaction_report_stripe_id);
                reportTime = (TextView) view.findViewById(R.id.reportTime);
                archiveTransation = (TextView) view.findViewById(R.id.archiveTextView);
                refundTransation = (TextView) view.findViewById(R.id.refundTextView);
                rePrintTextView = (TextView) view.findViewById(R.id.rePrintTextView);
                amount = (TextView) view.findViewById(R.id.list_transaction_report_amount);
                amount_tip = (TextView) view.findViewById(R.id.list_transaction_report_amount_tip);
                date = (TextView) view.findViewById(R.id.list_transaction_report_date);
                linear_card_holder_name = (LinearLayout) view.findViewById(R.id.list_transaction_report_linear);
                list_inquiry_main = (LinearLayout) view.findViewById(R.id.list_inquiry_main);
                transationChecked = (CheckBox) view.findViewById(R.id.transationChecked);
                rlMainLayout = (RelativeLayout) view.findViewById(R.id.rlMainLayout);
                archived = (TextView) view.findViewById(R.id.list_transaction_report_archive);
                cardView = (CardView) view.findViewById(R.id.list_transaction_card_view);
            }
        }

    }

    private class MainCategoryAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private List<String> _listDataHeader; // header titles
        private List<String> _listDataHeaderPrice;
        // child data keyed by header title
        private HashMap<String, List<PullReport.List>> _listDataChild;
        private String archive;

        /**
         * _listDataHeaderPrice stays null when the adapter is built this way.
         */
        public MainCategoryAdapter(Context context, List<String> listDataHeader,
                                   HashMap<String, List<PullReport.List>> listChildData, String archive) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.archive = archive;
        }

        /**
         * Unlike the four-argument constructor, this one also clears the activity's list, resets
         * count and hides llArchiveTransation. That view must already be bound, or this throws.
         */
        public MainCategoryAdapter(Context context, List<String> listDataHeader, List<String> listDataHeaderPrice,
                                   HashMap<String, List<PullReport.List>> listChildData, String archive) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.archive = archive;
            this._listDataHeaderPrice = listDataHeaderPrice;
            list.clear();
            count = 0;
            llArchiveTransation.setVisibility(View.GONE);
        }


        @Override
        public Object getChild(int groupPosition, int childPosititon) {

            // Children are looked up by header title, so every header needs a key in
            // _listDataChild. A missing key throws NullPointerException, and childPosititon must
            // lie within that child list.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);

        }


        AlertDialog buildInfosDialog;


    }
}
