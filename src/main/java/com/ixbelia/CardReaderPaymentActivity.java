/*
 * Takes a payment amount and optional tip, charges it on a card reader through the mPOS UI
 * library, saves the outcome in the local database and prints a receipt. Pay Now checks the
 * amount, takes reader credentials from saved preferences or from a selection dialog, and starts
 * the transaction screen with request code 1001. onActivityResult reads the finished transaction,
 * saves it with AddMotoPayment, fills the receipt views and calls Print_v1_copy, which prints the
 * customer copy and offers a merchant copy. The merchant fields, reader type, amount_tip,
 * Utility.TIP_AMOUNT and Utility.GrandTotal carry values between these steps. Each onResume also
 * sets up the PayPal Retail SDK and its merchant.
 */
package com.ixbelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.ixbelia.adapter.GetCardReaderAdapter;
import com.ixbelia.common.Utility;
import com.ixbelia.custom.SimpleDividerItemDecoration;
import com.ixbelia.custom.Toaster;
import com.ixbelia.model.CardReaderModel;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.netUtils.AidlUtil;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.paypal.LocalPreferences;
import com.paypal.paypalretailsdk.AppInfo;
import com.paypal.paypalretailsdk.Merchant;
import com.paypal.paypalretailsdk.RetailSDK;
import com.paypal.paypalretailsdk.RetailSDKException;
import com.paypal.paypalretailsdk.SdkCredential;

import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;
import io.mpos.ui.shared.MposUi;
import io.mpos.ui.shared.model.MposUiConfiguration;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;


/**
 * The activity also serves as the callback target for the reader-list adapter and the printer
 * adapter. Only getCardReader changes state. The two printer callbacks near the end accept their
 * arguments and do nothing with them.
 */
public class CardReaderPaymentActivity extends AppCompatActivity implements GetCardReaderAdapter.intercommunication, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1 {

    @BindView(R.id.printer_title)
    TextView printer_title_v1;
    @BindView(R.id.printer_title_m)
    TextView printer_title_v1_m;
    @BindView(R.id.moto_payment_amount_tip)
    EditText amount_edt_tip;
    @BindView(R.id.moto_payment_amount_right_tip)
    TextView amount_txt_tip;
    @BindView(R.id.card_rader_payment_linear_tip)
    LinearLayout linearLayou_tip;
    /**
     * Built in onCreate with the pattern "###,###,##0.00" and at least two decimals, so 1234.5
     * becomes "1,234.50" in a locale that groups with commas. The money watcher and the receipt
     * amounts both use it, so any text parsed back from those views has to have its grouping
     * commas removed first.
     */
    DecimalFormat doubleFormat;

    @BindView(R.id.llcardlayout)
    LinearLayout llcardlayout;
    /**
     * Together with ip, port and card_reader_type, these fields describe the reader for the next
     * charge. They are filled from preferences, from a single stored reader in GetCardReader, or
     * from the adapter callback, and they are read when the transaction is built.
     */
    MyPreferences myPreferences;
    /**
     * description and statement_descriptor stay null until GetKeys finds a row. In that case "" +
     * statement_descriptor passes the four-letter text "null" to the transaction builder.
     */
    String ip, description, statement_descriptor;
    int port;
    @BindView(R.id.moto_payment_amount)
    EditText amount_edt;
    @BindView(R.id.moto_payment_amount_right)
    TextView amount_txt;
    @BindView(R.id.signup_submit)
    Button pay_now_btn;
    @BindView(R.id.signup_cancel)
    Button cancel_btn;
    @BindView(R.id.print_company_name)
    TextView print_company_name;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;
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
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;
    @BindView(R.id.print_time)
    TextView print_time;
    @BindView(R.id.print_remark)
    TextView print_remark;
    @BindView(R.id.print_status)
    TextView print_status;
    @BindView(R.id.print_status_1)
    TextView print_status_1;
    @BindView(R.id.print_amount_1)
    TextView print_amount_1;
    @BindView(R.id.print_amount_tip_1)
    TextView print_amount_tip_1;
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
    @BindView(R.id.print_payment_mode_1)
    TextView print_payment_mode_1;
    @BindView(R.id.print_time_1)
    TextView print_time_1;
    @BindView(R.id.print_remark_1)
    TextView print_remark_1;
    @BindView(R.id.print_company_name_1)
    TextView print_company_name_1;
    @BindView(R.id.print_amount_m)
    TextView print_amount_m;
    @BindView(R.id.print_amount_tip_m)
    TextView print_amount_tip_m;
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
    @BindView(R.id.print_payment_mode_m)
    TextView print_payment_mode_m;
    @BindView(R.id.print_time_m)
    TextView print_time_m;
    @BindView(R.id.print_remark_m)
    TextView print_remark_m;
    @BindView(R.id.print_amount_1_m)
    TextView print_amount_1_m;
    @BindView(R.id.print_amount_tip_1_m)
    TextView print_amount_tip_1_m;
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
    @BindView(R.id.print_payment_mode_1_m)
    TextView print_payment_mode_1_m;
    @BindView(R.id.print_time_1_m)
    TextView print_time_1_m;
    @BindView(R.id.print_remark_1_m)
    TextView print_remark_1_m;
    @BindView(R.id.print_status_m)
    TextView print_status_m;
    @BindView(R.id.print_company_name_1_m)
    TextView print_company_name_1_m;
    @BindView(R.id.print_company_name_m)
    TextView print_company_name_m;
    @BindView(R.id.print_status_1_m)
    TextView print_status_1_m;
    @BindView(R.id.layout_scrollView)
    ScrollView scroll_layout_v1_printer;
    @BindView(R.id.layout_scrollView_1_m)
    ScrollView scroll_layout_1_m;
    @BindView(R.id.layout_scrollView_1)
    ScrollView scroll_layout_1;
    @BindView(R.id.layout_scrollView_m)
    ScrollView scroll_layout_v1_printer_m;
    @BindView(R.id.print_amount_tip_linear)
    LinearLayout print_amount_tip_linear;
    @BindView(R.id.print_amount_tip_linear_1)
    LinearLayout print_amount_tip_linear_1;
    @BindView(R.id.print_amount_tip_linear_m)
    LinearLayout print_amount_tip_linear_m;
    @BindView(R.id.print_amount_tip_linear_1_m)
    LinearLayout print_amount_tip_linear_1_m;
    /**
     * Holds the dialog between showProcessingProgressbar and cancelProgressbar. It is null
     * whenever no processing dialog is showing, which is the state cancelProgressbar restores.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * An empty merchant ID or secret means no reader has been chosen. Both payment paths then show
     * a "Select card reader" toast instead of starting a transaction.
     */
    String MERCHANT_ID = "";
    String MERCHANT_SECRET = "";
    DBHelper db;
    Animation startAnimation;
    // Media Player in Java used to play audio in your program.
    MediaPlayer mp;
    /**
     * Decides how the reader is reached. The value 1 builds TCP parameters from ip and port, and 2
     * builds Bluetooth parameters. Any other value, including this starting 0, leaves terminal
     * parameters unset on the mPOS configuration.
     */
    int card_reader_type = 0;
    /**
     * Backs the reader-selection list. GetCardReader clears it before every reload, so reopening
     * the dialog never shows duplicate rows.
     */
    ArrayList<CardReaderModel> card_data = new ArrayList<>();
    GetCardReaderAdapter card_adapter;
    /**
     * Both the reader-selection dialog and the merchant-copy prompt are stored here. Each
     * dismiss() call acts on whichever of the two was created most recently.
     */
    AlertDialog buildInfosDialog;
    /**
     * Set to "Approved" or "Declined" in onActivityResult before the database insert and the
     * receipt use it.
     */
    String transationStatus = "";
    /**
     * The tip of the most recent tipped charge, shown on the receipt as "£" plus this text. The
     * no-tip charge path leaves it unchanged, and there the receipt's tip rows are hidden.
     * amount_tip1 is the tip text handed to the reader-list adapter.
     */
    String amount_tip = "0";
    String amount_tip1 = "0";
    DisplayPrinterAdapter adapter;

