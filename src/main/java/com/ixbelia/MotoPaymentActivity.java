/*
 * Takes a card-not-present payment: the operator types an amount and card details, the card is
 * turned into a Stripe token with a stored publishable key, and a background task charges that
 * token in GBP with a stored secret key. Every outcome (token failure, failed charge, approval) is
 * saved through DBHelper.AddMotoPayment and then handed to TransactionSuccessfullyActivity through
 * ShowResult, which ends this screen. Receipt values are kept in the print_* fields so that
 * Print_v1_copy can send them to the printer service bound in onCreate. The keys come from
 * GetKeys, which onCreate runs before any button press can reach them.
 */
package com.ixbelia;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelia.common.Utility;
import com.ixbelia.adapter.GeneralAdapter;
import com.ixbelia.model.GeneralModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;
import com.stripe.exception.CardException;
import com.stripe.model.Charge;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class MotoPaymentActivity extends AppCompatActivity {

    ToneGenerator toneGen1;
    LinearLayout body;
    Animation startAnimation;
    CardMultilineWidget mCardMultilineWidget;

    /**
     * Printer service handle, set only by connService once the bind completes and reset to null on
     * disconnect; Print_v1_copy calls it directly.
     */
    IWoyouService woyouService;
    String amount;
    int month, year;

    /**
     * Spinner rows for the expiry month; position 0 is a placeholder and ids 1 to 12 match the
     * month numbers.
     */
    ArrayList<GeneralModel> month_data = new ArrayList<GeneralModel>();
    ArrayList<GeneralModel> year_data = new ArrayList<GeneralModel>();

    EditText cardNumberEditText, card_holder_edt, cvv_edt, amount_edt;
    TextView amount_txt;
    Button pay_now_btn, cancel_btn;
    Spinner month_spin, year_spin;
    GeneralAdapter monthAdapter;
    GeneralAdapter yearAdapter;
    /**
     * Token id returned by Stripe.createToken; GetCharge sends it as the charge "source".
     */
    String cardToken;
    String card_holder_name;
    DecimalFormat doubleFormat;

    LinearLayout main_linear, signup_password_layout;
    ProgressDialog pd;
    /**
     * The first four are filled by GetKeys from the last row of the key table: publishKey is used
     * to tokenize the card, secretKey authorises the charge, and description and
     * statement_descriptor are copied into the charge. status and stripe_id are set by GetCharge.
     */
    String publishKey, secretKey, status, description, stripe_id, statement_descriptor;
    DBHelper db;
    MyPreferences myPreferences;
    MediaPlayer mp,mp1;

    /**
     * Receipt values, written by each result path just before ShowResult; ShowResult reads
     * print_amount and print_card, and Print_v1_copy reads all six.
     */
    String print_amount, print_card, print_card_number, print_stripe_id, print_payment_mode, print_status;
    AlertDialog buildInfosDialog;
    private static final String RETURN_URL = "stripe://payment_intent_return";
    /**
     * Set in both failure paths to the text after the last ':' in the exception's string form, and
     * saved as that payment's id.
     */
    String request_id="";
    /**
     * Exception message from the last failed charge, passed on to the result screen.
     */
    String reason;
    /**
     * True when the last charge failure was a CardException; onPostExecute uses it to choose
     * status "00" rather than "0".
     */
    boolean declined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moto_payment);
        // Keeps the display on while this screen is shown, so it does not sleep during a payment.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        db = new DBHelper(MotoPaymentActivity.this);
        // Grouping with two fixed decimals, e.g. 1234.5 is shown as "1,234.50"; MoneyTextWatcher
        // uses this format to redraw the amount field.
        doubleFormat = new DecimalFormat("###,###,##0.00");
        doubleFormat.setMinimumFractionDigits(2);
        myPreferences=new MyPreferences(MotoPaymentActivity.this);
        try
        {
            // Explicit intent for the printer AIDL service; starting it first keeps it running
            // beyond this binding, and any failure here is only logged, so printing is then
            // unavailable.
            Intent intent=new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            Log.e("CARD_MOde", "" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1"));

            // Card reader mode "1" colours the status bar and action bar with colorPrimaryDark,
            // any other value uses green_dark; a database error leaves the default theme colours
            // in place.
            if (db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }

                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.green_dark));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.green_dark)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        main_linear = (LinearLayout) findViewById(R.id.signup_main_linear);
        body = (LinearLayout) findViewById(R.id.body);
        signup_password_layout = (LinearLayout) findViewById(R.id.signup_password_layout);

        startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        // Decline sound, played by both failure paths; the cancel and home handlers stop and
        // release it.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.decline_sound);

        mCardMultilineWidget = (CardMultilineWidget) findViewById(R.id.card_multiline_widget);

        cardNumberEditText = (EditText) findViewById(R.id.moto_payment_credit_card);
        cvv_edt = (EditText) findViewById(R.id.moto_payment_cvv);
        card_holder_edt = (EditText) findViewById(R.id.moto_payment_card_holder_name);
        amount_edt = (EditText) findViewById(R.id.moto_payment_amount);
        amount_txt = (TextView) findViewById(R.id.moto_payment_amount_right);
        pay_now_btn = (Button) findViewById(R.id.signup_submit);
        cancel_btn = (Button) findViewById(R.id.signup_cancel);
        month_spin = (Spinner) findViewById(R.id.moto_payment_month_spin);
        year_spin = (Spinner) findViewById(R.id.moto_payment_year_spin);

        // Redraws the amount field as money on every keystroke; see MoneyTextWatcher.
        amount_edt.addTextChangedListener(new MoneyTextWatcher(amount_edt));

        // Keeps the typed card number in the form "1234-5678-9012-3456": at most 16 digits, with a
        // '-' after every fourth digit.
        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            // 19 = 16 digits plus 3 dividers; dividers sit at indexes 4, 9 and 14, where (i + 1) %
            // 5 == 0.
            private static final int TOTAL_SYMBOLS = 19;
            private static final int TOTAL_DIGITS = 16;
            private static final int DIVIDER_MODULO = 5;
            private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
            private static final char DIVIDER = '-';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Input that is already well formed is left alone, which stops the replace below
                // from triggering this watcher again in a loop.
                if(!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                    s.replace(0, s.length(), buildCorrecntString(getDigitArray(s, TOTAL_DIGITS),DIVIDER_POSITION, DIVIDER));
                }
            }

            // Valid when the text has at most 19 characters, has a '-' at every index where (i +
            // 1) % 5 == 0 and a digit at every other index. For example "1234-5" passes, while
            // "12345" fails at index 4.
            private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
                boolean isCorrect = s.length() <= totalSymbols;
                for (int i = 0; i < s.length(); i++) {
                    if(i > 0 && (i + 1) % dividerModulo == 0) { isCorrect &=  divider == s.charAt(i); }
                    else { isCorrect &= Character.isDigit(s.charAt(i)); }
                    }
                return isCorrect;
            }

            // Builds the text from the digit array: zero slots (digits that were never filled) are
            // skipped, and a divider follows the digits at indexes 3, 7 and 11. The i < length - 1
            // test means no divider follows the sixteenth digit.
            private String buildCorrecntString(char[] digits, int dividerPosition, char divider) { final StringBuilder formatted = new StringBuilder();
            for (int i = 0; i < digits.length; i++) {
                if(digits[i] != 0) { formatted.append(digits[i]);
                // With dividerPosition 4, (i + 1) % 4 == 0 holds at i = 3, 7, 11 and 15, and index
                // 15 is excluded by the length check. So "12345" becomes "1234-5".
                if((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
            }
                return formatted.toString(); }

            // Copies only the digit characters, in order, into a fixed array of the given size;
            // any digits beyond the size are dropped, and unused slots stay as char 0, which
            // buildCorrecntString skips.
            private char[] getDigitArray(final Editable s, final int size) {
                char[] digits = new char[size]; int index = 0;
                for (int i = 0; i < s.length() && index < size; i++) {
                    char current = s.charAt(i);
                    if(Character.isDigit(current)) {
                        digits[index] = current;
                        index++;
                    }
                }
                return digits;
            }
        });

        pay_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block a second submit while a token or charge request is
                // running; every failure path below enables it again.
                pay_now_btn.setEnabled(false);
                // An empty amount stops the payment here, before the network check or any Stripe
                // call.
                if (amount_edt.getText().toString().equalsIgnoreCase("")) {
                    amount_edt.setError("Enter Amount !");
                    pay_now_btn.setEnabled(true);
                } else {
                    try {
                        if (GlobalElements.isConnectingToInternet(MotoPaymentActivity.this)) {
                            try {
                                View view = getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }

                                pd = new ProgressDialog(MotoPaymentActivity.this);
                                pd.setTitle("Please Wait");
                                pd.setMessage("Loading");
                                pd.setCancelable(true);
                                pd.show();

                                // The token is built from the Stripe card widget's card, not from
                                // this text field.
                                String nuMber = cardNumberEditText.getText().toString().replace("-", "");
                                final Card cardToSave = mCardMultilineWidget.getCard();
                                // The publishable key is concatenated with "" before use, so a key
                                // that was never loaded reaches Stripe as the text "null".
                                Stripe stripe = new Stripe(MotoPaymentActivity.this, "" + publishKey);
                                stripe.createToken(
                                        cardToSave,"" + publishKey,
                                        new TokenCallback() {
                                            // Runs once tokenizing succeeds: stores the token id
                                            // and the formatted amount, then starts the charge in
                                            // GetCharge, which shows its own progress dialog.
                                            public void onSuccess(Token token) {
                                                pd.dismiss();
                                                cardToken = "" + token.getId();
                                                amount = amount_edt.getText().toString();
                                                new GetCharge().execute();
                                            }

                                            public void onError(Exception error) {
                                                pd.dismiss();
                                                Log.e("Stripe_Error_D",error.getMessage());
                                                error.printStackTrace();
                                                // The text after the last ':' in the exception
                                                // string is taken as the request id, e.g. "x: y:
                                                // req_1" gives " req_1" with its leading space kept.
                                                String[] exceptions = error.toString().split(":");
                                                request_id = exceptions[exceptions.length - 1];
                                                String last = cardToSave.getLast4();
                                                System.out.print("" + last);

                                                String date = GlobalElements.getCurrentdate();
                                                String time = new SimpleDateFormat("hh:mm:ss a").format(new Date());

                                                // Saves the failed attempt with the amount text,
                                                // last four digits, user name and id, date and time;
                                                // the numeric codes 4 and "3" with "declined" mark a
                                                // tokenization failure. A result of "0" is treated
                                                // as a failed save and only raises a toast.
                                                String msg = db.AddMotoPayment(request_id,myPreferences.getPreferences(MyPreferences.UNAME),amount_edt.getText().toString(), last, myPreferences.getPreferences(MyPreferences.UID), date, "moto", "", "", time,4,"3","declined","0");
                                                if (msg.equals("0"))
                                                {
                                                    Toast.makeText(MotoPaymentActivity.this, "Sorry there was \nPlease contact service provider" , Toast.LENGTH_SHORT).show();
                                                }
                                                body.setBackgroundColor(Color.parseColor("#FF0000"));
                                                body.startAnimation(startAnimation);
                                                // Red flashing background and the decline sound tell
                                                // the operator the card was refused.
                                                mp.start();
                                                print_amount = amount_edt.getText().toString();
                                                print_card = "--";
                                                print_card_number = "xxxxxxxxxxxx" + cardToSave.getLast4();
                                                print_stripe_id = stripe_id;
                                                print_payment_mode = "MOTO";
                                                print_status = "Declined";
                                                // Enabled again only to undo the disable above;
                                                // ShowResult then finishes this screen.
                                                pay_now_btn.setEnabled(true);


                                                // Status "00" is the same code the charge path uses
                                                // for a card decline; the Stripe error message goes
                                                // to the result screen as the reason.
                                                ShowResult(request_id, last, date, "00", error.getMessage());
                                            }
                                        });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                pd.dismiss();
                                Toast.makeText(MotoPaymentActivity.this, "Sorry there was \nPlease contact service provider \n\n" , Toast.LENGTH_SHORT).show();
                                pay_now_btn.setEnabled(true);
                            }
                        } else {
                            // No connection: the dialog is shown and no Stripe call is made.
                            GlobalElements.showDialog(MotoPaymentActivity.this);
                            pay_now_btn.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pd.dismiss();
                        Toast.makeText(MotoPaymentActivity.this, "Sorry there was \nPlease contact service provider \n\n" , Toast.LENGTH_SHORT).show();
                        pay_now_btn.setEnabled(true);
                    }
                }

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released here, so it must not be started again after cancel.
                mp.stop();
                mp.release();
                MotoPaymentActivity.this.finish();
            }
        });

        // The spinners are filled before the keys are loaded; GetKeys finishes inside onCreate, so
        // both keys are set before a click can run.
        GetMonth();
        GetYear();
        GetKeys();
    }

    /**
     * Rebuilds the month spinner from scratch: clearing first means a repeat call does not add
     * duplicate rows.
     */
    public void GetMonth() {
        try {
            month_data.clear();

            // Row 0 is the "Month" placeholder, so a spinner position matches its month number,
            // e.g. position 3 is "MAR (3)" with id 3.
            GeneralModel c = new GeneralModel();
            c.setId(0);
            c.setName("Month");
            month_data.add(c);

            GeneralModel c1 = new GeneralModel();
            c1.setId(1);
            c1.setName("JAN (1)");
            month_data.add(c1);

            GeneralModel c2 = new GeneralModel();
            c2.setId(2);
            c2.setName("FEB (2)");
            month_data.add(c2);

            GeneralModel c3 = new GeneralModel();
            c3.setId(3);
            c3.setName("MAR (3)");
            month_data.add(c3);

            GeneralModel c4 = new GeneralModel();
            c4.setId(4);
            c4.setName("APR (4)");
            month_data.add(c4);

            GeneralModel c5 = new GeneralModel();
            c5.setId(5);
            c5.setName("MAY (5)");
            month_data.add(c5);

            GeneralModel c6 = new GeneralModel();
            c6.setId(6);
            c6.setName("JUN (6)");
            month_data.add(c6);

            GeneralModel c7 = new GeneralModel();
            c7.setId(7);
            c7.setName("JUL (7)");
            month_data.add(c7);

            GeneralModel c8 = new GeneralModel();
            c8.setId(8);
            c8.setName("AUG (8)");
            month_data.add(c8);

            GeneralModel c9 = new GeneralModel();
            c9.setId(9);
            c9.setName("SEP (9)");
            month_data.add(c9);

            GeneralModel c10 = new GeneralModel();
            c10.setId(10);
            c10.setName("OCT (10)");
            month_data.add(c10);

            GeneralModel c11 = new GeneralModel();
            c11.setId(11);
            c11.setName("NOV (11)");
            month_data.add(c11);

            GeneralModel c12 = new GeneralModel();
            c12.setId(12);
            c12.setName("DEC (12)");
            month_data.add(c12);

            // A new adapter is made on each call, so notifyDataSetChanged only makes sure the
            // freshly set list is drawn.
            monthAdapter = new GeneralAdapter(MotoPaymentActivity.this, month_data);
            month_spin.setAdapter(monthAdapter);
            monthAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the year spinner with a "Year" placeholder followed by 50 years starting from the
     * current one. Unlike GetMonth it appends without clearing year_data, so it relies on being
     * called once.
     */
    public void GetYear() {
        try {
            Calendar calendar = Calendar.getInstance();
            int startYear = calendar.get(Calendar.YEAR);

            GeneralModel c = new GeneralModel();
            c.setId(0);
            c.setName("Year");
            year_data.add(c);

            GeneralModel c1 = new GeneralModel();
            c1.setId(1);
            c1.setName("" + startYear);
            year_data.add(c1);

            // The loop adds counts 1 to 49, so with current year Y the rows are Y (id 1) through Y
            // + 49 (id 50), 51 rows including the placeholder.
            int arrayLength = 50;

            for (int count = 1; count < arrayLength; count++) {
                GeneralModel yearItem = new GeneralModel();
                yearItem.setId(count + 1);
                yearItem.setName("" + (startYear + count));
                year_data.add(yearItem);
            }

            yearAdapter = new GeneralAdapter(MotoPaymentActivity.this, year_data);
            year_spin.setAdapter(yearAdapter);
            yearAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the Stripe keys and charge texts from the key table; when the table has several rows,
     * the last row read wins. With no rows, or on an error, the fields keep their earlier values,
     * which are null on first use.
     */
    public void GetKeys()
    {
        try {
            Cursor csr = db.getData("select * from "+DBHelper.SECRATE);
            if (csr.getCount() > 0) {
                while (csr.moveToNext()) {
                    publishKey = csr.getString(csr.getColumnIndex("key_1"));
                    secretKey = csr.getString(csr.getColumnIndex("key_2"));
                    description = csr.getString(csr.getColumnIndex("key_3"));
                    statement_descriptor = csr.getString(csr.getColumnIndex("statement_descriptor"));
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Treats every digit typed into the amount field as pence and shows the value in pounds.
     * Typing 1, 2, 3, 4, 5 gives 0.01, 0.12, 1.23, 12.34 and then 123.45.
     */
    public class MoneyTextWatcher implements TextWatcher {
        private final WeakReference<EditText> editTextWeakReference;

        public MoneyTextWatcher(EditText editText) {
            editTextWeakReference = new WeakReference<EditText>(editText);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditText editText = editTextWeakReference.get();
            if(s.toString().equals(editText.getText())) {
                return;
            }
            // The listener is taken off before setText and put back afterwards, since setText
            // would otherwise call onTextChanged again without end.
            editText.removeTextChangedListener(this);
            // Pound signs, commas and dots are removed first, and then any remaining non-digit;
            // "1,234.56" becomes "123456", that is 123456 pence.
            String cleanString = s.toString().replaceAll("[\u00a3,.]", "");

            cleanString = cleanString.replaceAll("[^\\d]", "");

            // nothing numeric left: clear the field instead of parsing an empty string
            if (cleanString.isEmpty()) {
                editText.setText("");
                editText.addTextChangedListener(this);
                return;
            }

            // Parsed as a double and divided by 100: 123456 gives 1234.56, shown as "1,234.56"
            // through doubleFormat.
            double pence = Double.parseDouble(cleanString);

            String formattedString = doubleFormat.format((pence / 100));

            editText.setText(formattedString);
            // The cursor is moved to the end so the next digit is appended to the lowest pence
            // place.
            editText.setSelection(formattedString.length());

            editText.addTextChangedListener(this);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Reads the theme's actionBarSize attribute in pixels and returns -1 when it is not defined;
     * the TypedArray is recycled before returning.
     */
    protected int getActionBarSize() {
        final TypedValue typedValue = new TypedValue();
        final int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        final int indexOfAttrActionBarSize = 0;
        final TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        a.recycle();
        return actionBarSize;
    }

    /**
     * Charges the card token off the main thread and returns the card details as JSON on success
     * or null on any failure; onPostExecute records the result and opens the result screen. It
     * reads the cardToken, amount and key fields, and it writes status, stripe_id, request_id,
     * reason and declined.
     */
    public class GetCharge extends AsyncTask<String, String, JSONObject> {

        /**
         * This dialog hides the activity's pd field, so each task dismisses only the dialog it
         * opened.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MotoPaymentActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);

            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // The Stripe Java library holds its secret key in one static field, so it is set again
            // before each charge.
            com.stripe.Stripe.apiKey = "" + secretKey;

            Map<String, Object> chargeMap = new HashMap<String, Object>();
            Map<String, Object> limitMap = new HashMap<String, Object>();
            DecimalFormat df = new DecimalFormat("#.##");
            df.setMinimumFractionDigits(0);
            // Commas are removed and pounds are turned into pence as Stripe expects: "1,234.50"
            // gives 123450. The "#.##" pattern rounds float error away, e.g. 0.29 * 100 =
            // 28.999999999999996 is formatted as "29".
            chargeMap.put("amount", "" + df.format(Double.parseDouble(amount.replaceAll("\\,", "")) * 100));
            chargeMap.put("currency", "gbp");
            // capture true takes the funds straight away rather than only placing a hold.
            chargeMap.put("capture", true);
            chargeMap.put("source", cardToken);
            chargeMap.put("description", description);
            chargeMap.put("statement_descriptor", statement_descriptor);

            // The listing of the three most recent charges is only written to the log.
            limitMap.put("limit", "3");

            try {

                Charge charge = Charge.create(chargeMap);
                Charge.list(limitMap);
                Log.e("MOTO_LIST",""+Charge.list(limitMap));

                status = charge.getStatus();

                // Any status other than "succeeded" returns null, and that is recorded as a failed
                // payment.
                if (status.equals("succeeded")) {

                    stripe_id = charge.getId();
                    // Replaces the field's pound text with the whole number of pence that Stripe
                    // charged.
                    amount = "" + charge.getAmount();
                    String body = "" + charge.getSource();
                    String currencys = "" + charge.getCurrency();

                    // the card details follow "JSON:" in the source's string form
                    String[] parts_one = body.split("\\SON:");
                    return new JSONObject("" + parts_one[1].trim());
                } else {
                    System.out.print("" + charge.toString());
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Same request-id extraction as in the token error path: the text after the last
                // ':' in the exception's string form.
                String[] exceptions = e.toString().split(":");
                request_id = exceptions[exceptions.length - 1];
                reason = e.getMessage();
                declined = e instanceof CardException;   // the card's issuer refused the charge
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            System.out.print("json >> " + json);

            try {
                pd.dismiss();
                // Null covers both a thrown exception and a status other than "succeeded"; both
                // are saved with the codes 4, "4" and "Failed".
                if (json == null) {
                    Log.e("Stripe_Error_F","Fail Card Payment");
                    Card cardToSave = mCardMultilineWidget.getCard();
                    String last = cardToSave.getLast4();
                    System.out.print("" + last);
                    String date = GlobalElements.getCurrentdate();
                    String time = new SimpleDateFormat("hh:mm:ss a").format(new Date());

                    // The amount comes from the field, not from the amount field of this activity,
                    // so it keeps the same format as the text shown on the receipt.
                    String msg = db.AddMotoPayment(request_id,myPreferences.getPreferences(MyPreferences.UNAME),amount_edt.getText().toString(), last,myPreferences.getPreferences(MyPreferences.UID), date, "moto", "", "", time,4,"4","Failed","0");
                    if (msg.equals("0"))
                    {
                        Toast.makeText(MotoPaymentActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                    }

                    body.setBackgroundColor(Color.parseColor("#FF0000"));
                    body.startAnimation(startAnimation);
                    mp.start();

                    print_amount = amount_edt.getText().toString();
                    print_card = "--";
                    print_card_number = "xxxxxxxxxxxx" + cardToSave.getLast4();
                    print_stripe_id = stripe_id;
                    print_payment_mode = "MOTO";
                    print_status = "Failed";
                    pay_now_btn.setEnabled(true);

                    // "00" when the issuer declined the card and "0" for any other failure; reason
                    // holds the exception message, or null if no exception was thrown.
                    ShowResult(request_id, last, date, declined ? "00" : "0", reason);
                } else {
                    Card cardToSave = mCardMultilineWidget.getCard();

                    // These keys are read from the card JSON taken from the charge source; a
                    // missing key throws, and the outer catch then only logs it.
                    String card_number = json.getString("last4");
                    String card_hoder = json.getString("name");
                    String card_type = "" + json.getString("brand");

                    // A card with no holder name gives the text "null" here, which is cleared so
                    // that it is not stored.
                    if (card_hoder.equals("null")) {
                        card_hoder = "";
                    }


                    try {

                        String date = GlobalElements.getCurrentdate();
                        String time = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                        Log.e("MOTOPAY",myPreferences.getPreferences(MyPreferences.UNAME));
                        Log.e("MOTOPAY",myPreferences.getPreferences(MyPreferences.UID));

                        // Approved charges are saved under the Stripe charge id with the codes 1,
                        // "0" and "Approved". When the save returns "0", only a toast is shown and
                        // the result screen is not opened.
                        String msg = db.AddMotoPayment(stripe_id,myPreferences.getPreferences(MyPreferences.UNAME),amount_edt.getText().toString(), card_number,myPreferences.getPreferences(MyPreferences.UID), date, "moto", "", "", time,1,"0","Approved","0");
                        if (msg.equals("0"))
                        {
                            Toast.makeText(MotoPaymentActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                        } else {
                            print_amount = amount_edt.getText().toString();
                            print_card = cardToSave.getBrand();
                            print_card_number = "xxxxxxxxxxxx" + cardToSave.getLast4();
                            print_stripe_id = stripe_id;
                            print_payment_mode = "MOTO";
                            print_status = "Approved";

                            // Status "1" marks an approval; the result screen gets an empty
                            // reason.
                            ShowResult(stripe_id, card_number, date, "1", "");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracks the printer binding that onCreate requests; until onServiceConnected runs,
     * woyouService is null.
     */
    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the AIDL interface so that Print_v1_copy can call the
            // printer methods.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * The up arrow stops and releases the decline sound before leaving through onBackPressed, in
     * the same way the cancel button does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                mp.stop();
                mp.release();
                // app icon in action bar clicked; go home
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes one payment outcome to TransactionSuccessfullyActivity and finishes this screen.
     * payment_status is "1" for approved, "0" for a failed charge and "00" for a decline or
     * tokenization error; print_amount and print_card must be set before this is called.
     */
    public void ShowResult(String id, String card_number, String date, String payment_status, String reason) {
        Intent intent = new Intent(MotoPaymentActivity.this, TransactionSuccessfullyActivity.class);
        intent.putExtra("stripe_id", id);
        intent.putExtra("name", myPreferences.getPreferences(MyPreferences.UNAME));
        intent.putExtra("amount", print_amount);
        intent.putExtra("date", date);
        intent.putExtra("card_number", card_number);
        intent.putExtra("brand", print_card);
        intent.putExtra("payment_status", payment_status);
        // The failure reason is sent under the extra key "secretKey"; the receiving screen must
        // read it by that key.
        intent.putExtra("secretKey", reason);
        startActivity(intent);
        finish();
    }

    /**
     * Prints one receipt copy headed by title and then asks whether to print a merchant copy. Each
     * line is built as HTML and flattened to plain text with Html.fromHtml, so "<br>" becomes a
     * line break and "&nbsp;" a space. Every value comes from the print_* fields and the stored
     * header, address and footer preferences.
     */
    public void Print_v1_copy(String title) {
        try {
            String titles = title + "<br>";
            String name = myPreferences.getPreferences(MyPreferences.Header) + "<br>";
            String name1 = myPreferences.getPreferences(MyPreferences.Header1) + "<br>";
            String address = myPreferences.getPreferences(MyPreferences.ADDRESS).replaceAll("\n", "<br>") + "<br><br>";
            String amount = "<strong> \u00a3 " + print_amount.toString() + "</strong><br><br>";
            String card = "Card &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + print_card + "<br>";
            String account = "Account &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + print_card_number + "<br>";
            String stripe_id = "TID &nbsp; &nbsp; &nbsp;" + print_stripe_id + "<br>";
            String entry_mode = "Entry Mode &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + print_payment_mode + "<br>";
            String status = "Status &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + print_status + "<br><br>";
            String please = "&nbsp;Please Retain Recipt For Your Record &nbsp;<br>";

            String Time = new SimpleDateFormat("hh:mm:ss a").format(new Date());
            String date_final = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + Time + "<br><br>";
            String footer = myPreferences.getPreferences(MyPreferences.Footer).replaceAll("\n", "<br>") + "<br><br><br>";
            String footer1 = myPreferences.getPreferences(MyPreferences.Footer1).replaceAll("\n", "<br>") + "<br><br><br>";

            // The detail lines share one font and alignment, so they are joined and printed in a
            // single call.
            String temp = card + account + stripe_id + entry_mode + status + please +date_final;

            Bitmap logo = null;
            try {
                // The logo is fetched from the stored image path; an IOException leaves logo null
                // and the receipt prints without it.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                logo = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
            }


            // Bold is switched on with a raw command before any text, so the whole receipt prints
            // bold.
            woyouService.sendRAWData(ESCUtil.boldOn(),null);
            if (logo != null) {
                woyouService.setAlignment(1,null);
                woyouService.printBitmap(logo,null);
                // The two blank lines put space between the logo and the title.
                woyouService.printText(""+Html.fromHtml("<br>"),null);
                woyouService.printText(""+Html.fromHtml("<br>"),null);
            }
            woyouService.setAlignment(2,null);
            woyouService.setFontSize(20,null);
            woyouService.printText(""+Html.fromHtml(titles),null);

            woyouService.setAlignment(0,null);
            woyouService.setFontSize(20,null);
            woyouService.printText(""+Html.fromHtml("--------------------------------------<br>"),null);
            woyouService.setAlignment(1,null);
            woyouService.setFontSize(40,null);
            woyouService.printText(""+Html.fromHtml(name),null);
            woyouService.printText(""+Html.fromHtml(name1),null);

            woyouService.setAlignment(1,null);
            woyouService.setFontSize(20,null);
            woyouService.printText(""+Html.fromHtml(address),null);

            woyouService.setAlignment(1,null);
            woyouService.setFontSize(50,null);
            woyouService.printText(""+Html.fromHtml(amount),null);

            woyouService.setAlignment(0,null);
            woyouService.setFontSize(20,null);
            woyouService.printText(""+Html.fromHtml(temp),null);
            woyouService.setAlignment(0,null);
            woyouService.printText(""+Html.fromHtml("--------------------------------------<br>"),null);

            woyouService.setAlignment(1,null);
            woyouService.setFontSize(30,null);
            woyouService.printText(""+Html.fromHtml(footer),null);
            woyouService.printText(""+Html.fromHtml(footer1),null);

            woyouService.printText(""+Html.fromHtml("<br>"),null);
            woyouService.printText(""+Html.fromHtml("<br>"),null);

            // After a copy is printed, a dialog offers the merchant copy or a skip; either choice
            // goes back to the dashboard.
            AlertDialog.Builder dialog2 = new AlertDialog.Builder(MotoPaymentActivity.this);
            View view2 = getLayoutInflater().inflate(R.layout.dialog_marchant, null);
            dialog2.setView(view2);
            final Button order_print = (Button) view2.findViewById(R.id.dialog_marchant_ok);
            final Button skipe = (Button) view2.findViewById(R.id.dialog_marchant_skipe);

            order_print.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        buildInfosDialog.dismiss();
                        // Running this method again prints the merchant copy and builds a new
                        // dialog, and onBackPressed then closes this screen.
                        Print_v1_copy("Merchant Copy");
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pd.dismiss();
                        Toast.makeText(MotoPaymentActivity.this, "Sorry there was \nPlease contact service provider \n\n" , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            skipe.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            buildInfosDialog = dialog2.create();
            buildInfosDialog.setCancelable(true);
            buildInfosDialog.show();

        } catch (Exception e) {
            // Any failure while printing, including calls made before the printer service is
            // bound, ends up here: a toast is shown on the UI thread, each receipt value is
            // logged, and the screen returns to the dashboard.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MotoPaymentActivity.this, "Print Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            Log.e("PRINT_DATA", "title" + title);
            Log.e("PRINT_DATA", "name" + myPreferences.getPreferences(MyPreferences.Header));
            Log.e("PRINT_DATA", "name1" + myPreferences.getPreferences(MyPreferences.Header1));
            Log.e("PRINT_DATA", "address" + myPreferences.getPreferences(MyPreferences.ADDRESS));
            Log.e("PRINT_DATA", "amount" + print_amount);
            Log.e("PRINT_DATA", "card" + print_card);
            Log.e("PRINT_DATA", "account" + print_card_number);
            Log.e("PRINT_DATA", "stripe_id" + print_stripe_id);
            Log.e("PRINT_DATA", "entry_mode" + print_payment_mode);
            Log.e("PRINT_DATA", "status" + print_status);
            Log.e("PRINT_DATA", "pleasePlease Retain Recipt For Your Record");
            Log.e("PRINT_DATA", "Time" + new SimpleDateFormat("hh:mm:ss a").format(new Date()));
            Log.e("PRINT_DATA", "date_final" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));

            Log.e("PRINT_DATA", "footer" + myPreferences.getPreferences(MyPreferences.Footer));
            Log.e("PRINT_DATA", "footer1" + myPreferences.getPreferences(MyPreferences.Footer1));

            onBackPressed();
        }
    }

    /**
     * Back always opens the dashboard as a new activity and finishes this one, instead of
     * returning to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(intent);
        MotoPaymentActivity.this.finish();
        // The super call runs after finish has already been requested, so the default back
        // handling does not need to bring up a different screen.
        super.onBackPressed();
    }
}
