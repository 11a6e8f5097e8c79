/*
 * Lets the user register card readers of three kinds and shows the saved ones in a three-column
 * grid. Readers are rows in a local database table, filtered by the value held in a mode table.
 * GetCardreader refills the shared data list that the adapter displays, and every add or delete
 * calls it again. The IP and Bluetooth buttons open a form dialog whose save calls
 * DBHelper.AddCardReader and turns its result code into a message. The PayPal path runs through
 * the retail SDK: onCreate initializes the SDK, onInitMerchantClicked either reuses stored live
 * credentials or opens a WebView login, merchantReady starts a reader search, and a connected
 * reader is saved like the others before the list is shown again.
 */
package com.ixbelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.ixbelia.adapter.AddCardReaderAdapter;
import com.ixbelia.custom.SpacesItemDecoration;
import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.model.CardReaderModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.paypal.LocalPreferences;
import com.paypal.paypalretailsdk.AppInfo;
import com.paypal.paypalretailsdk.DeviceManager;
import com.paypal.paypalretailsdk.Merchant;
import com.paypal.paypalretailsdk.PaymentDevice;
import com.paypal.paypalretailsdk.RetailSDK;
import com.paypal.paypalretailsdk.RetailSDKException;
import com.paypal.paypalretailsdk.SdkCredential;

import java.util.ArrayList;
import java.util.Set;

/**
 * Acts as the adapter's long-click listener, so a long press on a grid item opens the delete
 * confirmation in onItemLongClicked.
 */
public class AddCardReaderActivity extends AppCompatActivity implements AddCardReaderAdapter.OnItemLongClickListener {
    @BindView(R.id.addCardReaderRecycleview) RecyclerView recycleView;
    @BindView(R.id.fabIpCardreader) FloatingActionButton fabIpcardreader;
    @BindView(R.id.faBbluetoothCardreader) FloatingActionButton fabBluetooth;
    @BindView(R.id.faBPaypalCardreader) FloatingActionButton fabPaypal;
    /**
     * Created once by GetCardreader(0). Later refreshes only notify it, because it keeps a
     * reference to the same data list.
     */
    AddCardReaderAdapter adapter;
    /**
     * Holds the most recently created form dialog, whether IP or Bluetooth. The save and cancel
     * handlers, and onReaderConnected, dismiss whatever dialog is stored here.
     */
    AlertDialog buildInfosDialog;
    DBHelper db;
    /**
     * Filled in place by GetCardreader. It must not be replaced by a new list, or the adapter
     * would keep showing the old one.
     */
    ArrayList<CardReaderModel> data = new ArrayList<>();
    MyPreferences myPreferences;
    /**
     * Null whenever no processing dialog is live. showProcessingProgressbar sets it and
     * cancelProgressbar clears it.
     */
    private ProgressDialog mProgressDialog = null;


    private static final String LOG_TAG = AddCardReaderActivity.class.getSimpleName();

