/*
 * Shows the outcome of a card payment and turns it into printed or emailed receipts. onCreate
 * fills four copies of the receipt text views from the intent extras and stored preferences, and
 * binds a printer service whose connection prints the customer copy at once through Print_v1_copy.
 * The printer list built by GetPrinter calls back into GetIpPrinter, which opens a WiFi socket
 * (wfComm) whose events reach mHandler, or into GetNetworkPrinter, which opens a serial port
 * (printerClass) that mScreenStateReceiver closes and reopens with the screen. The field
 * buildInfosDialog is shared by the email and merchant-copy dialogs, and the static history_folder
 * is reused as the target for the captured receipt images.
 */
package com.ixbelia;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.custom.SimpleDividerItemDecoration;
import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import com.ixrorex.device.DeviceInfo;
import com.ixrorex.device.DeviceManage;
import com.ixrorex.printer.PrintService;
import com.ixrorex.printer.PrinterClassSerialPort;
import com.zj.wfsdk.WifiCommunication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The two adapter interfaces supply GetIpPrinter and GetNetworkPrinter; GetPrinter passes this
 * activity to DisplayPrinterAdapter, so a tap on a list entry lands in one of those methods.
 */
public class TransactionSuccessfullyActivity extends AppCompatActivity implements DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1 {
    /**
     * Root layout of the result screen; onCreate repaints it red when the payment status is failed
     * or declined.
     */
    @BindView(R.id.transaction_report_main_linear)
    LinearLayout layout;
    @BindView(R.id.transaction_report_faild_img)
    ImageView status_img;
    @BindView(R.id.transaction_report_faild_status)
    TextView status_msg;

    @BindView(R.id.transaction_successfully_email)
    ImageView email;
    @BindView(R.id.transaction_successfully_print)
    ImageView print;
    @BindView(R.id.transaction_successfully_cancel)
    Button cancel;

