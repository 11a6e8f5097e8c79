/*
 * An Android screen that creates, edits or displays one locally stored user record, read from
 * DBHelper's USER table as rows with type=3. onCreate binds the form, gives each text field a
 * focus-highlight listener, and attaches validation to the submit and update buttons. It then
 * reads the intent extra "type" to choose a mode: "1" loads the row for editing, "0" shows it
 * read-only, and any other value leaves the signup form with its password field. Submit and update
 * both map DBHelper's string result codes to toasts. Scrolling feeds updateFlexibleSpaceText,
 * which slides the header away and shrinks the large title into the toolbar.
 */
package com.ixbelia;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.nineoldandroids.view.ViewHelper;

public class UserRegistrationActivity extends AppCompatActivity implements ObservableScrollViewCallbacks{


    /**
     * Created in onCreate and used for the profile query and for the register and update calls.
     */
    DBHelper db;
    MyPreferences myPreferences;
    LinearLayout main_linear,signup_password_layout;
    private View mFlexibleSpaceView;
    private TextView mTitleView;
    private View mToolbarView;
    /**
     * Header height in pixels, read once from R.dimen.flexible_space_height;
     * updateFlexibleSpaceText divides by it, so it must be set before the first scroll or layout
     * callback.
     */
    private int mFlexibleSpaceHeight;
    EditText email,mobile,address,footer,name,password;
    Button signup,cancel,update;
    /**
     * type starts at "0" but is overwritten by the intent extra; archive_transection_type stays
     * "0" here and is passed unchanged to both register and update.
     */
    String type = "0",user_id,archive_transection_type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        db = new DBHelper(this);
        myPreferences = new MyPreferences(this);
        main_linear = (LinearLayout) findViewById(R.id.signup_main_linear);
        signup_password_layout = (LinearLayout) findViewById(R.id.signup_password_layout);
        mFlexibleSpaceView = findViewById(R.id.flexible_space);
        mTitleView = (TextView) findViewById(R.id.title);
        // The activity title is moved into the large header TextView and then cleared, so the
        // toolbar shows no title of its own.
        mTitleView.setText(getTitle());
        setTitle(null);
        mToolbarView = findViewById(R.id.toolbar);

        name = (EditText) findViewById(R.id.signup_username);
        password = (EditText) findViewById(R.id.signup_password);
        email = (EditText) findViewById(R.id.signup_email);
        mobile = (EditText) findViewById(R.id.signup_mobile);
        address = (EditText) findViewById(R.id.signup_address);
        footer = (EditText) findViewById(R.id.signup_footer);
        signup = (Button)findViewById(R.id.signup_submit);
        cancel = (Button)findViewById(R.id.signup_cancel);
        update = (Button)findViewById(R.id.signup_update);

