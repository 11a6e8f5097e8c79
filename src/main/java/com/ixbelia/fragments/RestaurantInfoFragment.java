/*
 * Loads one restaurant's stored settings from the server, fills a large form with them, and posts
 * the whole form back when the user submits. onCreateView binds the views, starts the asynchronous
 * load through getResDetails, and applies Global.ENABLED with false to the four bound view lists.
 * Tapping txtEdit applies it with true, and Submit or Cancel applies false again. ResDetailsPass
 * can only send once a load has succeeded, because the spinner adapters are attached only in the
 * load's UI-thread callback. Both requests are form POSTs to Contents.Server_url through one
 * shared OkHttpClient, told apart by their action field. The save writes the drink, closed-day,
 * login, menu-image and new flags in the same encodings the load compares against.
 */
package com.ixbelia.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixbelia.R;
import com.ixbelia.base.BaseFragment;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.RestaurantInfo;
import com.ixbelia.netUtils.Global;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves every control that
 * onCreateView registers: the working-time radios, the day-closed checkboxes, txtEdit, Submit and
 * Cancel.
 */
public class RestaurantInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The inflated root view. ResDetailsPass finds each group's checked RadioButton through
     * view.findViewById, so this must be set before any submit.
     */
    View view;
    /**
     * Fetched in onCreateView before getResDetails runs. Its getuserid supplies the user_id sent
     * with both the load request and the save request.
     */
    LoginSession loginSession;
    /**
     * The 28 radio buttons that Global.ENABLED is applied to as one batch. The same widgets are
     * also bound one by one further down, so both references point at the same views.
     */
    @BindViews({R.id.rbMorning, R.id.rbEvening, R.id.rbWorkingBoth, R.id.rbExternal, R.id.rbFOS, R.id.rbBoth,
            R.id.rbDispatchYes, R.id.rbDispatchNo, R.id.rbOnlineOrderYes, R.id.rbOnlineOrderNo, R.id.rbPickupYes,
            R.id.rbPickupNo, R.id.rbDeliveryYes, R.id.rbDeliveryNo, R.id.rbBookTableYes, R.id.rbBookTableNo,
            R.id.rbMenuImageShow, R.id.rbMenuImageHide, R.id.rbFacebookLoginShow, R.id.rbFacebookLoginHide,
            R.id.rbGoogleLoginShow, R.id.rbGoogleLoginHide, R.id.rbTwitterLoginShow, R.id.rbTwitterLoginHide,
            R.id.rbAppleLoginShow, R.id.rbAppleLoginHide, R.id.rbNewShow, R.id.rbNewHide})
    List<RadioButton> radioButton;

    /**
     * All 28 time spinners, four per day (first and second open and close) for seven days,
     * switched together with the other lists. They are bound again as single fields for the load
     * and save code.
     */
    @BindViews({R.id.spMondayFirstOpentime, R.id.spMondayFirstClosetime, R.id.spMondaySecondOpentime,
            R.id.spMondaySecondClosetime, R.id.spTuesdayFirstOpentime, R.id.spTuesdayFirstClosetime,
            R.id.spTuesdaySecondOpentime, R.id.spTuesdaySecondClosetime, R.id.spWednesdayFirstOpentime,
            R.id.spWednesdayFirstClosetime, R.id.spWednesdaySecondOpentime, R.id.spWednesdaySecondClosetime,
            R.id.spThursdayFirstOpentime, R.id.spThursdayFirstClosetime, R.id.spThursdaySecondOpentime,
            R.id.spThursdaySecondCLosetime, R.id.spFridayFirstOpentime, R.id.spFridayFirstClosetime,
            R.id.spFridaySecondOpentime, R.id.spFridaySecondClosetime, R.id.spSaturdayFirstOpentime,
            R.id.spSaturdayFirstClosetime, R.id.spSaturdaySecondOpentime, R.id.spSaturdaySecondClosetime,
            R.id.spSundayFirstOpentime, R.id.spSundayFirstClosetime, R.id.spSundaySecondOpentime,
            R.id.spSundaySecondClosetime})
    List<Spinner> spinnerList;

    /**
     * Five text fields switched as a batch. editResUsername is not in this list, so this class
     * never applies Global.ENABLED to it.
     */
    @BindViews({R.id.editResName, R.id.editResNumber, R.id.editResTax, R.id.editPickupTime, R.id.editResAbout})
    List<EditText> edittext;

    /**
     * Eleven checkboxes: the seven day-closed boxes and four drink options. Sunday's id is
     * chkSundayClose rather than chkSundayClosed, and that same spelling is used in its single
     * binding and in onClick.
     */
    @BindViews({R.id.chkMondayClosed, R.id.chkTuesdayClosed,
            R.id.chkWednesdayClosed, R.id.chkThursdayClosed, R.id.chkFridayClosed, R.id.chkSaturdayClosed,
            R.id.chkSundayClose, R.id.chkAlcoholAvailable, R.id.chkAlcoholNotAllowed, R.id.chkBringOwnAlcohol,
            R.id.chkSOftDrinkServed})
    List<CheckBox> checkbox;

    @BindView(R.id.rvCusionList)
    RecyclerView rvCusionList;

    /**
     * One morning row per day. It is shown for the morning and both working times and set GONE for
     * evening, by onClick and by the load alike.
     */
    @BindView(R.id.llMorningMonday)
    LinearLayout llMorningMonday;
    @BindView(R.id.llMorningTuesday)
    LinearLayout llMorningTuesday;
    @BindView(R.id.llMorningWednesday)
    LinearLayout llMorningWednesday;
    @BindView(R.id.llMorningThursday)
    LinearLayout llMorningThursday;
    @BindView(R.id.llMorningFriday)
    LinearLayout llMorningFriday;
    @BindView(R.id.llMorningSaturday)
    LinearLayout llMorningSaturday;
    @BindView(R.id.llMorningSunday)
    LinearLayout llMorningSunday;

    /**
     * The evening rows mirror the morning rows. They are GONE only when the working time is
     * morning.
     */
    @BindView(R.id.llEveningMonday)
    LinearLayout llEveningMonday;
    @BindView(R.id.llEveningTuesday)
    LinearLayout llEveningTuesday;
    @BindView(R.id.llEveningWednesday)
    LinearLayout llEveningWednesday;
    @BindView(R.id.llEveningThursday)
    LinearLayout llEveningThursday;
    @BindView(R.id.llEveningFriday)
    LinearLayout llEveningFriday;
    @BindView(R.id.llEveningSaturday)
    LinearLayout llEveningSaturday;
    @BindView(R.id.llEveningSunday)
    LinearLayout llEveningSunday;

    /**
     * Single bindings of the day-closed checkboxes. They are used for the click listeners, for the
     * load, and for the Close status sent on save.
     */
    @BindView(R.id.chkMondayClosed)
    CheckBox chkMondayClosed;
    @BindView(R.id.chkTuesdayClosed)
    CheckBox chkTuesdayClosed;
    @BindView(R.id.chkWednesdayClosed)
    CheckBox chkWednesdayClosed;
    @BindView(R.id.chkThursdayClosed)
    CheckBox chkThursdayClosed;
    @BindView(R.id.chkFridayClosed)
    CheckBox chkFridayClosed;
    @BindView(R.id.chkSaturdayClosed)
    CheckBox chkSaturdayClosed;
    @BindView(R.id.chkSundayClose)
    CheckBox chkSundayClose;

    /**
     * The drink options are independent of each other. The load checks a box when its server value
     * is 1, and the save sends 1 or 0 from its checked state.
     */
    @BindView(R.id.chkAlcoholAvailable)
    CheckBox chkAlcoholAvailable;

    @BindView(R.id.chkAlcoholNotAllowed)
    CheckBox chkAlcoholNotAllowed;
    @BindView(R.id.chkBringOwnAlcohol)
    CheckBox chkBringOwnAlcohol;
    @BindView(R.id.chkSOftDrinkServed)
    CheckBox chkSOftDrinkServed;

    /**
     * Each closed label's visibility follows its day checkbox, both when the box is clicked and
     * when the data is loaded.
     */
    @BindView(R.id.txtMondayClosed)
    TextView txtMondayClosed;
    @BindView(R.id.txtTuesdayClosed)
    TextView txtTuesdayClosed;
    @BindView(R.id.txtWednesdayClosed)
    TextView txtWednesdayClosed;
    @BindView(R.id.txtThursdayClosed)
    TextView txtThursdayClosed;
    @BindView(R.id.txtFridayClosed)
    TextView txtFridayClosed;
    @BindView(R.id.txtSaturdayClosed)
    TextView txtSaturdayClosed;
    @BindView(R.id.txtSundayClose)
    TextView txtSundayClose;

    /**
     * Shown by txtEdit and hidden by Submit and Cancel, always the opposite of txtEdit. After any
     * of those clicks, exactly one of the two is visible.
     */
    @BindView(R.id.llBottomView)
    LinearLayout llBottomView;
    @BindView(R.id.rbMorning)
    RadioButton rbMorning;
    @BindView(R.id.rbEvening)
    RadioButton rbEvening;
    @BindView(R.id.rbWorkingBoth)
    RadioButton rbWorkingBoth;
    @BindView(R.id.rbDeliveryYes)
    RadioButton rbDeliveryYes;
    @BindView(R.id.rbDeliveryNo)
    RadioButton rbDeliveryNo;
    /**
     * ResDetailsPass reads the radio groups through getCheckedRadioButtonId and then calls getText
     * on the result, so each group it reads needs a checked button when Submit is pressed.
     */
    @BindView(R.id.rgAppleLogin)
    RadioGroup rgAppleLogin;
    @BindView(R.id.rgNew)
    RadioGroup rgNew;
    @BindView(R.id.rbAppleLoginShow)
    RadioButton rbAppleLoginShow;
    @BindView(R.id.rbAppleLoginHide)
    RadioButton rbAppleLoginHide;
    @BindView(R.id.rbNewShow)
    RadioButton rbNewShow;
    @BindView(R.id.rbNewHide)
    RadioButton rbNewHide;
    @BindView(R.id.rbGoogleLoginShow)
    RadioButton rbGoogleLoginShow;
    @BindView(R.id.rbGoogleLoginHide)
    RadioButton rbGoogleLoginHide;
    @BindView(R.id.rbTwitterLoginShow)
    RadioButton rbTwitterLoginShow;
    @BindView(R.id.rbTwitterLoginHide)
    RadioButton rbTwitterLoginHide;
    @BindView(R.id.rgGoogleLogin)
    RadioGroup rgGoogleLogin;
    @BindView(R.id.rgTwitterLogin)
    RadioGroup rgTwitterLogin;
    @BindView(R.id.rgFacebookLogin)
    RadioGroup rgFacebookLogin;
    @BindView(R.id.rbFacebookLoginShow)
    RadioButton rbFacebookLoginShow;
    @BindView(R.id.rbFacebookLoginHide)
    RadioButton rbFacebookLoginHide;
    @BindView(R.id.rgBookTable)
    RadioGroup rgBookTable;
    @BindView(R.id.rbBookTableYes)
    RadioButton rbBookTableYes;

    @BindView(R.id.rbMenuImageShow)
    RadioButton rbMenuImageShow;
    @BindView(R.id.rbMenuImageHide)
    RadioButton rbMenuImageHide;
    @BindView(R.id.rbBookTableNo)
    RadioButton rbBookTableNo;
    @BindView(R.id.rgDispatch)
    RadioGroup rgDispatch;
    @BindView(R.id.rbDispatchYes)
    RadioButton rbDispatchYes;
    @BindView(R.id.rbDispatchNo)
    RadioButton rbDispatchNo;
    @BindView(R.id.rgOnlineOrder)
    RadioGroup rgOnlineOrder;
    @BindView(R.id.rbOnlineOrderYes)
    RadioButton rbOnlineOrderYes;
    @BindView(R.id.rbPickupYes)
    RadioButton rbPickupYes;
    @BindView(R.id.rbOnlineOrderNo)
    RadioButton rbOnlineOrderNo;
    @BindView(R.id.rbPickupNo)
    RadioButton rbPickupNo;
    /**
     * The save reads rbFOS and rbExternal directly rather than through rgVisibility. When neither
     * is checked, the visibility sent is both.
     */
    @BindView(R.id.rbFOS)
    RadioButton rbFOS;
    @BindView(R.id.rbExternal)
    RadioButton rbExternal;
    @BindView(R.id.rbBoth)
    RadioButton rbBoth;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.txtEdit)
    TextView txtEdit;
    /**
     * Filled from the loaded username and sent back under the username key. It sits outside the
     * batch lists that Edit, Submit and Cancel switch.
     */
    @BindView(R.id.editResUsername)
    EditText editResUsername;
    @BindView(R.id.editResName)
    EditText editResName;
    @BindView(R.id.editResNumber)
    EditText editResNumber;
    /**
     * Picasso loads the logo URL into this view. Nothing in this class sends an image back to the
     * server.
     */
    @BindView(R.id.imgResImage)
    ImageView imgResImage;
    @BindView(R.id.spMondayFirstOpentime)
    Spinner spMondayFirstOpentime;
    @BindView(R.id.spMondayFirstClosetime)
    Spinner spMondayFirstClosetime;
    @BindView(R.id.spMondaySecondOpentime)
    Spinner spMondaySecondOpentime;
    @BindView(R.id.spMondaySecondClosetime)
    Spinner spMondaySecondClosetime;
    @BindView(R.id.spTuesdayFirstOpentime)
    Spinner spTuesdayFirstOpentime;
    @BindView(R.id.spTuesdayFirstClosetime)
    Spinner spTuesdayFirstClosetime;
    @BindView(R.id.spTuesdaySecondOpentime)
    Spinner spTuesdaySecondOpentime;
    @BindView(R.id.spTuesdaySecondClosetime)
    Spinner spTuesdaySecondClosetime;
    @BindView(R.id.spWednesdayFirstOpentime)
    Spinner spWednesdayFirstOpentime;
    @BindView(R.id.spWednesdayFirstClosetime)
    Spinner spWednesdayFirstClosetime;
    @BindView(R.id.spWednesdaySecondOpentime)
    Spinner spWednesdaySecondOpentime;
    @BindView(R.id.spWednesdaySecondClosetime)
    Spinner spWednesdaySecondClosetime;
    @BindView(R.id.spThursdayFirstOpentime)
    Spinner spThursdayFirstOpentime;
    @BindView(R.id.spThursdayFirstClosetime)
    Spinner spThursdayFirstClosetime;
    @BindView(R.id.spThursdaySecondOpentime)
    Spinner spThursdaySecondOpentime;
    /**
     * The capital L in this name and id matches its entry in spinnerList and its uses in the load
     * and the save. The value it shows comes from the JSON field thursdaySecondClosetime.
     */
    @BindView(R.id.spThursdaySecondCLosetime)
    Spinner spThursdaySecondCLosetime;
    @BindView(R.id.spFridayFirstOpentime)
    Spinner spFridayFirstOpentime;
    @BindView(R.id.spFridayFirstClosetime)
    Spinner spFridayFirstClosetime;
    @BindView(R.id.spFridaySecondOpentime)
    Spinner spFridaySecondOpentime;
    @BindView(R.id.spFridaySecondClosetime)
    Spinner spFridaySecondClosetime;
    @BindView(R.id.spSaturdayFirstOpentime)
    Spinner spSaturdayFirstOpentime;
    @BindView(R.id.spSaturdayFirstClosetime)
    Spinner spSaturdayFirstClosetime;
    @BindView(R.id.spSaturdaySecondOpentime)
    Spinner spSaturdaySecondOpentime;
    @BindView(R.id.spSaturdaySecondClosetime)
    Spinner spSaturdaySecondClosetime;
    @BindView(R.id.spSundayFirstOpentime)
    Spinner spSundayFirstOpentime;
    @BindView(R.id.spSundayFirstClosetime)
    Spinner spSundayFirstClosetime;
    @BindView(R.id.spSundaySecondOpentime)
    Spinner spSundaySecondOpentime;
    @BindView(R.id.spSundaySecondClosetime)
    Spinner spSundaySecondClosetime;
    /**
     * Shows the loaded tax through String.valueOf, and the save sends back exactly the text typed
     * here.
     */
    @BindView(R.id.editResTax)
    EditText editResTax;
    @BindView(R.id.editPickupTime)
    EditText editPickupTime;
    /**
     * Bound, but the save takes visibility from rbFOS and rbExternal rather than from this group's
     * checked id.
     */
    @BindView(R.id.rgVisibility)
    RadioGroup rgVisibility;
    /**
     * The text of this group's checked button decides working_time on save. The onClick and load
     * code that set the three radios by hand therefore determine what gets sent.
     */
    @BindView(R.id.rgWorkingTime)
    RadioGroup rgWorkingTime;
    @BindView(R.id.rgPickup)
    RadioGroup rgPickup;
    @BindView(R.id.rgDelivery)
    RadioGroup rgDelivery;
    @BindView(R.id.rgMenuImage)
    RadioGroup rgMenuImage;
    @BindView(R.id.editResAbout)
    EditText editResAbout;


    /**
     * A single client per fragment instance, shared by the load and the save. enqueue runs each
     * call on OkHttp's own dispatcher threads.
     */
    OkHttpClient client = new OkHttpClient();


    /**
     * Views are bound before loginSession is fetched and getResDetails starts. The load is only
     * enqueued here, and its results are posted to the main thread, so the apply calls and
     * listener setup below finish before any loaded value reaches the form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // trueBoolean holds false, so the four apply calls below pass false, the same value Submit
        // and Cancel pass.
        Boolean trueBoolean = false;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_restaurant_info, container, false);
        // Binding against the inflated view fills every @BindView and @BindViews field. A required
        // id that is absent from fragment_restaurant_info makes ButterKnife throw here.
        ButterKnife.bind(RestaurantInfoFragment.this, view);
        // This must come before getResDetails, which reads loginSession.getuserid while building
        // its request.
        loginSession = LoginSession.getInstance(getActivity());
        // Returns as soon as the request is enqueued; the form values arrive later, in the
        // callback.
        getResDetails();
        // Applies Global.ENABLED with false to each view in the text, radio, spinner and checkbox
        // lists.
        ButterKnife.apply(edittext, Global.ENABLED, trueBoolean);
        ButterKnife.apply(radioButton, Global.ENABLED, trueBoolean);
        ButterKnife.apply(spinnerList, Global.ENABLED, trueBoolean);
        ButterKnife.apply(checkbox, Global.ENABLED, trueBoolean);
        // Only the three working-time radios, the seven day boxes and the txtEdit, Submit and
        // Cancel controls route through onClick. The other radios and the drink boxes change state
        // with no code here until the save reads them.
        rbMorning.setOnClickListener(this);
        rbEvening.setOnClickListener(this);
        rbWorkingBoth.setOnClickListener(this);
        chkMondayClosed.setOnClickListener(this);
        chkTuesdayClosed.setOnClickListener(this);
        chkWednesdayClosed.setOnClickListener(this);
        chkThursdayClosed.setOnClickListener(this);
        chkFridayClosed.setOnClickListener(this);
        chkSaturdayClosed.setOnClickListener(this);
        chkSundayClose.setOnClickListener(this);
        txtEdit.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;
    }

    /**
     * Dispatches on the clicked view's id. The working-time and closed-day cases change only
     * checked state and visibility, while txtEdit, Submit and Cancel switch the batch lists and
     * swap txtEdit with the bottom bar.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Boxed flags passed to ButterKnife.apply as the value for Global.ENABLED.
        Boolean areTrue = true;
        Boolean areFalse = false;
        switch (i) {
            // Morning checks its radio and unchecks the other two by hand, so exactly one of the
            // three stays checked. It then shows the seven morning rows and hides the seven
            // evening rows, the same pattern the load applies for a morning value.
            case R.id.rbMorning:
                rbMorning.setChecked(true);
                rbEvening.setChecked(false);
                rbWorkingBoth.setChecked(false);
                llMorningMonday.setVisibility(View.VISIBLE);
                llMorningTuesday.setVisibility(View.VISIBLE);
                llMorningWednesday.setVisibility(View.VISIBLE);
                llMorningThursday.setVisibility(View.VISIBLE);
                llMorningFriday.setVisibility(View.VISIBLE);
                llMorningSaturday.setVisibility(View.VISIBLE);
                llMorningSunday.setVisibility(View.VISIBLE);
                llEveningMonday.setVisibility(View.GONE);
                llEveningTuesday.setVisibility(View.GONE);
                llEveningWednesday.setVisibility(View.GONE);
                llEveningThursday.setVisibility(View.GONE);
                llEveningFriday.setVisibility(View.GONE);
                llEveningSaturday.setVisibility(View.GONE);
                llEveningSunday.setVisibility(View.GONE);
                break;

            // Evening is the reverse of Morning: all morning rows are hidden and all evening rows
            // are shown.
            case R.id.rbEvening:
                rbMorning.setChecked(false);
                rbEvening.setChecked(true);
                rbWorkingBoth.setChecked(false);

                llMorningMonday.setVisibility(View.GONE);
                llMorningTuesday.setVisibility(View.GONE);
                llMorningWednesday.setVisibility(View.GONE);
                llMorningThursday.setVisibility(View.GONE);
                llMorningFriday.setVisibility(View.GONE);
                llMorningSaturday.setVisibility(View.GONE);
                llMorningSunday.setVisibility(View.GONE);

                llEveningMonday.setVisibility(View.VISIBLE);
                llEveningTuesday.setVisibility(View.VISIBLE);
                llEveningWednesday.setVisibility(View.VISIBLE);
                llEveningThursday.setVisibility(View.VISIBLE);
                llEveningFriday.setVisibility(View.VISIBLE);
                llEveningSaturday.setVisibility(View.VISIBLE);
                llEveningSunday.setVisibility(View.VISIBLE);
                break;

            // Both makes all fourteen rows visible. The load shows this same layout for any
            // working time other than morning or evening.
            case R.id.rbWorkingBoth:
                rbMorning.setChecked(false);
                rbEvening.setChecked(false);
                rbWorkingBoth.setChecked(true);
                llMorningMonday.setVisibility(View.VISIBLE);
                llMorningTuesday.setVisibility(View.VISIBLE);
                llMorningWednesday.setVisibility(View.VISIBLE);
                llMorningThursday.setVisibility(View.VISIBLE);
                llMorningFriday.setVisibility(View.VISIBLE);
                llMorningSaturday.setVisibility(View.VISIBLE);
                llMorningSunday.setVisibility(View.VISIBLE);

                llEveningMonday.setVisibility(View.VISIBLE);
                llEveningTuesday.setVisibility(View.VISIBLE);
                llEveningWednesday.setVisibility(View.VISIBLE);
                llEveningThursday.setVisibility(View.VISIBLE);
                llEveningFriday.setVisibility(View.VISIBLE);
                llEveningSaturday.setVisibility(View.VISIBLE);
                llEveningSunday.setVisibility(View.VISIBLE);
                break;

            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state, and setChecked with that same value changes nothing. Only the label
            // follows: tapping an unchecked Monday box makes isChecked true and shows
            // txtMondayClosed. A closed day hides none of that day's time spinners.
            case R.id.chkMondayClosed:

                if (chkMondayClosed.isChecked()) {
                    chkMondayClosed.setChecked(true);
                    txtMondayClosed.setVisibility(View.VISIBLE);
                } else {
                    chkMondayClosed.setChecked(false);
                    txtMondayClosed.setVisibility(View.GONE);
                }

                break;

            // Tuesday through Sunday repeat the Monday logic, each with its own checkbox and label
            // pair.
            case R.id.chkTuesdayClosed:
                if (chkTuesdayClosed.isChecked()) {
                    chkTuesdayClosed.setChecked(true);
                    txtTuesdayClosed.setVisibility(View.VISIBLE);
                } else {
                    chkTuesdayClosed.setChecked(false);
                    txtTuesdayClosed.setVisibility(View.GONE);
                }

                break;

            case R.id.chkWednesdayClosed:
                if (chkWednesdayClosed.isChecked()) {
                    chkWednesdayClosed.setChecked(true);
                    txtWednesdayClosed.setVisibility(View.VISIBLE);
                } else {
                    chkWednesdayClosed.setChecked(false);
                    txtWednesdayClosed.setVisibility(View.GONE);
                }

                break;

            case R.id.chkThursdayClosed:
                if (chkThursdayClosed.isChecked()) {
                    chkThursdayClosed.setChecked(true);
                    txtThursdayClosed.setVisibility(View.VISIBLE);
                } else {
                    chkThursdayClosed.setChecked(false);
                    txtThursdayClosed.setVisibility(View.GONE);
                }
                break;

            case R.id.chkFridayClosed:
                if (chkFridayClosed.isChecked()) {
                    chkFridayClosed.setChecked(true);
                    txtFridayClosed.setVisibility(View.VISIBLE);
                } else {
                    chkFridayClosed.setChecked(false);
                    txtFridayClosed.setVisibility(View.GONE);
                }

                break;

            case R.id.chkSaturdayClosed:
                if (chkSaturdayClosed.isChecked()) {
                    chkSaturdayClosed.setChecked(true);
                    txtSaturdayClosed.setVisibility(View.VISIBLE);
                } else {
                    chkSaturdayClosed.setChecked(false);
                    txtSaturdayClosed.setVisibility(View.GONE);
                }

                break;

            case R.id.chkSundayClose:
                if (chkSundayClose.isChecked()) {
                    chkSundayClose.setChecked(true);
                    txtSundayClose.setVisibility(View.VISIBLE);
                } else {
                    chkSundayClose.setChecked(false);
                    txtSundayClose.setVisibility(View.GONE);
                }

                break;

            // txtEdit shows the bottom bar, hides itself, and applies Global.ENABLED with true to
            // all four batch lists. editResUsername is outside those lists and is left as it was.
            case R.id.txtEdit:
                llBottomView.setVisibility(View.VISIBLE);
                txtEdit.setVisibility(View.GONE);
                ButterKnife.apply(edittext, Global.ENABLED, areTrue);
                ButterKnife.apply(radioButton, Global.ENABLED, areTrue);
                ButterKnife.apply(spinnerList, Global.ENABLED, areTrue);
                ButterKnife.apply(checkbox, Global.ENABLED, areTrue);

                break;

            // Submit switches back the same way Cancel does, then calls ResDetailsPass, which
            // reads the widgets' current values and posts them. If the spinners never received an
            // adapter, ResDetailsPass returns without sending, and the screen still ends up
            // showing txtEdit.
            case R.id.btnSubmit:
                ButterKnife.apply(edittext, Global.ENABLED, areFalse);
                ButterKnife.apply(radioButton, Global.ENABLED, areFalse);
                ButterKnife.apply(spinnerList, Global.ENABLED, areFalse);
                ButterKnife.apply(checkbox, Global.ENABLED, areFalse);
                llBottomView.setVisibility(View.GONE);
                txtEdit.setVisibility(View.VISIBLE);
                ResDetailsPass();
                break;

            // Cancel makes the same switch as Submit but sends no request. The values are not
            // reloaded, so any edits stay on screen until getResDetails runs again.
            case R.id.btnCancel:
                ButterKnife.apply(edittext, Global.ENABLED, areFalse);
                ButterKnife.apply(radioButton, Global.ENABLED, areFalse);
                ButterKnife.apply(spinnerList, Global.ENABLED, areFalse);
                ButterKnife.apply(checkbox, Global.ENABLED, areFalse);
                llBottomView.setVisibility(View.GONE);
                txtEdit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the full store record for the session user and writes it into every form control. When
     * checkInternet fails, only noInternetAlertDialog runs and no progress dialog appears.
     * Otherwise the dialog shown here is hidden on each outcome: failure, non-2xx reply, and
     * success before the UI update is posted.
     */
    public void getResDetails() {

        if (checkInternet()) {

            showProgressDialog();
            // A form-encoded POST with the StoreDetailAll action and the session user id. The save
            // posts to the same URL with a different action.
            FormBody formBody = new FormBody.Builder()
                    .add("action", "StoreDetailAll")
                    .add("user_id", loginSession.getuserid())
                    .build();

            Log.e("Orderhistory_APi", "StoreDetailAll");
            Log.e("Orderhistory_APi", "" + loginSession.getuserid());


            Request request = new Request.Builder()
                    .url(Contents.Server_url).post(formBody)
                    .build();
            // enqueue returns at once and calls onFailure or onResponse on an OkHttp background
            // thread. That is why the widget updates below are wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                // Reached when the connection or I/O fails. The form keeps whatever it showed
                // before, which on first open is the layout's initial state.
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgressDialog();
                    Log.e("Responce", e.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful means an HTTP status from 200 to 299. Any other status hides
                    // the dialog and closes the response without touching the form.
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it. It is held in a
                        // final local so the UI-thread Runnable can use it.
                        final String myResponce = response.body().string();
                        Log.e("Responce", myResponce);


                        try {
                            // The dialog is hidden before the UI work is posted, so it goes away
                            // even if the mapping below later throws.
                            hideProgressDialog();

                            // If the fragment is detached, getActivity returns null. The exception
                            // that follows is caught and logged by the outer catch, and nothing is
                            // applied.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A single try covers the whole mapping. A missing
                                    // getRestaurant object, or any null string passed to
                                    // equalsIgnoreCase, throws and leaves every control after that
                                    // point with its previous value, so later steps depend on the
                                    // earlier fields being present.
                                    try {


                                        // Gson maps the JSON into RestaurantInfo. Every value used
                                        // below is read from its nested getRestaurant field.
                                        RestaurantInfo restaurantInfo = new Gson().fromJson(myResponce, RestaurantInfo.class);

                                        editResName.setText(restaurantInfo.getRestaurant.restaurantName);
                                        editResNumber.setText(restaurantInfo.getRestaurant.restaurantPhone);

                                        // Picasso fetches the logo asynchronously and sets it into
                                        // imgResImage once it arrives, independent of the rest of
                                        // this mapping.
                                        Picasso.get().load(restaurantInfo.getRestaurant.restaurantLogo).into(imgResImage);

                                        // Working time is compared ignoring case. morning and
                                        // evening select their own radio and rows, and any other
                                        // value falls through to the Both layout.
                                        if (restaurantInfo.getRestaurant.workingTime.equalsIgnoreCase("morning")) {
                                            rbMorning.setChecked(true);
                                            rbEvening.setChecked(false);
                                            rbWorkingBoth.setChecked(false);
                                            llMorningMonday.setVisibility(View.VISIBLE);
                                            llMorningTuesday.setVisibility(View.VISIBLE);
                                            llMorningWednesday.setVisibility(View.VISIBLE);
                                            llMorningThursday.setVisibility(View.VISIBLE);
                                            llMorningFriday.setVisibility(View.VISIBLE);
                                            llMorningSaturday.setVisibility(View.VISIBLE);
                                            llMorningSunday.setVisibility(View.VISIBLE);
                                            llEveningMonday.setVisibility(View.GONE);
                                            llEveningTuesday.setVisibility(View.GONE);
                                            llEveningWednesday.setVisibility(View.GONE);
                                            llEveningThursday.setVisibility(View.GONE);
                                            llEveningFriday.setVisibility(View.GONE);
                                            llEveningSaturday.setVisibility(View.GONE);
                                            llEveningSunday.setVisibility(View.GONE);
                                        } else if (restaurantInfo.getRestaurant.workingTime.equalsIgnoreCase("evening")) {
                                            rbMorning.setChecked(false);
                                            rbEvening.setChecked(true);
                                            rbWorkingBoth.setChecked(false);

                                            llMorningMonday.setVisibility(View.GONE);
                                            llMorningTuesday.setVisibility(View.GONE);
                                            llMorningWednesday.setVisibility(View.GONE);
                                            llMorningThursday.setVisibility(View.GONE);
                                            llMorningFriday.setVisibility(View.GONE);
                                            llMorningSaturday.setVisibility(View.GONE);
                                            llMorningSunday.setVisibility(View.GONE);

                                            llEveningMonday.setVisibility(View.VISIBLE);
                                            llEveningTuesday.setVisibility(View.VISIBLE);
                                            llEveningWednesday.setVisibility(View.VISIBLE);
                                            llEveningThursday.setVisibility(View.VISIBLE);
                                            llEveningFriday.setVisibility(View.VISIBLE);
                                            llEveningSaturday.setVisibility(View.VISIBLE);
                                            llEveningSunday.setVisibility(View.VISIBLE);
                                        } else {
                                            rbMorning.setChecked(false);
                                            rbEvening.setChecked(false);
                                            rbWorkingBoth.setChecked(true);
                                            llMorningMonday.setVisibility(View.VISIBLE);
                                            llMorningTuesday.setVisibility(View.VISIBLE);
                                            llMorningWednesday.setVisibility(View.VISIBLE);
                                            llMorningThursday.setVisibility(View.VISIBLE);
                                            llMorningFriday.setVisibility(View.VISIBLE);
                                            llMorningSaturday.setVisibility(View.VISIBLE);
                                            llMorningSunday.setVisibility(View.VISIBLE);

                                            llEveningMonday.setVisibility(View.VISIBLE);
                                            llEveningTuesday.setVisibility(View.VISIBLE);
                                            llEveningWednesday.setVisibility(View.VISIBLE);
                                            llEveningThursday.setVisibility(View.VISIBLE);
                                            llEveningFriday.setVisibility(View.VISIBLE);
                                            llEveningSaturday.setVisibility(View.VISIBLE);
                                            llEveningSunday.setVisibility(View.VISIBLE);
                                        }


                                        // A day counts as closed only when its status equals Close
                                        // ignoring case, which is the word the save writes. Any
                                        // other value unchecks the box and hides the label.
                                        if (restaurantInfo.getRestaurant.mondayStatus.equalsIgnoreCase("Close")) {
                                            chkMondayClosed.setChecked(true);
                                            txtMondayClosed.setVisibility(View.VISIBLE);
                                        } else {
                                            chkMondayClosed.setChecked(false);
                                            txtMondayClosed.setVisibility(View.GONE);
                                        }

                                        if (restaurantInfo.getRestaurant.tuesdayStatus.equalsIgnoreCase("Close")) {
                                            chkTuesdayClosed.setChecked(true);
                                            txtTuesdayClosed.setVisibility(View.VISIBLE);
                                        } else {
                                            chkTuesdayClosed.setChecked(false);
                                            txtTuesdayClosed.setVisibility(View.GONE);
                                        }

                                        if (restaurantInfo.getRestaurant.wednesdayStatus.equalsIgnoreCase("Close")) {
                                            chkWednesdayClosed.setChecked(true);
                                            txtWednesdayClosed.setVisibility(View.VISIBLE);
                                        } else {
                                            chkWednesdayClosed.setChecked(false);
                                            txtWednesdayClosed.setVisibility(View.GONE);
                                        }
                                        if (restaurantInfo.getRestaurant.thursdayStatus.equalsIgnoreCase("Close")) {
                                            chkThursdayClosed.setChecked(true);
                                            txtThursdayClosed.setVisibility(View.VISIBLE);
                                        } else {
                                            chkThursdayClosed.setChecked(false);
                                            txtThursdayClosed.setVisibility(View.GONE);
                                        }
                                        if (restaurantInfo.getRestaurant.fridayStatus.equalsIgnoreCase("Close")) {
                                            chkFridayClosed.setChecked(true);
                                            txtFridayClosed.setVisibility(View.VISIBLE);
                                        } else {
                                            chkFridayClosed.setChecked(false);
                                            txtFridayClosed.setVisibility(View.GONE);
                                        }

                                        if (restaurantInfo.getRestaurant.saturdayStatus.equalsIgnoreCase("Close")) {
                                            chkSaturdayClosed.setChecked(true);
                                            txtSaturdayClosed.setVisibility(View.VISIBLE);
                                        } else {
                                            chkSaturdayClosed.setChecked(false);
                                            txtSaturdayClosed.setVisibility(View.GONE);
                                        }

                                        if (restaurantInfo.getRestaurant.sundayStatus.equalsIgnoreCase("Close")) {
                                            chkSundayClose.setChecked(true);
                                            txtSundayClose.setVisibility(View.VISIBLE);
                                        } else {
                                            chkSundayClose.setChecked(false);
                                            txtSundayClose.setVisibility(View.GONE);
                                        }

                                        // One adapter built from the res_time array is shared by
                                        // all 28 spinners, and each spinner keeps its own
                                        // selection. Attaching it here is what lets ResDetailsPass
                                        // go ahead, since that method returns early while
                                        // spMondayFirstOpentime has no adapter.
                                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                                R.array.res_time, android.R.layout.simple_spinner_item);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                        spMondayFirstOpentime.setAdapter(adapter);
                                        spMondayFirstClosetime.setAdapter(adapter);
                                        spMondaySecondOpentime.setAdapter(adapter);
                                        spMondaySecondClosetime.setAdapter(adapter);

                                        spTuesdayFirstOpentime.setAdapter(adapter);
                                        spTuesdayFirstClosetime.setAdapter(adapter);
                                        spTuesdaySecondOpentime.setAdapter(adapter);
                                        spTuesdaySecondClosetime.setAdapter(adapter);

                                        spWednesdayFirstOpentime.setAdapter(adapter);
                                        spWednesdayFirstClosetime.setAdapter(adapter);
                                        spWednesdaySecondOpentime.setAdapter(adapter);
                                        spWednesdaySecondClosetime.setAdapter(adapter);

                                        spThursdayFirstOpentime.setAdapter(adapter);
                                        spThursdayFirstClosetime.setAdapter(adapter);
                                        spThursdaySecondOpentime.setAdapter(adapter);
                                        spThursdaySecondCLosetime.setAdapter(adapter);

                                        spFridayFirstOpentime.setAdapter(adapter);
                                        spFridayFirstClosetime.setAdapter(adapter);
                                        spFridaySecondOpentime.setAdapter(adapter);
                                        spFridaySecondClosetime.setAdapter(adapter);

                                        spSaturdayFirstOpentime.setAdapter(adapter);
                                        spSaturdayFirstClosetime.setAdapter(adapter);
                                        spSaturdaySecondOpentime.setAdapter(adapter);
                                        spSaturdaySecondClosetime.setAdapter(adapter);

                                        spSundayFirstOpentime.setAdapter(adapter);
                                        spSundayFirstClosetime.setAdapter(adapter);
                                        spSundaySecondOpentime.setAdapter(adapter);
                                        spSundaySecondClosetime.setAdapter(adapter);

                                        // getPosition looks for the server string among the
                                        // res_time entries by equality, so the value must match an
                                        // entry exactly; an unmatched value gives -1. A null time
                                        // skips setSelection and leaves the spinner at the
                                        // position the new adapter gives it.
                                        if (restaurantInfo.getRestaurant.mondayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.mondayFirstOpentime);
                                            spMondayFirstOpentime.setSelection(spinnerPosition);
                                        }

                                        if (restaurantInfo.getRestaurant.mondayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.mondayFirstClosetime);
                                            spMondayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.mondaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.mondaySecondOpentime);
                                            spMondaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.mondaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.mondaySecondClosetime);
                                            spMondaySecondClosetime.setSelection(spinnerPosition);
                                        }

                                        // Tuesday through Sunday repeat the same null check and
                                        // lookup for each of their four spinners.
                                        if (restaurantInfo.getRestaurant.tuesdayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.tuesdayFirstOpentime);
                                            spTuesdayFirstOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.tuesdayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.tuesdayFirstClosetime);
                                            spTuesdayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.tuesdaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.tuesdaySecondOpentime);
                                            spTuesdaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.tuesdaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.tuesdaySecondClosetime);
                                            spTuesdaySecondClosetime.setSelection(spinnerPosition);
                                        }

                                        if (restaurantInfo.getRestaurant.wednesdayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.wednesdayFirstOpentime);
                                            spWednesdayFirstOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.wednesdayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.wednesdayFirstClosetime);
                                            spWednesdayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.wednesdaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.wednesdaySecondOpentime);
                                            spWednesdaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.wednesdaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.wednesdaySecondClosetime);
                                            spWednesdaySecondClosetime.setSelection(spinnerPosition);
                                        }

                                        if (restaurantInfo.getRestaurant.thursdayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.thursdayFirstOpentime);
                                            spThursdayFirstOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.thursdayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.thursdayFirstClosetime);
                                            spThursdayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.thursdaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.thursdaySecondOpentime);
                                            spThursdaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.thursdaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.thursdaySecondClosetime);
                                            spThursdaySecondCLosetime.setSelection(spinnerPosition);
                                        }

                                        if (restaurantInfo.getRestaurant.fridayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.fridayFirstOpentime);
                                            spFridayFirstOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.fridayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.fridayFirstClosetime);
                                            spFridayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.fridaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.fridaySecondOpentime);
                                            spFridaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.fridaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.fridaySecondClosetime);
                                            spFridaySecondClosetime.setSelection(spinnerPosition);
                                        }

                                        if (restaurantInfo.getRestaurant.saturdayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.saturdayFirstOpentime);
                                            spSaturdayFirstOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.saturdayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.saturdayFirstClosetime);
                                            spSaturdayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.saturdaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.saturdaySecondOpentime);
                                            spSaturdaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.saturdaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.saturdaySecondClosetime);
                                            spSaturdaySecondClosetime.setSelection(spinnerPosition);
                                        }

                                        if (restaurantInfo.getRestaurant.sundayFirstOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.sundayFirstOpentime);
                                            spSundayFirstOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.sundayFirstClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.sundayFirstClosetime);
                                            spSundayFirstClosetime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.sundaySecondOpentime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.sundaySecondOpentime);
                                            spSundaySecondOpentime.setSelection(spinnerPosition);
                                        }
                                        if (restaurantInfo.getRestaurant.sundaySecondClosetime != null) {
                                            int spinnerPosition = adapter.getPosition(restaurantInfo.getRestaurant.sundaySecondClosetime);
                                            spSundaySecondClosetime.setSelection(spinnerPosition);
                                        }


                                        // String.valueOf accepts either a number or a string
                                        // field. A null object reference displays as the text null
                                        // instead of throwing.
                                        editResTax.setText(String.valueOf(restaurantInfo.getRestaurant.restaurantTax));
                                        editPickupTime.setText(String.valueOf(restaurantInfo.getRestaurant.pickupEstimateTime));


                                        // FOS and external select their own radios; any other
                                        // value checks Both.
                                        if (restaurantInfo.getRestaurant.restaurantVisibility.equalsIgnoreCase("FOS")) {
                                            rbFOS.setChecked(true);
                                            rbExternal.setChecked(false);
                                            rbBoth.setChecked(false);
                                        } else if (restaurantInfo.getRestaurant.restaurantVisibility.equalsIgnoreCase("external")) {
                                            rbFOS.setChecked(false);
                                            rbExternal.setChecked(true);
                                            rbBoth.setChecked(false);
                                        } else {
                                            rbFOS.setChecked(false);
                                            rbExternal.setChecked(false);
                                            rbBoth.setChecked(true);
                                        }

                                        // For dispatch, online order, pickup, delivery and book
                                        // table, exactly Yes ignoring case checks the Yes radio
                                        // and anything else checks No. The save sends these five
                                        // as the checked button's own text, so the round trip
                                        // holds only if that text reads Yes or No.
                                        if (restaurantInfo.getRestaurant.restaurantDispatch.equalsIgnoreCase("Yes")) {
                                            rbDispatchYes.setChecked(true);
                                            rbDispatchNo.setChecked(false);
                                        } else {
                                            rbDispatchYes.setChecked(false);
                                            rbDispatchNo.setChecked(true);
                                        }
                                        if (restaurantInfo.getRestaurant.onlineOrder.equalsIgnoreCase("Yes")) {
                                            rbOnlineOrderYes.setChecked(true);
                                            rbOnlineOrderNo.setChecked(false);
                                        } else {
                                            rbOnlineOrderYes.setChecked(false);
                                            rbOnlineOrderNo.setChecked(true);
                                        }

                                        if (restaurantInfo.getRestaurant.restaurantPickup.equalsIgnoreCase("Yes")) {
                                            rbPickupYes.setChecked(true);
                                            rbPickupNo.setChecked(false);
                                        } else {
                                            rbPickupYes.setChecked(false);
                                            rbPickupNo.setChecked(true);
                                        }
                                        if (restaurantInfo.getRestaurant.restaurantDelivery.equalsIgnoreCase("Yes")) {
                                            rbDeliveryYes.setChecked(true);
                                            rbDeliveryNo.setChecked(false);
                                        } else {
                                            rbDeliveryYes.setChecked(false);
                                            rbDeliveryNo.setChecked(true);
                                        }

                                        if (restaurantInfo.getRestaurant.restaurantBooktable.equalsIgnoreCase("Yes")) {
                                            rbBookTableYes.setChecked(true);
                                            rbBookTableNo.setChecked(false);
                                        } else {
                                            rbBookTableYes.setChecked(false);
                                            rbBookTableNo.setChecked(true);
                                        }

                                        // imageType is compared with Yes, matching the Yes or No
                                        // the save derives from whether the checked menu-image
                                        // button reads Show.
                                        if (restaurantInfo.getRestaurant.imageType.equalsIgnoreCase("Yes")) {
                                            rbMenuImageShow.setChecked(true);
                                            rbMenuImageHide.setChecked(false);
                                        } else {
                                            rbMenuImageShow.setChecked(false);
                                            rbMenuImageHide.setChecked(true);
                                        }

                                        // The four login flags check Show for Y. The save writes Y
                                        // or N depending on whether the checked button reads Show.
                                        if (restaurantInfo.getRestaurant.facebookLogin.equalsIgnoreCase("Y")) {
                                            rbFacebookLoginShow.setChecked(true);
                                            rbFacebookLoginHide.setChecked(false);
                                        } else {
                                            rbFacebookLoginShow.setChecked(false);
                                            rbFacebookLoginHide.setChecked(true);
                                        }
                                        if (restaurantInfo.getRestaurant.googleLogin.equalsIgnoreCase("Y")) {
                                            rbGoogleLoginShow.setChecked(true);
                                            rbGoogleLoginHide.setChecked(false);
                                        } else {
                                            rbGoogleLoginShow.setChecked(false);
                                            rbGoogleLoginHide.setChecked(true);
                                        }
                                        if (restaurantInfo.getRestaurant.twitterLogin.equalsIgnoreCase("Y")) {
                                            rbTwitterLoginShow.setChecked(true);
                                            rbTwitterLoginHide.setChecked(false);
                                        } else {
                                            rbTwitterLoginShow.setChecked(false);
                                            rbTwitterLoginHide.setChecked(true);
                                        }

                                        if (restaurantInfo.getRestaurant.appleLogin.equalsIgnoreCase("Y")) {
                                            rbAppleLoginShow.setChecked(true);
                                            rbAppleLoginHide.setChecked(false);
                                        } else {
                                            rbAppleLoginShow.setChecked(false);
                                            rbAppleLoginHide.setChecked(true);
                                        }

                                        // The _new field is compared with 1, and the save sends 1
                                        // or 0 depending on whether the checked New button reads
                                        // Show.
                                        if (restaurantInfo.getRestaurant._new.equalsIgnoreCase("1")) {
                                            rbNewShow.setChecked(true);
                                            rbNewHide.setChecked(false);
                                        } else {
                                            rbNewShow.setChecked(false);
                                            rbNewHide.setChecked(true);
                                        }

                                        // Each drink box is checked only when its value is 1.
                                        // Nothing here makes the four boxes exclusive, so any
                                        // combination can be shown and later saved.
                                        if (restaurantInfo.getRestaurant.alcaholAvailable.equalsIgnoreCase("1")) {
                                            chkAlcoholAvailable.setChecked(true);
                                        } else {
                                            chkAlcoholAvailable.setChecked(false);
                                        }
                                        if (restaurantInfo.getRestaurant.alcaholNotAvailable.equalsIgnoreCase("1")) {
                                            chkAlcoholNotAllowed.setChecked(true);
                                        } else {
                                            chkAlcoholNotAllowed.setChecked(false);
                                        }
                                        if (restaurantInfo.getRestaurant.bringYourAlcahol.equalsIgnoreCase("1")) {
                                            chkBringOwnAlcohol.setChecked(true);
                                        } else {
                                            chkBringOwnAlcohol.setChecked(false);
                                        }
                                        if (restaurantInfo.getRestaurant.softDrink.equalsIgnoreCase("1")) {
                                            chkSOftDrinkServed.setChecked(true);
                                        } else {
                                            chkSOftDrinkServed.setChecked(false);
                                        }

                                        // About text and username are set last, so an exception in
                                        // any earlier comparison leaves these two unchanged.
                                        editResAbout.setText(restaurantInfo.getRestaurant.restaurantAbout);
                                        editResUsername.setText(restaurantInfo.getRestaurant.username);


                                    } catch (Exception e) {
                                        // Mapping errors are logged under the CARD_ERROR tag, and
                                        // the user sees no message.
                                        Log.e("CARD_ERROR", "" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } catch (Exception e) {
                            // Catches failures raised while posting to the UI thread, such as a
                            // null activity. The dialog has already been hidden by this point.
                            e.printStackTrace();
                            Log.e("RESPONCE", "error" + e.getMessage());
                        }
                    } else {
                        // Closing the unread response releases its connection back to the client.
                        hideProgressDialog();
                        response.close();
                    }

                }
            });

        } else {
            // With no connection there is no request and no progress dialog, and the form keeps
            // its current contents.
            noInternetAlertDialog();
        }

    }

    /**
     * Gathers every form control into one EditStoreAllDetail POST. Its only caller in this class
     * is Submit, which runs it after switching the batch lists. It sends the controls' current
     * state, not the values last loaded.
     */
    public void ResDetailsPass() {

        if (checkInternet()) {

            // Spinners get their adapter only in the load callback. Without it, getSelectedItem
            // would return null and toString below would throw, so the save is skipped. The check
            // comes before showProgressDialog, so an early return leaves no dialog open.
            if (spMondayFirstOpentime.getAdapter() == null) {
                return;
            }
            showProgressDialog();
            // These defaults are overwritten in both branches of each check below. They only show
            // the encoding: 1 or 0 for the drinks, Close or an empty string for the days, and
            // empty strings for the rest until they are decided.
            String checkedAlcoholAvailable = "0";
            String checkedAlcoholNotAllowed = "0";
            String checkedBringOwnAlcohol = "0";
            String checkedSOftDrinkServed = "0";
            String checkedMondayClosed = "";
            String checkedTuesdayClosed = "";
            String checkedWednesdayClosed = "";
            String checkedThursdayClosed = "";
            String checkedFridayClosed = "";
            String checkedSaturdayClosed = "";
            String checkedSundayClosed = "";

            String workingTime = "";
            String image = "";
            String facebook = "";
            String google = "";
            String twitter = "";
            String apple = "";
            String nw = "";

            if (chkAlcoholAvailable.isChecked()) {
                checkedAlcoholAvailable = "1";
            } else {
                checkedAlcoholAvailable = "0";
            }

            if (chkAlcoholNotAllowed.isChecked()) {
                checkedAlcoholNotAllowed = "1";
            } else {
                checkedAlcoholNotAllowed = "0";
            }

            if (chkBringOwnAlcohol.isChecked()) {
                checkedBringOwnAlcohol = "1";
            } else {
                checkedBringOwnAlcohol = "0";
            }

            if (chkSOftDrinkServed.isChecked()) {
                checkedSOftDrinkServed = "1";
            } else {
                checkedSOftDrinkServed = "0";
            }


            // Close is the word getResDetails tests for, so a day saved as closed reloads checked;
            // an open day is sent as an empty string.
            if (chkMondayClosed.isChecked()) {
                checkedMondayClosed = "Close";
            } else {
                checkedMondayClosed = "";
            }

            if (chkTuesdayClosed.isChecked()) {
                checkedTuesdayClosed = "Close";
            } else {
                checkedTuesdayClosed = "";
            }

            if (chkWednesdayClosed.isChecked()) {
                checkedWednesdayClosed = "Close";
            } else {
                checkedWednesdayClosed = "";
            }

            if (chkThursdayClosed.isChecked()) {
                checkedThursdayClosed = "Close";
            } else {
                checkedThursdayClosed = "";
            }

            if (chkFridayClosed.isChecked()) {
                checkedFridayClosed = "Close";
            } else {
                checkedFridayClosed = "";
            }

            if (chkSaturdayClosed.isChecked()) {
                checkedSaturdayClosed = "Close";
            } else {
                checkedSaturdayClosed = "";
            }

            if (chkSundayClose.isChecked()) {
                checkedSundayClosed = "Close";
            } else {
                checkedSundayClosed = "";
            }


            // Sent as the load compares it: "FOS", "external", or anything else for Both.
            String visibility = "both";
            if (rbFOS.isChecked()) {
                visibility = "FOS";
            } else if (rbExternal.isChecked()) {
                visibility = "external";
            }
            // getCheckedRadioButtonId returns -1 when a group has nothing checked. findViewById
            // then returns null, and the getText calls further down would throw. Lookups go
            // through the fragment's root view, so the ids must belong to this layout.
            int dispatchId = rgDispatch.getCheckedRadioButtonId();
            RadioButton radioDispatch = view.findViewById(dispatchId);

            // This local radioButton hides the bound list of the same name for the rest of the
            // method. The checked button's text, not its id, selects morning or evening, and any
            // other label gives both.
            int selectedId = rgWorkingTime.getCheckedRadioButtonId();
            RadioButton radioButton = view.findViewById(selectedId);

            if (radioButton.getText().toString().equalsIgnoreCase("Morning")) {
                workingTime = "morning";
            } else if (radioButton.getText().toString().equalsIgnoreCase("Evening")) {
                workingTime = "evening";
            } else {
                workingTime = "both";
            }


            // Online order, pickup, delivery, book table and dispatch are sent unchanged as the
            // checked button's label text.
            int onlineOrderId = rgOnlineOrder.getCheckedRadioButtonId();
            RadioButton radioOnlineOrder = view.findViewById(onlineOrderId);


            int pickupId = rgPickup.getCheckedRadioButtonId();
            RadioButton radioPickup = view.findViewById(pickupId);


            int deliveryId = rgDelivery.getCheckedRadioButtonId();
            RadioButton radioDelivery = view.findViewById(deliveryId);


            int bookTableId = rgBookTable.getCheckedRadioButtonId();
            RadioButton radioBookTable = view.findViewById(bookTableId);


            // A menu-image button reading Show, ignoring case, sends Yes, and any other label
            // sends No, the value getResDetails compares against.
            int menuImageId = rgMenuImage.getCheckedRadioButtonId();
            RadioButton radioMenuImage = view.findViewById(menuImageId);

            if (radioMenuImage.getText().toString().equalsIgnoreCase("Show")) {
                image = "Yes";
            } else {
                image = "No";
            }


            // The four login options follow one rule: a checked button reading Show sends Y, and
            // anything else sends N.
            int fcId = rgFacebookLogin.getCheckedRadioButtonId();
            RadioButton fcButton = view.findViewById(fcId);

            if (fcButton.getText().toString().equalsIgnoreCase("Show")) {
                facebook = "Y";
            } else {
                facebook = "N";
            }


            int ggId = rgGoogleLogin.getCheckedRadioButtonId();
            RadioButton ggButton = view.findViewById(ggId);

            if (ggButton.getText().toString().equalsIgnoreCase("Show")) {
                google = "Y";
            } else {
                google = "N";
            }


            int twtId = rgTwitterLogin.getCheckedRadioButtonId();
            RadioButton twButton = view.findViewById(twtId);

            if (twButton.getText().toString().equalsIgnoreCase("Show")) {
                twitter = "Y";
            } else {
                twitter = "N";
            }
            int apId = rgAppleLogin.getCheckedRadioButtonId();
            RadioButton aButton = view.findViewById(apId);
            if (aButton.getText().toString().equalsIgnoreCase("Show")) {
                apple = "Y";
            } else {
                apple = "N";
            }
            // New uses 1 and 0 instead of Y and N, matching the load's comparison of _new with 1.
            int nwId = rgNew.getCheckedRadioButtonId();
            RadioButton nwButton = view.findViewById(nwId);
            if (nwButton.getText().toString().equalsIgnoreCase("Show")) {
                nw = "1";
            } else {
                nw = "0";
            }

            Log.e("working_time", workingTime);


            // Each of the 28 time fields carries its spinner's selected res_time entry as text, so
            // an unchanged spinner resends whatever position it had. The status and flag values
            // come from the strings built above, and the text fields are sent exactly as typed.
            FormBody formBody = new FormBody.Builder()
                    .add("action", "EditStoreAllDetail")
                    .add("user_id", loginSession.getuserid())
                    .add("restaurant_name", editResName.getText().toString())
                    .add("restaurant_phone", editResNumber.getText().toString())
                    .add("working_time", workingTime)
                    .add("monday_first_opentime", spMondayFirstOpentime.getSelectedItem().toString())
                    .add("monday_first_closetime", spMondayFirstClosetime.getSelectedItem().toString())
                    .add("monday_second_opentime", spMondaySecondOpentime.getSelectedItem().toString())
                    .add("monday_second_closetime", spMondaySecondClosetime.getSelectedItem().toString())

                    .add("tuesday_first_opentime", spTuesdayFirstOpentime.getSelectedItem().toString())
                    .add("tuesday_first_closetime", spTuesdayFirstClosetime.getSelectedItem().toString())
                    .add("tuesday_second_opentime", spTuesdaySecondOpentime.getSelectedItem().toString())
                    .add("tuesday_second_closetime", spTuesdaySecondClosetime.getSelectedItem().toString())

                    .add("wednesday_first_opentime", spWednesdayFirstOpentime.getSelectedItem().toString())
                    .add("wednesday_first_closetime", spWednesdayFirstClosetime.getSelectedItem().toString())
                    .add("wednesday_second_opentime", spWednesdaySecondOpentime.getSelectedItem().toString())
                    .add("wednesday_second_closetime", spWednesdaySecondClosetime.getSelectedItem().toString())

                    .add("thursday_first_opentime", spThursdayFirstOpentime.getSelectedItem().toString())
                    .add("thursday_first_closetime", spThursdayFirstClosetime.getSelectedItem().toString())
                    .add("thursday_second_opentime", spThursdaySecondOpentime.getSelectedItem().toString())
                    .add("thursday_second_closetime", spThursdaySecondCLosetime.getSelectedItem().toString())

                    .add("friday_first_opentime", spFridayFirstOpentime.getSelectedItem().toString())
                    .add("friday_first_closetime", spFridayFirstClosetime.getSelectedItem().toString())
                    .add("friday_second_opentime", spFridaySecondOpentime.getSelectedItem().toString())
                    .add("friday_second_closetime", spFridaySecondClosetime.getSelectedItem().toString())

                    .add("saturday_first_opentime", spSaturdayFirstOpentime.getSelectedItem().toString())
                    .add("saturday_first_closetime", spSaturdayFirstClosetime.getSelectedItem().toString())
                    .add("saturday_second_opentime", spSaturdaySecondOpentime.getSelectedItem().toString())
                    .add("saturday_second_closetime", spSaturdaySecondClosetime.getSelectedItem().toString())

                    .add("sunday_first_opentime", spSundayFirstOpentime.getSelectedItem().toString())
                    .add("sunday_first_closetime", spSundayFirstClosetime.getSelectedItem().toString())
                    .add("sunday_second_opentime", spSundaySecondOpentime.getSelectedItem().toString())
                    .add("sunday_second_closetime", spSundaySecondClosetime.getSelectedItem().toString())

                    .add("monday_status", checkedMondayClosed)
                    .add("tuesday_status", checkedTuesdayClosed)
                    .add("wednesday_status", checkedWednesdayClosed)
                    .add("thursday_status", checkedThursdayClosed)
                    .add("friday_status", checkedFridayClosed)
                    .add("saturday_status", checkedSaturdayClosed)
                    .add("sunday_status", checkedSundayClosed)
                    .add("restaurant_tax", editResTax.getText().toString())
                    .add("pickup_estimate_time", editPickupTime.getText().toString())
                    .add("online_order", radioOnlineOrder.getText().toString())
                    .add("restaurant_pickup", radioPickup.getText().toString())
                    .add("restaurant_delivery", radioDelivery.getText().toString())
                    .add("restaurant_booktable", radioBookTable.getText().toString())
                    .add("restaurant_dispatch", radioDispatch.getText().toString())
                    .add("restaurant_visibility", visibility)
                    .add("image_type", image)
                    .add("new", nw)
                    .add("alcahol_available", checkedAlcoholAvailable)
                    .add("alcahol_not_available", checkedAlcoholNotAllowed)
                    .add("bring_your_alcahol", checkedBringOwnAlcohol)
                    .add("soft_drink", checkedSOftDrinkServed)

                    .add("restaurant_about", editResAbout.getText().toString())
                    .add("username", editResUsername.getText().toString())
                    .build();

            Log.e("Orderhistory_APi", "StoreDetailAll");
            Log.e("Orderhistory_APi", "" + loginSession.getuserid());


            // The same endpoint as the load; only the action field tells the server this is a
            // save.
            Request request = new Request.Builder()
                    .url(Contents.Server_url).post(formBody)
                    .build();
            // Follows the same asynchronous pattern as the load, but on success the reply is only
            // logged. It is not parsed and the form is not refreshed.
            client.newCall(request).enqueue(new Callback() {

                // On failure the dialog is hidden and the error logged. The form stays showing
                // txtEdit, with the unsaved values still displayed.
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgressDialog();
                    Log.e("Responce", e.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // Reading the body to the end also closes it; its content is only logged.
                        final String myResponce = response.body().string();
                        Log.e("Responce", myResponce);


                        try {
                            hideProgressDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("RESPONCE", "error" + e.getMessage());
                        }
                    } else {
                        // A non-2xx reply is closed unread, and the user sees no message.
                        hideProgressDialog();
                        response.close();
                    }

                }
            });

        } else {
            // With no connection the save is dropped, although Submit has already switched the
            // form back and shown txtEdit.
            noInternetAlertDialog();
        }

    }

}
