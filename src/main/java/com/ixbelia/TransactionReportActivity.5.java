package com.ixbelia;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The report screen. It reprints a single transaction through the adapter callbacks and prints
 * filtered reports to the bound printer service.
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1,TransactionReportAdapter.onLongClickUser {

    TextView to_date_txt;

    private DatePickerDialog toDatePickerDialog;

    private SimpleDateFormat dateFormatter;

    ArrayList<PrinterModel> data = new ArrayList<>();

    MyPreferences myPreferences;

    @BindView(R.id.print_address)
    TextView print_address;
    @BindView(R.id.print_address_1)
    TextView print_address_1;
    @BindView(R.id.print_address_1_m)
    TextView print_address_1_m;
    @BindView(R.id.print_address_m)
    TextView print_address_m;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_1)
    TextView print_amount_1;
    @BindView(R.id.print_amount_1_m)
    TextView print_amount_1_m;
    @BindView(R.id.print_amount_m)
    TextView print_amount_m;
    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;
    @BindView(R.id.print_amount_tip_1)
    TextView print_amount_tip_1;
    @BindView(R.id.print_amount_tip_1_m)
    TextView print_amount_tip_1_m;
    @BindView(R.id.print_amount_tip_m)
    TextView print_amount_tip_m;
    @BindView(R.id.print_card)
    TextView print_card;
    @BindView(R.id.print_card_1)
    TextView print_card_1;
    @BindView(R.id.print_card_1_m)
    TextView print_card_1_m;
    @BindView(R.id.print_card_m)
    TextView print_card_m;
    @BindView(R.id.print_card_number)
    TextView print_card_number;
    @BindView(R.id.print_card_number_1)
    TextView print_card_number_1;
    @BindView(R.id.print_card_number_1_m)
    TextView print_card_number_1_m;
    @BindView(R.id.print_card_number_m)
    TextView print_card_number_m;
    @BindView(R.id.print_company_name)
    TextView print_company_name;
    @BindView(R.id.print_company_name_1)
    TextView print_company_name_1;
    @BindView(R.id.print_company_name_1_m)
    TextView print_company_name_1_m;
    @BindView(R.id.print_company_name_m)
    TextView print_company_name_m;
    @BindView(R.id.print_date)
    TextView print_date;
    @BindView(R.id.print_date_1)
    TextView print_date_1;
    @BindView(R.id.print_date_1_m)
    TextView print_date_1_m;
    @BindView(R.id.print_date_m)
    TextView print_date_m;
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;
    @BindView(R.id.print_payment_mode_1)
    TextView print_payment_mode_1;
    @BindView(R.id.print_payment_mode_1_m)
    TextView print_payment_mode_1_m;
    @BindView(R.id.print_payment_mode_m)
    TextView print_payment_mode_m;
    @BindView(R.id.print_time)
    TextView print_time;
    @BindView(R.id.print_time_1)
    TextView print_time_1;
    @BindView(R.id.print_time_1_m)
    TextView print_time_1_m;
    @BindView(R.id.print_time_m)
    TextView print_time_m;
    @BindView(R.id.print_remark)
    TextView print_remark;
    @BindView(R.id.print_remark_1)
    TextView print_remark_1;
    @BindView(R.id.print_remark_1_m)
    TextView print_remark_1_m;
    @BindView(R.id.print_remark_m)
    TextView print_remark_m;
    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_stripe_id_1)
    TextView print_stripe_id_1;
    @BindView(R.id.print_stripe_id_1_m)
    TextView print_stripe_id_1_m;
    @BindView(R.id.print_stripe_id_m)
    TextView print_stripe_id_m;


    public String print_status;


    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();

    public static String TAG = TransactionReportActivity.class.getName();


    DBHelper db;
    int show=0;
    DecimalFormat doubleFormat;

    String secretKey;

    String from_date="";
    String to_date="";

    private void setToDate() {
        // The starting day is worked out in London time. The date chosen in onDateSet is built in
        // the device's default zone.
        Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        newCalendar.add(Calendar.DAY_OF_MONTH, -12);
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date_txt.setText(dateFormatter.format(newDate.getTime()));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // This second call replaces the lower bound set just above, so the picker spans from
        // twelve days back up to now. On the 20th of a month, the earliest selectable day is the
        // 8th.
        toDatePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        Calendar maxDate = Calendar.getInstance();
        toDatePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
    }


    AlertDialog buildInfosDialog;

    @Override
    public void PrintAgian(String trans_id, String amount,String stripe_id,String date,String card_number,String card,String payment_mode,String time,String status_code,String device_id,String user_email,String company_name,String remark,String tip)
    {
        Log.e(TAG, trans_id);
        Log.e(TAG, amount);
        Log.e(TAG, stripe_id);
        try {
            String status = status_code;
            // String codes map here as 0 Approved, 1 Archived, 2 Refunded, 3 Declined and 4
            // Failed. FilterReport numbers getTransaction_status differently, from 1 Approved to 5
            // Aborted. Any other code is printed as given.
            if(status_code.equals("0"))
            {
                status="Approved";

            }
            else if(status_code.equals("1"))
            {
                status="Archived";
            }
            else if(status_code.equals("2"))
            {
                status="Refunded";
            }
            else if(status_code.equals("3"))
            {
                status="Declined";
            }
            else if(status_code.equals("4"))
            {
                status="Failed";
            }
            // print_status keeps the label of the most recent reprint.
            print_status=status;
                print_company_name.setText("" + company_name);
                // Amount and tip must parse as plain numbers. A null, empty or comma-grouped value
                // throws here, and the outer catch ends the method before the dialog is built.
                print_amount.setText("£" + doubleFormat.format(Double.parseDouble("" + amount)));
                print_stripe_id.setText("" + stripe_id);
                print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                print_date.setText("" + date);
                print_card_number.setText(card_number);
                print_card.setText("" + card);
                print_payment_mode.setText("" + payment_mode);
                print_time.setText("" + time);
                print_remark.setText(remark + "\n");
                print_amount_tip.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));

              // Four receipt layouts get the same values: plain, _m, _1 and _1_m. The _1 variants
              // end the remark with two line breaks instead of one.
              print_company_name_m.setText("" + company_name);
              print_amount_m.setText("£" + doubleFormat.format(Double.parseDouble("" + amount)));
              print_stripe_id_m.setText("" + stripe_id);
              print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
              print_date_m.setText("" + date);
              print_card_number_m.setText(card_number);
              print_card_m.setText("" + card);
              print_payment_mode_m.setText("" + payment_mode);
              print_time_m.setText("" + time);
              print_remark_m.setText(remark + "\n");
              print_amount_tip_m.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));

          print_company_name_1.setText("" + company_name);
              print_amount_1.setText("£" +doubleFormat.format(Double.parseDouble("" + amount)));
              print_stripe_id_1.setText("" + stripe_id);
              print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
              print_date_1.setText("" + date);
              print_card_number_1.setText(card_number);
              print_card_1.setText("" + card);
              print_payment_mode_1.setText("" + payment_mode);
              print_time_1.setText("" + time);
              print_remark_1.setText(remark + "\n\n");
              print_amount_tip_1.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));

          print_company_name_1_m.setText("" + company_name);
              print_amount_1_m.setText("£" + doubleFormat.format(Double.parseDouble("" + amount)));
              print_stripe_id_1_m.setText("" + stripe_id);
              print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
              print_date_1_m.setText("" + date);
              print_card_number_1_m.setText(card_number);
              print_card_1_m.setText("" + card);
              print_payment_mode_1_m.setText("" + payment_mode);
              print_time_1_m.setText("" + time);
              print_remark_1_m.setText(remark + "\n\n");
              print_amount_tip_1_m.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater1 = this.getLayoutInflater();
            View view = inflater1.inflate(R.layout.dialog_marchant, null);
            builder.setView(view);
            TextView title = (TextView) view.findViewById(R.id.dialog_printer_select_title);
            title.setText("Re Print");
            Button ok = (Button) view.findViewById(R.id.dialog_marchant_ok);
            ok.setText("Print");
            Button skipe = (Button) view.findViewById(R.id.dialog_marchant_skipe);
            skipe.setText("Close");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog is dismissed before printing starts, so a slow or failing
                        // print does not leave it open.
                        buildInfosDialog.dismiss();
                        Print_v1_copy("Customer Copy");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TransactionReportActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            skipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildInfosDialog.dismiss();
                }
            });
            // The click listeners read buildInfosDialog when clicked. It must be assigned before
            // show(), and a later reprint replaces it.
            buildInfosDialog = builder.create();
            buildInfosDialog.setCancelable(true);
            buildInfosDialog.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Type selects the output: 1 prints per-transaction entries, 2 prints a totals summary.
     */
    public void FilterReport(int type) {
        try {

            // An empty list, or a type other than 1 or 2, prints nothing and shows no message.
            if (!transaction_data.isEmpty()) {

                // Type 1 prints one long-report entry per transaction, passing its list index.
                if(type==1){
                    for (int i = 0; i < transaction_data.size(); i++) {
                        String print_staripe_id = "" + (transaction_data.get(i).getPayment_type());
                        String print_copy = print_staripe_id;
                        // Grouping commas are stripped before parsing, so "1,250.00" becomes
                        // 1250.00. print_staripe_id is scratch space, holding the payment type,
                        // then the formatted amount, then the formatted tip.
                        print_staripe_id = "" + doubleFormat.format(Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", "")));
                        String print_stripe_id_amt = print_staripe_id;
                        print_staripe_id = "" + doubleFormat.format(Double.parseDouble(transaction_data.get(i).getAmount_tip().replaceAll("\\,", "")));
                        String print_tip_amt = print_staripe_id;
                        String print_date = GlobalElements.getDateFrom_DD_MM_YYYY(transaction_data.get(i).getDate()) + " " +transaction_data.get(i).getCurrent_time();
                        String status = "";
                        // A status of 0 or outside 1 to 5 leaves the printed status empty.
                        if(transaction_data.get(i).getTransaction_status()==1)
                        {
                            status="Approved";
                        }
                        else if(transaction_data.get(i).getTransaction_status()==2)
                        {
                            status="Declined";
                        }
                        else if(transaction_data.get(i).getTransaction_status()==3)
                        {
                            status="Refund";
                        }
                        else if(transaction_data.get(i).getTransaction_status()==4)
                        {
                            status="Failed";
                        }else if(transaction_data.get(i).getTransaction_status()==5)
                        {
                            status="Aborted";
                        }
                        Print_v1_Filter_long_report_copy(i, print_copy, print_stripe_id_amt, print_date, status, print_tip_amt);


                    }
                }else if(type==2){

                    double pin_amount_total = 0;
                    double amount_total = 0;
                    double tip_total = 0;
                    double contactless_total = 0;
                    double moto_amount_total = 0;
                    double clear_amount_total = 0;
                    double refund_amount_total = 0;
                    double sub_total = 0;
                    double clear_amt = 0;
                    double failed_amount_total = 0;
                    double failed_amount_total_sub = 0;

                    for (int i = 0; i < transaction_data.size(); i++) {
                        if (transaction_data.get(i).getPayment_type().equals("moto")) {
                            moto_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            doubleFormat.format(moto_amount_total);
                        }

                        else if (transaction_data.get(i).getPayment_type().equals("card reader")) {
                            contactless_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(contactless_total));
                        }
                        else if (transaction_data.get(i).getPayment_type().equals("Contactless")) {
                            contactless_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(contactless_total));
                        }
                        else if (transaction_data.get(i).getPayment_type().equals("EMV")) {
                            pin_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(pin_amount_total));
                        }
                        // Archive codes go into separate buckets: "0" for approved amounts, "2"
                        // for refunds, "3" printed as Declined, "4" as Failed and "5" as Aborted.
                        // A row with "1" or any other code adds to none of them.
                        if (transaction_data.get(i).getArchive_transection().equals("0")) {
                            amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(amount_total));
                        }

                        else if (transaction_data.get(i).getArchive_transection().equals("2")) {
                            refund_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(refund_amount_total));
                        }

                        else if (transaction_data.get(i).getArchive_transection().equals("3")) {
                            clear_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(clear_amount_total));
                        }
                        else if (transaction_data.get(i).getArchive_transection().equals("4")) {
                            failed_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(failed_amount_total));
                        }
                        else if (transaction_data.get(i).getArchive_transection().equals("5")) {
                            failed_amount_total_sub += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(failed_amount_total));
                        }
                        // Only the exact string "0" is skipped. "0.00" is parsed and adds nothing.
                        if (!transaction_data.get(i).getAmount_tip().equals("0")) {
                            tip_total += Double.parseDouble(transaction_data.get(i).getAmount_tip().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(tip_total));
                        }
                    }

                    // Sub Total is every archive-code bucket plus tips. Moto, contactless and pin
                    // totals are not part of it; they are a separate breakdown by payment type.
                    sub_total=(amount_total)+(tip_total)+(refund_amount_total)+(clear_amount_total)+(failed_amount_total)+(failed_amount_total_sub);
                    // Cleared funds reduce to amount_total plus tip_total, because the four
                    // deducted totals were all added into sub_total. With 100 approved, 5 tips, 20
                    // refunded and 10 declined: sub_total is 135 and clear_amt is 105.
                    clear_amt=sub_total-((refund_amount_total)+(clear_amount_total)+(failed_amount_total)+(failed_amount_total_sub));

                    System.out.print("total moto sub >>" + doubleFormat.format(moto_amount_total));
                    System.out.print("total contactless sub >>" + doubleFormat.format(contactless_total));
                    System.out.print("total pin sub >>" + doubleFormat.format(pin_amount_total) );
                    System.out.print("total refund sub >>" + doubleFormat.format(refund_amount_total));
                    System.out.print("total declined sub >>" + doubleFormat.format(clear_amount_total));
                    System.out.print("total failed sub >>" + doubleFormat.format(failed_amount_total));
                    System.out.print("total clear sub >>" + doubleFormat.format((refund_amount_total)+(clear_amount_total)+(failed_amount_total)+(failed_amount_total_sub)));

                    System.out.print("moto sub >>" + doubleFormat.format(moto_amount_total));
                    System.out.print("total sub >>" + doubleFormat.format(sub_total));
                    System.out.print("total clear >>" + doubleFormat.format(clear_amt));

                    Bitmap bitmap = null;
                    // The logo is fetched on the calling thread. A missing or malformed preference
                    // URL raises MalformedURLException, an IOException, so the report prints
                    // without a logo. decodeStream returns null for undecodable data, with the
                    // same result.
                    try {
                        URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                        InputStream input = url.openConnection().getInputStream();
                        bitmap = BitmapFactory.decodeStream(input);
                    } catch (IOException e) {
                        System.out.println(e);
                        bitmap = null;
                    }
                        // woyouService must be bound before this point. A null service throws, and
                        // the outer catch shows the error toast instead of printing.
                        woyouService.sendRAWData(ESCUtil.boldOn(), null);
                        if (bitmap != null) {

                            // Alignment 1 centres the header lines; 0 left-aligns the body.
                            woyouService.setAlignment(1, null);
                            woyouService.printBitmap(bitmap, null);
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                        }
                        woyouService.setAlignment(1, null);
                        woyouService.setFontSize(50f, null);
                        woyouService.printText("" + Html.fromHtml("Just 4 Meat <br>"), null);
                        woyouService.setAlignment(1, null);
                        woyouService.setFontSize(35f, null);
                        woyouService.printText("" + Html.fromHtml("Transaction Report<br>"), null);

                        // The date-range line prints only when from_date is set. Both branches
                        // leave the font at 20 and left alignment before the separator.
                        if(!from_date.equals("")) {
                            String date_time = "";
                            date_time = "From Date : " + from_date + "    To Date : " + to_date + "<br>";
                            woyouService.printText("" + Html.fromHtml(date_time), null);
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                            woyouService.setFontSize(20f, null);
                            woyouService.setAlignment(0, null);
                            woyouService.printText("" + Html.fromHtml("--------------------------------------<br><br>"), null);
                        }else {
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                            woyouService.setFontSize(20f, null);
                            woyouService.setAlignment(0, null);
                            woyouService.printText("" + Html.fromHtml("--------------------------------------<br><br>"), null);
                        }
                        woyouService.setAlignment(0, null);
                        woyouService.setFontSize(20f, null);
                        woyouService.printText("" + Html.fromHtml("Total Moto " + (doubleFormat.format(moto_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Contactless " + (doubleFormat.format(contactless_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Pin " + (doubleFormat.format(pin_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Refund " + (doubleFormat.format(refund_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Failed " + (doubleFormat.format(failed_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Declined " + (doubleFormat.format(clear_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Aborted " + (doubleFormat.format(failed_amount_total_sub) + "<br>")), null);
                        // Only the tips line is hidden when the tip mode for id=1 is "1".
                        // tip_total still counts in Sub Total and Total Cleared Funds.
                        if(!db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                            woyouService.printText("" + Html.fromHtml("Total Tips " + (doubleFormat.format(tip_total) + "<br>")), null);
                        }

                        woyouService.printText("" + Html.fromHtml("Sub Total " + (doubleFormat.format(sub_total) + "<br>")), null);
                        woyouService.setAlignment(0, null);
                        // The cleared-funds line is larger than the body at 25. The size stays at
                        // 25 for the blank lines after it.
                        woyouService.setFontSize(25f, null);
                        woyouService.printText("" + Html.fromHtml("Total Cleared Funds " + (doubleFormat.format(clear_amt) + "<br>")), null);
                        woyouService.setAlignment(0, null);
                        // Blank lines feed paper past the last total.
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
        }

    }


    IWoyouService woyouService;
    /**
     * Each row overwrites secretKey, so the last row's key_2 wins. With no rows, secretKey keeps
     * its previous value. Any exception, such as a missing key_2 column, is only logged.
     */
    public void GetKeys() {
        try {
            Cursor res = db.getData("select * from " + DBHelper.SECRATE);
            if (res.getCount() > 0) {
                while (res.moveToNext()) {
                    secretKey = res.getString(res.getColumnIndex("key_2"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
