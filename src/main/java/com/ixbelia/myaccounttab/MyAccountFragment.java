/*
 * Shows the signed-in store's profile and lets the user edit it, change the password, open
 * settings, log out and switch the store open or closed for today. On creation it asks
 * ServerRequest for the profile. onSuccess then fills the text views and calls getResDetails,
 * which posts a StoreDetailAll request through OkHttp, copies the seven weekday statuses into
 * MyPreferences and sets the switch from today's entry. Turning the switch saves an Available or
 * Offline status in LoginSession and calls ResDetailsPass, which rewrites today's weekday entry
 * and posts all seven entries back. The weekday held in current_day ties these steps together.
 */
package com.ixbelia.myaccounttab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbelia.R;
import com.ixbelia.SettingActivity;
import com.ixbelia.base.BaseFragment;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.ProfileDetails;
import com.ixbelia.model.RestaurantInfo;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.BackgroundSoundService;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the ServerListener for its own profile and logout requests. The two store-hours calls do
 * not go through ServerRequest; they use the OkHttpClient field directly with inline callbacks.
 */
public class MyAccountFragment extends BaseFragment implements ServerListener {
    ImageView userImageView;
    TextView userNameTextView, userMobileTextView, userEmailTextView;
    RelativeLayout editProfileButton, changePasswordButton, logoutButton, settingButton;
    ServerRequest serverRequest;
    Switch resStatus;
    /**
     * Profile values from the last REQ_GET_PROFILE reply. They stay empty until that reply
     * arrives, so opening the edit screen before then passes empty extras. current_day holds the
     * English weekday name set in onCreateView and is read by both store-hours methods.
     */
    String name = "", email = "", phone = "",current_day="";
    LoginSession loginSession;
    /**
     * Last status written through Save_restaurent, either Available or Offline; both the switch
     * listener and getResDetails set it.
     */
    String RestaurentCurrentStatus;
    /**
     * Holds the seven per-weekday status entries that getResDetails fills from the server and
     * ResDetailsPass reads back when posting.
     */
    MyPreferences preferences;

    /**
     * Created in onCreateView; getResDetails and ResDetailsPass call it, so they can only run
     * after the view has been built.
     */
    OkHttpClient client = null;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and helpers are bound before any listener or request is set up, because the
        // replies and listeners below use these fields.
        View view = inflater.inflate(R.layout.myaccount_screen, container, false);
        preferences = new MyPreferences(getActivity());
        userImageView = view.findViewById(R.id.userImageView);
        userNameTextView = view.findViewById(R.id.userNameTextView);
        userMobileTextView = view.findViewById(R.id.userMobileTextView);
        userEmailTextView = view.findViewById(R.id.userEmailTextView);
        editProfileButton = view.findViewById(R.id.editProfileButton);
        changePasswordButton = view.findViewById(R.id.changePasswordButton);
        logoutButton = view.findViewById(R.id.logoutButton);
        resStatus = view.findViewById(R.id.resStatusSwitch);
        settingButton =  view.findViewById(R.id.settingButton);
        // Shared instances from getInstance; the fragment passes itself as the listener on each
        // request rather than registering once.
        serverRequest = ServerRequest.getInstance(getActivity());
        loginSession = LoginSession.getInstance(getActivity());
        client = new OkHttpClient();


