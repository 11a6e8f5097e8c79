/*
 * Lets the user turn on a SmartMPS mode, a restaurant-app mode or both, signs in for each, and
 * then hands over to SplashActivity with a user type stored in MyPreferences. The on/off state of
 * each mode lives both in preferences and in the text of its button ("Enable" or "Disable"), and
 * the Done handler reads those labels. SmartMPS sign-in runs getRestau, which fetches the
 * merchant's restaurants with Volley and shows them in a picker. Picking one runs deviceIdStored
 * over OkHttp and getMerchantData, which copies the returned settings into preferences and the
 * local database. Restaurant sign-in goes through ServerRequest, whose answer returns through
 * onSuccess or onFailure keyed by RequestID.
 */
package com.ixbelia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.LoginDetails;
import com.ixbelia.model.MerchantRestaurent;
import com.ixbelia.model.PullSettingModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerListener so that ServerRequest.createRequest(this, ...) can report the
 * StoreLogin and forgot-password results back through onSuccess and onFailure.
 */
public class SettingActivity extends BaseActivity implements ServerListener {

    LinearLayout loginLayout;
    Switch switchRestaurent, switchSmartmps;
    RecyclerView recyclerView;
    RecyclerView recyclerViewRestaurantList;
    LinearLayout ScrollRestaurantLogin, ScrollSmartMps;
    String type = "0";
    /**
     * Filled with the Firebase instance token when the restaurant login is submitted; it is sent
     * as device_id, and a null or empty token stops the login with a prompt to update Google Play
     * services.
     */
    String token = "";
    /**
     * Passed as the archive transaction type to both ServiceProviderRegister calls; nothing in
     * this class changes it from "0".
     */
    String archive_transection_type = "0";
    /**
     * Restaurant picker built by getRestaurant and kept here so getMerchantData can dismiss it
     * once a row is chosen; it stays null until getRestaurant has run.
     */
    AlertDialog buildInfosDialog;
    EditText editTextUserName, editTextPassword;
    EditText emailEditText, passwordEditText;
    Button loginButton;
    /**
     * One preferences wrapper shared by every handler here; all flags are stored as the strings
     * "true" or "false", or as raw server text.
     */
    com.ixbelia.netUtils.MyPreferences preferences;
    Button ButtonSmartMps, ButtonRestaurant;
    Button buttonCancle, buttonConform;
    AppCompatButton btnDone;
    TextView forgotButton;
    /**
     * SmartMPS sign-in outcome: set to "sucess" at start-up when SMARTMPS is already "true" or
     * when getMerchantData accepts the supervisor, and to "unsucess" or "usernotregister" on
     * rejection. Only the spelling "sucess" (case ignored) lets the Done handler pick user type 3
     * or 4.
     */
    String checkstatues = "";
    /**
     * Secure ANDROID_ID read in onCreate; deviceIdStored sends it to the server as device_id.
     */
    String androidId;
    /**
     * Counts every restaurant row parsed by getRestau. Because it is static, it keeps growing
     * across fetches and across instances of this activity for the life of the process, and
     * nothing here resets it. getMerchantData only tests it for non-zero. Example: a first fetch
     * of 3 rows leaves it at 3, and a later fetch of 2 leaves it at 5.
     */
    public static int ccount = 0;

