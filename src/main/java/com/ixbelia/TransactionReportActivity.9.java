package com.ixbelia;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Utility;
import com.ixbelia.model.PullReport;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser{


    IWoyouService woyouService;
    LinearLayoutManager mLayoutManager;
    /**
     * Printed on the Status line of Print_v1_copy, so it must be set before that method is called.
     */
    public String print_status;



    AlertDialog buildInfosDialog;

    DBHelper db;


    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;

    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;

    @BindView(R.id.print_amount)
    TextView print_amount;

    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;

    @BindView(R.id.edtDialogSearch)
    EditText edtDialogSearch;
    /**
     * Backs the list in the bottom sheet. If it is null, the list shows nothing and each search
     * keystroke throws inside the caught block.
     */
    TransationSearchAdapter transationSearchAdapter;
    int show = 0;
    MyPreferences myPreferences;


    /**
     * Its size decides which entry triggers the paper cut in Print_filter_ip_long_report_printer.
     */
    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();
    /**
     * An empty from_date means no date range is printed in the report headers.
     */
    String from_date = "";
    String to_date = "";


    public void Print_v1_copy(String copy) {
        try {



            String line2 = copy + "<br>";

            String header = myPreferences.getPreferences(MyPreferences.Header) + "<br>";
            String header1 = myPreferences.getPreferences(MyPreferences.Header1) + "<br>";

            String address = myPreferences.getPreferences(MyPreferences.ADDRESS).replaceAll("\n", "<br>");
            String line5 = address + "<br><br>";

            // A "$" in the on-screen amount is swapped for "£" only on the printed line, not in
            // the view.
            String line6 = "<strong>" + print_amount.getText().toString().replace("$", "£") + "</strong><br><br>";

            String line7 = "Tip " + print_amount_tip.getText().toString().replace("$", "£") + "</strong><br><br>";


            // substring(1) drops the first character, taken to be a currency sign, before parsing:
            // "$12.50" becomes 12.50. Text that is empty or not numeric after that character
            // throws here, so nothing is printed and the outer catch shows the printer toast.
            Float amount = Float.parseFloat(print_amount.getText().toString().substring(1));

            Float tip = Float.parseFloat(print_amount_tip.getText().toString().substring(1));

            // Utility.GrandTotal is a shared static that this method overwrites on every print.
            // With amount "$12.50" and tip "$1.25" it becomes 13.75.
            Utility.GrandTotal=  amount+tip;
            // Formats the total to two decimals in the default locale, so 13.75 prints as "
            // £13.75".
            String line66 = "<strong> £"+String.format("%.2f", Double.valueOf(Utility.GrandTotal)).replace("$","£")+"</strong><br><br>";




            String line8 = "TID " + "" + print_stripe_id.getText().toString() + "<br>";

            String line9 = "Entry Mode" + " " + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + print_payment_mode.getText().toString() + "<br>";

            String line10 = "Status" + " " + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + print_status + "<br><br>";

            String date = "";
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            date = sdf.format(new Date());

            String line11 = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + date + "<br><br>";
            String line12 = myPreferences.getPreferences(MyPreferences.Footer).replaceAll("\n", "<br>") + "<br>";
            String line13 = myPreferences.getPreferences(MyPreferences.Footer1).replaceAll("\n", "<br>") + "<br><br><br>";



            Bitmap mBitmap = null;
            try {
                // Any IOException here, including a malformed or empty image path, leaves mBitmap
                // null. The receipt then prints without the logo.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                mBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {
                System.out.println(e);
            }


            // This block holds the TID, entry mode, status, the retain-receipt note and the date
            // and time. It prints in that order, after the totals.
            String printSessionReceipt = line8 + line9 + line10 + "&nbsp;Please Retain Recipt For Your Record &nbsp;<br>" + line11;

            // Bold is switched on once here and is not switched off anywhere in this method.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            if (mBitmap != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(mBitmap, null);
                woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
            }
            woyouService.setAlignment(2, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line2)), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml(header)), null);


            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml(header1)), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line5)), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line6)), null);

            // The tip line is printed only when tip mode is not "1"
            if (!db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                woyouService.setAlignment(1, null);
                woyouService.setFontSize(30, null);
                woyouService.printText(String.valueOf(Html.fromHtml(line7)), null);
            }

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line66)), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml(printSessionReceipt)), null);

            woyouService.setAlignment(0, null);
            woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line12)), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line13)), null);

            woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
            woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);


            // Only the first (customer) copy offers a merchant copy. The nested call passes
            // "Merchant Copy", so it never prompts again, and a "Refund Copy" never prompts at
            // all.
            if (!copy.equalsIgnoreCase("Refund Copy") && !copy.equalsIgnoreCase("Merchant Copy")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                View v1 = getLayoutInflater().inflate(R.layout.dialog_marchant, null);
                builder.setView(v1);

                Button dialog_ok = (Button) v1.findViewById(R.id.dialog_marchant_ok);
                Button dialog_skip = (Button) v1.findViewById(R.id.dialog_marchant_skipe);

                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // The dialog is dismissed before the nested print runs. That run
                            // creates no dialog, so buildInfosDialog still refers to this one.
                            buildInfosDialog.dismiss();

                            Print_v1_copy("Merchant Copy");


                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        buildInfosDialog.dismiss();

                    }
                });


                buildInfosDialog = builder.create();
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();

            }

        } catch (Exception e) {
            Log.e("Error_Message", "" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Please Check Your Printer", Toast.LENGTH_SHORT).show();
            // buildInfosDialog is null until a customer copy has shown the dialog once. After that
            // it can still refer to a dialog from an earlier print.
            if (buildInfosDialog!=null)
                buildInfosDialog.dismiss();
            e.printStackTrace();
        }

    }

    // Filter Long Report
    public void Print_v1_Filter_long_report_copy(int tran_position, String tran_type, String tran_amount, String tran_date_time, String tran_status, String tran_tips) {
        try {

            String line = "transaction type : " + "" + tran_type + "<br>";
            String line1 = "Amount : " + "£" + "" + tran_amount + "<br>";
            String line4 = "Tips : " + "£" + "" + tran_tips + "<br>";
            String line5 = "Date & Time : " + "" + tran_date_time + "<br>";
            String line6 = "Status : " + "" + tran_status + "<br>";


            String printSessionReceipt = "";
            // Tip mode "1" leaves out the Tips line. The same check decides the tip line in every
            // print path here.
            if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                printSessionReceipt = line + line1 + line5 + line6;
            } else {
                printSessionReceipt = line + line1 + line4 + line5 + line6;
            }


            Bitmap mBitmap = null;
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                mBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {
                System.out.println(e);
            }


            // This inner catch covers only the printer calls. Failures in the tip-mode lookup or
            // the logo fetch reach the outer catch, which shows the same toast.
            try {
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                if (mBitmap != null) {
                    woyouService.setAlignment(1, null);
                    woyouService.printBitmap(mBitmap, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                }
                Log.e("tran>>", "" + tran_position);
                if (tran_position == 0) {
                    woyouService.setAlignment(1, null);
                    woyouService.setFontSize(50, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("SMART MPS<br>")), null);

                    woyouService.setAlignment(1, null);
                    woyouService.setFontSize(35, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("Transaction Report<br>")), null);
                    // Without a date range the title is followed directly by the separator.
                    if (!from_date.equals("")) {

                        String DATE = "From Date : " + from_date + "    To Date : " + to_date + "<br>";
                        woyouService.printText(String.valueOf(Html.fromHtml(DATE)), null);
                        woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                        woyouService.setFontSize(20, null);
                        woyouService.setAlignment(0, null);
                        woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br><br>")), null);

                    } else {
                        woyouService.setFontSize(20, null);
                        woyouService.setAlignment(0, null);
                        woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br><br>")), null);
                    }


                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(20, null);
                    woyouService.printText(String.valueOf(Html.fromHtml(printSessionReceipt)), null);


                    woyouService.setAlignment(0, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                } else {

                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(20, null);
                    woyouService.printText(String.valueOf(Html.fromHtml(printSessionReceipt)), null);


                    woyouService.setAlignment(0, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                }
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends raw command bytes per entry. Command.ESC_Align and Command.GS_ExclamationMark are
     * shared arrays changed in place at index 2, so each write sets that byte before sending.
     */
    private void Print_filter_ip_long_report_printer(int position, String tran_type, String tran_amount, String tran_date_time, String tran_status, String tran_tips) {

        try {
            String TYPE = "transaction type : " + "" + tran_type + "" + "\n";
            String AMT = "Amount : " + "" + tran_amount + "\n";
            String TIP = "Tip : " + "" + tran_tips + "\n";
            String DATE = "Date & Time : " + "" + tran_date_time + "\n";
            String STATUS = "Status : " + "" + tran_status + "\n";

            if (position == 0) {
                // This size byte stays in the shared array until reset, so the title and report
                // lines below set their own value before sending.
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                // getBytes("GBK") can throw UnsupportedEncodingException, which is handled by the
                // catch at the end of this method.
                SendDataByte("          SMART MPS      \n".getBytes("GBK"));

                Command.GS_ExclamationMark[2] = 0x08;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("Transaction Report\n".getBytes("GBK"));

                if (!from_date.equals("")) {

                    SendDataByte(("From Date : " + from_date + "    To Date : " + to_date + "\n").getBytes("GBK"));

                }
                SendDataByte("------------------------\n\n".getBytes("GBK"));

            }

            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(TYPE.getBytes("GBK"));

            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(AMT.getBytes("GBK"));

            if (!db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {

                SendDataByte(TIP.getBytes("GBK"));
            }
            SendDataByte(DATE.getBytes("GBK"));
            SendDataByte(STATUS.getBytes("GBK"));


            // Resent with the byte still at 0x00 from the amount line above.
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("------------------------\n".getBytes("GBK"));


            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("\n".getBytes("GBK"));


            // Alignment is left at 0x02 after each entry, so the next entry resets it to 0x00
            // before printing.
            Command.ESC_Align[2] = 0x02;
            SendDataByte(Command.ESC_Align);
            // Cut the paper after the last entry
            if (transaction_data.size() == position + 1) {
                // The cut is sent only when position is the last index of transaction_data.
                // Callers must pass positions that match that list.
                SendDataByte(Command.GS_V_m_n);
            }


        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the entry text instead of printing it, and returns "" if building fails. Position 0
     * prefixes the title, the date line and a star separator.
     */
    public String PrintPC900_long_report(int tran_position, String tran_type, String tran_amount, String tran_date_time, String tran_status, String tran_tips) {

        String message = "";
        try {

            String TYPE = "transaction type : " + "" + tran_type ;
            String AMT = "Amount : " + "£" + "" + tran_amount ;
            String TIP = "Tips : " + "£" + "" + tran_tips ;
            String DATE = "Date & Time : " + "" + tran_date_time ;
            String STATUS = "Status : " + "" + tran_status ;

            // Tip mode "1" leaves the tip out of the text, matching the other print paths.
            if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {

                message = TYPE + " \n " + AMT + " \n " + DATE + " \n " + STATUS;

            } else {

                message = TYPE + " \n " + AMT + " \n " + TIP + " \n " + DATE + " \n " + STATUS;

            }

            StringBuilder sb = new StringBuilder();

            if (tran_position == 0) {

                sb.append("           SMART MPS         \n");
                sb.append("Transaction Report\n");

                String DATE1 = "From Date : " + from_date + "    To Date : " + to_date;
                sb.append("From date " + DATE1 + "\n");

                sb.append("******************************\n");


            }

            sb.append(message + "\n");


            sb.append("******************************\n");

            return sb.toString();


        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }

    public void ShowLocationDialog() {

        final View view = getLayoutInflater().inflate(R.layout.dialog_transation, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);

        // The sheet's parent view exists only after setContentView, so the behaviour lookup must
        // stay after that call.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);

        // The peek height is in pixels. Because the sheet is not hideable, dragging cannot hide
        // it; the close button dismisses it.
        behavior.setPeekHeight(1024);
        behavior.setHideable(false);

        EditText edpostcode = (EditText) mBottomSheetDialog.findViewById(R.id.edtDialogSearch);
        RecyclerView transationReport = (RecyclerView) mBottomSheetDialog.findViewById(R.id.transaction_report_activity);
        ImageView closeButtonDialog = (ImageView) mBottomSheetDialog.findViewById(R.id.closeButtonDialog);

        mLayoutManager = new LinearLayoutManager(this);

        transationReport.setLayoutManager(mLayoutManager);
        transationReport.setAdapter(transationSearchAdapter);

        closeButtonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also clears any progress dialog still showing when the sheet is closed.
                hideProgressDialog();
                mBottomSheetDialog.dismiss();
            }
        });

        edpostcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                try {
                    // The query is trimmed and lower-cased with the default locale before
                    // filtering. An empty box passes "".
                    String text = edpostcode.getText().toString().trim().toLowerCase(Locale.getDefault());

                    transationSearchAdapter.searchFilter(text);
                    // Redraws the whole list after each filter, since no per-item change events
                    // are sent.
                    transationSearchAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBottomSheetDialog.show();


    }


    /**
     * Keeps the caller's list by reference and a separate copy made at construction. Later changes
     * to the caller's list do not reach the copy.
     */
    public class TransationSearchAdapter extends RecyclerView.Adapter<TransationSearchAdapter.MyViewHolder> {

        Activity activity;
        ArrayList<PullReport.List> originalarrayList;
        private String mSearchText;
        private String archive = "";

        ArrayList<PullReport.List> dummyarrayList;


        public TransationSearchAdapter(Activity activity, ArrayList<PullReport.List> originalarrayList, String archive) {

            this.activity = activity;
            this.originalarrayList = originalarrayList;
            this.dummyarrayList = new ArrayList<>();
            // addAll copies only the references, so items are shared between both lists.
            this.dummyarrayList.addAll(originalarrayList);
            this.archive = archive;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int position) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_transaction_report, parent, false);

            return new MyViewHolder(itemView);
        }
    }
}
