/*
 * Lets a service provider create an account or, when started with a "type" extra of "1", edit
 * their stored profile and a set of four secret key values. onCreate binds the form, installs
 * validation-then-database handlers on the signup, update and cancel buttons, and finally reads
 * the launch mode into the shared type field, which the cancel handler reads later. DBHelper
 * returns short string codes that the handlers map to toast messages. The scroll view reports its
 * offset through the callback interface, and updateFlexibleSpaceText uses it to slide the header
 * and shrink the title toward toolbar size.
 */
package com.ixbelia;

import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Implements ObservableScrollViewCallbacks so the scroll view can push each new vertical offset
 * into onScrollChanged.
 */
public class ServiceProvidorRegisterActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

    LinearLayout main_linear, signup_password_layout;
    private View mFlexibleSpaceView, mToolbarView;
    /**
     * Pixel height of the collapsible header, read once from resources; it is the range over which
     * the title animation runs.
     */
    private int mFlexibleSpaceHeight;
    private TextView mTitleView;
    EditText name, password, email, mobile, address, footer;
    Button signup, cancel, update;
    DBHelper db;
    /**
     * Launch mode shared between onCreate and the cancel handler: "0" means registration, and "1"
     * means profile editing, where cancel opens the secret dialog instead of closing.
     */
    String type = "0";
    MyPreferences myPreferences;
    /**
     * Kept as a field so the dialog's own button listeners, created before the dialog exists, can
     * dismiss it; it is assigned before show(), so any click sees the instance.
     */
    AlertDialog buildInfosDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_providor_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both helpers must exist before the click handlers and the profile load below use them.
        db = new DBHelper(this);
        myPreferences = new MyPreferences(this);

        main_linear = (LinearLayout) findViewById(R.id.signup_main_linear);
        signup_password_layout = (LinearLayout) findViewById(R.id.signup_password_layout);

        mFlexibleSpaceView = findViewById(R.id.flexible_space);
        mTitleView = (TextView) findViewById(R.id.title);
        // Moves the activity title into the custom large title view and clears the action bar
        // title so the text is not drawn twice.
        mTitleView.setText(getTitle());
        setTitle(null);
        mToolbarView = findViewById(R.id.toolbar);

        name = (EditText) findViewById(R.id.signup_username);
        password = (EditText) findViewById(R.id.signup_password);
        email = (EditText) findViewById(R.id.signup_email);
        mobile = (EditText) findViewById(R.id.signup_mobile);
        address = (EditText) findViewById(R.id.signup_address);
        footer = (EditText) findViewById(R.id.signup_footer);
        signup = (Button) findViewById(R.id.signup_submit);
        cancel = (Button) findViewById(R.id.signup_cancel);
        update = (Button) findViewById(R.id.signup_update);

        // Each of the six form fields gets the same focus handling: highlight background and raise
        // the keyboard on focus, plain background on blur.
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    name.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(name, ServiceProvidorRegisterActivity.this);
                } else {
                    name.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    password.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(password, ServiceProvidorRegisterActivity.this);
                } else {
                    password.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    email.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(email, ServiceProvidorRegisterActivity.this);
                } else {
                    email.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });

        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mobile.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(mobile, ServiceProvidorRegisterActivity.this);
                } else {
                    mobile.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });

        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    address.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(address, ServiceProvidorRegisterActivity.this);
                } else {
                    address.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });

        footer.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    footer.setBackgroundResource(R.drawable.edittextview_selected_background);
                    GlobalElements.showKeyboardWithFocus(footer, ServiceProvidorRegisterActivity.this);
                } else {
                    footer.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first invalid field, in the order name, password, email,
                // mobile, so only one error shows at a time; address and footer are not validated.
                if (!Validation.isValid(Validation.BLANK_CHECK, name.getText().toString())) {
                    name.setError("" + getResources().getString(R.string.fullname_error));
                } else if (!Validation.isValid(Validation.PASSWORD, password.getText().toString())) {
                    password.setError("" + getResources().getString(R.string.password_error));
                } else if (!Validation.isValid(Validation.EMAIL, email.getText().toString())) {
                    email.setError("" + getResources().getString(R.string.email_error));
                } else if (!Validation.isValid(Validation.UKMOBILE, mobile.getText().toString())) {
                    mobile.setError("" + getResources().getString(R.string.mobile_error));
                } else {
                    try {

                        // The result code drives the branches below: "0" is a generic error, "1"
                        // success, and "2", "3" and "4" select the name, email and mobile
                        // messages; any other value shows nothing.
                        String msg = db.ServiceProviderRegister(name.getText().toString(), password.getText().toString(),
                                email.getText().toString(), mobile.getText().toString(), address.getText().toString(),
                                "1", "" + getResources().getString(R.string.service_provider_slug), "0", footer.getText().toString());
                        if (msg.equals("0")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_error), true, Toaster.DANGER);
                        }

                        if (msg.equals("1")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_success), true, Toaster.SUCCESS);
                            Intent intent = new Intent(ServiceProvidorRegisterActivity.this, LoginActivity.class);
                            // CLEAR_TASK with NEW_TASK makes the login screen the root of a fresh
                            // task, so Back cannot return to this finished form.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else if (msg.equals("2")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_name), true, Toaster.DANGER);
                        } else if (msg.equals("3")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_email), true, Toaster.DANGER);
                        } else if (msg.equals("4")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_mobile), true, Toaster.DANGER);
                        }

                    } catch (Exception e) {
                        // Failures are only logged; the user sees no message and stays on the
                        // form.
                        e.printStackTrace();
                    }
                }
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same chain as signup but without the password check, because profile mode hides
                // the password field.
                if (!Validation.isValid(Validation.BLANK_CHECK, name.getText().toString())) {
                    name.setError("" + getResources().getString(R.string.fullname_error));
                } else if (!Validation.isValid(Validation.EMAIL, email.getText().toString())) {
                    email.setError("" + getResources().getString(R.string.email_error));
                } else if (!Validation.isValid(Validation.UKMOBILE, mobile.getText().toString())) {
                    mobile.setError("" + getResources().getString(R.string.mobile_error));
                } else {
                    try {

                        // The logged-in user's id from preferences selects the row to change; the
                        // password is not passed and so is not changed here.
                        String msg = db.ServiceProviderUpdate(myPreferences.getPreferences(MyPreferences.UID), name.getText().toString(),
                                email.getText().toString(), mobile.getText().toString(), address.getText().toString(),
                                "0", footer.getText().toString());
                        if (msg.equals("0")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_error), true, Toaster.DANGER);
                        }

                        if (msg.equals("1")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_update_success), true, Toaster.SUCCESS);
                            // On success the screen just closes, returning to whatever opened it
                            // instead of starting a new task.
                            finish();
                        } else if (msg.equals("2")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_name), true, Toaster.DANGER);
                        } else if (msg.equals("3")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_email), true, Toaster.DANGER);
                        } else if (msg.equals("4")) {
                            Toaster.show(ServiceProvidorRegisterActivity.this, "" + getResources().getString(R.string.serviceProvidorReg_mobile), true, Toaster.DANGER);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        // The two heights are summed so the body starts below both the header and the toolbar; for
        // example, a 200px header and a 56px action bar give 256px of top padding and a 256px-tall
        // header view.
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);

        int mFlexibleSpaceAndToolbarHeight = mFlexibleSpaceHeight + getActionBarSize();

        findViewById(R.id.body).setPadding(0, mFlexibleSpaceAndToolbarHeight, 0, 0);
        mFlexibleSpaceView.getLayoutParams().height = mFlexibleSpaceAndToolbarHeight;

        // Runs the first title update only after layout, because before layout the toolbar and
        // title heights are 0, and updateFlexibleSpaceText divides by the toolbar height.
        ScrollUtils.addOnGlobalLayoutListener(mTitleView, new Runnable() {
            @Override
            public void run() {
                updateFlexibleSpaceText(scrollView.getCurrentScrollY());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In registration mode cancel just closes; in profile mode the button is
                // relabelled and opens the secret key editor instead.
                if (type.equals("0")) {
                    finish();
                } else {
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(ServiceProvidorRegisterActivity.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View dialogView = layoutInflater.inflate(R.layout.dialog_secrate, null);
                    dialogBuilder.setView(dialogView);
                    ImageView dialogSecrateCancle = (ImageView) dialogView.findViewById(R.id.dialogSecrateCancle);
                    Button dialogSecrateSave = (Button) dialogView.findViewById(R.id.dialogSecrateSave);

                    final EditText key_1 = (EditText) dialogView.findViewById(R.id.dialogSecrateKey_1);
                    final EditText key_2 = (EditText) dialogView.findViewById(R.id.dialogSecrateKey_2);
                    final EditText key_3 = (EditText) dialogView.findViewById(R.id.dialogSecrateKey_3);
                    final EditText key_4 = (EditText) dialogView.findViewById(R.id.dialogSecrateKey_4);

                    try {
                        // Loads every row of the secret table; because each row overwrites the
                        // four fields, the last row read is what the dialog shows, and an empty
                        // table leaves the fields blank.
                        Cursor rsdata = db.getData("select * from " + db.SECRATE + " ");
                        if (rsdata.getCount() > 0) {
                            while (rsdata.moveToNext()) {
                                key_1.setText("" + (rsdata.getString(rsdata.getColumnIndex("key_1"))));
                                key_2.setText("" + (rsdata.getString(rsdata.getColumnIndex("key_2"))));
                                key_3.setText("" + (rsdata.getString(rsdata.getColumnIndex("key_3"))));
                                key_4.setText("" + (rsdata.getString(rsdata.getColumnIndex("statement_descriptor"))));
                            }
                        }
                        rsdata.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The dialog fields repeat the form's focus behaviour so they look and act the
                    // same.
                    key_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                key_1.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(key_1, ServiceProvidorRegisterActivity.this);
                            } else {
                                key_1.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    key_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                key_2.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(key_2, ServiceProvidorRegisterActivity.this);
                            } else {
                                key_2.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    key_3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                key_3.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(key_3, ServiceProvidorRegisterActivity.this);
                            } else {
                                key_3.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    key_4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                key_4.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(key_4, ServiceProvidorRegisterActivity.this);
                            } else {
                                key_4.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });

                    dialogSecrateSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // All four parts must be non-blank, checked in order, with only the
                            // first empty one flagged.
                            if (!Validation.isValid(Validation.BLANK_CHECK, key_1.getText().toString())) {
                                key_1.setError("" + getResources().getString(R.string.part_1_error));
                            } else if (!Validation.isValid(Validation.BLANK_CHECK, key_2.getText().toString())) {
                                key_2.setError("" + getResources().getString(R.string.part_2_error));
                            } else if (!Validation.isValid(Validation.BLANK_CHECK, key_3.getText().toString())) {
                                key_3.setError("" + getResources().getString(R.string.part_3_error));
                            } else if (!Validation.isValid(Validation.BLANK_CHECK, key_4.getText().toString())) {
                                key_4.setError("" + getResources().getString(R.string.part_4_error));
                            } else {
                                // Code "1" means inserted and "2" means updated, and both close
                                // the dialog; "0" shows a toast but leaves the dialog open.
                                String msg = db.SecrateKey(key_1.getText().toString(), key_2.getText().toString(), key_3.getText().toString(), key_4.getText().toString());
                                if (msg.equals("0")) {
                                    Toaster.show(ServiceProvidorRegisterActivity.this, "ok", true, Toaster.SUCCESS);
                                } else if (msg.equals("1")) {
                                    Toaster.show(ServiceProvidorRegisterActivity.this, "Insert Successfully", true, Toaster.SUCCESS);
                                    buildInfosDialog.dismiss();
                                } else if (msg.equals("2")) {
                                    Toaster.show(ServiceProvidorRegisterActivity.this, "Update Successfully", true, Toaster.SUCCESS);
                                    buildInfosDialog.dismiss();
                                }
                            }
                        }
                    });

                    dialogSecrateCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buildInfosDialog.dismiss();
                        }
                    });

                    buildInfosDialog = dialogBuilder.create();
                    // Not cancelable, so the dialog closes only through the cancel icon or a save
                    // returning "1" or "2"; Back and outside touches are ignored.
                    buildInfosDialog.setCancelable(false);
                    buildInfosDialog.show();
                }
            }
        });

        // Runs after all listeners are set, so the mode chosen here is what the cancel handler
        // sees on its first click.
        try {
            type = getIntent().
                    getStringExtra("type");
            if (type.equals("1")) {
                mTitleView.setText("Service provider Profile");
                // Looks up the signed-in user's row by the id kept in preferences and copies its
                // columns into the form.
                Cursor rsdata = db.getData("select * from " + db.USER + " where id='" + myPreferences.getPreferences(myPreferences.UID) + "'");
                if (rsdata.getCount() > 0) {
                    while (rsdata.moveToNext()) {
                        name.setText("" + (rsdata.getString(rsdata.getColumnIndex("name"))));
                        email.setText("" + (rsdata.getString(rsdata.getColumnIndex("email"))));
                        mobile.setText("" + (rsdata.getString(rsdata.getColumnIndex("mobile"))));
                        address.setText("" + (rsdata.getString(rsdata.getColumnIndex("address"))));
                        footer.setText("" + (rsdata.getString(rsdata.getColumnIndex("footer"))));
                        // These visibility and label switches sit inside the row loop, so they
                        // happen only when a matching row is found; with no row the screen keeps
                        // the registration layout.
                        signup_password_layout.setVisibility(View.GONE);
                        update.setVisibility(View.VISIBLE);
                        signup.setVisibility(View.GONE);
                        cancel.setText("" + getResources().getString(R.string.change_secrate));
                    }
                }
                rsdata.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every scroll step; forwarding the raw offset keeps the header and title in step
     * with the content.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        updateFlexibleSpaceText(scrollY);
    }

    /**
     * Left empty because touch-down needs no handling; the interface still requires the method.
     */
    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Left empty as well; the header follows only the scroll offset, not gesture start or end.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Example with a 200px header, 56px toolbar and 40px title: maxScale = 144/56 ≈ 2.571. At
     * scrollY 0 the title is scaled 3.571x and moved down (int)(256 - 142) = 114px. At scrollY 100
     * it is scaled 2.286x and moved (int)(165 * 100 / 200) = 82px. From 200 on, the title sits at
     * scale 1 with no offset.
     */
    private void updateFlexibleSpaceText(int scrollY) {
        // The header view moves up by the full, unclamped offset, so it scrolls away with the
        // content.
        ViewHelper.setTranslationY(mFlexibleSpaceView, -scrollY);
        // Clamps to 0..header height, so overscroll or scrolling past the header cannot push the
        // scale below 1 or above its maximum.
        int adjustedScrollY = (int) ScrollUtils.getFloat(scrollY, 0, mFlexibleSpaceHeight);
        // The cast makes this a float division; the result is how many extra toolbar heights the
        // header has, which becomes the largest extra scale.
        float maxScale = (float) (mFlexibleSpaceHeight - mToolbarView.getHeight()) / mToolbarView.getHeight();
        float scale = maxScale * (mFlexibleSpaceHeight - adjustedScrollY) / mFlexibleSpaceHeight;
        // A top-left pivot makes scaling grow right and down from the title's left edge, so it
        // stays aligned while shrinking.
        ViewHelper.setPivotX(mTitleView, 0);
        ViewHelper.setPivotY(mTitleView, 0);
        ViewHelper.setScaleX(mTitleView, 1 + scale);
        ViewHelper.setScaleY(mTitleView, 1 + scale);
        // Space left below the scaled title inside header plus toolbar; moving the title by this
        // amount puts its bottom at the header's bottom when fully expanded.
        float maxTitleTranslationY = mToolbarView.getHeight() + mFlexibleSpaceHeight - (int) (mTitleView.getHeight() * (1 + scale));
        // Interpolates linearly from that full offset down to 0 as the clamped scroll reaches the
        // header height.
        int titleTranslationY = (int) (maxTitleTranslationY * (mFlexibleSpaceHeight - adjustedScrollY) / mFlexibleSpaceHeight);
        ViewHelper.setTranslationY(mTitleView, titleTranslationY);
    }

    /**
     * Reads the theme's actionBarSize dimension in pixels and returns -1 when the attribute has no
     * value; this method decides the extra top spacing added in onCreate.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        // A new TypedValue's data field is 0, so this asks for the attribute from the current
        // theme rather than from a specific style.
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        // The TypedArray must be recycled after reading so it can be reused; it is not touched
        // after this.
        a.recycle();
        return actionBarSize;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way cancel does in registration mode;
        // other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
