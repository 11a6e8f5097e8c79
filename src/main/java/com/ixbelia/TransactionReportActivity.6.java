package com.ixbelia;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.custom.SimpleDividerItemDecoration;
import com.ixbelia.custom.Toaster;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixrorex.printer.PrinterClassSerialPort;
import com.zj.wfsdk.WifiCommunication;

import io.mpos.transactions.Transaction;
import io.mpos.ui.shared.MposUi;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Transaction report screen. It handles the card terminal's refund result, fills four receipt
 * copies (the plain, _1, _m and _1_m views), and receives the printer picked in the printer list.
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication,
        DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {
    /**
     * report_type picks which list is reloaded after a refund. Any value other than "refundreport"
     * or "archivereport", including the default "main", reloads the main report.
     */
    String traction_id, report_type = "main", ip_printer;
    DBHelper db;
    int ip_port;
    MyPreferences myPreferences;
    DecimalFormat doubleFormat;
    ArrayList<PrinterModel> data = new ArrayList<>();
    /**
     * 0 until GetIpPrinter opens a Wi-Fi socket. After that it is 1 and later calls skip
     * initSocket.
     */
    int connFlag = 0;
    WifiCommunication wfComm = null;
    PrinterClassSerialPort printerClass = null;
    private boolean close_printer = true;
    int printer_type = 1;
    /**
     * Set by ChoosePrinter and read by GetIpPrinter. Only 0 makes GetIpPrinter capture the receipt
     * bitmaps.
     */
    int print_type = 0;

    @BindView(R.id.print_company_name)
    TextView print_company_name;
    @BindView(R.id.print_company_name_1)
    TextView print_company_name_1;
    @BindView(R.id.print_company_name_m)
    TextView print_company_name_m;
    @BindView(R.id.print_company_name_1_m)
    TextView print_company_name_1_m;

    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_1)
    TextView print_amount_1;
    @BindView(R.id.print_amount_m)
    TextView print_amount_m;
    @BindView(R.id.print_amount_1_m)
    TextView print_amount_1_m;

    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_stripe_id_1)
    TextView print_stripe_id_1;
    @BindView(R.id.print_stripe_id_m)
    TextView print_stripe_id_m;
    @BindView(R.id.print_stripe_id_1_m)
    TextView print_stripe_id_1_m;

    @BindView(R.id.print_address)
    TextView print_address;
    @BindView(R.id.print_address_1)
    TextView print_address_1;
    @BindView(R.id.print_address_m)
    TextView print_address_m;
    @BindView(R.id.print_address_1_m)
    TextView print_address_1_m;

    @BindView(R.id.print_date)
    TextView print_date;
    @BindView(R.id.print_date_1)
    TextView print_date_1;
    @BindView(R.id.print_date_m)
    TextView print_date_m;
    @BindView(R.id.print_date_1_m)
    TextView print_date_1_m;

    @BindView(R.id.print_time)
    TextView print_time;
    @BindView(R.id.print_time_1)
    TextView print_time_1;
    @BindView(R.id.print_time_m)
    TextView print_time_m;
    @BindView(R.id.print_time_1_m)
    TextView print_time_1_m;

    @BindView(R.id.print_card_number)
    TextView print_card_number;
    @BindView(R.id.print_card_number_1)
    TextView print_card_number_1;
    @BindView(R.id.print_card_number_m)
    TextView print_card_number_m;
    @BindView(R.id.print_card_number_1_m)
    TextView print_card_number_1_m;

    @BindView(R.id.print_card)
    TextView print_card;
    @BindView(R.id.print_card_1)
    TextView print_card_1;
    @BindView(R.id.print_card_m)
    TextView print_card_m;
    @BindView(R.id.print_card_1_m)
    TextView print_card_1_m;

    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;
    @BindView(R.id.print_payment_mode_1)
    TextView print_payment_mode_1;
    @BindView(R.id.print_payment_mode_m)
    TextView print_payment_mode_m;
    @BindView(R.id.print_payment_mode_1_m)
    TextView print_payment_mode_1_m;

    @BindView(R.id.print_remark)
    TextView print_remark;
    @BindView(R.id.print_remark_1)
    TextView print_remark_1;
    @BindView(R.id.print_remark_m)
    TextView print_remark_m;
    @BindView(R.id.print_remark_1_m)
    TextView print_remark_1_m;

    @BindView(R.id.layout_scrollView_1)
    ScrollView scroll_layout_1;
    @BindView(R.id.layout_scrollView_1_m)
    ScrollView scroll_layout_1_m;
    /**
     * Captured asynchronously in GetIpPrinter, so they stay unset until the posted runnables have
     * run.
     */
    Bitmap print_bitmap_customer, print_bitmap_merchant;
    Button dialog_print;
    DisplayPrinterAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 is handled. Result 2001 takes the refund path; any other result code
        // takes the declined or failed path.
        if (requestCode == 1001) {
            if (resultCode == 2001) {
                // One try covers the whole refund path. Any exception skips printing, archiving
                // and the list reload together.
                try {

                    Transaction transaction = MposUi.getInitializedInstance().getTransaction();

                    // Concatenating with "" turns a null status into the text "null" instead of
                    // throwing.
                    String status = "" + transaction.getRefundDetails().getStatus();
                    // Uses the first refund transaction only. An empty list throws, which also
                    // skips the archive below.
                    String code = "" + transaction.getRefundDetails().getRefundTransactions().get(0).getCode().name();
                    String paymentcard = "";
                    // Without a scheme the card-type field prints empty.
                    if (transaction.getPaymentDetails().getScheme() != null) {
                        paymentcard = "" + transaction.getPaymentDetails().getScheme().name();

                    }


                    // This data is the Intent parameter, which hides the printer list field of the
                    // same name. A missing extra becomes "null", so only an explicit "1" prints a
                    // receipt.
                    String sent = "" + data.getStringExtra("type");
                    if (sent.equals("1")) {
                        print_company_name.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        // A null amount becomes "null" and parseDouble throws. Otherwise the value
                        // is shown after a pound sign, in doubleFormat's pattern.
                        print_amount.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id.setText("" + transaction.getIdentifier());
                        print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        // This local hides the field traction_id. The archive call below still
                        // uses the field, not the masked card number.
                        String traction_id = transaction.getPaymentDetails().getMaskedAccountNumber();
                        print_card_number.setText(traction_id);
                        print_card.setText("" + paymentcard);
                        print_payment_mode.setText("" + status);
                        // 12-hour clock with an AM/PM marker in the default locale, so 14:05:09
                        // shows as "02:05:09 PM". Each copy formats its own new Date(), so the
                        // copies can differ by a second.
                        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeString = sdf.format(new Date());
                        print_time.setText("" + currentDateTimeString);
                        print_remark.setText(code
                                + "\n");

                        print_company_name_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id_m.setText("" + transaction.getIdentifier());
                        print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        String traction_id_m = transaction.getPaymentDetails().getMaskedAccountNumber();
                        print_card_number_m.setText(traction_id_m);
                        print_card_m.setText("" + paymentcard);
                        print_payment_mode_m.setText("" + status);
                        final SimpleDateFormat sdfm = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeStringm = sdfm.format(new Date());
                        print_time_m.setText("" + currentDateTimeStringm);
                        print_remark_m.setText(code
                                + "\n");

                        print_company_name_1.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount_1.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id_1.setText("" + transaction.getIdentifier());
                        print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date_1.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        String traction_id_1 = transaction.getPaymentDetails().getMaskedAccountNumber();
                        print_card_number_1.setText(traction_id_1);
                        print_card_1.setText("" + paymentcard);
                        print_payment_mode_1.setText("" + status);
                        final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeString1 = sdf1.format(new Date());
                        print_time_1.setText("" + currentDateTimeString1);
                        // The _1 copies end the remark with two newlines; the other copies end it
                        // with one.
                        print_remark_1.setText(code
                                + "\n\n");

                        print_company_name_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount_1_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id_1_m.setText("" + transaction.getIdentifier());
                        print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date_1_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        String traction_id_1m = transaction.getPaymentDetails().getMaskedAccountNumber();
                        print_card_number_1_m.setText(traction_id_1m);
                        print_card_1_m.setText("" + paymentcard);
                        print_payment_mode_1_m.setText("" + status);
                        final SimpleDateFormat sdf1m = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeString1m = sdf1m.format(new Date());
                        print_time_1_m.setText("" + currentDateTimeString1m);
                        print_remark_1_m.setText(code + "\n\n");

                        // Prints the customer copy before the transaction is archived and the list
                        // reloaded.
                        ChoosePrinter(0);

                    }

                    // Runs whether or not a receipt was printed. A result of "0" is reported as
                    // not deleted, and the list is not reloaded.
                    String valid = db.ArchiveTransection(traction_id, "2", "3");
                    if (valid.equals("0")) {
                        Toaster.show(TransactionReportActivity.this, "Transaction not deleted", true, Toaster.DANGER);
                    } else {
                        Toaster.show(TransactionReportActivity.this, " Transaction Refund Successfully", true, Toaster.SUCCESS);
                        if (report_type.equalsIgnoreCase("refundreport")) {
                            GET_REFUND();
                        } else if (report_type.equalsIgnoreCase("archivereport")) {
                            GET_ARCHIVE();
                        } else {
                            GET_REPORT_DATA();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The toast is shown before the transaction is read, so it appears even if
                    // reading the details throws.
                    Toast.makeText(this,
                        "Transaction was declined, aborted, or failed", Toast.LENGTH_LONG).show();
                    Transaction transaction = MposUi.getInitializedInstance().getTransaction();
                    String status = "" + transaction.getStatus();
                    String code = "" + transaction.getStatusDetails().getCode().name();

                    // This path never sets the card number or card views, so they keep whatever
                    // text they had before.
                    print_company_name.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id.setText("" + transaction.getIdentifier());
                    print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode.setText("" + status);
                    final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeString = sdf.format(new Date());
                    print_time.setText("" + currentDateTimeString);
                    print_remark.setText(code
                            + "\n");

                    print_company_name_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id_m.setText("" + transaction.getIdentifier());
                    print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode_m.setText("" + status);
                    final SimpleDateFormat sdfm = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeStringm = sdfm.format(new Date());
                    print_time_m.setText("" + currentDateTimeStringm);
                    print_remark_m.setText(code
                            + "\n");

                    print_company_name_1.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount_1.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id_1.setText("" + transaction.getIdentifier());
                    print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date_1.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode_1.setText("" + status);
                    final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeString1 = sdf1.format(new Date());
                    print_time_1.setText("" + currentDateTimeString1);
                    print_remark_1.setText(code
                            + "\n\n");

                    print_company_name_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount_1_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id_1_m.setText("" + transaction.getIdentifier());
                    print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date_1_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode_1_m.setText("" + status);
                    final SimpleDateFormat sdf1m = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeString1m = sdf1m.format(new Date());
                    print_time_1_m.setText("" + currentDateTimeString1m);
                    print_remark_1_m.setText(code + "\n\n");

                    // The failure receipt is printed too, but nothing is archived or reloaded.
                    ChoosePrinter(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores Type before dispatching so GetIpPrinter can check it later. 0 prints the customer
     * copy, 1 and 2 go to FilterReport, and any other value is only stored.
     */
    public void ChoosePrinter(int Type) {//print_type
        print_type = Type;
        if (Type == 0) {//customer
            onPrintAllClick("Customer Copy");
        } else if (Type == 1) {
            FilterReport(1);
        } else if (Type == 2) {
            FilterReport(2);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls share one try, so an exception from wfComm.close(), for example while it is
        // still null, also skips unregisterReceiver.
        try {
            wfComm.close();
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Every resume re-arms the flag that lets onStop close the serial printer.
            close_printer = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // printerClass starts as null. Closing it before it is set throws, and the exception
            // is caught and logged here.
            if (close_printer) {
                printerClass.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*************** To Get Printer ****************
    public void GetPrinter(RecyclerView dialog_printer_recyclerview, int Printer_Name) {
        try {
            // The same list is refilled on every call, and the adapter is rebuilt around it.
            data.clear();
            //*********Printer Type ==>  1->wifi type 2->serial port printer 3->V1 printer
            Cursor res = db.getData("select * from " + DBHelper.PRINTER + " where isDelete!=1 ");
            if (res.getCount() > 0) {

                // The V1 entry is always first, whether or not saved printers exist.
                PrinterModel model = new PrinterModel();
                model.setId("");
                model.setName("V1 Printer");
                model.setImage_path("printer");
                model.setPrinter_ip("");
                model.setPrinter_port(10);
                model.setDevice_name("");
                model.setDevice_directory("");
                model.setDevice_port("");
                model.setPrinter_type("3");
                data.add(model);

                // The built-in serial entry (/dev/ttyMT0, "115200") is added second only when
                // Printer_Name is 0. For example, two saved rows with Printer_Name 0 give four
                // entries.
                if (Printer_Name == 0) {
                    PrinterModel model1 = new PrinterModel();
                    model1.setId("");
                    model1.setName("");
                    model1.setImage_path("printer");
                    model1.setPrinter_ip("");
                    model1.setPrinter_port(0);
                    model1.setPrinter_type("2");
                    model1.setDevice_name("PC900");
                    model1.setDevice_directory("/dev/ttyMT0");
                    model1.setDevice_port("115200");
                    data.add(model1);
                }
                while (res.moveToNext()) {
                    PrinterModel model1 = new PrinterModel();
                    model1.setPrinter_type(res.getString(res.getColumnIndex("printer_type")));

                    // A null printer_type throws here. The catch then leaves the list partly
                    // filled and no adapter attached.
                    if (res.getString(res.getColumnIndex("printer_type")).equals("1")) {
                        model1.setId("" + res.getString(res.getColumnIndex("id")));
                        model1.setName("" + res.getString(res.getColumnIndex("name")));
                        model1.setImage_path("printer");
                        model1.setPrinter_ip("" + res.getString(res.getColumnIndex("printer_ip")));
                        model1.setPrinter_port(res.getInt(res.getColumnIndex("printer_port")));
                        model1.setDevice_name("");
                        model1.setDevice_directory("");
                        model1.setDevice_port("");
                    } else {
                        model1.setId("" + res.getString(res.getColumnIndex("id")));
                        model1.setName("");
                        model1.setImage_path("printer");
                        model1.setPrinter_ip("");
                        model1.setPrinter_port(0);
                        model1.setDevice_name("" + res.getString(res.getColumnIndex("device_name")));
                        model1.setDevice_directory("" + res.getString(res.getColumnIndex("device_directory")));
                        model1.setDevice_port("" + res.getString(res.getColumnIndex("device_port")));
                    }

                    data.add(model1);
                }


            } else {
                PrinterModel model = new PrinterModel();
                model.setId("");
                model.setName("V1 Printer");
                model.setImage_path("printer");
                model.setPrinter_ip("");
                model.setPrinter_port(10);
                model.setDevice_name("");
                model.setDevice_directory("");
                model.setDevice_port("");
                model.setPrinter_type("3");
                data.add(model);

                if (Printer_Name == 0) {
                    PrinterModel model1 = new PrinterModel();
                    model1.setId("");
                    model1.setName("");
                    model1.setImage_path("printer");
                    model1.setPrinter_ip("");
                    model1.setPrinter_port(0);
                    model1.setPrinter_type("2");
                    model1.setDevice_name("PC900");
                    model1.setDevice_directory("/dev/ttyMT0");
                    model1.setDevice_port("115200");
                    data.add(model1);
                }
            }

            adapter = new DisplayPrinterAdapter(TransactionReportActivity.this, data);
            dialog_printer_recyclerview.setAdapter(adapter);
            // Decorations accumulate on a RecyclerView, so each call on the same view adds one
            // more divider.
            dialog_printer_recyclerview.addItemDecoration(new SimpleDividerItemDecoration(
                    TransactionReportActivity.this
            ));
            dialog_printer_recyclerview.setLayoutManager(new LinearLayoutManager(TransactionReportActivity.this, LinearLayoutManager.VERTICAL, false));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void GetIpPrinter(String printer_ip, int printer_port) {
        // Marks the current printer as type 1 before any socket work.
        printer_type = 1;
        // The print button is disabled as soon as an IP printer is picked.
        dialog_print.setEnabled(false);
        // Once connFlag is 1, a later pick does not reconnect, and ip_printer and ip_port keep
        // their earlier values.
        if (connFlag == 0) {
            connFlag = 1;
            Log.d("wifi调试", "点击\"连接\"");

            ip_printer = printer_ip;
            ip_port = printer_port;
            wfComm.initSocket(ip_printer, ip_port); // 连接指定IP的打印机
        }
        if (print_type == 0) {
            //customer
            scroll_layout_1.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        print_bitmap_customer = getBitmapByView(scroll_layout_1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // The merchant bitmap comes from scroll_layout_1_m. A failed capture is only logged
            // and leaves the earlier bitmap in place.
            scroll_layout_1_m.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        print_bitmap_merchant = getBitmapByView_m(scroll_layout_1_m);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