        // Each editable field follows the same pattern: on gaining focus it gets the selected
        // background and the keyboard opens, and on losing focus it goes back to the unselected
        // background.
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    name.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(name,UserRegistrationActivity.this);
                } else {
                    name.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(password,UserRegistrationActivity.this);
                } else {
                    password.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    email.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(email,UserRegistrationActivity.this);
                } else {
                    email.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });
        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mobile.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(mobile, UserRegistrationActivity.this);
                } else {
                    mobile.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    address.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(address, UserRegistrationActivity.this);
                } else {
                    address.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });
        footer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    footer.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(footer, UserRegistrationActivity.this);
                } else {
                    footer.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks run in a fixed order (name, password, email, mobile) and stop at the
                // first failure, so only one field shows an error per tap. Address and footer are
                // never validated.
                if (!Validation.isValid(Validation.BLANK_CHECK,name.getText().toString())) {
                    name.setError("" + getResources().getString(R.string.fullname_error));
                }else if (!Validation.isValid(Validation.PASSWORD,password.getText().toString())) {
                    password.setError("" + getResources().getString(R.string.password_error));
                }else if (!Validation.isValid(Validation.EMAIL,email.getText().toString())) {
                    email.setError("" + getResources().getString(R.string.email_error));
                }else if (!Validation.isValid(Validation.UKMOBILE,mobile.getText().toString())) {
                    mobile.setError("" + getResources().getString(R.string.mobile_error));
                }else {
                    try{
                        // "3" is the same type value the profile query filters on, so a record
                        // saved here is the one type "0" and "1" later load.
                        String message = db.ServiceProviderRegister(name.getText().toString(), password.getText().toString(),
                                email.getText().toString(), mobile.getText().toString(), address.getText().toString(),"3",
                                "" + getResources().getString(R.string.user_slug),archive_transection_type,
                                footer.getText().toString());
                        // The "0" check is a separate if, not part of the chain below. Codes
                        // handled: "0" error, "1" success and close, "2" name, "3" email, "4"
                        // mobile. Any other string shows nothing and keeps the screen open.
                        if (message.equals("0")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_error), true,
                                    Toaster.DANGER);
                        }
                        if (message.equals("1")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_success), true,
                                    Toaster.SUCCESS);
                            // Returns to the previous screen only on success, so after a failure
                            // the user can correct the input and try again.
                            finish();
                        }else if (message.equals("2")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_name), true,
                                    Toaster.DANGER);
                        }else if (message.equals("3")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_email), true,
                                    Toaster.DANGER);
                        }else if (message.equals("4")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_mobile), true,
                                    Toaster.DANGER);
                        }
                    }catch (Exception e){
                        // Any exception from the database call, such as a null result reaching
                        // message.equals, is only logged; the user sees no toast.
                        e.printStackTrace();
                    }
                }

            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The password check is skipped here because update mode hides the password
                // layout, and DBHelper's update call takes no password.
                if (!Validation.isValid(Validation.BLANK_CHECK,name.getText().toString())) {
                    name.setError("" + getResources().getString(R.string.fullname_error));
                }
                else if (!Validation.isValid(Validation.EMAIL,email.getText().toString())) {
                    email.setError("" + getResources().getString(R.string.email_error));
                }else if (!Validation.isValid(Validation.UKMOBILE,mobile.getText().toString())) {
                    mobile.setError("" + getResources().getString(R.string.mobile_error));
                }else {
                    try{
                        // user_id is set only when type "1" found a row. Otherwise it is
                        // still null here.
                        String message = db.ServiceProviderUpdate(user_id,name.getText().toString(),
                                email.getText().toString(), mobile.getText().toString(),
                                address.getText().toString(),archive_transection_type,
                                footer.getText().toString());
                        // Same result-code mapping as signup, except that success uses the
                        // update-success message.
                        if (message.equals("0")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_error), true,
                                    Toaster.DANGER);
                        }
                        if (message.equals("1")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_update_success), true,
                                    Toaster.SUCCESS);
                            finish();
                        }else if (message.equals("2")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_name), true,
                                    Toaster.DANGER);
                        }else if (message.equals("3")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_email), true,
                                    Toaster.DANGER);
                        }else if (message.equals("4")){
                            Toaster.show(UserRegistrationActivity.this,
                                    "" + getResources().getString(R.string.serviceProvidorReg_mobile), true,
                                    Toaster.DANGER);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });

        // The activity registers itself for scroll callbacks, so onScrollChanged below drives the
        // header.
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        // Example: a 200px flexible space and a 56px action bar give 256px, used both as the
        // body's top padding and as the header's height, so the form starts just below the
        // expanded header.
        int flexibleSpaceAndToolbarHeight = mFlexibleSpaceHeight + getActionBarSize();
        findViewById(R.id.body).setPadding(0, flexibleSpaceAndToolbarHeight, 0, 0);
        mFlexibleSpaceView.getLayoutParams().height = flexibleSpaceAndToolbarHeight;

        // Waits for the title to be laid out so getHeight returns real values, then places the
        // header for the current scroll position; a restored scroll offset is therefore applied
        // too.
        ScrollUtils.addOnGlobalLayoutListener(mTitleView, new Runnable() {
            @Override
            public void run() {
                updateFlexibleSpaceText(scrollView.getCurrentScrollY());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        try{
            // getStringExtra returns null when the extra is absent; type.equals then throws, the
            // catch below logs it, and the screen stays in signup mode.
            type = getIntent().getStringExtra("type");
            if (type.equals("1")){
                // Table name and filter are concatenated into the SQL directly, with no arguments
                // bound.
                Cursor getInfo = db.getData("select * from "+DBHelper.USER+" where type=3");
                if (getInfo.getCount()>0){
                    mTitleView.setText("Profile");
                    // If several type=3 rows exist, the last one wins. Its id becomes
                    // user_id, which the update call needs.
                    while (getInfo.moveToNext()){
                        user_id = ""+getInfo.getString(getInfo.getColumnIndex("id"));
                        name.setText(""+getInfo.getString(getInfo.getColumnIndex("name")));
                        email.setText(""+getInfo.getString(getInfo.getColumnIndex("email")));
                        mobile.setText(""+getInfo.getString(getInfo.getColumnIndex("mobile")));
                        address.setText(""+getInfo.getString(getInfo.getColumnIndex("address")));
                        footer.setText(""+getInfo.getString(getInfo.getColumnIndex("footer")));
                        // Visibility changes run inside the loop, so the form only switches to
                        // update mode when at least one row was found. With no row, type "1" still
                        // shows the signup form.
                        signup_password_layout.setVisibility(View.GONE);
                        update.setVisibility(View.VISIBLE);
                        signup.setVisibility(View.GONE);
                    }
                }
                getInfo.close();
            }else if (type.equals("0")){
                Cursor getInfo = db.getData("select * from "+DBHelper.USER+" where type=3");
                if (getInfo.getCount()>0){
                    mTitleView.setText("Profile");
                    while (getInfo.moveToNext()){
                        name.setText(""+getInfo.getString(getInfo.getColumnIndex("name")));
                        email.setText(""+getInfo.getString(getInfo.getColumnIndex("email")));
                        mobile.setText(""+getInfo.getString(getInfo.getColumnIndex("mobile")));
                        address.setText(""+getInfo.getString(getInfo.getColumnIndex("address")));
                        footer.setText(""+getInfo.getString(getInfo.getColumnIndex("footer")));
                        signup_password_layout.setVisibility(View.GONE);
                        update.setVisibility(View.GONE);
                        signup.setVisibility(View.GONE);
                    }
                    // Disabling the fields and making them unfocusable blocks editing and also
                    // keeps the focus listeners above from opening the keyboard.
                    name.setEnabled(false);
                    email.setEnabled(false);
                    mobile.setEnabled(false);
                    address.setEnabled(false);
                    footer.setEnabled(false);
                    name.setFocusable(false);
                    email.setFocusable(false);
                    mobile.setFocusable(false);
                    address.setFocusable(false);
                    footer.setFocusable(false);
                }
                getInfo.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Resolves the theme's actionBarSize attribute to pixels. It returns -1 if the attribute
     * cannot be read, and that would shrink the header height computed in onCreate.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
        // Index 0 is the only attribute in actionBarSizeAttr.
        int indexOfAttrActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        // The TypedArray is recycled before returning, so only the int leaves this method.
        a.recycle();
        return actionBarSize;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow enabled in onCreate closes this screen like the cancel button
        // does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Every scroll step, including fling, recomputes the header from the absolute scroll
        // offset, so the result does not depend on earlier calls.
        updateFlexibleSpaceText(scrollY);
    }

    /**
     * Empty bodies: the callback interface requires these methods, but the header depends only on
     * the scroll offset.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
    private void updateFlexibleSpaceText(final int scrollY) {

        // The header moves up exactly as far as the content has scrolled.
        ViewHelper.setTranslationY(mFlexibleSpaceView, -scrollY);

        // Clamps scrollY into 0..mFlexibleSpaceHeight, so overscroll or scrolling past the header
        // leaves the title at its end state.
        int adjustedScrollY = (int) ScrollUtils.getFloat(scrollY, 0, mFlexibleSpaceHeight);
        // Example: header 200px, toolbar 56px gives maxScale = 144/56 ≈ 2.57, and scale runs from
        // ≈3.57 at scroll 0 down to 1 at scroll 200. A toolbar height of 0 before layout would
        // divide by zero, which is why the first call waits for layout.
        float maxScale = (float) (mFlexibleSpaceHeight - mToolbarView.getHeight()) / mToolbarView.getHeight();
        float scale = maxScale * (mFlexibleSpaceHeight - adjustedScrollY) / mFlexibleSpaceHeight + 1;
        // Pivot at the top-left corner so the title grows right and down from its left edge
        // instead of from its center.
        ViewHelper.setPivotX(mTitleView, 0);
        ViewHelper.setPivotY(mTitleView, 0);
        ViewHelper.setScaleX(mTitleView, scale);
        ViewHelper.setScaleY(mTitleView, scale);

        // Lowest title position that keeps the scaled text inside header plus toolbar. Example: 56
        // + 200 − (int)(20 × 3.57) = 256 − 71 = 185.
        float maxTitleTranslationY = mToolbarView.getHeight() + mFlexibleSpaceHeight - (int) (mTitleView.getHeight() * scale);
        // Interpolates linearly to 0 at full collapse. With the values above, scroll 100 gives
        // (int)(185 × 100 / 200) = 92.
        int titleTranslationY = (int) (maxTitleTranslationY * (mFlexibleSpaceHeight - adjustedScrollY) / mFlexibleSpaceHeight);
        ViewHelper.setTranslationY(mTitleView, titleTranslationY);
    }
}