        // Any exception while building the profile request is only printed, leaving the screen
        // with its layout defaults.
        try {

            // The weekday is computed once, when the view is created, and both store-hours methods
            // use that value until the view is built again.
            Calendar c = Calendar.getInstance();

            Date current_date = c.getTime();
            // English day names, compared against "Monday".."Sunday" below
            current_day = new SimpleDateFormat("EEEE", Locale.US).format(current_date);
            Log.e("Current_day", "" + current_day);
            // Without a connection no profile is requested, so getResDetails never runs and the
            // switch keeps its layout state.
            if (checkInternet()) {
                Map<String, String> params = new HashMap<>();
                params.put("action", "StoreDetail");
                // The request is keyed on the LoginSession user id, the same id every request in
                // this class sends.
                params.put("user_id", loginSession.getuserid());
                showProgressDialog();
                // The reply comes to onSuccess or onFailure with REQ_GET_PROFILE; the progress
                // dialog is shown first and both of those methods hide it.
                serverRequest.createRequest(this, params, RequestID.REQ_GET_PROFILE);
            } else {
                noInternetAlertDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Passes the cached profile fields to ProfileScreen as extras named name, email and phone.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileScreen.class);
                intent.putExtra("name", name);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                getActivity().startActivity(intent);
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePasswordScreen.class);
                getActivity().startActivity(intent);
            }
        });
        // Logout only goes through after the server answers REQ_LOGOUT; the local session is
        // cleared in onSuccess, not here.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkInternet()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "StoreLogout");
                    map.put("user_id", loginSession.getuserid());
                    Log.e("Logout Response", "" + map);
                    showProgressDialog();
                    serverRequest.createRequest(MyAccountFragment.this, map, RequestID.REQ_LOGOUT);
                } else {
                    noInternetAlertDialog();
                }
            }
        });
        // Replaces the host activity with SettingActivity; finishing the activity also ends this
        // fragment.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().finish();
            }
        });

        // Runs for user taps and also for setChecked calls that change the state, including those
        // in getResDetails.
        resStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Both branches save the new status locally before checking the connection, so
                // with no connection the new status stays in LoginSession but is not sent.
                if (isChecked) {

                    RestaurentCurrentStatus = "Available";
                    loginSession.Save_restaurent(RestaurentCurrentStatus);
                    if (checkInternet()) {
                        // ResDetailsPass reads resStatus.isChecked(), which already equals
                        // isChecked at this point, to decide today's entry.
                        ResDetailsPass();
                    } else {
                        noInternetAlertDialog();
                    }

                } else {
                    RestaurentCurrentStatus = "Offline";
                    loginSession.Save_restaurent(RestaurentCurrentStatus);
                    if (checkInternet()) {
                        ResDetailsPass();
                    } else {
                        noInternetAlertDialog();
                    }
                }

            }
        });


        return view;
    }

    /**
     * Dispatches on the RequestID that was passed to createRequest; the progress dialog is hidden
     * first for either request.
     */
    @Override
    public void onSuccess(Object object, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case REQ_LOGOUT:
                // Stops the background sound service, marks the RESTAURENTAPP preference false,
                // opens SettingActivity, clears LoginSession and finishes the host activity, in
                // that order.
                Intent serviceIntent = new Intent(getActivity(), BackgroundSoundService.class);
                getActivity().stopService(serviceIntent);
                preferences.setPreferences(MyPreferences.RESTAURENTAPP,"false");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                loginSession.logout();
                getActivity().finish();
                break;
            case REQ_GET_PROFILE:
                // The cast requires ServerRequest to deliver a ProfileDetails for REQ_GET_PROFILE;
                // any other type throws ClassCastException here.
                ProfileDetails details = (ProfileDetails) object;

                // Cached so the edit button can pass them on; email and phone are also stored
                // through Save_contact.
                this.name = details.getCusName();
                this.email = details.getCusEmail();
                this.phone = details.getCusMoblie();
                loginSession.Save_contact(email, phone);

                userNameTextView.setText(details.getCusName());
                userEmailTextView.setText(details.getCusEmail());
                userMobileTextView.setText(details.getCusMoblie());

                // The store-hours request starts only after the profile has loaded, so a failed
                // profile load leaves the switch untouched.
                getResDetails();
                break;
        }
    }

    /**
     * Shared by both ServerRequest calls: it hides the dialog and shows the message as a toast,
     * with no retry.
     */
    @Override
    public void onFailure(String message, RequestID id) {
        hideProgressDialog();
        toast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Fetches the whole store record and derives the switch state from today's weekday entry. It
     * posts action StoreDetailAll with the user id to Contents.Server_url and handles the reply
     * asynchronously; with no connection it only shows the alert.
     */
    public void getResDetails() {
        if (checkInternet()) {
            showProgressDialog();

            FormBody formBody = new FormBody.Builder()
                    .add("action", "StoreDetailAll")
                    .add("user_id", loginSession.getuserid())
                    .build();
            Log.e("Orderhistory_APi", "StoreDetailAll");
            Log.e("Orderhistory_APi", "" + loginSession.getuserid());
            Request request = new Request.Builder()
                    .url(Contents.Server_url)
                    .post(formBody)
                    .build();
            // enqueue runs the callback on an OkHttp background thread, which is why the view
            // changes below go through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // A network failure only hides the dialog and logs; the switch and the stored
                    // days stay as they were.
                    hideProgressDialog();
                    Log.e("Responce", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {

                        // The body can be read only once; the string is made final so the Runnable
                        // below can use it.
                        final String responseStr = response.body().string();
                        Log.e("Responce", responseStr);

                        try {
                            hideProgressDialog();
                            // getActivity() is read on the background thread; the Gson parsing and
                            // all view and preference updates then happen on the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RestaurantInfo details = new Gson()
                                                .fromJson(responseStr, RestaurantInfo.class);
                                        // All seven weekday entries are stored before the switch
                                        // is set. When setChecked triggers the listener,
                                        // ResDetailsPass then posts these fresh values rather than
                                        // older ones.
                                        preferences.setPreferences(MyPreferences.MON,details.getRestaurant.mondayStatus);
                                        preferences.setPreferences(MyPreferences.TUE,details.getRestaurant.tuesdayStatus);
                                        preferences.setPreferences(MyPreferences.WED,details.getRestaurant.wednesdayStatus);
                                        preferences.setPreferences(MyPreferences.THU,details.getRestaurant.thursdayStatus);
                                        preferences.setPreferences(MyPreferences.FRI,details.getRestaurant.fridayStatus);
                                        preferences.setPreferences(MyPreferences.SAT,details.getRestaurant.saturdayStatus);
                                        preferences.setPreferences(MyPreferences.SUN,details.getRestaurant.sundayStatus);

                                        // Only the block matching current_day has any effect,
                                        // since the name can match at most one of the seven
                                        // checks. A status equal to Close, in any letter case,
                                        // means closed; every other value counts as open.
                                        if(current_day.equalsIgnoreCase("Monday")){
                                            // Example: on a Monday with mondayStatus Close, the
                                            // status becomes Offline and the switch is unchecked.
                                            // If it was checked, the listener fires, saves Offline
                                            // again, and ResDetailsPass posts the week with MON
                                            // set to Close.
                                            if(details.getRestaurant.mondayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                // setTextOff and setTextOn change only the labels;
                                                // the checked state is set on the line before.
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }
                                        if(current_day.equalsIgnoreCase("Tuesday")){
                                            if(details.getRestaurant.tuesdayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }

                                        if(current_day.equalsIgnoreCase("Wednesday")){
                                            if(details.getRestaurant.wednesdayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }
                                        if(current_day.equalsIgnoreCase("Thursday")){
                                            if(details.getRestaurant.thursdayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }
                                        if(current_day.equalsIgnoreCase("Friday")){
                                            if(details.getRestaurant.fridayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }
                                        if(current_day.equalsIgnoreCase("Saturday")){
                                            if(details.getRestaurant.saturdayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }
                                        // Same rule for Sunday. If today's status is null,
                                        // equalsIgnoreCase throws and control lands in the catch
                                        // below, after all seven entries have already been stored.
                                        if(current_day.equalsIgnoreCase("Sunday")){
                                            if(details.getRestaurant.sundayStatus.equalsIgnoreCase("Close")) {
                                                RestaurentCurrentStatus = "Offline";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Close");
                                                resStatus.setChecked(false);
                                                resStatus.setTextOff("Close");


                                            }
                                            else
                                            {
                                                RestaurentCurrentStatus = "Available";
                                                loginSession.Save_restaurent(RestaurentCurrentStatus);
                                                Log.e("RES_STATUS","Open");
                                                resStatus.setChecked(true);
                                                resStatus.setTextOn("Open");

                                            }
                                        }

                                    } catch (Exception e) {
                                        // Parse errors and null fields are only logged, leaving
                                        // the switch as it was.
                                        Log.e("CARD_ERROR", "" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("RESPONCE", "error" + e.getMessage());
                        }


                    } else {
                        // A non-2xx reply is closed without reading its body, and the switch is
                        // left as it is.
                        response.close();
                        hideProgressDialog();
                    }


                }

            });
        } else {
            noInternetAlertDialog();
        }
    }

    /**
     * Sends today's open or closed state to the server. It writes Close for today's weekday when
     * the switch is off and an empty string when it is on. It then posts all seven stored weekday
     * entries with action EditStoreAllDetail, so the other six days go back as getResDetails
     * stored them.
     */
    public void ResDetailsPass() {
        if (checkInternet()) {
            showProgressDialog();
            // Example: on a Friday with the switch on, FRI becomes an empty string, and the body
            // carries that value plus the six other stored entries unchanged.
            if(current_day.equalsIgnoreCase("Monday")){
                // Reads the switch rather than a parameter, so callers must set the switch before
                // calling.
                if(!resStatus.isChecked()) {
                    preferences.setPreferences(MyPreferences.MON, "Close");
                }
                else
                {
                    preferences.setPreferences(MyPreferences.MON, "");
                }

            }
            if(current_day.equalsIgnoreCase("Tuesday")){
                if(!resStatus.isChecked()) {
                    preferences.setPreferences(MyPreferences.TUE, "Close");
                }
                else
                {
                    preferences.setPreferences(MyPreferences.TUE, "");
                }


            }
            if(current_day.equalsIgnoreCase("Wednesday")){
                if(!resStatus.isChecked()) {
                    preferences.setPreferences(MyPreferences.WED, "Close");
                }
                else
                {
                    preferences.setPreferences(MyPreferences.WED, "");
                }


            }
            if(current_day.equalsIgnoreCase("Thursday")){
                if(!resStatus.isChecked()) {
                    preferences.setPreferences(MyPreferences.THU, "Close");


                }
                else
                {
                    preferences.setPreferences(MyPreferences.THU, "");


                }

            }
            if(current_day.equalsIgnoreCase("Friday")){
                if(!resStatus.isChecked()) {

                    preferences.setPreferences(MyPreferences.FRI, "Close");
                }
                else
                {
                    preferences.setPreferences(MyPreferences.FRI, "");
                }

            }
            if(current_day.equalsIgnoreCase("Saturday")){
                if(!resStatus.isChecked()) {

                    preferences.setPreferences(MyPreferences.SAT, "Close");
                }
                else
                {
                    preferences.setPreferences(MyPreferences.SAT, "");
                }

            }
            if(current_day.equalsIgnoreCase("Sunday")){
                if(!resStatus.isChecked()) {

                    preferences.setPreferences(MyPreferences.SUN, "Close");
                }
                else
                {
                    preferences.setPreferences(MyPreferences.SUN, "");
                }

            }

            // Each weekday value is read back from preferences after today's entry was rewritten
            // above, so the body holds the updated day plus the other six as last stored.
            FormBody formBody = new FormBody.Builder()
                    .add("action", "EditStoreAllDetail")
                    .add("user_id", loginSession.getuserid())
                    .add("monday_status", preferences.getPreferences(MyPreferences.MON))
                    .add("tuesday_status", preferences.getPreferences(MyPreferences.TUE))
                    .add("wednesday_status", preferences.getPreferences(MyPreferences.WED))
                    .add("thursday_status", preferences.getPreferences(MyPreferences.THU))
                    .add("friday_status", preferences.getPreferences(MyPreferences.FRI))
                    .add("saturday_status", preferences.getPreferences(MyPreferences.SAT))
                    .add("sunday_status",  preferences.getPreferences(MyPreferences.SUN))
                    .build();
            Log.e("Orderhistory_APi", "EditStoreAllDetail");
            Log.e("Orderhistory_APi", "" + loginSession.getuserid());
            Request request = new Request.Builder()
                    .url(Contents.Server_url)
                    .post(formBody)
                    .build();
            // Same threading as in getResDetails: this callback runs off the UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    hideProgressDialog();
                    Log.e("Responce", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {

                      // The reply is logged but not parsed, and nothing on screen changes on
                      // success apart from the dialog closing.
                      String responseStr = response.body().string();
                        Log.e("Responce", responseStr);

                        try {
                            hideProgressDialog();


                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("RESPONCE", "error" + e.getMessage());
                        }


                    } else {
                        // An unsuccessful reply is closed and only hides the dialog; the day entry
                        // already written to preferences above is kept.
                        response.close();
                        hideProgressDialog();
                    }


                }

            });
        } else {
            // With no connection nothing is written to preferences, because the day update sits
            // inside the connection check.
            noInternetAlertDialog();
        }
    }

    }