    /**
     * The unsuffixed print_* views form one receipt copy, and the _m, _1 and _1_m groups below
     * hold the same fields. onCreate writes the same values into all four groups, but the printing
     * methods read back only the unsuffixed views.
     */
    @BindView(R.id.print_status)
    TextView print_status;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_address)
    TextView print_address;
    @BindView(R.id.print_date)
    TextView print_date;
    @BindView(R.id.print_card_number)
    TextView print_card_number;
    @BindView(R.id.print_card)
    TextView print_card;
    @BindView(R.id.print_time)
    TextView print_time;
    @BindView(R.id.print_remark)
    TextView print_remark;
    @BindView(R.id.print_company_name)
    TextView print_company_name;
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;

    @BindView(R.id.transaction_successfully_transaction_no)
    TextView transaction_no;
    @BindView(R.id.printer_title)
    TextView printer_title_v1;

    @BindView(R.id.print_status_m)
    TextView print_status_m;
    @BindView(R.id.print_amount_m)
    TextView print_amount_m;
    @BindView(R.id.print_stripe_id_m)
    TextView print_stripe_id_m;
    @BindView(R.id.print_address_m)
    TextView print_address_m;
    @BindView(R.id.print_date_m)
    TextView print_date_m;
    @BindView(R.id.print_card_number_m)
    TextView print_card_number_m;
    @BindView(R.id.print_card_m)
    TextView print_card_m;
    @BindView(R.id.print_time_m)
    TextView print_time_m;
    @BindView(R.id.print_remark_m)
    TextView print_remark_m;
    @BindView(R.id.print_company_name_m)
    TextView print_company_name_m;
    @BindView(R.id.print_payment_mode_m)
    TextView print_payment_mode_m;
    @BindView(R.id.printer_title_m)
    TextView printer_title_v1_m;

    @BindView(R.id.print_status_1)
    TextView print_status_1;
    @BindView(R.id.print_amount_1)
    TextView print_amount_1;
    @BindView(R.id.print_stripe_id_1)
    TextView print_stripe_id_1;
    @BindView(R.id.print_address_1)
    TextView print_address_1;
    @BindView(R.id.print_date_1)
    TextView print_date_1;
    @BindView(R.id.print_card_number_1)
    TextView print_card_number_1;
    @BindView(R.id.print_card_1)
    TextView print_card_1;
    @BindView(R.id.print_time_1)
    TextView print_time_1;
    @BindView(R.id.print_remark_1)
    TextView print_remark_1;
    @BindView(R.id.print_company_name_1)
    TextView print_company_name_1;

    @BindView(R.id.print_status_1_m)
    TextView print_status_1_m;
    @BindView(R.id.print_amount_1_m)
    TextView print_amount_1_m;
    @BindView(R.id.print_stripe_id_1_m)
    TextView print_stripe_id_1_m;
    @BindView(R.id.print_address_1_m)
    TextView print_address_1_m;
    @BindView(R.id.print_date_1_m)
    TextView print_date_1_m;
    @BindView(R.id.print_card_number_1_m)
    TextView print_card_number_1_m;
    @BindView(R.id.print_card_1_m)
    TextView print_card_1_m;
    @BindView(R.id.print_time_1_m)
    TextView print_time_1_m;
    @BindView(R.id.print_remark_1_m)
    TextView print_remark_1_m;
    @BindView(R.id.print_company_name_1_m)
    TextView print_company_name_1_m;


    /**
     * scroll_layout_1 and scroll_layout_1_m wrap the _1 and _1_m receipts; they are the views
     * rendered into bitmaps for printing and email.
     */
    @BindView(R.id.layout_scrollView)
    ScrollView scroll_layout_v1_printer;
    @BindView(R.id.layout_scrollView_1)
    ScrollView scroll_layout_1;

    @BindView(R.id.layout_scrollView_m)
    ScrollView scroll_layout_v1_printer_m;
    @BindView(R.id.layout_scrollView_1_m)
    ScrollView scroll_layout_1_m;
    /**
     * Filled from the intent extras in onCreate; a missing extra stays null and prints as "null"
     * wherever it is concatenated with "".
     */
    String stripe_id, amount, name, date, card_number, brand;
    DecimalFormat doubleFormat;
    MyPreferences myPreferences;
    DBHelper db;
    /**
     * Holds whichever dialog was created last, the email dialog or the merchant-copy dialog, and
     * the listeners dismiss it by reading this field at click time.
     */
    AlertDialog buildInfosDialog;
    /**
     * Print button that the WiFi and serial flows enable or disable as the connection state
     * changes.
     */
    Button dialog_print;
    /**
     * Receipt images captured from scroll_layout_1 and scroll_layout_1_m; each capture also writes
     * a PNG file as a side effect.
     */
    Bitmap print_bitmap_customer, print_bitmap_merchant;
    /**
     * Static and reused: onCreate points it at the receipt directory, while getBitmapByView,
     * getBitmapByView_m and the email flow point it at the image file they write or attach.
     */
    static File history_folder;
    /**
     * Null until connService receives the binder and null again after a disconnect; Print_v1_copy
     * calls it without a check.
     */
    IWoyouService woyouService;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_successfully);
        ButterKnife.bind(this);
        // This keeps the display awake on this screen. Screen-off also closes the serial printer
        // through mScreenStateReceiver.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        db = new DBHelper(this);
        myPreferences = new MyPreferences(this);
        // Formats with grouping and two decimals, e.g. 1234.5 becomes "1,234.50".
        doubleFormat = new DecimalFormat("###,###,##0.00");
        doubleFormat.setMinimumFractionDigits(2);

        // The service is started and then bound with BIND_AUTO_CREATE; once the binding completes,
        // onServiceConnected prints the customer copy without any user action.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);


        try {
            // mkdir creates only the last path segment, so the parent path must already exist for
            // the folder to appear.
            history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "");
            if (!history_folder.exists()) {
                history_folder.mkdir();
            }
            Intent mIntent = getIntent();
            stripe_id = mIntent.getStringExtra("stripe_id");
            name = mIntent.getStringExtra("name");
            amount = mIntent.getStringExtra("amount");
            date = mIntent.getStringExtra("date");
            card_number = mIntent.getStringExtra("card_number");
            brand = mIntent.getStringExtra("brand");

            transaction_no.setText("#" + stripe_id);
            // "0" means failed and "00" means declined; any other value, including an empty
            // string, is treated as approved. If the extra is missing, equals throws on null and
            // the outer catch skips every field fill below.
            String payment_status = mIntent.getStringExtra("payment_status");
            if (payment_status.equals("0")) {
                layout.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                status_img.setImageResource(R.drawable.faild_img);
                // The failure text appends the "secretKey" extra after the word "Invalid".
                status_msg.setText("Payment Failed \n" + " Invalid " + mIntent.getStringExtra("secretKey"));
                // Status bar colouring needs API 21, so older devices keep the default bar and
                // only the action bar turns red.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.reddark));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red)));
                print_status.setText("Failed");
                print_status_1.setText("Failed");
                print_status_m.setText("Failed");
                print_status_1_m.setText("Failed");
            } else if (payment_status.equals("00")) {
                layout.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                status_img.setImageResource(R.drawable.faild_img);
                status_msg.setText("Payment Declined \n" + " Invalid " + mIntent.getStringExtra("secretKey"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.reddark));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red)));
                print_status.setText("Declined");
                print_status_1.setText("Declined");
                print_status_m.setText("Declined");
                print_status_1_m.setText("Declined");
            } else {
                print_status.setText("Approved");
                print_status_1.setText("Approved");
                print_status_m.setText("Approved");
                print_status_1_m.setText("Approved");
            }
            // The "" + prefix turns a missing preference into the text "null" instead of throwing.
            print_company_name.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
            // The amount extra is shown as given with a pound sign prepended, e.g. "12.50" becomes
            // "£12.50"; no number formatting is applied.
            print_amount.setText("\u00A3".concat("" + amount));
            print_stripe_id.setText("" + stripe_id);
            print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
            print_date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(date));
            // card_number is expected to hold only the trailing digits, which follow a fixed
            // masked prefix.
            print_card_number.setText("**** **** **** " + card_number);
            print_card.setText("" + brand);
            // The time is the moment the screen was built, in 12-hour form such as "03:07:09 PM",
            // not the time of the transaction.
            print_time.setText("" + new SimpleDateFormat("hh:mm:ss a").format(new Date()));
            print_remark.setText("" + myPreferences.getPreferences(MyPreferences.Footer)+"\n");

            print_company_name_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
            print_amount_m.setText("\u00A3".concat("" + amount));
            print_stripe_id_m.setText("" + stripe_id);
            print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
            print_date_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(date));
            print_card_number_m.setText("**** **** **** " + card_number);
            print_card_m.setText("" + brand);
            print_time_m.setText("" + new SimpleDateFormat("hh:mm:ss a").format(new Date()));
            print_remark_m.setText(myPreferences.getPreferences(MyPreferences.Footer)+"\n");

            print_company_name_1.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
            print_amount_1.setText("\u00A3".concat("" + amount));
            print_stripe_id_1.setText("" + stripe_id);
            print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
            print_date_1.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(date));
            print_card_number_1.setText("**** **** **** " + card_number);
            print_card_1.setText("" + brand);
            print_time_1.setText("" + new SimpleDateFormat("hh:mm:ss a").format(new Date()));
            // The _1 copies end the footer with two newlines, one more than the unsuffixed copies,
            // which adds space at the bottom of the captured image.
            print_remark_1.setText("" + myPreferences.getPreferences(MyPreferences.Footer)+"\n\n");

            print_company_name_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
            print_amount_1_m.setText("\u00A3".concat("" + amount));
            print_stripe_id_1_m.setText("" + stripe_id);
            print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
            print_date_1_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(date));
            print_card_number_1_m.setText("**** **** **** " + card_number);
            print_card_1_m.setText("" + brand);
            print_time_1_m.setText("" + new SimpleDateFormat("hh:mm:ss a").format(new Date()));
            print_remark_1_m.setText("" + myPreferences.getPreferences(MyPreferences.Footer)+"\n\n");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PRINTER preference is compared case-insensitively with "true"; any other value,
        // including an empty one, sends the user to the dashboard with the task cleared instead of
        // printing.
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPreferences.getPreferences(MyPreferences.PRINTER).equalsIgnoreCase("true")) {
                    Print_v1_copy("Customer Copy");
                } else {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

            }
        });
        // The email flow opens a dialog, checks the address and connectivity, captures the
        // customer receipt to test.png and hands that file to a send intent.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TransactionSuccessfullyActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_email, null);
                    builder.setView(dialogView);
                    ImageView cancel = (ImageView) dialogView.findViewById(R.id.dialogEmailCancle);
                    Button Confirm = (Button) dialogView.findViewById(R.id.dialogEmailSend);
                    final EditText email_id = (EditText) dialogView.findViewById(R.id.dialogEmailName);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // buildInfosDialog is assigned after this listener is created, which
                            // works because the field is read only when the icon is clicked.
                            buildInfosDialog.dismiss();
                        }
                    });
                    Confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An invalid address only shows a toast and leaves the dialog open for
                            // another try.
                            if (!Validation.isValid(Validation.EMAIL, email_id.getText().toString())) {
                                Toaster.show(TransactionSuccessfullyActivity.this, "" + getResources().getString(R.string.email_error), true, Toaster.DANGER);
                            } else if (GlobalElements.isConnectingToInternet(TransactionSuccessfullyActivity.this)) {
                                try {
                                    // Posting defers the capture until the view has been laid out,
                                    // because getBitmapByView needs a non-zero width and height to
                                    // create the bitmap.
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
                                    try {
                                        String[] TO = {"" + email_id.getText().toString()};
                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        // The attachment is the file getBitmapByView writes, so
                                        // both must use the same name under
                                        // GlobalElements.directory.
                                        history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "test.png");
                                        Uri uri = null;
                                        // When versionCheck is true, the file is shared as a
                                        // content URI from FileProvider with read and write
                                        // grants; the authority string must match the provider
                                        // declaration or getUriForFile throws. Otherwise a plain
                                        // file URI is used.
                                        if (GlobalElements.versionCheck()) {
                                            uri = FileProvider.getUriForFile(TransactionSuccessfullyActivity.this, "my.file.provider.smartmps", history_folder);
                                            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        } else {
                                            uri = Uri.fromFile(history_folder);
                                        }
                                        // A send with the image type lists the apps that take
                                        // the receipt as an attachment.
                                        emailIntent.setType("image/*");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "payment");
                                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        final PackageManager pm = getPackageManager();
                                        // Each matching activity is checked in turn and the last
                                        // one whose package ends in ".gm" or whose class name
                                        // contains "gmail" wins; when one is found, the intent is
                                        // pinned to that component.
                                        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                                        ResolveInfo best = null;
                                        for (final ResolveInfo info : matches)
                                            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                                                best = info;
                                        if (best != null)
                                            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                                        // Request code 10 goes to onActivityResult, which
                                        // dismisses the dialog and closes the screen whatever the
                                        // result.
                                        startActivityForResult(Intent.createChooser(emailIntent, "Send email via :"), 10);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toaster.show(TransactionSuccessfullyActivity.this, "" + e, false, Toaster.DANGER);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // With no connection the dialog stays open and GlobalElements
                                // shows its notice.
                                GlobalElements.showDialog(TransactionSuccessfullyActivity.this);
                            }
                        }
                    });
                    buildInfosDialog = builder.create();
                    buildInfosDialog.setCancelable(true);
                    buildInfosDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Unlike the other exits, this starts the dashboard without clearing the task before
        // finishing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow only closes this screen; it does not start the dashboard.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Both release calls share one try, so an exception from the first skips the second.
        super.onDestroy();
        try {
            wfComm.close();
            unregisterReceiver(mScreenStateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows every onCreate, so with printing turned off the screen closes as soon
        // as it appears and the user lands on a fresh dashboard task.
        if (!myPreferences.getPreferences(MyPreferences.PRINTER).equalsIgnoreCase("true")) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // The serial port is released whenever the screen leaves view; before GetNetworkPrinter
        // runs, printerClass is null and the call ends in the catch.
        super.onStop();
        try {
            printerClass.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for the email chooser started with code 10; both codes are ignored and the
        // screen closes.
        buildInfosDialog.dismiss();
        finish();
    }

    /**
     * Rebuilt from scratch on each GetPrinter call and handed to the adapter that drives the
     * printer list.
     */
    ArrayList<PrinterModel> data = new ArrayList<>();
    DisplayPrinterAdapter adapter;

    /**
     * The list always starts with two fixed entries, a type "3" entry named "V1 Printer" and a
     * type "2" serial entry, followed by every PRINTER row whose isDelete is not 1. Rows with
     * printer_type "1" become IP printers with address and port; any other type becomes a serial
     * entry with device name, path and speed.
     */
    public void GetPrinter(RecyclerView recyclerView) {
        try {
            data.clear();
            Cursor cursor = db.getData("select * from " + DBHelper.PRINTER + " where isDelete!=1 ");
            // Both branches add the same two fixed entries, so an empty table still yields a
            // two-item list.
            if (cursor.getCount() > 0) {
                PrinterModel model1 = new PrinterModel();
                model1.setId("");
                model1.setName("V1 Printer");
                model1.setImage_path("" + "printer");
                model1.setPrinter_ip("");
                model1.setPrinter_port(10);
                model1.setDevice_name("");
                model1.setDevice_directory("");
                model1.setDevice_port("");
                model1.setPrinter_type("3");
                data.add(model1);
                PrinterModel model2 = new PrinterModel();
                model2.setId("");
                model2.setName("");
                model2.setImage_path("" + "printer");
                model2.setPrinter_ip("");
                model2.setPrinter_port(0);
                model2.setPrinter_type("2");
                model2.setDevice_name("PC900");
                model2.setDevice_directory("/dev/ttyMT0");
                model2.setDevice_port("115200");
                data.add(model2);

                // The cursor starts before the first row, so moveToNext visits every row once,
                // starting with the first.
                while (cursor.moveToNext()) {
                    PrinterModel model = new PrinterModel();
                    model.setPrinter_type(cursor.getString(cursor.getColumnIndex("printer_type")));
                    // The type is read twice: once stored on the model, then compared to choose
                    // which columns are copied.
                    if (cursor.getString(cursor.getColumnIndex("printer_type")).equals("1")) {
                        model.setId("" + cursor.getString(cursor.getColumnIndex("id")));
                        model.setName("" + cursor.getString(cursor.getColumnIndex("name")));
                        model.setImage_path("" + "printer");
                        model.setPrinter_ip("" + cursor.getString(cursor.getColumnIndex("printer_ip")));
                        model.setPrinter_port(cursor.getInt(cursor.getColumnIndex("printer_port")));
                        model.setDevice_name("");
                        model.setDevice_directory("");
                        model.setDevice_port("");
                    } else {
                        model.setId("" + cursor.getString(cursor.getColumnIndex("id")));
                        model.setName("");
                        model.setImage_path("" + "printer");
                        model.setPrinter_ip("");
                        model.setPrinter_port(0);
                        model.setDevice_name("" + cursor.getString(cursor.getColumnIndex("device_name")));
                        model.setDevice_directory("" + cursor.getString(cursor.getColumnIndex("device_directory")));
                        model.setDevice_port("" + cursor.getString(cursor.getColumnIndex("device_port")));
                    }
                    data.add(model);
                }
            } else {
                PrinterModel model1 = new PrinterModel();
                model1.setId("");
                model1.setName("V1 Printer");
                model1.setImage_path("" + "printer");
                model1.setPrinter_ip("");
                model1.setPrinter_port(10);
                model1.setDevice_name("");
                model1.setDevice_directory("");
                model1.setDevice_port("");
                model1.setPrinter_type("3");
                data.add(model1);
                PrinterModel model2 = new PrinterModel();
                model2.setId("");
                model2.setName("");
                model2.setImage_path("" + "printer");
                model2.setPrinter_ip("");
                model2.setPrinter_port(0);
                model2.setPrinter_type("2");
                model2.setDevice_name("PC900");
                model2.setDevice_directory("/dev/ttyMT0");
                model2.setDevice_port("115200");
                data.add(model2);
            }
            // Passing this lets the adapter call GetIpPrinter and GetNetworkPrinter when an entry
            // is chosen.
            adapter = new DisplayPrinterAdapter(this, data);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures both receipt images, marks the WiFi route with printer_type 1 and creates a new
     * WifiCommunication that reports to mHandler. The print button stays disabled until mHandler
     * receives the connected event. connFlag keeps a second tap from opening another socket while
     * a connection is pending; mHandler sets it back to 0 on success, on send failure and on
     * connect failure.
     */
    @Override
    public void GetIpPrinter(String ipaddress, int port) {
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
        // 1 marks the WiFi route and 2 marks the serial route set by GetNetworkPrinter.
        printer_type = 1;
        wfComm = new WifiCommunication(mHandler);
        dialog_print.setEnabled(false);
        if (connFlag == 0) {
            connFlag = 1;
            Log.d("wifi调试", "点击\"连接\"");
            wfComm.initSocket(ipaddress, port);
        }

    }

    /**
     * Message code used by revMsgThread for each byte read from the WiFi printer, handled by
     * mHandler.
     */
    private final static int WFPRINTER_REVMSG = 6;

    /**
     * Prints one copy through the bound service: bold on, centred logo, the copy label, a divider,
     * company name, address, amount, the detail lines, another divider and the footer. It then
     * asks whether to print the merchant copy. If woyouService is still null, or a call to the
     * service throws, the catch shows a toast and no dialog appears.
     */
    public void Print_v1_copy(String name) {
        try {
            String c_name, name_m, address, amount, card, card_number, stripe_id, entry_mode, status, cen, date, footer;
            // name is the copy label, such as "Customer Copy"; every other field comes from
            // preferences or from the receipt views already filled by onCreate.
            c_name = name + "<br>";
            name_m = myPreferences.getPreferences(MyPreferences.UNAME)+"<br>";
            // Raw newlines would collapse into spaces in fromHtml, so they become <br> to keep the
            // address on separate lines.
            address = (myPreferences.getPreferences(MyPreferences.UAddress)).replaceAll("\n", "<br>")  +"<br><br>";
            // Any dollar sign left in the amount view is replaced with a pound sign.
            amount = "<strong>" + print_amount.getText().toString().replace("$","£") + "</strong><br><br>";
            // Runs of &nbsp; pad each label so values line up in a column; ordinary spaces would
            // collapse to one in fromHtml.
            card = "Card &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + print_card.getText().toString() + "<br>";
            card_number = "Account &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + print_card_number.getText().toString() + "<br>";
            stripe_id = "TID &nbsp; &nbsp; &nbsp; " + print_stripe_id.getText().toString() + "<br>";
            entry_mode = "Entry Mode &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + print_payment_mode.getText().toString() + "<br>";
            status = "Status &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + print_status.getText().toString() + "<br><br>";
            // Despite its name, date holds the current time, and cen joins today's date with that
            // time.
            date = new SimpleDateFormat("hh:mm:ss a").format(new Date());
            cen = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + date + "<br><br>";
            footer = myPreferences.getPreferences(MyPreferences.Footer).replaceAll("\n","<br>")+"<br><br><br>";

            // Detail lines in printed order: card brand, masked account, TID, entry mode, status,
            // the retain notice, then the date and time.
            String text2 = card + card_number + stripe_id + entry_mode + status + "&nbsp;Please Retain Recipt For Your Record &nbsp;<br>" + cen;

            woyouService.sendRAWData(ESCUtil.boldOn(),null);
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.tiffintomlogo);
            // Each block sets alignment and font size before its printText; the second divider
            // sets only alignment, so it inherits size 20 from the details block.
            woyouService.setAlignment(1, null);
            woyouService.printBitmap(bm, null);
            // fromHtml turns <br> into line breaks and &nbsp; into non-breaking spaces, which pad
            // the label columns. String.valueOf passes on only the plain text.
            woyouService.printText(String.valueOf(Html.fromHtml("<br>")),null);
            woyouService.printText(String.valueOf(Html.fromHtml("<br>")),null);
            woyouService.setAlignment(2, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml("" + c_name)),null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------" + "<br>")),null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml("" + name_m)),null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml("" + address)),null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml("" + amount)),null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml("" + text2)),null);

            woyouService.setAlignment(0, null);
            woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------" + "<br>")),null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml("" + footer)),null);
            woyouService.printText(String.valueOf(Html.fromHtml("<br>")),null);
            woyouService.printText(String.valueOf(Html.fromHtml("<br>")),null);


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_marchant, null);
            builder.setView(dialogView);
            // Confirm prints the merchant copy by calling this method again with a new label. That
            // call builds and shows a fresh dialog, and then the dashboard is started and this
            // screen finishes.
            Button con = (Button) dialogView.findViewById(R.id.dialog_marchant_ok);
            Button skip = (Button) dialogView.findViewById(R.id.dialog_marchant_skipe);
            con.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        buildInfosDialog.dismiss();
                        Print_v1_copy("Merchant Copy");
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toaster.show(TransactionSuccessfullyActivity.this, "" + e.getLocalizedMessage(), false, Toaster.DANGER);
                    }
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            // Overwrites the reference to any earlier dialog, so later dismiss calls reach only
            // this one.
            buildInfosDialog = builder.create();
            buildInfosDialog.setCancelable(true);
            buildInfosDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set to 1 by GetIpPrinter and to 2 by GetNetworkPrinter.
     */
    int printer_type = 1;

    /**
     * print_type == 1 prints the customer copy. Any other value prints the merchant copy and then ends the
     * activity. The bytes go out over the current WiFi socket in wfComm.
     */
    private void Print_ip_printer(final int print_type) {
        if (print_type == 1) {
            try {
                // Command arrays are shared and edited in place: index 2 is overwritten just
                // before each send, so every send carries whatever value was written last.
                Command.GS_ExclamationMark[2] = (byte) 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                // Every string is encoded as GBK before it is written to the socket.
                SendDataByte(("                                   Customer Copy" + "\n" + "------------------------").getBytes("GBK"));

                String name_m, address, amount, card, card_number, stripe_id, entry_mode, status, cen, date;
                name_m = myPreferences.getPreferences(MyPreferences.UNAME) + " " + "\n";
                address = myPreferences.getPreferences(MyPreferences.UAddress) + "\n\n";
                // The pound sign is stripped from the amount, leaving only the number after the
                // leading spaces.
                amount = "                                       " + print_amount.getText().toString().replace("£", "") + "\n\n";
                card = "Card                                       " + print_card.getText().toString() + "\n";
                card_number = "Account                        " + print_card_number.getText().toString() + "\n";
                stripe_id = "TID            " + print_stripe_id.getText().toString() + "\n";
                // The entry mode is fixed to "Moto" here, unlike Print_v1_copy, which reads
                // print_payment_mode.
                entry_mode = "Entry Mode                         " + "Moto" + "\n\n";
                status = "Status                          " + print_status.getText().toString() + "\n\n";
                date = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                cen = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "                           " + date + "\n";

                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((name_m).getBytes("GBK"));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((address).getBytes("GBK"));

                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((amount).getBytes("GBK"));

                SendDataByte((card).getBytes("GBK"));
                SendDataByte((card_number).getBytes("GBK"));
                SendDataByte((stripe_id).getBytes("GBK"));
                SendDataByte((entry_mode).getBytes("GBK"));
                SendDataByte((status).getBytes("GBK"));
                SendDataByte(("       Please Retain Recipt For Your Record      " + "\n").getBytes("GBK"));
                SendDataByte((cen).getBytes("GBK"));

                // Sent without resetting index 2, so it repeats the value written last, 0x00.
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("------------------------------------------------" + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = (byte) 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((myPreferences.getPreferences(MyPreferences.Footer) + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = (byte) 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("" + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = (byte) 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("" + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x02;
                SendDataByte(Command.ESC_Align);
                // The final command is sent after the alignment change, ending the customer copy;
                // the activity stays open so the merchant copy can follow.
                SendDataByte(Command.GS_V_m_n);
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(TransactionSuccessfullyActivity.this, "" + e.getLocalizedMessage(), true, Toaster.DANGER);
            }

        } else {
            try {
                Command.GS_ExclamationMark[2] = (byte) 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                // The merchant branch repeats the customer layout with slightly different padding
                // and closes the activity after the last command.
                SendDataByte(("                                Merchant Copy" + "\n" + "------------------------").getBytes("GBK"));

                String name_m, address, amount, card, card_number, stripe_id, entry_mode, status, cen, date;
                name_m = myPreferences.getPreferences(MyPreferences.UNAME) + " " + "\n";
                address = myPreferences.getPreferences(MyPreferences.UAddress) + "\n\n";
                amount = "                                      " + print_amount.getText().toString().replace("£", "") + "\n\n";
                card = "Card                                      " + print_card.getText().toString() + "\n";
                card_number = "Account                        " + print_card_number.getText().toString() + "\n";
                stripe_id = "TID            " + print_stripe_id.getText().toString() + "\n";
                entry_mode = "Entry Mode                          " + "Moto" + "\n\n";
                status = "Status                          " + print_status.getText().toString() + "\n\n";
                date = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                cen = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "                           " + date + "\n";

                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("" + name_m).getBytes("GBK"));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((address).getBytes("GBK"));

                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((amount).getBytes("GBK"));

                SendDataByte((card).getBytes("GBK"));
                SendDataByte((card_number).getBytes("GBK"));
                SendDataByte((stripe_id).getBytes("GBK"));
                SendDataByte((entry_mode).getBytes("GBK"));
                SendDataByte((status).getBytes("GBK"));
                SendDataByte(("       Please Retain Recipt For Your Record      " + "\n").getBytes("GBK"));
                SendDataByte((cen).getBytes("GBK"));

                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("------------------------------------------------" + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = (byte) 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((myPreferences.getPreferences(MyPreferences.Footer) + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = (byte) 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("" + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = (byte) 0x00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(("" + "\n").getBytes("GBK"));

                Command.ESC_Align[2] = 0x02;
                SendDataByte(Command.ESC_Align);
                SendDataByte(Command.GS_V_m_n);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(TransactionSuccessfullyActivity.this, "" + e.getLocalizedMessage(), true, Toaster.DANGER);
            }
        }
    }


    /**
     * Requires GetIpPrinter to have created wfComm; before that, wfComm is null and the call
     * throws into the caller's catch.
     */
    private void SendDataByte(byte[] data) {
        wfComm.sndByte(data);
    }

    /**
     * Sends a string through wfComm, which encodes it as GBK.
     */
    private void SendDataString(String data) {
        wfComm.sendMsg(data, "GBK");
    }

    /**
     * Polls the WiFi socket every 20 ms and posts each byte other than -1 to mHandler with code 6,
     * so the status is handled on the main thread. The loop ends only when interrupt lands during
     * sleep, or is already set when sleep starts, which throws InterruptedException.
     */
    class revMsgThread extends Thread {
        @Override
        public void run() {
            try {
                Message message = new Message();
                while (true) {
                    int ch = 0;
                    ch = wfComm.revByte();
                    if (ch != -1) {
                        message = mHandler.obtainMessage(WFPRINTER_REVMSG);
                        message.obj = ch;
                        mHandler.sendMessage(message);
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
     * Created with the activity on the main thread, so handleMessage runs there and can update
     * views. WifiCommunication and revMsgThread report to it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.print("msg >> " + msg);
            switch (msg.what) {
                // wifi printer connected
                case 0:

                    // On connect the guard is cleared, printing is enabled and a new reader thread
                    // starts; a later disconnect or send failure interrupts that thread.
                    connFlag = 0;
                    Toaster.show(TransactionSuccessfullyActivity.this, "Connect the WIFI-printer successful", true, Toaster.SUCCESS);
                    printer_connection_status.setText("Connect the WIFI-printer successful");
                    dialog_print.setEnabled(true);
                    revThred = new revMsgThread();
                    revThred.start();
                    break;
                // wifi printer disconnected
                case 1:
                    Toaster.show(TransactionSuccessfullyActivity.this, "Disconnect the WIFI-printer successful", true, Toaster.SUCCESS);
                    printer_connection_status.setText("Disconnect the WIFI-printer successful");
                    revThred.interrupt();
                    break;
                // sending data failed
                case 4:
                    connFlag = 0;
                    Toaster.show(TransactionSuccessfullyActivity.this, "Send Data Failed,please reconnect", true, Toaster.DANGER);
                    printer_connection_status.setText("Send Data Failed,please reconnect");
                    revThred.interrupt();
                    break;
                // connecting failed
                case 2:
                    connFlag = 0;
                    Toaster.show(TransactionSuccessfullyActivity.this, "Connect the WIFI-printer error", true, Toaster.DANGER);
                    printer_connection_status.setText("Connect the WIFI-printer error");
                    dialog_print.setEnabled(false);
                    break;
                case WFPRINTER_REVMSG:
                    int cts = 0;
                    // Bit 6 of the received byte signals no paper. For example, 0x40 gives
                    // (byte)64 >> 6 & 1 = 1 and shows the toast, while 0x00 gives 0. The label
                    // text is written for each received byte.
                    cts = (byte) Integer.parseInt(msg.obj.toString()) >> 6 & 1;
                    if (cts == 1) {
                        Toaster.show(TransactionSuccessfullyActivity.this, "The printer has no paper", true, Toaster.DANGER);
                    }
                    printer_connection_status.setText("The printer has no paper");
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Registered by GetNetworkPrinter. Screen-on reopens the serial port with the device and
     * baudrate fields, and screen-off closes it.
     */
    private final BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                printerClass.device = device;
                printerClass.baudrate = baudrate;
                printerClass.open();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                printerClass.close();
            }
        }
    };
    TextView printer_connection_status;

    /**
     * Set from the callback arguments at first, then replaced by the values from devInfo before
     * the port opens; the screen receiver reopens the port with these.
     */
    private String device = "";
    private int baudrate = 0;

    /**
     * Runs only when id, device and baudrate are all non-empty. A non-numeric baudrate, such as
     * "abc", makes parseInt throw, and the catch then skips everything after it, including opening
     * the port.
     */
    @Override
    public void GetNetworkPrinter(String id, String device, String baudrate) {
        if (!id.equals("") && !device.equals("") && !baudrate.equals("")) {
            try {
                getOverflowMenu();
                this.devInfo = DeviceManage.getDevInfo(id + "");
                this.device = device;
                this.baudrate = Integer.parseInt(baudrate);
                // This local handler hides the mHandler field and receives only messages from the
                // serial printer class.
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // data read from the printer
                            case 2:
                                byte[] readBuf = (byte[]) msg.obj;
                                // The first byte of a read sets or clears PrintService.isFUll for
                                // 0x13 and 0x11; any other reply is checked for a paper-width
                                // marker.
                                if (readBuf[0] == 0x13) {
                                    PrintService.isFUll = true;
                                } else if (readBuf[0] == 0x11) {
                                    PrintService.isFUll = false;
                                } else {
                                    String readMessage = new String(readBuf, 0, msg.arg1);
                                    if (readMessage.contains("800")) {// 80mm paper
                                        PrintService.imageWidth = 72;
                                        Toast.makeText(getApplicationContext(), "80mm", Toast.LENGTH_SHORT).show();
                                    } else if (readMessage.contains("580")) {// 58mm paper
                                        PrintService.imageWidth = 48;
                                        Toast.makeText(getApplicationContext(), "58mm", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 4:
                                String DeviceName = (String) msg.obj;
                                Toast.makeText(getApplicationContext(), R.string.permit_printer, Toast.LENGTH_SHORT).show();
                                break;
                            case 5:
                                String toast = (String) msg.obj;
                                Toast.makeText(getApplicationContext(), R.string.open_print_function, Toast.LENGTH_SHORT).show();
                                break;
                            case 6:
                                String ConnectLost = (String) msg.obj;
                                Toast.makeText(getApplicationContext(), R.string.forbid_print, Toast.LENGTH_SHORT).show();
                                break;
                            // connection state changed
                            case 1:
                                // arg1 carries the connection state; on state 6 two bytes are
                                // written to the printer right after the connect toast.
                                switch (msg.arg1) {
                                    case 6:
                                        printerClass.write(new byte[]{0x1b, 0x2b});
                                        Toast.makeText(getApplicationContext(), "SUCCESS_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Toast.makeText(getApplicationContext(), "STATE_CONNECTING", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4:
                                        Toast.makeText(getApplicationContext(), "LOSE_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 5:
                                        Toast.makeText(getApplicationContext(), "FAILED_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
                // The constructor gets the callback values, but the fields are then replaced by
                // devInfo's serial port and baud rate, and those are what open uses.
                printerClass = new PrinterClassSerialPort(this.device, this.baudrate, mHandler);
                this.device = devInfo.getPrinterSerialport();
                this.baudrate = devInfo.getPrinterBaudrate();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                // The screen receiver is registered only here, which is why onDestroy unregisters
                // it.
                registerReceiver(mScreenStateReceiver, filter);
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
                printer_type = 2;
                printerClass.device = this.device;
                printerClass.baudrate = this.baudrate;
                printerClass.open();
                // Two bytes are written right after open; the status label changes only if the
                // serial port reports open.
                printerClass.write(new byte[]{0x1b, 0x76});
                if (printerClass.mSerialPort.isOpen == true) {
                    printer_connection_status.setText("Connect the Network - printer successfully");
                }
                dialog_print.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Uses reflection to set the private static sHasPermanentMenuKey of ViewConfiguration to
     * false, so the action bar shows an overflow menu even on devices with a menu key. If the
     * field does not exist, getDeclaredField throws and the catch absorbs it.
     */
    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 0 while no WiFi connection attempt is pending, 1 from initSocket until mHandler reports the
     * outcome.
     */
    int connFlag = 0;
    revMsgThread revThred = null;

    WifiCommunication wfComm = null;
    PrinterClassSerialPort printerClass = null;


    /**
     * Static, set by GetNetworkPrinter from DeviceManage for the chosen id, and read there for the
     * serial port and baud rate.
     */
    public static DeviceInfo devInfo;

    /**
     * Sizes the bitmap to the scroll view's width and the summed height of its children, so
     * content scrolled out of view is included. For a 384 px wide view whose child is 1200 px
     * tall, the ARGB_8888 bitmap uses 384 × 1200 × 4 = 1,843,200 bytes. A zero width or height
     * makes createBitmap throw, which the posting callers catch.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // A white background keeps transparent areas from turning transparent in the PNG; the
            // change stays on the view after the capture.
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        FileOutputStream fos = null;
        // The file name is appended directly to GlobalElements.directory, so the file lands inside
        // the receipt folder only if that value ends with a separator.
        history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "test.png");

        try {
            history_folder.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos = new FileOutputStream(history_folder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened, no file is written, but the bitmap is still returned
        // for printing.
        if (null != fos) {
            try {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Same capture as getBitmapByView, but it writes test_m.png so the merchant image does not
     * overwrite the customer file.
     */
    public static Bitmap getBitmapByView_m(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        FileOutputStream fos = null;
        history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "test_m.png");

        try {
            history_folder.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos = new FileOutputStream(history_folder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null != fos) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

            // After a disconnect, later Print_v1_copy calls throw on the null reference and end in
            // its catch.
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This converts the binder and prints the customer copy. It is the single place where
            // woyouService becomes non-null.
            woyouService = IWoyouService.Stub.asInterface(service);
            Print_v1_copy("Customer Copy");
        }

    };
}
