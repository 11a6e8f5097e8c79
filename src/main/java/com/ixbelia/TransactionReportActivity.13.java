package com.ixbelia;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.model.PullReport;
import com.ixbelia.netUtils.DBHelper;
import com.stripe.Stripe;
import com.stripe.model.Refund;
import com.zj.wfsdk.WifiCommunication;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class TransactionReportActivity extends BaseActivity implements
        TransactionReportAdapter.OnItemLongClickListener,
        DisplayPrinterAdapter.intercommunication,
        DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {

    DBHelper db;
    AlertDialog buildInfosDialog;
    WifiCommunication wfComm = null;
    String traction_id, status, secretKey, amount;



    /**
     * Expandable list of report groups. Each header string is a group title, _listDataHeaderPrice
     * holds that group's total at the same index, and _listDataChild maps the title to its rows.
     */
    private class MainCategoryAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private List<String> _listDataHeader;
        private List<String> _listDataHeaderPrice;
        private HashMap<String, List<PullReport.List>> _listDataChild;

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every header title needs an entry in _listDataChild, or this lookup yields null and
            // size() throws.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            // The price list must stay the same length and order as the header list.
            String group_price = _listDataHeaderPrice.get(groupPosition);


            final String final_group_price = group_price;

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.menu_custom_maincategory, null);
            }

            final TextView mainCategoryNameTextView = (TextView) convertView
                    .findViewById(R.id.mainCategoryNameTextView);

            final TextView mainCategoryPriceTextView = (TextView) convertView
                    .findViewById(R.id.mainCategoryPriceTextView);

            ImageView mainPrintIcon = (ImageView) convertView.findViewById(R.id.mainPrintIcon);

            LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);

            mainCategoryNameTextView.setText(headerTitle);

            // The stored total must parse as a double. For example, "12.5" is shown as "12.50".
            double pricegroup = Double.parseDouble(final_group_price);
            String sum = String.format("%.2f", pricegroup);

            mainCategoryPriceTextView.setText("Total Price" + " : \u00A3 "
                    + sum);

            mainPrintIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Convert the group's dd/MM/yy title into the report's yyyy-MM-dd range
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // A title such as "05/03/24" becomes "2024-03-05" and is passed as both
                        // start and end, so the report covers that single day. A title that does
                        // not parse is only logged, and no report is requested.
                        Date date = formatter.parse(mainCategoryNameTextView.getText().toString());

                        String outPutDate = parser.format(date);
                        Get_REPORT(outPutDate, outPutDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    int show = 0;
    /**
     * Selects which list is reloaded after a successful refund: "refundreport", "archivereport",
     * or otherwise the main report.
     */
    String report_type = "main";

    /**
     * Polls the printer connection every 20 ms until interrupted. wfComm must be set before start.
     * A value of -1 means no byte arrived, and every other byte is posted to mHandler as message 6
     * with the byte as an Integer.
     */
    class revMsgThread extends Thread {
        @Override
        public void run() {
            try {
                Message msg = new Message();
                int b;
                while (true) {
                    b = wfComm.revByte();
                    if (b != -1) {
                        msg = mHandler.obtainMessage(6);
                        msg.obj = Integer.valueOf(b);
                        mHandler.sendMessage(msg);
                    }
                    sleep(20);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("wifi调试", "退出线程");
            }
        }
    }

    /**
     * Issues a Stripe refund against charge stid for the given amount, then prints a refund copy
     * and archives traction_id. secretKey and traction_id must be set before execute.
     */
    public class GetCharge extends AsyncTask<String, String, JSONObject> {
        ProgressDialog pd;
        String stid, amount;

        public GetCharge(String stid, String amount) {
            this.stid = stid;
            this.amount = amount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(TransactionReportActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... strarts) {
            // Stripe.apiKey is static, so this key applies to every Stripe call in the process.
            Stripe.apiKey = "" + secretKey;
            Map<String, Object> charge_array = new HashMap<String, Object>();
            String d1;
            DecimalFormat df1 = new DecimalFormat("#.##");
            df1.setMinimumFractionDigits(0);

            // Stripe expects the amount in the smallest currency unit
            d1 = amount.replaceAll("\\,", "");
            // "1,234.5" becomes "1234.5", then 123450. "#.##" drops a zero fraction, so "12.34"
            // gives "1234" despite floating-point error.
            d1 = df1.format(100 * (Double.parseDouble(d1)));
            charge_array.put("charge", "" + stid);
            charge_array.put("amount", "" + d1);
            Refund re = null;
            try {
                re = Refund.create(charge_array);
                status = re.getStatus();
                re.getObject();
                // Any status other than "succeeded", such as pending, returns null and is reported
                // as a failure.
                if (status.equals("succeeded")) {
                    // Only a non-null result matters to onPostExecute, and the ack value is never
                    // read.
                    return new JSONObject("{ack=" + 1 + "}");
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "Sorry there was \n" + "Please contact service provider", Toast.LENGTH_SHORT).show();
                } else {
                    // The refund copy prints before archiving, so it prints even if the archive
                    // step then fails.
                    Print_v1_copy("Refund Copy");
                    // A return of "0" means the local archive update did not happen. traction_id
                    // comes from the activity, not from stid.
                    if (db.ArchiveTransection(traction_id, "2", "3").equals("0")) {
                        Toast.makeText(getApplicationContext(), "Sorry there was \n" + "Please contact service provider", Toast.LENGTH_SHORT).show();
                    } else {
                        // buildInfosDialog must already be showing, or this throws and the reload
                        // below is skipped.
                        buildInfosDialog.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(TransactionReportActivity.this).create();
                        alertDialog.setTitle("Refund");
                        alertDialog.setMessage("Transaction Refund Successfully");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                        // Reloads whichever list the user is viewing so the refunded transaction
                        // moves out of it.
                        if (report_type.equalsIgnoreCase("refundreport")) {
                            GET_REFUND();
                        } else if (report_type.equalsIgnoreCase("archivereport")) {
                            GET_ARCHIVE();
                        } else {
                            GET_REPORT_DATA();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