    // Paypal "toPayPal" sample back-end.
    private static final String MID_TIER_URL_FOR_SANDBOX = "https://pph-retail-sdk-sample.herokuapp.com/toPayPal/sandbox?returnTokenOnQueryString=true";
    /**
     * This live URL is the one the login flow opens. Its query flag asks for the token to come
     * back in the redirect's query string, which shouldOverrideUrlLoading then parses.
     */
    private static final String MID_TIER_URL_FOR_LIVE = "https://pph-retail-sdk-sample.herokuapp.com/toPayPal/live?returnTokenOnQueryString=true";
    /**
     * mainLayout is hidden while the login WebView is shown. mainPaypal is toggled against the
     * reader grid by the PayPal button and by onRunTransactionClicked.
     */
    LinearLayout mainLayout;LinearLayout mainPaypal;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_reader);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // keep the screen on while this screen is shown
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        myPreferences = new MyPreferences(this);
        db=new DBHelper(this);
        // Runs with 0 so the grid, decoration and adapter are built. It needs db (set on the line
        // above) and the bound recycleView. Every later call passes 1 and only notifies the
        // adapter, so this call must come first.
        GetCardreader(0);

        mainLayout=(LinearLayout)findViewById(R.id.main_layout);
        mainPaypal=(LinearLayout)findViewById(R.id.layoutPaypal);
        webView=findViewById(R.id.id_webView);


        try{
            // Reads the same mode value that GetCardreader filters on. A value of "1" colors the
            // bars red; any other value uses the primary colors. If an exception is thrown here,
            // it is printed and the bars keep their theme colors.
            if(db.rp_getvalue(DBHelper.CARD_READER_MODE,"mode","id=1").equals("1")){
                // setStatusBarColor exists only from API 21. The system-bar-background flag must
                // be set before the color change takes effect.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();

                    // change the status bar color
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.reddark));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.red)));
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();

                    // change the status bar color
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.colorPrimary)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs in onCreate, before any merchant login in this activity. The AppState it passes
        // reports this activity as the current one.
        paypalSdkinitialize();


        // The IP reader form asks for all five fields: name, merchant id, secret, IPv4 address and
        // port.
        fabIpcardreader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AddCardReaderActivity.this);
                    final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_card_reader, null);
                    builder.setView(dialogLayout);
                    ImageView cardReaderCancle=(ImageView)dialogLayout.findViewById(R.id.dialogCardReaderCancle);
                    Button cardReaderSave=(Button)dialogLayout.findViewById(R.id.dialogCardReaderSave);

                    final EditText card_reader_name= (EditText)dialogLayout.findViewById(R.id.dialogCardReaderName);
                    final EditText card_reader_id= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderId);
                    final EditText card_reader_secret= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderSecret);
                    final EditText card_ip= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderIp);
                    final EditText card_port= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderPort);

                    // Each field's focus listener swaps it between the selected and unselected
                    // backgrounds. On gaining focus, it also brings up the keyboard for that
                    // field.
                    card_reader_name.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_reader_name.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_reader_name,AddCardReaderActivity.this);
                            }
                            else{
                                card_reader_name.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    card_reader_id.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_reader_id.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_reader_id,AddCardReaderActivity.this);
                            }
                            else{
                                card_reader_id.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    card_reader_secret.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_reader_secret.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_reader_secret,AddCardReaderActivity.this);
                            }
                            else{
                                card_reader_secret.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    card_ip.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_ip.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_ip,AddCardReaderActivity.this);
                            }
                            else{
                                card_ip.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    card_port.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_port.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_port,AddCardReaderActivity.this);
                            }
                            else{
                                card_port.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });



                    cardReaderSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run in field order and stop at the first failure, so only
                            // one error shows at a time. The IP field has to pass the IPv4 rule,
                            // while the port only has to be non-blank.
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_reader_name.getText().toString())){
                                card_reader_name.setError(""+getResources().getString(R.string.cardreaderDialogName_error));
                                return;
                            }
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_reader_id.getText().toString())){
                                card_reader_id.setError(""+getResources().getString(R.string.cardreaderDialogMerchant_id_error));
                                return;
                            }
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_reader_secret.getText().toString())){
                                card_reader_secret.setError(""+getResources().getString(R.string.cardreaderDialogMerchant_secret_error));
                                return;
                            }
                            if(!Validation.isValid(Validation.IPV4,card_ip.getText().toString())){
                                card_ip.setError(""+getResources().getString(R.string.cardreaderDialog_ip_error));
                                return;
                            }
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_port.getText().toString())){
                                card_port.setError(""+getResources().getString(R.string.cardreaderDialog_port_error));
                                return;
                            }
                            try{
                                // The last argument, 1, marks the row as an IP reader; the
                                // Bluetooth and PayPal paths pass 2. The returned string is a
                                // status code, and the branches below map it to a message.
                                String result=db.AddCardReader(card_reader_name.getText().toString(),card_reader_id.getText().toString(),
                                        card_reader_secret.getText().toString(),card_ip.getText().toString(),card_port.getText().toString(),1);
                                // Only "1" counts as success: it closes the dialog and refreshes
                                // the grid. Going by the messages shown, "2" to "6" mean the name,
                                // merchant id, secret, IP or port is already used. Any other value
                                // shows nothing and leaves the dialog open.
                                if(result.equals("0")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_error), true,Toaster.DANGER);
                                }else if(result.equals("1")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_success), true,Toaster.SUCCESS);
                                    buildInfosDialog.dismiss();
                                    GetCardreader(1);
                                }else if(result.equals("2")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_name_already), true,Toaster.DANGER);
                                }else if(result.equals("3")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_merchent_id_already), true,Toaster.DANGER);
                                }else if(result.equals("4")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_merchent_secret_already), true,Toaster.DANGER);
                                }else if(result.equals("5")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_ip), true,Toaster.DANGER);
                                }else if(result.equals("6")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_port), true,Toaster.DANGER);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    });

                    cardReaderCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buildInfosDialog.dismiss();

                        }
                    });
                    // Non-cancelable, so back presses and outside taps do not close it. Only the
                    // cancel icon or a successful save dismisses it.
                    buildInfosDialog=builder.create();
                    buildInfosDialog.setCancelable(false);
                    buildInfosDialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Reuses the IP form layout but hides the IP and port inputs and their labels. Only name,
        // merchant id and secret are asked for.
        fabBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AddCardReaderActivity.this);
                    final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_card_reader, null);
                    builder.setView(dialogLayout);
                    ImageView cardReaderCancle=(ImageView)dialogLayout.findViewById(R.id.dialogCardReaderCancle);
                    Button cardReaderSave=(Button)dialogLayout.findViewById(R.id.dialogCardReaderSave);
                    final EditText card_reader_name= (EditText)dialogLayout.findViewById(R.id.dialogCardReaderName);
                    final EditText card_reader_id= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderId);
                    final EditText card_reader_secret= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderSecret);
                    final EditText card_ip= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderIp);
                    final EditText card_port= (EditText)dialogLayout.findViewById(R.id.dialogCarderReaderPort);
                    TextView ipTXt=(TextView)dialogLayout.findViewById(R.id.dialogCarderReaderIp_txt);
                    TextView portTXt=(TextView)dialogLayout.findViewById(R.id.dialogCarderReaderPort_txt);
                    card_ip.setVisibility(View.GONE);ipTXt.setVisibility(View.GONE);
                    card_port.setVisibility(View.GONE);portTXt.setVisibility(View.GONE);
                    card_reader_name.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_reader_name.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_reader_name,AddCardReaderActivity.this);
                            }
                            else{
                                card_reader_name.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    card_reader_id.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_reader_id.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_reader_id,AddCardReaderActivity.this);
                            }
                            else{
                                card_reader_id.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    card_reader_secret.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                        @Override
                        public void onFocusChange(View v, boolean hasFocus){
                            if(hasFocus==true){
                                card_reader_secret.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(card_reader_secret,AddCardReaderActivity.this);
                            }
                            else{
                                card_reader_secret.setBackgroundResource(R.drawable.edittextview_unselected_background);

                            }
                        }

                    });
                    cardReaderSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_reader_name.getText().toString())){
                                card_reader_name.setError(""+getResources().getString(R.string.cardreaderDialogName_error));
                                return;
                            }
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_reader_id.getText().toString())){
                                card_reader_id.setError(""+getResources().getString(R.string.cardreaderDialogMerchant_id_error));
                                return;
                            }
                            if(!Validation.isValid(Validation.BLANK_CHECK,card_reader_secret.getText().toString())){
                                card_reader_secret.setError(""+getResources().getString(R.string.cardreaderDialogMerchant_secret_error));
                                return;
                            }

                            try{
                                // Stores empty strings for IP and port, with type 2. Codes "5" and
                                // "6" are not handled on this path.
                                String result=db.AddCardReader(card_reader_name.getText().toString(),card_reader_id.getText().toString(),card_reader_secret.getText().toString(),"","",2);
                                if(result.equals("0")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_error), true,Toaster.DANGER);
                                }else if(result.equals("1")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_success), true,Toaster.SUCCESS);
                                    buildInfosDialog.dismiss();
                                    GetCardreader(1);
                                }else if(result.equals("2")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_name_already), true,Toaster.DANGER);
                                }else if(result.equals("3")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_merchent_id_already), true,Toaster.DANGER);
                                }else if(result.equals("4")){
                                    Toaster.show(AddCardReaderActivity.this, ""+getResources().getString(R.string.card_reader_merchent_secret_already), true,Toaster.DANGER);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });

                    cardReaderCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buildInfosDialog.dismiss();

                        }
                    });
                    buildInfosDialog=builder.create();
                    buildInfosDialog.setCancelable(false);
                    buildInfosDialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });
        // Only swaps the grid for the PayPal layout; the login starts from that layout. Any
        // exception here is swallowed without logging.
        fabPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    recycleView.setVisibility(View.GONE);
                    mainPaypal.setVisibility(View.VISIBLE);


                }catch (Exception e){

                }



            }
        });

    }
    /**
     * The action-bar home arrow closes the activity; other items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Reloads the readers that are not deleted and whose mode matches the mode row, then either
     * builds the grid (refresh 0) or notifies the adapter (any other value). With refresh nonzero
     * before a first call with 0, adapter is null, and the exception is caught and printed.
     */
    public void GetCardreader(int refresh) {
        try {
            data.clear();
            // The mode value is spliced into the SQL as a quoted literal. For example, a stored
            // mode of 1 yields "... where isDelete!=1 and mode='1'".
            Cursor res = db.getData("select * from " + DBHelper.CARD_READER + " where isDelete!=1 and mode='"+db.rp_getvalue(DBHelper.CARD_READER_MODE,"mode","id=1")+"'");
            if (res.getCount() > 0) {
                while (res.moveToNext()) {
                    CardReaderModel item = new CardReaderModel();
                    // Prefixing with "" turns each column into a String; a null column becomes the
                    // text "null".
                    item.setId("" + res.getString(res.getColumnIndex("id")));
                    item.setName("" + res.getString(res.getColumnIndex("name")));
                    // Every reader gets the same image name, whatever its type.
                    item.setImage_path("card_reader");
                    item.setMerchant_id("" + res.getString(res.getColumnIndex("merchant_id")));
                    item.setMerchant_secret("" + res.getString(res.getColumnIndex("merchant_secret")));
                    item.setIp("" + res.getString(res.getColumnIndex("ip")));
                    item.setPort("" + res.getString(res.getColumnIndex("port")));
                    item.setType(res.getInt(res.getColumnIndex("type")));

                    data.add(item);
                }
            }
            res.close();
            // Builds a three-column grid. Because addItemDecoration adds on top of existing
            // decorations, this branch is meant to run once per activity.
            if (refresh == 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(AddCardReaderActivity.this, 3);
                recycleView.addItemDecoration(
                        new SpacesItemDecoration(3, 3, false));
                adapter = new AddCardReaderAdapter(AddCardReaderActivity.this, data);
                recycleView.setAdapter(adapter);
                recycleView.setLayoutManager(gridLayoutManager);

            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onItemLongClicked(final String id,final int position) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.delete));
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On a successful delete, the item at position is removed, and then the whole
                    // list is reloaded from the database anyway. On failure, the list is left
                    // untouched and a generic error is shown.
                    if (db.Delete(DBHelper.CARD_READER, "id", id)) {
                        data.remove(position);
                        GetCardreader(1);

                    } else {
                        Toaster.show(AddCardReaderActivity.this, "internal error", true, Toaster.DANGER);
                    }
                }
            });
            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //do nothing
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Name of the private preferences file and the key that saveToken writes the token under.
     */
    public static final String PREFS_NAME = "SDKSampleAppPreferences";
    public static final String PREF_TOKEN_KEY_NAME = "lastToken";

         /****
         *
         *
         *        PAYPAL Payment
         *
         *
         *
         * **/
    private void startWebView(String url, boolean isSandbox, boolean isLive) {
        Log.d(LOG_TAG, "startWebView url: " + url + " isSandbox: " + isSandbox + " isLive: " + isLive);

        mainLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        webView.setFocusable(true);
        // JavaScript is enabled so the web login page can work inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // the query string may carry credentials, so it is not logged
                Log.d(LOG_TAG, "shouldOverrideURLLoading: url: " + uri.buildUpon().clearQuery().build());

                // Only the parameter names are logged, never their values.
                Set<String> paramKeys = uri.getQueryParameterNames();
                for (String key : paramKeys) {
                    Log.d(LOG_TAG, "shouldOverrideURLLoading: name: " + key);
                }

                // If a redirect with "retailsdksampleapp://oauth?access_token=" comes, it means we have access token.
                if (url != null && url.startsWith("retailsdksampleapp://oauth?access_token=") &&
                        paramKeys.contains("access_token") && paramKeys.contains("refresh_url") && paramKeys.contains("env")) {
                    // The redirect must use the app's oauth scheme and carry all three of
                    // access_token, refresh_url and env. A redirect missing any one of them falls
                    // through to the normal WebView loading.
                    String accessToken = uri.getQueryParameter("access_token");
                    String refreshUrl = uri.getQueryParameter("refresh_url");
                    String env = uri.getQueryParameter("env");

                    Log.d(LOG_TAG, "shouldOverrideURLLoading: access_token received");
                    Log.d(LOG_TAG, "shouldOverrideURLLoading: refresh_url received");
                    Log.d(LOG_TAG, "shouldOverrideURLLoading: env: " + env);

                    // Set access token
                    final SdkCredential sdkCredential = new SdkCredential(env, accessToken);
                    // The refresh URL lets the SDK renew the token without sending the user back
                    // through the web login.
                    sdkCredential.setTokenRefreshCredentials(refreshUrl);
                    // Store our token
                    if (isSandbox) {
                        LocalPreferences.storeSandboxMidTierCredentials(AddCardReaderActivity.this, accessToken, refreshUrl, env);
                        initializeMerchant(sdkCredential);
                    }
                    else if (isLive) {
                        LocalPreferences.storeLiveMidTierCredentials(AddCardReaderActivity.this, accessToken, refreshUrl, env);
                        initializeMerchant(sdkCredential);
                    }
                    webView.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    // Returning true keeps the WebView from trying to load the custom-scheme URL
                    // itself. Returning false below lets ordinary pages load.
                    return true;
                }
                return false;
            }
            
        });
        webView.loadUrl(url);
    }

    private void saveToken(String token) {
        // commit writes synchronously, and its boolean result is not
        // checked.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_TOKEN_KEY_NAME, token);
        editor.commit();
    }

    /**
     * Creates a fresh dialog on each call, replacing any earlier reference. Pair each call with
     * cancelProgressbar.
     */
    private void showProcessingProgressbar() {
        mProgressDialog = new ProgressDialog(AddCardReaderActivity.this);
        mProgressDialog.setMessage(getString(R.string.initializing_processing_msg));
        mProgressDialog.show();
    }

    /**
     * Dismisses the dialog only while it is showing, and only then clears the reference. Calling
     * it twice, or when no dialog exists, does nothing.
     */
    private void cancelProgressbar() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    /**
     * Registers the app with the retail SDK, using the application context plus an AppState that
     * always reports this activity and non-tablet mode. Failures are only printed, so later SDK
     * calls run against whatever state the SDK was left in.
     */
    public void paypalSdkinitialize(){
        // Initialize RetailSDK.
        try {
            AppInfo appInfo = new AppInfo("Smart Mps", "1.1", "02");
            RetailSDK.initialize(this.getApplicationContext(), new RetailSDK.AppState() {
                @Override
                public Activity getCurrentActivity() {
                    return AddCardReaderActivity.this;
                }

                @Override
                public boolean getIsTabletMode() {
                    return false;
                }
            }, appInfo);
        } catch (RetailSDKException e) {
            e.printStackTrace();
        }
    }

    // Called when a user clicks on "Login" button
    public void onInitMerchantClicked(View view) {
        // Check if we have stored a token. If we have, use that credential to initialize merchant sdk.
        // If we dont have stored tokens, use web login flow.

        String existingLiveToken = LocalPreferences.getLiveMidtierAccessToken(this);
        // All three stored live values must be non-null for them to be reused. If any one is
        // missing, the web login runs instead.
        String existingLiveRefreshUrl = LocalPreferences.getLiveMidtierRefreshUrl(this);
        String existingLiveEnv = LocalPreferences.getLiveMidtierEnv(this);
        if (existingLiveToken != null && existingLiveRefreshUrl != null && existingLiveEnv != null) {
            // We have a live token saved. Skip login and using this token
            Log.d(LOG_TAG, "onLoginButtonClicked looks like we have live access token");

            final SdkCredential sdkCredential = new SdkCredential(existingLiveEnv, existingLiveToken);
            sdkCredential.setTokenRefreshCredentials(existingLiveRefreshUrl);

            Log.d(LOG_TAG, "onLoginButtonClicked looks like we have live token. Starting payment options activity");
            initializeMerchant(sdkCredential);

            return;
        }

        // Only the live back-end is used from here. The false/true flags make startWebView store
        // the result as live credentials.
        startWebView(MID_TIER_URL_FOR_LIVE , false, true);
    }
    // Initializes merchant
    private void initializeMerchant(SdkCredential sdkCredential) {
        try {
            showProcessingProgressbar();

            RetailSDK.initializeMerchant(sdkCredential, new RetailSDK.MerchantInitializedCallback() {
                @Override
                public void merchantInitialized(RetailSDKException e, Merchant merchant) {
                    merchantReady(e, merchant);
                }
            });
        } catch (Exception e) {
            // The log call is wrapped separately, so a failure while logging still lets the stack
            // trace below print.
            try {
                Log.e(LOG_TAG, "exception: " + e.toString());
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    // Callback from SDK to notify if merchant is in ready state
    void merchantReady(RetailSDKException error, final Merchant merchant) {
        if (null == error) {
            runOnUiThread(
                    new Runnable() {
                        public void run() {

                            merchant.setReferrerCode("PPHSDK_SampleApp_Android");

                            Log.d(LOG_TAG, "merchantReady without any error");
                            // Dismisses the dialog opened by initializeMerchant before the rest of
                            // the layout updates.
                            cancelProgressbar();
                            ((TextView) findViewById(R.id.merchant_email)).setText(merchant.getEmailAddress());

                            TextView txtInitMerchant = (TextView) findViewById(R.id.txtInitMerchant);
                            txtInitMerchant.setClickable(false);
                            txtInitMerchant.setTextColor(getResources().getColor(R.color.sdk_dark_gray));

                            // Reader search starts as soon as the merchant is ready, with no
                            // separate user step.
                            onConnectCardReaderClicked();

                            LinearLayout logout = (LinearLayout) findViewById(R.id.logout);
                            logout.setVisibility(View.VISIBLE);

                            // Hide acceptance banner payment methods
                            LinearLayout bottomBanner = findViewById(R.id.bottomBanner);
                            bottomBanner.setVisibility(View.GONE);
                        }
                    });
        } else {
            Log.d(LOG_TAG, "RetailSDK initialize on Error:" + error.toString());
            cancelProgressbar();
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.error_title);
            alertDialogBuilder.setMessage(R.string.error_initialize_msg);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(LOG_TAG, "RetailSDK Initialize error AlertDialog onClick");
                    dialog.dismiss();
                    // Finishing here means a failed merchant setup leaves this screen rather than
                    // letting the user retry.
                    finish();
                }
            });
            alertDialogBuilder.show();
        }
    }

    // Starts connecting a card reader once the merchant is ready
    public void onConnectCardReaderClicked() {
        // Passes straight through to onFindAndConnectClicked.
        onFindAndConnectClicked();
    }

    // Initiates card reader search and then automatically connects to the reader.
    public void onFindAndConnectClicked() {
        // The SDK both searches for and connects to a reader. Its callback is moved onto the UI
        // thread before showing toasts, and only a null error leads on to onReaderConnected.
        RetailSDK.getDeviceManager()
                .searchAndConnect(new DeviceManager.ConnectionCallback() {
                    @Override
                    public void connection(final RetailSDKException error, final PaymentDevice cardReader) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (error == null) {
                                    Toast.makeText(getApplicationContext(), "Connected to card reader" + cardReader.getId(), Toast.LENGTH_SHORT).show();
                                    onReaderConnected(cardReader);
                                } else {
                                    Log.e(LOG_TAG, "Connection to a reader failed with error: " + String.valueOf(error));
                                    Toast.makeText(getApplicationContext(), "Card reader connection error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }
    /**
     * Saves the connected reader as a row named "Paypal", with type 2 and the device's string form
     * as the merchant id, handling the result codes the same way as the Bluetooth form. It then
     * always returns to the reader grid, whatever the save result.
     */
    private void onReaderConnected(PaymentDevice device) {


        try{
            // Reconnecting the same device produces the same string, so the database can report it
            // as a duplicate code instead of adding a second row.
            String result=db.AddCardReader("Paypal",String.valueOf(device),"","","",2);
            if(result.equals("0")){
                Toaster.show(this, ""+getResources().getString(R.string.card_reader_error), true,Toaster.DANGER);
            }else if(result.equals("1")){
                Toaster.show(this, ""+getResources().getString(R.string.card_reader_success), true,Toaster.SUCCESS);
                // The null check is needed because on this path no form dialog may ever have been
                // created.
                if (buildInfosDialog != null) {
                    buildInfosDialog.dismiss();
                }
                GetCardreader(1);
            }else if(result.equals("2")){
                Toaster.show(this, ""+getResources().getString(R.string.card_reader_name_already), true,Toaster.DANGER);
            }else if(result.equals("3")){
                Toaster.show(this, ""+getResources().getString(R.string.card_reader_merchent_id_already), true,Toaster.DANGER);
            }else if(result.equals("4")){
                Toaster.show(this, ""+getResources().getString(R.string.card_reader_merchent_secret_already), true,Toaster.DANGER);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even when the save failed or threw, so the PayPal layout is always closed after a
        // connection.
        onRunTransactionClicked();

    }
    // Shows the card reader list again and hides the PayPal layout
    public void onRunTransactionClicked() {

        // Reverses what the PayPal button does: the grid becomes visible again and the PayPal
        // layout is hidden.
        recycleView.setVisibility(View.VISIBLE);
        mainPaypal.setVisibility(View.GONE);
    }

}