    ArrayList<PrinterModel> data = new ArrayList<>();
    /**
     * Set back to true on every onResume.
     */
    private boolean close_printer = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reader_payment);


        /* Keep the screen on and do not go to sleep
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Has to follow setContentView: ButterKnife looks up every @BindView field in the inflated
        // layout, and all of those fields are null before this call.
        ButterKnife.bind(this);
        // The support action bar must exist in this activity's theme. getSupportActionBar() is
        // called here and for the colour setup with no null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        db = new DBHelper(this);

        doubleFormat = new DecimalFormat("###,###,##0.00");
        doubleFormat.setMinimumFractionDigits(2);
        startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.beepsound);
        myPreferences = new MyPreferences(this);

        try {
            // CARD_READER_MODE "1" selects the colorPrimaryDark status and action bar colours, and
            // any other value selects green_dark. Any exception in this block is printed and
            // leaves the default theme colours in place.
            if (db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("1")) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = CardReaderPaymentActivity.this.getWindow();

                    // let the window draw the system bar background:
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }

                // action bar color
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = CardReaderPaymentActivity.this.getWindow();

                    // let the window draw the system bar background:
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setStatusBarColor(getResources().getColor(R.color.green_dark));
                }

                // action bar color
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.green_dark)));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // TIP_MODE "1" hides the tip input and the tip rows of all four receipt layouts. Any other
        // value shows them. Unlike the colour block above, this lookup sits outside a try.
        if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
            linearLayou_tip.setVisibility(View.GONE);
            print_amount_tip_linear.setVisibility(View.GONE);
            print_amount_tip_linear_m.setVisibility(View.GONE);
            print_amount_tip_linear_1.setVisibility(View.GONE);
            print_amount_tip_linear_1_m.setVisibility(View.GONE);
        } else {
            linearLayou_tip.setVisibility(View.VISIBLE);
            print_amount_tip_linear.setVisibility(View.VISIBLE);
            print_amount_tip_linear_m.setVisibility(View.VISIBLE);
            print_amount_tip_linear_1.setVisibility(View.VISIBLE);
            print_amount_tip_linear_1_m.setVisibility(View.VISIBLE);
        }


        // Each field gets its own watcher instance, because a watcher removes and re-adds itself
        // on the one field it holds while it rewrites that field's text.
        amount_edt.addTextChangedListener(new CardReaderPaymentActivity.MoneyTextWatcher(amount_edt));
        amount_edt_tip.addTextChangedListener(new CardReaderPaymentActivity.MoneyTextWatcher(amount_edt_tip));


        // Swaps the drawables of the input and its right-hand label together, so the pair reads as
        // one bordered control. Gaining focus also opens the keyboard on this field.
        amount_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    amount_edt.setBackgroundResource(R.drawable.edittextview_left_border_selected_background);
                    amount_txt.setBackgroundResource(R.drawable.edittextview_right_selected_background);
                    GlobalElements.showKeyboardWithFocus(amount_edt, CardReaderPaymentActivity.this);
                } else {
                    amount_edt.setBackgroundResource(R.drawable.edittextview_left_border_unselected_background);
                    amount_txt.setBackgroundResource(R.drawable.edittextview_right_unselected_background);

                }
            }
        });

        amount_edt_tip.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    amount_edt_tip.setBackgroundResource(R.drawable.edittextview_left_border_selected_background);
                    amount_txt_tip.setBackgroundResource(R.drawable.edittextview_right_selected_background);
                    GlobalElements.showKeyboardWithFocus(amount_edt_tip, CardReaderPaymentActivity.this);
                } else {

                    amount_edt_tip.setBackgroundResource(R.drawable.edittextview_left_border_unselected_background);
                    amount_txt_tip.setBackgroundResource(R.drawable.edittextview_right_unselected_background);
                }
            }
        });
        // Back to the dashboard
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the dashboard without finishing this activity, so this screen stays
                // beneath it in the back stack.
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
            }
        });


        // Pay Now button

        pay_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field always holds formatter output. 999,999.99 is 10 characters and the
                // next value, 1,000,000.00, is 12, so the 11-character limit rejects every amount
                // from one million up.
                if (amount_edt.getText().toString().equals("")) {
                    amount_edt.setError("Please enter amount");
                } else if (amount_edt.getText().toString().length() > 11) {
                    amount_edt.setError("maximum amount payment 999999");

                } else {
                    // No tip until one is typed: the stored tip must not be the last payment's.
                    Utility.TIP_AMOUNT = "0";
                    // With the "true" preference, the saved credentials and connection details are
                    // used directly and no dialog is shown. Otherwise the reader-selection dialog
                    // in the else branch supplies them.
                    if (myPreferences.getPreferences(MyPreferences.SINGLECARDREADER).equalsIgnoreCase("true")) {
                        MERCHANT_ID = myPreferences.getPreferences(MyPreferences.CARDMERCHANT_ID);
                        MERCHANT_SECRET = myPreferences.getPreferences(MyPreferences.CARDMERCHANT_SECRET);
                        ip = myPreferences.getPreferences(MyPreferences.CARDIP);
                        // An empty stored port becomes 0, which is the value the Bluetooth path
                        // uses. Any non-numeric text makes parseInt throw, and nothing in this
                        // click handler catches it.
                        if (myPreferences.getPreferences(MyPreferences.CARDPORT).equalsIgnoreCase("")) {
                            port = 0;

                        } else {
                            port = Integer.parseInt(myPreferences.getPreferences(MyPreferences.CARDPORT));

                        }
                        // CARDREADERTYPE has to hold integer text. Integer.parseInt("") throws
                        // NumberFormatException, so an empty preference ends the click handler
                        // with an exception before any transaction is built.
                        card_reader_type = Integer.parseInt(myPreferences.getPreferences(MyPreferences.CARDREADERTYPE));

                        if (GlobalElements.isConnectingToInternet(CardReaderPaymentActivity.this)) {
                            // Credentials are checked only after the network check passes. With no
                            // connection, the network dialog is shown even when no reader has been
                            // set.
                            if (MERCHANT_ID.equals("") || MERCHANT_SECRET.equals("")) {
                                Toaster.show(CardReaderPaymentActivity.this, " Select card reader ", false, Toaster.DANGER);
                            } else {

                                MposUi ui;
                                // Only mode "2" reaches the live backend, and every other value
                                // runs against the mocked provider. The colour setup in onCreate
                                // tests for "1" instead, so the two checks are separate settings
                                // of the same stored value.
                                if (db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("2")) {
                                    ui = MposUi.initialize(CardReaderPaymentActivity.this, ProviderMode.LIVE, MERCHANT_ID, MERCHANT_SECRET);
                                } else {
                                    ui = MposUi.initialize(CardReaderPaymentActivity.this, ProviderMode.MOCK, MERCHANT_ID, MERCHANT_SECRET);
                                }

                                // Set colors to mPOS start screen

                                ui.getConfiguration().getAppearance()
                                        .setColorPrimary(getResources().getColor(R.color.colorPrimary))
                                        .setColorPrimaryDark(getResources().getColor(R.color.colorPrimaryDark))
                                        .setTextColorPrimary(Color.WHITE);

                                /*  This is used to send receipt via mpos mail
                                    */
                                ui.getConfiguration()

                                        .setSummaryFeatures(EnumSet.of(
                                                MposUiConfiguration.SummaryFeature.SEND_RECEIPT_VIA_EMAIL));

                                // This later call sets the feature set on the mPOS summary screen
                                // to both emailing and printing the receipt.
                                ui.getConfiguration()

                                        .setSummaryFeatures(EnumSet.of(
                                                MposUiConfiguration.SummaryFeature.SEND_RECEIPT_VIA_EMAIL,
                                                MposUiConfiguration.SummaryFeature.PRINT_RECEIPT));

                                // The reader type chooses how the reader is reached. TCP uses ip
                                // and port, which is why they must be loaded before this point.
                                // Bluetooth needs no address.
                                if (card_reader_type == 1) {

                                    /* Miura reader over TCP
                                        */
                                    AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI)

                                            .tcp("" + ip, port)


                                            .build();

                                    // Pass the accessory to the mPOS UI
                                    ui.getConfiguration()
                                            .setTerminalParameters(params);

                                } else if (card_reader_type == 2) {

                                    /* Miura reader over Bluetooth
                                        */
                                    AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI)

                                            .bluetooth()
                                            .build();

                                    // Pass the accessory to the mPOS UI
                                    ui.getConfiguration()
                                            .setTerminalParameters(params);
                                }

                                // Grouping commas are stripped because BigDecimal rejects them.
                                // For example, "1,234.50" becomes "1234.50" and is charged in
                                // pounds sterling with no tip added.
                                if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {

                                    String amount = amount_edt.getText().toString().replaceAll("\\,", "");

                                    TransactionParameters transactionParams = new TransactionParameters.Builder()
                                            .charge(new BigDecimal("" + amount), Currency.GBP)


                                            .statementDescriptor("" + statement_descriptor)

                                            // Provide a subject/description set as default
                                            .subject(description)
                                            .autoCapture(true)

                                            .build();

                                    // Sets the receipt amount to the base amount for now.
                                    // onActivityResult overwrites it with the amount the
                                    // transaction reports, formatted with a leading "£".
                                    print_amount.setText(amount);

                                    // Create Intent using mPOS UI and parameters
                                    Intent intent = ui.createTransactionIntent(transactionParams);
                                    // The request code 1001 is the value onActivityResult tests
                                    // for. Changing it in one place only would stop results from
                                    // being recorded and printed.
                                    startActivityForResult(intent,

                                            // Choose a unique request code, this is also used for receiving the result
                                            1001);
                                } else {
                                    String amount = amount_edt.getText().toString().replaceAll("\\,", "");

                                    // An empty tip field is stored as "0" so that the BigDecimal
                                    // and parseDouble calls below never receive an empty string.
                                    // Utility.TIP_AMOUNT keeps the "0" set earlier in this click.
                                    if (amount_edt_tip.getText().toString().equals("")) {

                                        amount_tip = "0";

                                    } else {
                                        // A typed tip is stored both in the field and in
                                        // Utility.TIP_AMOUNT. The latter is the value
                                        // AddMotoPayment saves with the payment record.
                                        amount_tip = amount_edt_tip.getText().toString().replaceAll("\\,", "");
                                        Utility.TIP_AMOUNT = amount_tip;
                                    }
                                    // The charged figure is the base plus the tip, so 12.50 and
                                    // 1.50 give 14.00. An empty tip field counts as "0", so
                                    // parseDouble never sees an empty string here.
                                    double total = Double.parseDouble(amount) + Double.parseDouble(amount_tip);

                                    System.out.print("" + total);

                                    // Charge the amount plus the tip

                                    TransactionParameters transactionParams = new TransactionParameters.Builder()
                                            .charge(new BigDecimal(amount).add(new BigDecimal(amount_tip)), Currency.GBP)


                                            .statementDescriptor("" + statement_descriptor)

                                            // Provide a subject/description set as default
                                            .subject(description)
                                            .autoCapture(true)

                                            .build();

                                    // Only the base amount goes into the receipt view here. The
                                    // tip-inclusive total arrives from the transaction in
                                    // onActivityResult.
                                    print_amount.setText(amount);

                                    // Create Intent using mPOS UI and parameters
                                    Intent intent = ui.createTransactionIntent(transactionParams);
                                    startActivityForResult(intent,

                                            // Choose a unique request code, this is also used for receiving the result
                                            1001);

                                }


                            }
                        } else {

                            // With no connection, only the network dialog is shown. No credentials
                            // are checked and no transaction is started.
                            GlobalElements.showDialog(CardReaderPaymentActivity.this);
                        }

                    } else {

                        // Without a single saved reader, a dialog lists the stored readers so the
                        // user can pick one before paying.
                        AlertDialog.Builder buildInfos = new AlertDialog.Builder(CardReaderPaymentActivity.this);

                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_select_card_reader, null);
                        buildInfos.setView(dialogView);


                        RecyclerView getcard = (RecyclerView) dialogView.findViewById(R.id.dialogCardReaderRecycleview);
                        ImageView cancel = (ImageView) dialogView.findViewById(R.id.dialogCardReaderCancle);
                        Button submit = (Button) dialogView.findViewById(R.id.dialogCardReaderSave);


                        // Fills the list for the current mode. If exactly one reader is stored,
                        // this call also loads its credentials, so Save works without a tap on the
                        // list.
                        GetCardReader(getcard);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                buildInfosDialog.dismiss();
                            }
                        });
                        submit.setEnabled(true);
                        // Save runs the same credential check, configuration and charge as the
                        // single-reader path. It relies on fields set by GetCardReader or by the
                        // getCardReader callback.
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (GlobalElements.isConnectingToInternet(CardReaderPaymentActivity.this)) {
                                    // Reaching this toast means neither a single stored reader nor
                                    // a tapped row has supplied credentials.
                                    if (MERCHANT_ID.equals("") || MERCHANT_SECRET.equals("")) {
                                        Toaster.show(CardReaderPaymentActivity.this, " Select card reader ", false, Toaster.DANGER);
                                    } else {


                                        MposUi ui;
                                        if (db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("2")) {
                                            ui = MposUi.initialize(CardReaderPaymentActivity.this, ProviderMode.LIVE, MERCHANT_ID, MERCHANT_SECRET);
                                        } else {
                                            ui = MposUi.initialize(CardReaderPaymentActivity.this, ProviderMode.MOCK, MERCHANT_ID, MERCHANT_SECRET);
                                        }


                                        // Set colors to mPOS start screen
                                        ui.getConfiguration().getAppearance()
                                                .setColorPrimary(getResources().getColor(R.color.colorPrimary))
                                                .setColorPrimaryDark(getResources().getColor(R.color.colorPrimaryDark))
                                                .setTextColorPrimary(Color.WHITE);


                                        /*  This is used to send receipt via mpos mail
                                            */
                                        ui.getConfiguration()

                                                .setSummaryFeatures(EnumSet.of(
                                                        MposUiConfiguration.SummaryFeature.SEND_RECEIPT_VIA_EMAIL));

                                        ui.getConfiguration()

                                                .setSummaryFeatures(EnumSet.of(
                                                        MposUiConfiguration.SummaryFeature.SEND_RECEIPT_VIA_EMAIL,
                                                        MposUiConfiguration.SummaryFeature.PRINT_RECEIPT));

                                        if (card_reader_type == 1) {
                                            /* Miura reader over TCP
                                              */
                                            AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI)

                                                    .tcp("" + ip, port)


                                                    .build();

                                            // Pass the accessory to the mPOS UI
                                            ui.getConfiguration()
                                                    .setTerminalParameters(params);
                                        } else if (card_reader_type == 2) {
                                            /* Miura reader over Bluetooth
                                              */
                                            AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI)

                                                    .bluetooth()
                                                    .build();

                                            // Pass the accessory to the mPOS UI
                                            ui.getConfiguration()
                                                    .setTerminalParameters(params);
                                        }


                                        if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                                            String amount = amount_edt.getText().toString().replaceAll("\\,", "");

                                            TransactionParameters transactionParams = new TransactionParameters.Builder()
                                                    .charge(new BigDecimal("" + amount), Currency.GBP)


                                                    .statementDescriptor("" + statement_descriptor)

                                                    // Provide a subject/description set as default
                                                    .subject(description)
                                                    .autoCapture(true)

                                                    .build();

                                            Toast.makeText(getApplicationContext(), "IF Condition " + amount, Toast.LENGTH_SHORT).show();

                                            print_amount.setText(amount);

                                            // Create Intent using mPOS UI and parameters
                                            Intent intent = ui.createTransactionIntent(transactionParams);
                                            startActivityForResult(intent,

                                                    // Choose a unique request code, this is also used for receiving the result
                                                    1001);
                                        } else {
                                            String amount = amount_edt.getText().toString().replaceAll("\\,", "");
                                            if (amount_edt_tip.getText().toString().equals("")) {

                                                amount_tip = "0";
                                            } else {
                                                amount_tip = amount_edt_tip.getText().toString().replaceAll("\\,", "");
                                                Utility.TIP_AMOUNT = amount_tip;
                                            }
                                            double total = Double.parseDouble(amount) + Double.parseDouble(amount_tip);

                                            System.out.print("" + total);

                                            // Charge the amount plus the tip

                                            TransactionParameters transactionParams = new TransactionParameters.Builder()
                                                    .charge(new BigDecimal(amount).add(new BigDecimal(amount_tip)), Currency.GBP)


                                                    .statementDescriptor("" + statement_descriptor)

                                                    // Provide a subject/description set as default
                                                    .subject(description)
                                                    .autoCapture(true)

                                                    .build();

                                            print_amount.setText(amount);
                                            Toast.makeText(getApplicationContext(), "Else Condition" + amount, Toast.LENGTH_SHORT).show();


                                            // Create Intent using mPOS UI and parameters
                                            Intent intent = ui.createTransactionIntent(transactionParams);
                                            startActivityForResult(intent,

                                                    // Choose a unique request code, this is also used for receiving the result
                                                    1001);

                                        }

                                        // The dialog is closed only after a transaction has
                                        // started. The toast and no-network branches leave it open
                                        // so the user can choose again.
                                        buildInfosDialog.dismiss();

                                    }
                                } else {

                                    GlobalElements.showDialog(CardReaderPaymentActivity.this);
                                }

                            }
                        });
                        // The dialog is assigned before it is shown, so the Cancel and Save
                        // handlers, which run later, dismiss this dialog through the field.
                        buildInfosDialog = buildInfos.create();
                        buildInfosDialog.setCancelable(true);
                        buildInfosDialog.show();


                    }


                }

            }
        });
        try {


            // Runs before the folder setup inside the same try. An exception from either step is
            // printed and the rest of onCreate continues.
            getOverflowMenu();
            // Uses the directory name in GlobalElements under external storage. mkdir creates only
            // that last level and returns false without throwing if it fails.
            history_folder = new File(Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath(), ""+GlobalElements.directory);

            if (!history_folder.exists()) {
                history_folder.mkdir();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the description and statement descriptor at the end of onCreate, before any Pay
        // Now click can build a transaction that uses them.
        GetKeys();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow opens the dashboard and finishes this activity, so Up leaves no copy of
            // this screen behind.
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the SECRATE table into the description and statement descriptor fields. Exceptions are
     * printed, and the fields then keep their earlier values.
     */
    public void GetKeys() {

        try {
            // The loop overwrites both fields on every row, so the last row returned wins. An
            // empty table leaves them null.
            Cursor cursor = db.getData("select * from " + db.SECRATE);
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    description = cursor.getString(cursor.getColumnIndex("key_3"));
                    statement_descriptor = cursor.getString(cursor.getColumnIndex("statement_descriptor"));
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds the reader list for the active mode and attaches it to the dialog's RecyclerView
     * with a divider and a vertical layout. On failure it prints the exception and leaves the list
     * as it stood after clear().
     */
    public void GetCardReader(RecyclerView recyclerView) {
        try {
            card_data.clear();
            // Only readers whose mode column equals the current CARD_READER_MODE value are listed.
            // Live and mock readers therefore never appear together.
            Cursor cursor = db.getData("select * from " + db.CARD_READER + " where mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "'");
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // With exactly one matching row, its credentials, address, port and type are
                    // loaded into the fields straight away. With several rows, nothing is chosen
                    // until the adapter reports a selection.
                    if (cursor.getCount() == 1) {
                        MERCHANT_ID = cursor.getString(cursor.getColumnIndex("merchant_id"));
                        MERCHANT_SECRET = cursor.getString(cursor.getColumnIndex("merchant_secret"));
                        ip = cursor.getString(cursor.getColumnIndex("ip"));
                        // Bluetooth and PayPal readers are stored with an empty port, read as 0.
                        port = cursor.getString(cursor.getColumnIndex("port")).equals("") ? 0 : Integer.parseInt(cursor.getString(cursor.getColumnIndex("port")));
                        // The type column gives the same 1/2 codes that Pay Now uses to pick TCP
                        // or Bluetooth parameters.
                        card_reader_type = cursor.getInt(cursor.getColumnIndex("type"));
                    }

                    // Every row becomes one model, including a preselected single row. The "" +
                    // prefixes turn a null column into the text "null" rather than a null string.
                    CardReaderModel cardReaderModel = new CardReaderModel();
                    cardReaderModel.setId("" + cursor.getString(cursor.getColumnIndex("id")));
                    cardReaderModel.setName("" + cursor.getString(cursor.getColumnIndex("name")));
                    cardReaderModel.setImage_path("card_reader");
                    cardReaderModel.setMerchant_id("" + cursor.getString(cursor.getColumnIndex("merchant_id")));
                    cardReaderModel.setMerchant_secret("" + cursor.getString(cursor.getColumnIndex("merchant_secret")));
                    cardReaderModel.setIp("" + cursor.getString(cursor.getColumnIndex("ip")));
                    cardReaderModel.setPort("" + cursor.getString(cursor.getColumnIndex("port")));

                    cardReaderModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    card_data.add(cardReaderModel);


                }

                // The adapter receives the raw amount text and a comma-free tip, with "0" standing
                // in for an empty tip field.
                if (amount_edt_tip.getText().toString().equals("")) {
                    amount_tip1 = "0";
                } else {
                    amount_tip1 = amount_edt_tip.getText().toString().replaceAll("\\,", "");
                }
                card_adapter = new GetCardReaderAdapter(this, card_data, "" + amount_edt.getText().toString(), "" + amount_tip1);
                recyclerView.setAdapter(card_adapter);
                RecyclerView.ItemDecoration dividerItemDecoration1 = new SimpleDividerItemDecoration(this);
                recyclerView.addItemDecoration(dividerItemDecoration1);
                RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager1);


            } else {

                // With no stored readers, only this toast appears. The dialog still opens with an
                // empty list, and Save then reports that no reader was selected.
                Toaster.show(this, "Card reader is empty", false, Toaster.DANGER);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // Get interCommunication
    @Override
    public void getCardReader(String MERCHANT_ID, String MERCHANT_SECRET, String ip, int port, int card_reader_type) {

        // Replaces every reader field in one call, so a tap on a list row always wins over values
        // preset from a single row or from preferences.
        this.MERCHANT_ID = MERCHANT_ID;
        this.MERCHANT_SECRET = MERCHANT_SECRET;
        this.ip = ip;
        this.port = port;
        this.card_reader_type = card_reader_type;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only for request code 1001, which every payment path here uses.
        if (requestCode == 1001) {

            // Only result code 2001 counts as approved. Cancellation and every other code are
            // recorded as "Declined".
            if (resultCode == 2001) {
                transationStatus = "Approved";
            } else {
                transationStatus = "Declined";
            }
            try {
                Transaction mPayment = MposUi.getInitializedInstance().getTransaction();
                String mValueType = "";
                // A transaction verified by PIN is labelled "EMV". Every other verification method
                // is labelled "Contactless".
                if (("" + mPayment.getPaymentDetails().getCustomerVerification().name()).equals("PIN")) {
                    mValueType = "EMV";
                } else {
                    mValueType = "Contactless";
                }
                // A 12-hour time with seconds and an AM/PM marker, for example 02:05:09 PM, in the
                // device's default locale.
                String mTime = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                String mStatus = "" + mPayment.getStatus();
                int userSelectedTransactionStatus;
                String developer_id;

                // Approved gives developer_id "0" and status 1. A declined result whose
                // transaction status is ABORTED gives "5" and 5. Any other declined result gives
                // "3" and 2.
                if (transationStatus.equals("Approved")) {
                    developer_id = "0";
                    userSelectedTransactionStatus = 1;

                } else {
                    if (mStatus.equals("ABORTED")) {
                        developer_id = "5";
                        userSelectedTransactionStatus = 5;
                    } else {
                        developer_id = "3";
                        userSelectedTransactionStatus = 2;
                    }

                }

                // Saves the transaction ID, user name, amount, masked card number, user ID, date,
                // entry mode, the merchant credentials in use, time, status codes and
                // Utility.TIP_AMOUNT, which is "0" unless a tip was typed for this charge.
                String msg = db.AddMotoPayment(mPayment.getIdentifier(), myPreferences.getPreferences(MyPreferences.UNAME), "" + mPayment.getAmount(), mPayment.getPaymentDetails().getMaskedAccountNumber(), myPreferences.getPreferences(MyPreferences.UID), GlobalElements.getCurrentdate(), "" + mValueType, MERCHANT_ID, MERCHANT_SECRET, mTime, userSelectedTransactionStatus, developer_id, transationStatus,Utility.TIP_AMOUNT);

                // A "0" result from AddMotoPayment is taken to mean the insert did not happen, and
                // a toast is shown. The receipt still fills and prints either way.
                if (msg.equals("0")) {
                    Toaster.show(CardReaderPaymentActivity.this, "Card reader payment not Insert Successfully in database", true, Toaster.SUCCESS);
                }
                print_company_name.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                // The transaction's own amount, which includes any tip, is formatted here. For
                // example, 14 becomes "£14.00". Print_v1_copy later strips the first character and
                // the commas to recover the number.
                print_amount.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + mPayment.getAmount())));
                print_stripe_id.setText("" + mPayment.getIdentifier());
                print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                print_date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                print_card_number.setText(mPayment.getPaymentDetails().getMaskedAccountNumber());
                print_card.setText("" + mPayment.getPaymentDetails().getScheme().name());
                print_payment_mode.setText("" + mValueType);
                String time = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                print_time.setText("" + time);
                print_remark.setText(myPreferences.getPreferences(MyPreferences.Footer) + "\n");
                print_status.setText(transationStatus);


                // The tip row shows amount_tip as typed, for example "£1.50", or "£0" when the
                // field was empty.
                print_amount_tip.setText("\u00a3" + amount_tip);
                // The "_m" views get the same values as the plain views, so both sets of receipt
                // layouts always show matching data.
                print_company_name_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                print_amount_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + mPayment.getAmount())));
                print_stripe_id_m.setText("" + mPayment.getIdentifier());
                print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                print_date_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                print_card_number_m.setText(mPayment.getPaymentDetails().getMaskedAccountNumber());
                print_card_m.setText("" + mPayment.getPaymentDetails().getScheme().name());
                print_payment_mode_m.setText("" + mValueType);
                String time_m = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                print_time_m.setText("" + time_m);
                print_remark_m.setText(myPreferences.getPreferences(MyPreferences.Footer) + "\n");
                print_status_m.setText(transationStatus);

                print_amount_tip_m.setText("\u00a3" + amount_tip);

                // Printing starts only after every view is filled, because Print_v1_copy reads its
                // text back from these views.
                Print_v1_copy("Customer Copy");

            } catch (Exception e) {
                // Any exception while reading the transaction or filling the views skips the save,
                // the receipt and the printing, and returns quietly to this screen.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onActivityResult just before onResume. Returning from a payment therefore
        // first starts printing and then shows the PayPal processing dialog on top.
        try {
            close_printer = true;
            try {
                paypalSdkinitialize();
                onInitMerchantClicked();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (final Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();


    }


    /**
     * Clears the framework's private permanent-menu-key flag so the action bar shows its overflow
     * menu even on devices with a hardware menu key.
     */
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // getDeclaredField throws NoSuchFieldException instead of returning null when the
            // field is absent. The catch below covers that case, and the menu then keeps its
            // default behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reformats an amount field as whole pence shifted two places, so typing digits fills the
     * amount from the right. The field is held weakly, so the watcher does not keep the view
     * alive.
     */
    public class MoneyTextWatcher implements TextWatcher {
        private final WeakReference<EditText> editTextWeakReference;

        public MoneyTextWatcher(EditText editText) {
            editTextWeakReference = new WeakReference<EditText>(editText);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field is read back through the weak reference on every change. The watcher
            // assumes the view still exists while it is receiving text events.
            EditText editText = editTextWeakReference.get();
            if (!s.toString().equals(editText.getText())) {
                try {
                    // The watcher removes itself before setText, because otherwise setText would
                    // trigger onTextChanged again and recurse. Every exit path re-adds the
                    // listener.
                    editText.removeTextChangedListener(this);
                    // The pound sign, commas and point are dropped and the rest is read as pence.
                    // Typing 1 into "0.00" gives "0.001", then "0001", then 1 penny, displayed as
                    // "0.01". Typing 2 next gives "0.012", then 12 pence, displayed as "0.12".
                    String stripped = s.toString().replaceAll("[£,.]", "");
                    String digits = stripped.replaceAll("[^\\d]", "");
                    // Clearing the field leaves no digits, and parseDouble("") throws
                    // NumberFormatException. The catch only re-adds the listener, so the field
                    // stays empty.
                    double pence = Double.parseDouble(digits);
                    String formatted = doubleFormat.format(pence / 100);
                    editText.setText(formatted);
                    // The cursor is moved to the end so the next digit is appended to the pence
                    // figure.
                    editText.setSelection(formatted.length());
                    editText.addTextChangedListener(this);

                } catch (Exception e) {
                    //catch NumberFormatException
                    editText.addTextChangedListener(this);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Prints one receipt copy labelled with mValue: logo, headers and address, an optional
     * subtotal and tip, the grand total, the card details, then footers and a paper cut. It then
     * asks whether to print the merchant copy. Any exception skips the rest and shows
     * Utility.GrandTotal in a toast.
     */
    public void Print_v1_copy(String mValue) {


        try {
            Float subtotal = 0.0f;
            final String mTime = new SimpleDateFormat("hh:mm:ss a").format(new Date());

            // The subtotal is the printed total minus the typed tip. "£14.00" becomes 14.00, minus
            // 1.50, giving 12.5. The tip text must have no grouping commas, or parseFloat throws
            // and the method goes straight to the catch.
            if (!(amount_edt_tip.getText().toString().equalsIgnoreCase("") || amount_edt_tip.getText().toString() == null)) {
                subtotal = Float.parseFloat(print_amount.getText().toString().substring(1).replaceAll(",", "")) - Float.parseFloat(amount_edt_tip.getText().toString());
            }
            String COPY_TYPE = mValue + "\n";
            // Every receipt line is written to the error log under one tag before anything is sent
            // to the printer.
            Log.e("SUNMI_PRINT", "" + mValue);
            Log.e("SUNMI_PRINT", "" + myPreferences.getPreferences(MyPreferences.Header));
            Log.e("SUNMI_PRINT", "" + myPreferences.getPreferences(MyPreferences.Header1));
            Log.e("SUNMI_PRINT", "" + myPreferences.getPreferences(MyPreferences.ADDRESS));
            if (!(amount_edt_tip.getText().toString().equalsIgnoreCase("") || amount_edt_tip.getText().toString() == null)) {
                Log.e("SUNMI_PRINT", "TOTAL" + String.format("%.02f", subtotal));
                Log.e("SUNMI_PRINT", "TIP" + amount_edt_tip.getText().toString());
            }
            Log.e("SUNMI_PRINT", "GRAND TOTAL" + print_amount.getText().toString());
            Log.e("SUNMI_PRINT", "CARD " + print_card.getText().toString());
            Log.e("SUNMI_PRINT", "ACCOUNT" + print_card_number.getText().toString());
            Log.e("SUNMI_PRINT", "TID" + print_stripe_id.getText().toString());
            Log.e("SUNMI_PRINT", "ENTRY MODE" + print_payment_mode.getText().toString());
            Log.e("SUNMI_PRINT", "STATUS" + transationStatus);
            Log.e("SUNMI_PRINT", "Please Retain Recipt For Your Record");
            Log.e("SUNMI_PRINT", "DATE/TIME" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "/" + mTime);
            Log.e("SUNMI_PRINT", "FOOTER1" + myPreferences.getPreferences(MyPreferences.Footer));
            Log.e("SUNMI_PRINT", "FOOTER2" + myPreferences.getPreferences(MyPreferences.Footer1));

            String mHeader = myPreferences.getPreferences(MyPreferences.Header);
            String mHeader1 = myPreferences.getPreferences(MyPreferences.Header1);
            String mAddress = "" + myPreferences.getPreferences(MyPreferences.ADDRESS);
            String mGrandTotal = "<strong>" + print_amount.getText().toString().replace("$", "\u00A3") + "</strong><br>";
            String mTip = "<strong> Tip" + amount_edt_tip.getText().toString().replace("$", "\u00A3") + "</strong><br>";
            // The printed total already includes the tip. Its leading "£" and grouping commas are
            // dropped before parsing, and the value is kept in Utility.GrandTotal, which the catch
            // below also shows.
            Float grandTotal = Float.parseFloat(print_amount.getText().toString().substring(1).replaceAll(",", ""));
            Utility.GrandTotal = grandTotal;
            String mNetTotal = "<strong> \u00A3" + String.format("%.2f", Utility.GrandTotal).replace("$", "\u00A3") + "</strong><br><br>";
            String mCard = "Card                    " + print_card.getText().toString();
            String mAccount = "Account      " + print_card_number.getText().toString();
            String mTid = "TID  " + print_stripe_id.getText().toString();
            String mEntryMode = "Entry Mode         " + print_payment_mode.getText().toString();
            String mStatus = "Status            " + transationStatus;
            String mDateTime = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "       " + mTime;
            String mFooter1Modify = "" + myPreferences.getPreferences(MyPreferences.Footer).replaceAll("\n", "<br>") + "<br>";


            String mFooter2Modify = "" + myPreferences.getPreferences(MyPreferences.Footer1).replaceAll("\n", "<br>") + "<br><br><br>";


            String mData = mCard + "\n" + mAccount + "\n" + mTid + "\n" + mEntryMode + "\n" + mStatus + "\n Please Retain Recipt For Your Record \n" + mDateTime;


            URL url;


            Bitmap bmp = null;


            try {

                url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                // Any IOException, including a malformed URL stored in preferences, is only
                // printed. bmp then stays null and is still passed to printBitmap.
                bmp = Utility.loadLogo(url);
            } catch (IOException e) {

                System.out.println(e);

            }
            // The print order matches the receipt's top-to-bottom layout: logo first, then the
            // copy label, a rule and the header lines.
            AidlUtil.getInstance().printBitmap(bmp);


            // The copy label goes first, so the customer and merchant copies differ only in this
            // line and the print time.
            AidlUtil.getInstance().printText(COPY_TYPE, 40, true, false, 1);
            AidlUtil.getInstance().printText("--------------------------------", 24, true, false, 0);
            AidlUtil.getInstance().printText(myPreferences.getPreferences(MyPreferences.Header), 32, true, false, 1);
            AidlUtil.getInstance().printText(myPreferences.getPreferences(MyPreferences.Header1), 32, true, false, 1);
            AidlUtil.getInstance().printText(myPreferences.getPreferences(MyPreferences.ADDRESS), 26, true, false, 0);

            // The subtotal and tip lines are printed only when the tip field holds text. Float's
            // string form prints 12.5 as "£12.5", not "£12.50".
            if (!(amount_edt_tip.getText().toString().equalsIgnoreCase("") || amount_edt_tip.getText().toString() == null)) {
                AidlUtil.getInstance().printText("\u00a3" + subtotal, 36, true, false, 1);
                AidlUtil.getInstance().printText("Tip " + amount_edt_tip.getText().toString(), 36, true, false, 1);
            }

            // The grand total is printed straight from the receipt view, in the form "£14.00", and
            // is given the largest value passed to printText in this method.
            AidlUtil.getInstance().printText(print_amount.getText().toString(), 52, true, false, 1);


            AidlUtil.getInstance().printText(mData, 22, true, false, 0);
            AidlUtil.getInstance().printText("--------------------------------", 24, true, false, 0);


            AidlUtil.getInstance().printText(myPreferences.getPreferences(MyPreferences.Footer), 32, true, false, 1);
            AidlUtil.getInstance().printText(myPreferences.getPreferences(MyPreferences.Footer1), 32, true, false, 1);

            // The paper is cut before the merchant-copy prompt appears, so each copy comes out as
            // a separate slip.
            AidlUtil.getInstance().CutPaper();

            // Ask whether to print the merchant copy

            AlertDialog.Builder buildInfos = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_marchant, null);
            buildInfos.setView(dialogView);

            Button merchantOk = (Button) dialogView.findViewById(R.id.dialog_marchant_ok);
            Button merchantSkip = (Button) dialogView.findViewById(R.id.dialog_marchant_skipe);

            // OK prints the merchant copy through the same method. That call creates and shows a
            // fresh prompt and stores it in buildInfosDialog, and this handler then opens the
            // dashboard.
            merchantOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This dismisses the prompt that was tapped. The recursive print call
                        // below replaces the field with its own new dialog.
                        buildInfosDialog.dismiss();
                        Print_v1_copy("Merchant Copy");

                        {

                            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                            startActivity(intent);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toaster.show(CardReaderPaymentActivity.this, "Sorry there was \nPlease contact service provider", false, Toaster.DANGER);
                    }


                }


            });


            // Skip opens the dashboard without printing and without dismissing the prompt or
            // finishing this activity.
            merchantSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                }
            });

            buildInfosDialog = buildInfos.create();
            buildInfosDialog.setCancelable(true);
            buildInfosDialog.show();

        } catch (Exception e) {
            // Utility.GrandTotal is set partway through the try. A failure before that point shows
            // the previous payment's value.
            Toast.makeText(getApplicationContext(), "" + String.format("%.2f", Utility.GrandTotal), Toast.LENGTH_SHORT).show();
            e.printStackTrace();


        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity. Starting the dashboard afterwards
        // makes Back land there instead of on an earlier screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }


    /**
     * Sets up the mocked backend with placeholder credentials and a simulated accessory that
     * serves as both terminal and printer, and enables every summary feature. No physical reader
     * is needed.
     */
    void initMockMode() {
        // Create an mPOS UI instance in MOCK mode (backend), this is irrespective of any payment accessory which is used

        MposUi ui = MposUi.initialize(this, ProviderMode.MOCK, "mock", "mock");
        // MPOS Mocked

        AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.MOCK).mocked().build();

        // This MOCK accessory is simulated in the mPOS UI for testing without any physical device

        // Pass the MOCK accessory to the mPOS UI
        ui.getConfiguration()
                .setTerminalParameters(params);

        MposUi.getInitializedInstance().getConfiguration().setPrinterParameters(params);


        ui.getConfiguration()

                // Include all summary features
                .setSummaryFeatures(EnumSet.allOf(MposUiConfiguration.SummaryFeature.class));
    }

    /**
     * Uses the mocked backend together with real Bluetooth reader parameters, for both terminal
     * and printer, so a physical reader can be exercised without live processing.
     */
    void initMockModebluetooth() {

        MposUi ui = MposUi.initialize(this, ProviderMode.MOCK, "mock", "mock");

        AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI)

                .bluetooth()


                .build();

        ui.getConfiguration()
                .setTerminalParameters(params);

        MposUi.getInitializedInstance().getConfiguration().setPrinterParameters(params);


        ui.getConfiguration()

                .setSummaryFeatures(EnumSet.allOf(MposUiConfiguration.SummaryFeature.class));
    }

    // Start a transaction from Payments SDK with given amount and default parameters
    void startPayment(double amount) {
        // Uses auto-capture and no extra process parameters.
        startPayment(amount, true, null);
    }

    // Start a transaction from Payments SDK with parameters provided
    void startPayment(double amount, boolean autoCapture, TransactionProcessParameters extraParamsToUse) {
        // To create a minimal transaction, only the amount and currency are required
        TransactionParameters transactionParams = new TransactionParameters.Builder()

                // Prepare amount and currency
                .charge(BigDecimal.valueOf(amount), Currency.EUR)

                // Optionally, a subject or description text can be set
                .subject("How much wood would a woodchuck chuck if a woodchuck could chuck wood?")

                // Optionally, an internal identifier can be used to identify the transaction on your backend
                .customIdentifier("customId")

                // The autoCapture parameter defines whether an authorization is to be captured immediately or not
                .autoCapture(autoCapture)

                // Finally, build the parameter object
                .build();

        // Create Intent using mPOS UI and parameters
        Intent intent = MposUi.getInitializedInstance().createTransactionIntent(transactionParams, extraParamsToUse);


        // Start transaction
        startActivityForResult(intent,

                // Choose a unique request code, this is also used for receiving the result
                1001);
    }


    /**
     * Initialises the PayPal Retail SDK with this activity as its current activity and tablet mode
     * off. An SDK exception is printed, and merchant setup still follows in onResume.
     */
    public void paypalSdkinitialize() {
        AppInfo appInfo = new AppInfo("Smart Mps", "1.1", "02");

        try {
            RetailSDK.initialize(this, new RetailSDK.AppState() {
                                     @Override
                                     public Activity getCurrentActivity() {
                                         return CardReaderPaymentActivity.this;
                                     }

                                     @Override
                                     public boolean getIsTabletMode() {
                                         return false;
                                     }
                                 }, appInfo
            );
        } catch (RetailSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the SDK credential from the environment, access token and refresh URL stored in
     * LocalPreferences, then passes it on for merchant initialisation.
     */
    public void onInitMerchantClicked() {
        String liveAccessToken = LocalPreferences.getLiveMidtierAccessToken(this);
        String refreshUrl = LocalPreferences.getLiveMidtierRefreshUrl(this);
        String environment = LocalPreferences.getLiveMidtierEnv(this);
        SdkCredential credential = new SdkCredential(environment, liveAccessToken);
        credential.setTokenRefreshCredentials(refreshUrl);
        initializeMerchant(credential);
    }

    /**
     * The progress dialog is shown before the asynchronous call, and merchantReady dismisses it
     * from the callback. If the call itself throws, the exception is printed and the dialog stays
     * up.
     */
    private void initializeMerchant(final SdkCredential creds) {
        try {
            showProcessingProgressbar();

            try {
                RetailSDK.initializeMerchant(creds, new RetailSDK.MerchantInitializedCallback() {
                    @Override
                    public void merchantInitialized(RetailSDKException e, final Merchant merchant) {

                        merchantReady(e, merchant);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On success, the referrer code is set and the progress dialog is closed on the UI thread. On
     * failure, the dialog is closed and a non-cancelable error dialog with a single OK button is
     * shown.
     */
    void merchantReady(RetailSDKException e, final Merchant merchant) {
        if (e == null) {
            CardReaderPaymentActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    merchant.setReferrerCode("PPHSDK_SampleApp_Android");

                    cancelProgressbar();
                }
            });
        } else {
            cancelProgressbar();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.error_title);
            builder.setMessage(R.string.error_initialize_msg);
            builder.setCancelable(false);
            builder.setNeutralButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so only the latest dialog can be
     * dismissed by cancelProgressbar.
     */
    private void showProcessingProgressbar() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.initializing_processing_msg));
        mProgressDialog.show();
    }

    /**
     * Safe to call when no dialog exists. It dismisses only a showing dialog and then clears the
     * field.
     */
    private void cancelProgressbar() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    // Printer payment


    static File history_folder;

    // Get interCommunication
    @Override
    public void GetNetworkPrinter(String IP, String PORT, String STATUS) {

    }

    /**
     * Receives the printer adapter's IP-printer callback and leaves all state unchanged.
     */
    @Override
    public void GetIpPrinter(String IP, int port) {

    }
}