    //    GetRestaurant
    ArrayList<MerchantRestaurent.Restaurants> restaurantlist = new ArrayList<>();
    /**
     * Rebuilt on every getRestaurant call over the activity's own restaurantlist.
     */
    RestaurantListAdapter restaurantListAdapter;
    /**
     * Holds the latest Volley request built by getRestau or getMerchantData; each call replaces it
     * before adding it to queue.
     */
    private StringRequest mStringRequest;
    private RequestQueue queue;
    /**
     * OkHttp client used only by deviceIdStored; it is created in onCreate, so deviceIdStored must
     * not run before that.
     */
    OkHttpClient client = null;
    /**
     * Shared by the forgot-password dialog and the printer-type dialog from onSuccess. Whichever
     * was created last is the one a REQ_FORGOT_PASSWORD success cancels.
     */
    Dialog dialog;
    ServerRequest serverRequest;
    LoginSession loginSession;
    Utility utility;
    String supervisor_id;
    DBHelper db;
    DBHandle dbHandle;
    UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The helpers are built before any listener is attached because every handler below reads
        // preferences, and the SmartMPS path also needs db, dbHandle, queue and client.
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);
        preferences = new com.ixbelia.netUtils.MyPreferences(this);
        db = new DBHelper(this);
        dbHandle = new DBHandle(this);
        queue = Volley.newRequestQueue(this);
        client = new OkHttpClient();
        btnDone = (AppCompatButton) findViewById(R.id.selectModeButton);
        ButtonSmartMps = (Button) findViewById(R.id.ButtonSmartMps);
        ButtonRestaurant = (Button) findViewById(R.id.ButtonRestaurant);
        buttonCancle = (Button) findViewById(R.id.buttonCancle);
        buttonConform = (Button) findViewById(R.id.buttonConform);
        loginButton = (Button) findViewById(R.id.loginButton);
        editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        forgotButton = (TextView) findViewById(R.id.forgotButton);
        ScrollSmartMps = (LinearLayout) findViewById(R.id.ScrollSmartMps);
        ScrollRestaurantLogin = (LinearLayout) findViewById(R.id.ScrollRestaurantLogin);
        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        switchRestaurent = (Switch) findViewById(R.id.switchRestaurentApp);
        switchSmartmps = (Switch) findViewById(R.id.switchSmartMPS);

        // The device id is saved under deviceId and also kept in androidId, which deviceIdStored
        // sends when a restaurant is picked.
        androidId = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        preferences.setPreferences(MyPreferences.deviceId, androidId);

        // The switches are set from stored flags before their listeners are attached, so restoring
        // them writes nothing back. Any stored value other than "true" (case ignored), including
        // an empty one, leaves a switch off.
        if (preferences.getPreferences(MyPreferences.SMARTMPS).equalsIgnoreCase("true")) {
            switchSmartmps.setChecked(true);
        } else {
            switchSmartmps.setChecked(false);
        }
        if (preferences.getPreferences(MyPreferences.RESTAURENTAPP).equalsIgnoreCase("true")) {
            switchRestaurent.setChecked(true);
        } else {
            switchRestaurent.setChecked(false);
        }


        // The switches write the same SMARTMPS and RESTAURENTAPP keys as the Enable/Disable
        // buttons. Whichever control was used last decides the stored flag, but only the button
        // labels decide what Done does.
        switchSmartmps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferences.setPreferences(preferences.SMARTMPS, "true");
                } else {
                    preferences.setPreferences(preferences.SMARTMPS, "false");
                }
            }
        });
        switchRestaurent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferences.setPreferences(preferences.RESTAURENTAPP, "true");
                } else {
                    preferences.setPreferences(preferences.RESTAURENTAPP, "false");
                }
            }
        });

        // An already-enabled SmartMPS flag counts as an earlier successful sign-in. The button
        // reads "Enable" and checkstatues becomes "sucess", so Done can proceed without a new
        // fetch. When the flag is off, the stored restaurant name is cleared and the label keeps
        // the text the layout gives it.
        if (preferences.getPreferences(MyPreferences.SMARTMPS).equalsIgnoreCase("true")) {
            ButtonSmartMps.setText("Enable");
            checkstatues = "sucess";
            ButtonSmartMps.setBackgroundColor(Color.parseColor("#008000"));
        } else {
            preferences.setPreferences(MyPreferences.SMARTMPS_R_NAME, "");
        }

        // The restaurant mode does not touch checkstatues here; whether it is signed in is judged
        // later from LoginSession's user id.
        if (preferences.getPreferences(MyPreferences.RESTAURENTAPP).equalsIgnoreCase("true")) {
            ButtonRestaurant.setText("Enable");
            ButtonRestaurant.setBackgroundColor(Color.parseColor("#008000"));
        } else {
            preferences.setPreferences(MyPreferences.RESTAURENTAPP_R_NAME, "");
        }

        // Turns SmartMPS off and hides its credentials panel. Unlike the toggle's off path, it
        // leaves SMARTMPS_R_NAME and the switch as they are.
        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.setPreferences(preferences.SMARTMPS, "false");
                ButtonSmartMps.setText("Disable");
                ButtonSmartMps.setBackgroundColor(Color.parseColor("#D9D9D9"));
                ScrollSmartMps.setVisibility(View.GONE);
            }
        });
        // The button label is the toggle state. "Disable" means the mode is off, so a click stores
        // "true", paints the button green and opens the credentials panel. "Enable" undoes all of
        // that and also clears the stored restaurant name. A label matching neither word makes the
        // click do nothing.
        ButtonSmartMps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonSmartMps.getText().toString().equalsIgnoreCase("Disable")) {
                    preferences.setPreferences(preferences.SMARTMPS, "true");
                    ButtonSmartMps.setText("Enable");
                    ButtonSmartMps.setBackgroundColor(Color.parseColor("#008000"));
                    ScrollSmartMps.setVisibility(View.VISIBLE);
                } else if (ButtonSmartMps.getText().toString().equalsIgnoreCase("Enable")) {
                    preferences.setPreferences(preferences.SMARTMPS, "false");
                    preferences.setPreferences(preferences.SMARTMPS_R_NAME, "");
                    ButtonSmartMps.setText("Disable");
                    ButtonSmartMps.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    ScrollSmartMps.setVisibility(View.GONE);
                }
            }
        });

        // Same label-driven toggle for the restaurant mode. Turning it off also logs out
        // LoginSession, so Done's user-id check fails until the next StoreLogin succeeds.
        ButtonRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonRestaurant.getText().toString().equalsIgnoreCase("Disable")) {
                    preferences.setPreferences(preferences.RESTAURENTAPP, "true");
                    ButtonRestaurant.setText("Enable");
                    ButtonRestaurant.setBackgroundColor(Color.parseColor("#008000"));
                    ScrollRestaurantLogin.setVisibility(View.VISIBLE);

                } else if (ButtonRestaurant.getText().toString().equalsIgnoreCase("Enable")) {
                    preferences.setPreferences(preferences.RESTAURENTAPP, "false");
                    preferences.setPreferences(preferences.RESTAURENTAPP_R_NAME, "");
                    loginSession.logout();


                    ButtonRestaurant.setText("Disable");
                    ButtonRestaurant.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    ScrollRestaurantLogin.setVisibility(View.GONE);

                }
            }
        });

        // ISFIRST is written first, even when the checks below refuse to leave. The user type
        // follows the two labels: both "Enable" needs a user id and checkstatues "sucess" and
        // stores "4"; restaurant only needs a user id and stores "5"; SmartMPS only needs "sucess"
        // and stores "3"; neither shows "Select One Option". Example: restaurant on, SmartMPS off,
        // empty user id gives a "Please Login" toast and reopens the restaurant login panel.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.setPreferences(preferences.ISFIRST, "true");
                if (ButtonSmartMps.getText().toString().equalsIgnoreCase("Enable") && ButtonRestaurant.getText().toString().equalsIgnoreCase("Enable")) {
                    // With both modes on, a missing login or a SmartMPS status other than "sucess"
                    // only shows a toast; no panel is reopened here.
                    if (!loginSession.getuserid().equalsIgnoreCase("") && checkstatues.equalsIgnoreCase("sucess")) {
                        preferences.setPreferences(preferences.UTYPE, "4");
                        // SplashActivity is started and this activity is finished, so Back does
                        // not return to the settings screen.
                        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                        finish();
                    } else {
                        Toast.makeText(SettingActivity.this, "Please Login", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ButtonRestaurant.getText().toString().equalsIgnoreCase("Enable")) {
                        if (!loginSession.getuserid().equalsIgnoreCase("")) {
                            preferences.setPreferences(preferences.UTYPE, "5");
                            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                            finish();
                        } else {
                            Toast.makeText(SettingActivity.this, "Please Login", Toast.LENGTH_SHORT).show();
                            ScrollRestaurantLogin.setVisibility(View.VISIBLE);
                        }

                    } else if (ButtonSmartMps.getText().toString().equalsIgnoreCase("Enable")) {
                        if (checkstatues.equalsIgnoreCase("sucess")) {
                            preferences.setPreferences(preferences.UTYPE, "3");
                            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                            finish();
                        } else {
                            Toast.makeText(SettingActivity.this, "Please Login", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SettingActivity.this, "Select One Option", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        // Runs in three stages on every click: register a fixed service-provider record, copy a
        // type-3 user into preferences, then check the credentials and fetch restaurants. The
        // first two stages run before the fields are checked, so even a click with an empty
        // username writes the registration.
        buttonConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // dbHandle is opened and, through the finally, closed around its own insert
                    // even when that insert throws. The same fixed record is then registered
                    // through db, and its string result is only branched on.
                    dbHandle.open();
                    try {
                        dbHandle.ServiceProviderRegister("Sample Shop", "test123", "test@mail.example", "+440000000000", "hgdhjhghgtest", "3", getResources().getString(R.string.user_slug), archive_transection_type, "tyxty");
                    } finally {
                        dbHandle.close();
                    }
                    String res = db.ServiceProviderRegister("Sample Shop", "test123", "test@mail.example", "+440000000000", "hgdhjhghgtest", "3", getResources().getString(R.string.user_slug), archive_transection_type, "tyxty");
                    if (res.equals("0")) {
                    } else if (res.equals("1")) {
                    } else if (res.equals("2")) {
                    } else if (res.equals("3")) {
                    } else if (res.equals("4")) {
                    }
                } catch (Exception e1) {
                    // An exception from either registration is printed and the click goes on to
                    // the user copy below. The return is reached only if printing the trace itself
                    // throws.
                    try {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                try {
                    // Rows of type 3 in DBHelper's user table are copied into UID and UNAME.
                    // Because the loop overwrites both keys on each pass, the last row returned
                    // wins, and with no rows the keys keep their earlier values. Any failure in
                    // this block is printed and the click continues to the field checks.
                    dbHandle.getuser();
                    Cursor cursor = db.getData("select * from " + DBHelper.USER + " where type=3");
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            Log.e("DATA", "" + cursor.getString(cursor.getColumnIndex("id")));
                            Log.e("DATA", "" + cursor.getString(cursor.getColumnIndex("name")));
                            preferences.setPreferences(preferences.UID, cursor.getString(cursor.getColumnIndex("id")));
                            preferences.setPreferences(preferences.UNAME, cursor.getString(cursor.getColumnIndex("name")));
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The username is checked before the password, and each check shows its own toast.
                // Both are saved before the fetch so ShowSmartMpsLogin can refill them later.
                // getRestau and getMerchantData read the edit fields at send time, not these saved
                // values.
                if (editTextUserName.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(SettingActivity.this, "Enter UserName", Toast.LENGTH_SHORT).show();
                } else if (editTextPassword.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(SettingActivity.this, "Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    preferences.setPreferences(preferences.USERNAME, editTextUserName.getText().toString());
                    preferences.setPreferences(preferences.PASSWORD, editTextPassword.getText().toString());
                    getRestau();
                    ScrollSmartMps.setVisibility(View.GONE);
                }
            }
        });
//        for update
        updateChecker = new UpdateChecker(SettingActivity.this);

        // The update check looks at the Google Play listing and notifies the user with a dialog,
        // and one successful check is enough to notify. It starts as the activity is created,
        // independently of the mode choices.
        updateChecker.setStore(Store.GOOGLE_PLAY);

        updateChecker.setNotice(Notice.DIALOG);

        updateChecker.setSuccessfulChecksRequired(1);
        updateChecker.start();

//  for login


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed before checking and sending. The checks run in order:
                // empty email, email format, empty password, then connectivity, and the first
                // failure stops the login.
                String used_email = emailEditText.getText().toString().trim();
                String used_pass = passwordEditText.getText().toString().trim();
                String fcm_token = loginSession.getFcmId();

                if (used_email.isEmpty()) {
                    toast("Please enter your email");
                } else if (!validEmail(used_email)) {
                    toast("Please enter valid email");
                } else if (used_pass.equals("")) {
                    toast("Please enter your password");
                } else if (!checkInternet()) {
                    showAlertDialog("No Internet Connection!!!");
                } else {
                    // Without a Firebase token the request is not sent. Instead the user is
                    // offered the Play Services store page, since the token is what the server
                    // stores as this device's id.
                    token = FirebaseInstanceId.getInstance().getToken();
                    try {
                        if (token != null && !token.isEmpty()) {
                            // StoreLogin request: the trimmed credentials, the Firebase token as
                            // device_id and a fixed device_name. The reply comes back through
                            // onSuccess or onFailure under REQ_LOGIN.
                            Map<String, String> keys = new HashMap<>();
                            keys.put("action", "StoreLogin");
                            keys.put("username", used_email);
                            keys.put("password", used_pass);
                            keys.put("device_id", token);
                            keys.put("device_name", "android");
                            // Only the key names are logged, not the values.
                            Log.e("Values to server", keys.keySet() + "");
                            // This progress dialog is hidden by onSuccess or onFailure, both of
                            // which call hideProgressDialog first.
                            showProgressDialog();
                            serverRequest.createRequest(SettingActivity.this, keys, RequestID.REQ_LOGIN);
                        } else {
                            // This local builder, named dialog, hides the field of the same name
                            // inside this branch, so the shared dialog field is not changed here.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(
                                    SettingActivity.this);

                            dialog.setTitle("Please update your google play service!!!");

                            dialog.setPositiveButton(
                                    "Ok", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            // call google play services
                                            final String appPackageName = "com.google.android.gms";
                                            // Opens the store listing for the Google Play services
                                            // package through a market URI; it needs a store app
                                            // that handles that scheme.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the token or sending the request ends up
                        // here, and its text is appended to the toast.
                        Toast.makeText(getApplicationContext(), "Please Check Internet Connection !" + e, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forgot-password dialog is kept in the dialog field so that onSuccess can
                // cancel it when REQ_FORGOT_PASSWORD succeeds.
                dialog = new Dialog(SettingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.forgot_password);
                final EditText forgotmail = (EditText) dialog.findViewById(R.id.forgotmail);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                Button submit = (Button) dialog.findViewById(R.id.submit);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the login form, the address is used as typed, without trimming.
                        String email = forgotmail.getText().toString();
                        Log.e("forgot mail is :", email);
                        if (email.isEmpty()) {
                            toast("Please enter your email");
                        } else if (!validEmail(email)) {
                            toast("Please enter valid email");
                        } else if (!checkInternet()) {
                            noInternetAlertDialog();
                        } else {
                            // The forgotmail request carries only the address; the server's reply
                            // text is shown as a toast by onSuccess.
                            Map<String, String> keys = new HashMap<>();
                            keys.put("action", "forgotmail");
                            keys.put("forgetemail", email);
                            showProgressDialog();
                            serverRequest.createRequest(SettingActivity.this, keys, RequestID.REQ_FORGOT_PASSWORD);
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                // Made cancelable after showing, so Back or an outside touch closes it without
                // sending anything.
                dialog.setCancelable(true);
            }
        });
    }

    /**
     * Refills the SmartMPS credential fields from the saved USERNAME and PASSWORD. When a saved
     * value is empty, the field is set to its own current text, so whatever the user typed stays.
     */
    public void ShowSmartMpsLogin() {
        if (preferences.getPreferences(MyPreferences.USERNAME).equalsIgnoreCase("")) {
            editTextUserName.setText(editTextUserName.getText().toString());
        } else {
            editTextUserName.setText(preferences.getPreferences(MyPreferences.USERNAME));
        }
        if (preferences.getPreferences(MyPreferences.PASSWORD).equalsIgnoreCase("")) {
            editTextPassword.setText(editTextPassword.getText().toString());
        } else {
            editTextPassword.setText(preferences.getPreferences(MyPreferences.PASSWORD));
        }
    }


    /**
     * Shows the restaurant picker and hides the progress dialog that getRestau opened. getRestau
     * calls it for any non-null body, so after a false success flag or a parse error the picker
     * opens with an empty list.
     */
    public void getRestaurant() {
        hideProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_restaurant, null);
        builder.setView(view);
        recyclerViewRestaurantList = (RecyclerView) view.findViewById(R.id.RestaurantList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter receives the activity's restaurantlist object itself, not a copy, and a new
        // adapter is created on each call.
        restaurantListAdapter = new SettingActivity.RestaurantListAdapter(restaurantlist, getApplicationContext());
        recyclerViewRestaurantList.setAdapter(restaurantListAdapter);
        recyclerViewRestaurantList.setLayoutManager(layoutManager);

        // Stored in buildInfosDialog so getMerchantData can close it after a row is clicked.
        buildInfosDialog = builder.create();
        buildInfosDialog.setCancelable(true);
        buildInfosDialog.show();
    }
    // GetRestaurant Data

    public void getRestau() {
        // The list is cleared before the request so a second fetch replaces the first result
        // instead of adding to it.
        restaurantlist.clear();
        showProgressDialog();
        try {
            // Posts the SmartMPS credentials to PULL_URL1. Volley delivers both listeners on the
            // main thread, which is why they can touch views and show dialogs directly.
            mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, GlobalElements.PULL_URL1,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.e("RESTAURANT_RESPONCE", "" + response);
                            // A null body does nothing further. Rows are copied only when the JSON
                            // "success" field reads "true" and the parsed Restaurants list is
                            // present and non-empty. k counts this response's rows, and ccount
                            // counts rows for the whole process.
                            if (response != null) {
                                int k = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing "success" key makes getString throw; that is
                                    // caught below, and the empty picker still opens.
                                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                        MerchantRestaurent restaurent = new Gson().fromJson(response, MerchantRestaurent.class);
                                        if (restaurent.result.Restaurants != null) {
                                            if (!restaurent.result.Restaurants.isEmpty()) {
                                                for (int i = 0; i < restaurent.result.Restaurants.size(); i++) {
                                                    k++;
                                                    ccount++;
                                                    Log.e("RES_DATA", "" + restaurent.result.Restaurants.get(i).TestMode);
                                                    Log.e("RES_DATA", "" + restaurent.result.Restaurants.get(i).Company);
                                                    Log.e("RES_DATA", "" + restaurent.result.Restaurants.get(i).res_id);
                                                    // Each row is rebuilt from just TestMode, Company
                                                    // and res_id, so only those three fields reach the
                                                    // picker and the click handler.
                                                    restaurantlist.add(new MerchantRestaurent.Restaurants(restaurent.result.Restaurants.get(i).TestMode, restaurent.result.Restaurants.get(i).Company, restaurent.result.Restaurants.get(i).res_id));

                                                }
                                                Log.e("RES_DATA", "" + restaurantlist.size());
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Log.e("API_RESPONCE", "body - " + k);
                                // Reached after success, a false success flag or a parse failure
                                // alike, as long as the body was non-null.
                                getRestaurant();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error the progress dialog is closed and no
                            // picker is shown.
                            hideProgressDialog();
                            Toast.makeText(SettingActivity.this, "Please Check Internet Connection !", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                // Volley calls getParams when it builds the form body, so the username and
                // password are read from the edit fields at send time, not when the request object
                // is created.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", editTextUserName.getText().toString());
                    params.put("password", editTextPassword.getText().toString());
                    return params;
                }
            };
            // Allows 120000 ms, that is 120 seconds, per attempt, with Volley's default retry
            // count and backoff multiplier.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restaurant Adapter

    public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.ViewHolder> {

        /**
         * Holds the list object passed in by getRestaurant, which is restaurantlist itself, so its
         * rows are exactly what getRestau collected.
         */
        private ArrayList<MerchantRestaurent.Restaurants> data;
        private Context context;

        public RestaurantListAdapter(ArrayList<MerchantRestaurent.Restaurants> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @NonNull
        @Override
        public RestaurantListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_item, viewGroup, false);
            return new ViewHolder(view);

        }

        /**
         * Shows the company name and wires the row's click. The click saves the chosen
         * restaurant's id and name, then starts the device registration and the merchant-settings
         * fetch. Both requests are asynchronous and run side by side.
         */
        @Override
        public void onBindViewHolder(@NonNull RestaurantListAdapter.ViewHolder viewHolder, final int i) {
            viewHolder.name.setText(data.get(i).Company);
            viewHolder.llrestauranrlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog shown here is hidden by whichever of getMerchantData's
                    // handlers or deviceIdStored's failure paths finishes first.
                    showProgressDialog();
                    preferences.setPreferences(preferences.RESTAURANT_ID, data.get(i).res_id);
                    preferences.setPreferences(preferences.SMARTMPS_R_NAME, data.get(i).Company);
                    Log.e("API_RESPONCE", "body - " + androidId);
                    // The position i is captured at bind time; both requests take the res_id of
                    // that row.
                    deviceIdStored(data.get(i).res_id);
                    getMerchantData(data.get(i).res_id);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it is zero when getRestau copied nothing.
            return data.size();
        }

        /**
         * Holds the company name view and the row layout; the click is attached to the row layout,
         * not to the whole item view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private LinearLayout llrestauranrlist;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.textCompanyNmae);
                llrestauranrlist = (LinearLayout) itemView.findViewById(R.id.llrestauranrlist);
            }
        }
    }

    /**
     * Fetches the full merchant settings for one restaurant and copies them into preferences and
     * db. The supervisor check in the reply decides checkstatues, and with it whether Done may
     * choose SmartMPS user types.
     */
    public void getMerchantData(final String restaurantId) {
        try {
            // Closes the picker only when ccount is non-zero, which holds once getRestau has
            // parsed at least one row in this process; a click can only come from such a row.
            if (ccount != 0) {
                buildInfosDialog.dismiss();
            }
            // Sends the same credentials as getRestau plus res_id, and reads them from the edit
            // fields at send time.
            mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, GlobalElements.PULL_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.e("RESTAURANT_MERCHANT", "length - " + (response == null ? 0 : response.length()));
                            // Three outcomes: a success flag other than "true" means the user is
                            // not registered; a fixed rejection text in supervisor_info means a
                            // bad supervisor login; anything else is accepted and stored.
                            if (response != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                        // A missing "result" object makes getJSONObject throw; the
                                        // outer catch then only hides the progress dialog and
                                        // prints the error.
                                        Log.e("GET_RESPONCE", "" + jsonObject.getJSONObject("result").length());
                                        JSONObject jObj = jsonObject.getJSONObject("result");
                                        Log.e("GET_RESPONCE", "" + jObj.getString("supervisor_info"));
                                        // supervisor_info is compared with one exact rejection
                                        // sentence, case ignored. Any other value, including an
                                        // empty one, counts as accepted. On rejection SmartMPS is
                                        // switched off and checkstatues becomes "unsucess", so
                                        // Done will not choose type 3 or 4.
                                        if (jObj.getString("supervisor_info").equalsIgnoreCase("Invalid Password or Supervisor login is not enabled")) {
                                            checkstatues = "unsucess";
                                            preferences.setPreferences(preferences.SMARTMPS, "false");
                                            ButtonSmartMps.setText("Disable");
                                            ButtonSmartMps.setBackgroundColor(Color.parseColor("#D9D9D9"));
                                            ScrollSmartMps.setVisibility(View.GONE);
                                            Toast.makeText(SettingActivity.this, "Something Went Wrong !", Toast.LENGTH_SHORT).show();

                                            hideProgressDialog();
                                        } else {
                                            // On acceptance the progress dialog is closed and
                                            // checkstatues is set before parsing. checkstatues
                                            // therefore stays "sucess" even if the Gson parse or a
                                            // get(0) below throws into the outer catch.
                                            hideProgressDialog();
                                            checkstatues = "sucess";
                                            PullSettingModel pullSettingModel = new Gson().fromJson(response, PullSettingModel.class);
                                            // The tip setting maps "Yes" to "2" and any other
                                            // value to "1"; the first argument to
                                            // UpdateCardReaderTip is always "1".
                                            if (pullSettingModel.result.supervisorInfo.get(0).supervisorTips.equalsIgnoreCase("Yes")) {
                                                if (db.UpdateCardReaderTip("1", "2").equals("0")) {
                                                }
                                            } else {
                                                if (db.UpdateCardReaderTip("1", "1").equals("0")) {
                                                }
                                            }


                                            // The mode mapping runs the other way: "Test Mode"
                                            // gives "1" and any other value gives "2".
                                            if (pullSettingModel.result.merchantService.get(0).mode.equalsIgnoreCase("Test Mode")) {
                                                if (db.UpdateCardReader("1", "1").equals("0")) {
                                                }
                                            } else {
                                                if (db.UpdateCardReader("1", "2").equals("0")) {
                                                }
                                            }

                                            // Address and image path are written only when
                                            // non-empty, so an empty value keeps the earlier one.
                                            // The image path is stored as a full URL by prefixing
                                            // a fixed host. The header and footer lines below are
                                            // instead cleared when empty.
                                            if (!pullSettingModel.result.merchantService.get(0).address.equalsIgnoreCase(""))
                                                preferences.setPreferences(preferences.ADDRESS, pullSettingModel.result.merchantService.get(0).address);
                                            if (!pullSettingModel.result.merchantService.get(0).imagePath.equalsIgnoreCase(""))
                                                preferences.setPreferences(preferences.IMAGE_PATH, "https://restaurant-host.example/" + pullSettingModel.result.merchantService.get(0).imagePath);
                                            if (!pullSettingModel.result.merchantService.get(0).footerA.equalsIgnoreCase(""))
                                                preferences.setPreferences(preferences.Footer, pullSettingModel.result.merchantService.get(0).footerA);
                                            else preferences.setPreferences(preferences.Footer, "");
                                            if (!pullSettingModel.result.merchantService.get(0).footerB.equalsIgnoreCase(""))
                                                preferences.setPreferences(preferences.Footer1, pullSettingModel.result.merchantService.get(0).footerB);
                                            else preferences.setPreferences(preferences.Footer1, "");
                                            if (!pullSettingModel.result.merchantService.get(0).headerA.equalsIgnoreCase(""))
                                                preferences.setPreferences(preferences.Header, pullSettingModel.result.merchantService.get(0).headerA);
                                            else preferences.setPreferences(preferences.Header, "");
                                            if (!pullSettingModel.result.merchantService.get(0).headerB.equalsIgnoreCase(""))
                                                preferences.setPreferences(preferences.Header1, pullSettingModel.result.merchantService.get(0).headerB);
                                            else preferences.setPreferences(preferences.Header1, "");
                                            // Unlike the single-entry fields above, the key
                                            // details are saved for every merchantService entry,
                                            // one SecrateKey call each.
                                            for (int i = 0; i < pullSettingModel.result.merchantService.size(); i++) {
                                                String res = db.SecrateKey(pullSettingModel.result.merchantService.get(i).stripePublishableKey, pullSettingModel.result.merchantService.get(i).stripeSecretKey, pullSettingModel.result.merchantService.get(i).statementDescription, pullSettingModel.result.merchantService.get(i).statementDescriptor);
                                                if (res.equals("0")) {
                                                } else if (res.equals("1")) {
                                                } else if (res.equals("2")) {
                                                }
                                            }
                                            try {
                                                // Any exception in the card-reader block, for
                                                // example a null cardReaderInfo that makes size()
                                                // throw, shows "CardReader Data Not Found". The
                                                // permission block below still runs.
                                                Log.e("CARDREADER_SIZE", "" + pullSettingModel.result.cardReaderInfo.size());
                                                if (pullSettingModel.result.cardReaderInfo.size() > 0) {
                                                    preferences.setPreferences(preferences.card_show, "true");
                                                    // Only the first reader's IP decides the branch for
                                                    // all readers. Example: with two readers where the
                                                    // first has an IP and the second has none, both are
                                                    // stored as type 1, the second with an empty IP and
                                                    // port.
                                                    if (!pullSettingModel.result.cardReaderInfo.get(0).ip.equalsIgnoreCase("")) {
                                                        // reader reached by IP and port
                                                        try {
                                                            // Exactly one reader is kept in preferences, with
                                                            // the first merchant's id and secret, its IP and
                                                            // port, and type "1"; SINGLECARDREADER is only ever
                                                            // set to "true" in this method.
                                                            if (pullSettingModel.result.cardReaderInfo.size() == 1) {
                                                                preferences.setPreferences(preferences.SINGLECARDREADER, "true");
                                                                preferences.setPreferences(preferences.CARDMERCHANT_ID, pullSettingModel.result.merchantService.get(0).merchantId);
                                                                preferences.setPreferences(preferences.CARDMERCHANT_SECRET, pullSettingModel.result.merchantService.get(0).merchantSecret);
                                                                preferences.setPreferences(preferences.CARDIP, pullSettingModel.result.cardReaderInfo.get(0).ip);
                                                                preferences.setPreferences(preferences.CARDPORT, pullSettingModel.result.cardReaderInfo.get(0).port);
                                                                preferences.setPreferences(preferences.CARDREADERTYPE, "1");
                                                            } else {
                                                                // Two or more readers are each added to db as type 1
                                                                // with their own name, IP and port and the first
                                                                // merchant's id and secret.
                                                                for (int i = 0; i < pullSettingModel.result.cardReaderInfo.size(); i++) {
                                                                    String res = db.AddCardReader(pullSettingModel.result.cardReaderInfo.get(i).cardreaderName, pullSettingModel.result.merchantService.get(0).merchantId, pullSettingModel.result.merchantService.get(0).merchantSecret, pullSettingModel.result.cardReaderInfo.get(i).ip, pullSettingModel.result.cardReaderInfo.get(i).port, 1);
                                                                    if (res.equals("0")) {
                                                                    } else if (res.equals("1")) {
                                                                    } else if (res.equals("2")) {
                                                                    } else if (res.equals("3")) {
                                                                    } else if (res.equals("4")) {
                                                                    } else if (res.equals("5")) {
                                                                    } else if (res.equals("6")) {
                                                                    }
                                                                }
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    } else {
                                                        // reader without IP address
                                                        try {

                                                            // A single reader without an IP gets blank IP and
                                                            // port in preferences and type "2", replacing any
                                                            // earlier values.
                                                            if (pullSettingModel.result.cardReaderInfo.size() == 1) {
                                                                preferences.setPreferences(preferences.SINGLECARDREADER, "true");
                                                                preferences.setPreferences(preferences.CARDMERCHANT_ID, pullSettingModel.result.merchantService.get(0).merchantId);
                                                                preferences.setPreferences(preferences.CARDMERCHANT_SECRET, pullSettingModel.result.merchantService.get(0).merchantSecret);
                                                                preferences.setPreferences(preferences.CARDIP, "");
                                                                preferences.setPreferences(preferences.CARDPORT, "");
                                                                preferences.setPreferences(preferences.CARDREADERTYPE, "2");
                                                            } else {
                                                                // Several readers without an IP are each added to db
                                                                // as type 2 with empty IP and port.
                                                                for (int i = 0; i < pullSettingModel.result.cardReaderInfo.size(); i++) {
                                                                    String res = db.AddCardReader(pullSettingModel.result.cardReaderInfo.get(i).cardreaderName, pullSettingModel.result.merchantService.get(0).merchantId, pullSettingModel.result.merchantService.get(0).merchantSecret, "", "", 2);
                                                                    if (res.equals("0")) {
                                                                    } else if (res.equals("1")) {
                                                                    } else if (res.equals("2")) {
                                                                    } else if (res.equals("3")) {
                                                                    } else if (res.equals("4")) {
                                                                    }
                                                                }
                                                            }


                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    // With no readers only card_show is cleared; the
                                                    // other reader keys keep whatever was stored before.
                                                    preferences.setPreferences(preferences.card_show, "false");
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(getApplicationContext(), "CardReader Data Not Found", Toast.LENGTH_SHORT).show();
                                            }

                                            try {
                                                // The supervisor password is stored only when
                                                // non-empty, so an empty one keeps the previous
                                                // value.
                                                if (!pullSettingModel.result.merchantService.get(0).supervisorPassword.equalsIgnoreCase("")) {
                                                    preferences.setPreferences(preferences.SUPERVISERPASSWORD, pullSettingModel.result.merchantService.get(0).supervisorPassword);
                                                }
                                                Log.e("MOTO_RES", "" + pullSettingModel.result.supervisorInfo.get(0).supervisorMotoService);

                                                // Each permission becomes "true" only when the
                                                // server value equals "Enable" or "Yes", case
                                                // ignored; any other value, including "Disable" or
                                                // "No", stores "false". A null field throws and
                                                // skips every flag after it in the enclosing try.
                                                if (pullSettingModel.result.supervisorInfo.get(0).supervisorMotoService.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.MOTO_STATUS, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.MOTO_STATUS, "false");
                                                }
                                                if (pullSettingModel.result.supervisorInfo.get(0).supervisorPrint.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.PRINTER, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.PRINTER, "false");
                                                }
                                                if (pullSettingModel.result.supervisorInfo.get(0).supervisorReport.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.REPORT, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.REPORT, "false");
                                                }
                                                if (pullSettingModel.result.supervisorInfo.get(0).supervisorArchiveTransactions.equalsIgnoreCase("Yes")) {
                                                    preferences.setPreferences(preferences.ARCHIVE, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.ARCHIVE, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).supervisorLogin.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.SUPERVISERLOGIN, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.SUPERVISERLOGIN, "false");
                                                }

                                                // This inner try lets a failure in the supervisor
                                                // flags skip only the rest of this group; the admin
                                                // flags after it still run. Refund, report and
                                                // archive settings are each written to two keys from
                                                // the same server field.
                                                try {
                                                    if (pullSettingModel.result.supervisorInfo.get(0).supervisorRefund.equalsIgnoreCase("Enable")) {
                                                        preferences.setPreferences(preferences.SUPERVISER_REFUND, "true");

                                                    } else {
                                                        preferences.setPreferences(preferences.SUPERVISER_REFUND, "false");
                                                    }
                                                    // Only a null admin password is skipped; an empty
                                                    // one is stored as is.
                                                    if (pullSettingModel.result.merchantService.get(0).adminPassword != null)
                                                        preferences.setPreferences(preferences.admin_password,
                                                                pullSettingModel.result.merchantService.get(0).adminPassword);
                                                    if (pullSettingModel.result.supervisorInfo.get(0).supervisorReport.equalsIgnoreCase("Enable")) {
                                                        preferences.setPreferences(preferences.superviser_report, "true");

                                                    } else {
                                                        preferences.setPreferences(preferences.superviser_report, "false");
                                                    }
                                                    if (pullSettingModel.result.supervisorInfo.get(0).supervisorRefund.equalsIgnoreCase("Enable")) {
                                                        preferences.setPreferences(preferences.supervisor_refund, "true");
                                                    } else {
                                                        preferences.setPreferences(preferences.supervisor_refund, "false");
                                                    }
                                                    if (pullSettingModel.result.supervisorInfo.get(0).supervisorArchiveTransactions.equalsIgnoreCase("Yes")) {
                                                        preferences.setPreferences(preferences.supervisor_archive_transactions, "true");
                                                    } else {
                                                        preferences.setPreferences(preferences.supervisor_archive_transactions, "false");
                                                    }
                                                    if (pullSettingModel.result.supervisorInfo.get(0).showSupervisorRefundReport.equalsIgnoreCase("Enable")) {
                                                        preferences.setPreferences(preferences.show_supervisor_refund_report, "true");
                                                    } else {
                                                        preferences.setPreferences(preferences.show_supervisor_refund_report, "false");
                                                    }
                                                    if (pullSettingModel.result.supervisorInfo.get(0).supervisorArchiveList.equalsIgnoreCase("Yes")) {
                                                        preferences.setPreferences(preferences.supervisor_archive_list, "true");
                                                    } else {
                                                        preferences.setPreferences(preferences.supervisor_archive_list, "false");
                                                    }
                                                } catch (Exception e) {
                                                    Log.e("Error_Tag", "" + e.getMessage());
                                                }
                                                // Admin flags come from the first merchantService
                                                // entry and use the same Enable/Yes mapping as the
                                                // supervisor flags.
                                                if (pullSettingModel.result.merchantService.get(0).adminLogin.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.admin_login, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_login, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminRefund.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.admin_refund, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_refund, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminArchiveList.equalsIgnoreCase("Yes")) {
                                                    preferences.setPreferences(preferences.admin_archive_list, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_archive_list, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminArchive.equalsIgnoreCase("Yes")) {
                                                    preferences.setPreferences(preferences.admin_Archive, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_Archive, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminTransactionFee.equalsIgnoreCase("Yes")) {
                                                    preferences.setPreferences(preferences.admin_transaction_fee, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_transaction_fee, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminProccessingFee.equalsIgnoreCase("Yes")) {
                                                    preferences.setPreferences(preferences.admin_proccessing_fee, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_proccessing_fee, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminNet.equalsIgnoreCase("Yes")) {
                                                    preferences.setPreferences(preferences.admin_net, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.admin_net, "false");
                                                }
                                                // The three printer keys are exclusive:
                                                // equalsIgnoreCase compares whole strings, so "V1S"
                                                // sets only PRINTERV1S. An unrecognised model sets
                                                // all three to "false".
                                                if (pullSettingModel.result.merchantService.get(0).printerModel.equalsIgnoreCase("V1")) {
                                                    preferences.setPreferences(preferences.PRINTERV1, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.PRINTERV1, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).printerModel.equalsIgnoreCase("V1S")) {
                                                    preferences.setPreferences(preferences.PRINTERV1S, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.PRINTERV1S, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).printerModel.equalsIgnoreCase("M2")) {
                                                    preferences.setPreferences(preferences.PRINTERM2, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.PRINTERM2, "false");
                                                }
                                                if (pullSettingModel.result.merchantService.get(0).adminShowRefundReport.equalsIgnoreCase("Enable")) {
                                                    preferences.setPreferences(preferences.SHOW_REFUND_REPORT, "true");
                                                } else {
                                                    preferences.setPreferences(preferences.SHOW_REFUND_REPORT, "false");
                                                }
                                            } catch (Exception e) {
                                                // A failure here is only printed; flags stored
                                                // before the failing line keep their new values.
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {

                                        // A "success" other than "true" switches SmartMPS off and
                                        // marks the user as not registered, so Done will not
                                        // choose type 3 or 4.
                                        checkstatues = "usernotregister";
                                        preferences.setPreferences(preferences.SMARTMPS, "false");
                                        ButtonSmartMps.setText("Disable");
                                        ButtonSmartMps.setBackgroundColor(Color.parseColor("#D9D9D9"));
                                        ScrollSmartMps.setVisibility(View.GONE);
                                        hideProgressDialog();
                                        Toast.makeText(SettingActivity.this, "User Not Register", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // A JSON error, including a missing "success" or
                                    // "supervisor_info", only hides the progress dialog;
                                    // checkstatues and the SmartMPS state are left as they were.
                                    hideProgressDialog();
                                    e.printStackTrace();
                                }

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors leave checkstatues unchanged and only report
                            // a connection problem.
                            hideProgressDialog();
                            Toast.makeText(SettingActivity.this, "Please Check Internet Connection !", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                // res_id comes from the captured method argument, while the credentials are read
                // from the fields when Volley builds the body.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", editTextUserName.getText().toString());
                    params.put("password", editTextPassword.getText().toString());
                    params.put("res_id", restaurantId);
                    return params;
                }
            };
            // Same 120 second timeout and default retry settings as getRestau.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deviceIdStored(final String restaurantId) {
        try {
            // Registers this device's ANDROID_ID against the chosen restaurant with a form POST to
            // DEVICE_ADD; nothing in the reply is stored.
            Log.e("API_RESPONCE", "body - " + restaurantId);

            Log.e("API_RESPONCE", "body - " + androidId);
            // runOnUiThread runs the toast at once here, because this method is called from a
            // click on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingActivity.this, "DeviceId "+androidId, Toast.LENGTH_LONG).show();
                }
            });
            // The form carries the restaurant id and androidId, which onCreate read before any
            // click could reach this method.
            FormBody formBody = new FormBody.Builder()
                    .add("restaurant_id", restaurantId)
                    .add("device_id", androidId)
                    .build();

            Request request = new Request.Builder()
                    .url(GlobalElements.DEVICE_ADD)
                    .post(formBody)
                    .build();
            // enqueue runs the call on OkHttp's worker threads, so both callbacks below run off
            // the main thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a transport failure the progress dialog is hidden and the message is only
                    // logged.
                    hideProgressDialog();
                    Log.e("RESPONCE", "" + e.getMessage());
                }


                @Override
                public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                    // A successful reply is read in full and logged, and string() also closes the
                    // body. The progress dialog is left for getMerchantData's handlers to hide.
                    if (response.isSuccessful()) {
                        Log.e("API_RESPONCE_get", "" + response.body().string());
                    } else {
                        // A non-2xx reply is closed without reading and the progress dialog is
                        // hidden.
                        response.close();
                        hideProgressDialog();

                    }
                }
            });
        } catch (final Exception e) {
            // A failure while building the request is reported on the main thread, since the catch
            // may need to show a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingActivity.this, "Error DeviceId "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            Log.e("API_RESPONCE", "Error" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Handles ServerRequest successes. The progress dialog is hidden first for every request id,
     * and unknown ids do nothing else.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {
        hideProgressDialog();
        switch (id) {
            case REQ_LOGIN:
                // After a successful StoreLogin the user must choose a printer type. Nothing is
                // saved until a button is pressed, so closing the dialog leaves LoginSession
                // without a user id.
                dialog = new Dialog(SettingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.selectprintertype);
                Button printerV1 = (Button) dialog.findViewById(R.id.printerV1);
                Button printerV1s = (Button) dialog.findViewById(R.id.printerV1s);
                Button printerM2 = (Button) dialog.findViewById(R.id.printerM2);
                Button mobile = (Button) dialog.findViewById(R.id.mobile);

                printerV1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // result is cast to LoginDetails only when a button is pressed, so a
                        // result of another type would throw at that point rather than when the
                        // dialog opens.
                        LoginDetails loginDetails = (LoginDetails) result;
                        preferences.setPreferences(preferences.SMARTMPS_ID, loginDetails.getSmartMpsId());
                        preferences.setPreferences(preferences.RTC, loginDetails.getRTC());

                        loginSession.Save_PrinterType("V1");
                        // Save_userid makes LoginSession.getuserid non-empty, which Done requires
                        // for user types 4 and 5.
                        loginSession.Save_userid(loginDetails.getUserid(), loginDetails.getResName());
                        ScrollRestaurantLogin.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });

                printerV1s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginDetails loginDetails = (LoginDetails) result;
                        preferences.setPreferences(preferences.SMARTMPS_ID, loginDetails.getSmartMpsId());
                        preferences.setPreferences(preferences.RTC, loginDetails.getRTC());

                        loginSession.Save_PrinterType("V1S");
                        loginSession.Save_userid(loginDetails.getUserid(), loginDetails.getResName());
                        ScrollRestaurantLogin.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });

                printerM2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginDetails loginDetails = (LoginDetails) result;
                        preferences.setPreferences(preferences.SMARTMPS_ID, loginDetails.getSmartMpsId());
                        preferences.setPreferences(preferences.RTC, loginDetails.getRTC());

                        // The M2 button records the printer type as "V2", not "M2".
                        loginSession.Save_PrinterType("V2");
                        loginSession.Save_userid(loginDetails.getUserid(), loginDetails.getResName());
                        ScrollRestaurantLogin.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });

                mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The mobile choice stores the same SmartMPS id, RTC and user details as
                        // the printer buttons and differs only in the type "MOBILE".
                        LoginDetails loginDetails = (LoginDetails) result;
                        Log.e("FCM_TOKEN", "" + loginSession.getFcmId());
                        Log.e("FCM_TOKEN_1", loginDetails.getUserid() + loginDetails.getResName());
                        preferences.setPreferences(preferences.SMARTMPS_ID, loginDetails.getSmartMpsId());

                        preferences.setPreferences(preferences.RTC, loginDetails.getRTC());

                        loginSession.Save_PrinterType("MOBILE");
                        loginSession.Save_userid(loginDetails.getUserid(), loginDetails.getResName());
                        ScrollRestaurantLogin.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                // The dialog is made cancelable after it is shown, so Back dismisses it without
                // saving a choice.
                dialog.show();
                dialog.setCancelable(true);
                break;

            case REQ_FORGOT_PASSWORD:
                // The server's reply text is shown as a toast, and the dialog field, normally the
                // forgot-password dialog opened just before, is cancelled.
                ScrollRestaurantLogin.setVisibility(View.GONE);
                toast(result.toString());
                dialog.cancel();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, RequestID id) {
        // SMARTMPS_ID is cleared for any failed request, including a failed forgot-password
        // request, before the error text is shown.
        preferences.setPreferences(preferences.SMARTMPS_ID, "");

        hideProgressDialog();
        toast(errorMessage);
    }
}
