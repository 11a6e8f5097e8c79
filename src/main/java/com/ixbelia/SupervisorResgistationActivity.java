/*
 * Registers a new supervisor, edits an existing one, or shows the signed-in supervisor's profile
 * read-only, with a header title that shrinks as the form scrolls. onCreate wires the views, then
 * reads the "type" intent extra. For "1" it loads the record named by the "id" extra and shows the
 * Update button; for "0" it loads the current user by the stored UID and locks every field.
 * Otherwise the form stays in signup mode. Submit and Update validate the fields, call DBHelper,
 * and map its string result code to a toast. Scroll callbacks drive updateFlexibleSpaceText, which
 * moves and scales the title.
 */
package com.ixbelia;

import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.nineoldandroids.view.ViewHelper;

public class SupervisorResgistationActivity extends AppCompatActivity implements ObservableScrollViewCallbacks{
	
	EditText name, email, mobile, address, password, footer;
	RadioButton no, yes;
	DBHelper db;
	Button cancel, signup, update;
	MyPreferences myPreferences;
	/**
	 * Overwritten in onCreate with the "type" intent extra, so this default only lasts until that
	 * read.
	 */
	String type = "0";// 0 own profile (read only), 1 update
	/**
	 * Set only when a record is loaded in type "1" mode, and later passed to
	 * ServiceProviderUpdate; it stays null in every other mode.
	 */
	String supervisor_id;
    /**
     * The "0"/"1" value sent to the database is kept here, not read from the radio buttons at
     * submit time, so each path that changes the buttons must also update this field.
     */
    String archive_transection_type = "0"; // 0 for no 1 for yes
    LinearLayout main_linear, signup_password_layout;
    private View mToolbarView;
    private TextView mTitleView;
    private View mFlexibleSpaceView;
    /**
     * Pixel height of the collapsible header area; it is the scroll range over which the title
     * goes from its full size to toolbar size.
     */
    private int mFlexibleSpaceHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_resgistation);

        // Keeps the display on while this activity is in the foreground.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.db = new DBHelper(this);
        this.myPreferences = new MyPreferences(this);

        this.main_linear = (LinearLayout) findViewById(R.id.signup_main_linear);
        this.signup_password_layout = (LinearLayout) findViewById(R.id.signup_password_layout);

        this.mFlexibleSpaceView = findViewById(R.id.flexible_space);
        this.mTitleView = (TextView) findViewById(R.id.title);
        this.mTitleView.setText(getTitle());
        // The title is copied into the custom header TextView and then cleared from the action
        // bar, so it is only shown once.
        setTitle(null);

        this.mToolbarView = findViewById(R.id.toolbar);

        this.name = (EditText) findViewById(R.id.signup_username);
        this.password = (EditText) findViewById(R.id.signup_password);
        this.email = (EditText) findViewById(R.id.signup_email);
        this.mobile = (EditText) findViewById(R.id.signup_mobile);
        this.address = (EditText) findViewById(R.id.signup_address);
        this.footer = (EditText) findViewById(R.id.signup_footer);
        this.signup = (Button) findViewById(R.id.signup_submit);
        this.cancel = (Button) findViewById(R.id.signup_cancel);
        this.update = (Button) findViewById(R.id.signup_update);
        this.yes = (RadioButton) findViewById(R.id.signup_yes);
        this.no = (RadioButton) findViewById(R.id.signup_no);

        // The two radio buttons are not in a shared group, so exclusion is done by hand: checking
        // one unchecks the other. Only the checked event changes archive_transection_type; the
        // uncheck that follows does nothing.
        yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                if(isChecked)
                {
                    archive_transection_type = "1";
                    no.setChecked(false);
                }
            }
        });
        no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                if(isChecked)
                {
                    archive_transection_type = "0";
                    yes.setChecked(false);
                }
            }
        });

        // Each field swaps to the selected background and opens the keyboard on focus, and goes
        // back to the unselected background on blur. The same pattern repeats for every field
        // below.
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	name.setBackgroundResource(R.drawable.edittextview_selected_background);
		        	GlobalElements.showKeyboardWithFocus(name, SupervisorResgistationActivity.this);
		        } else {
		        	name.setBackgroundResource(R.drawable.edittextview_unselected_background);
		        }
		    }
		}); 
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	password.setBackgroundResource(R.drawable.edittextview_selected_background);
		        	GlobalElements.showKeyboardWithFocus(password, SupervisorResgistationActivity.this);
		        } else {
		        	password.setBackgroundResource(R.drawable.edittextview_unselected_background);
		        }
		    }
		});
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	email.setBackgroundResource(R.drawable.edittextview_selected_background);
		        	GlobalElements.showKeyboardWithFocus(email, SupervisorResgistationActivity.this);
		        } else {
		        	email.setBackgroundResource(R.drawable.edittextview_unselected_background);
		        }
		    }
		});
        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	mobile.setBackgroundResource(R.drawable.edittextview_selected_background);
		        	GlobalElements.showKeyboardWithFocus(mobile, SupervisorResgistationActivity.this);
		        } else {
		        	mobile.setBackgroundResource(R.drawable.edittextview_unselected_background);
		        }
		    }
		});
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	address.setBackgroundResource(R.drawable.edittextview_selected_background);
		        	GlobalElements.showKeyboardWithFocus(address, SupervisorResgistationActivity.this);
		        } else {
		        	address.setBackgroundResource(R.drawable.edittextview_unselected_background);
		        }
		    }
		});  
        footer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	footer.setBackgroundResource(R.drawable.edittextview_selected_background);
		        	GlobalElements.showKeyboardWithFocus(footer, SupervisorResgistationActivity.this);
		        } else {
		        	footer.setBackgroundResource(R.drawable.edittextview_unselected_background);
		        }
		    }
		});
        signup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so at most one field shows an
                // error per tap. For example, a blank name hides any password or email problems
                // until the name is filled in.
                if(!Validation.isValid(Validation.BLANK_CHECK, name.getText().toString())){
                    name.setError(getResources().getString(R.string.fullname_error) + "");
                }else if(!Validation.isValid(Validation.PASSWORD, password.getText().toString())){
                    password.setError(getResources().getString(R.string.password_error) + "");
                }else if(!Validation.isValid(Validation.EMAIL, email.getText().toString())){
                    email.setError(getResources().getString(R.string.email_error) + "");
                }else if(!Validation.isValid(Validation.UKMOBILE, mobile.getText().toString())){
                    mobile.setError(getResources().getString(R.string.mobile_error) + "");
                }else{
                    try {
                        // The literal "2" is the user type. It matches the type=2 filter the
                        // profile queries below use to find supervisor rows.
                        String result = db.ServiceProviderRegister(name.getText().toString(),
                                password.getText().toString(),
                                email.getText().toString(),
                                mobile.getText().toString(), address.getText().toString(), "2",
                                getResources().getString(R.string.supervisor_slug),
                                archive_transection_type, footer.getText().toString());
                        // This check is a separate if, not part of the else-if chain that follows.
                        // "0" gets a plain Toast, "1" shows success and closes the screen, and "2"
                        // to "4" show the name, email or mobile messages.
                        if(result.equals("0")){
                            Toast.makeText(getApplicationContext(), "Sory there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                        }if(result.equals("1")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_success) + "", true, Toaster.SUCCESS);
                            finish();
                        }else  if(result.equals("2")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_name) + "", true, Toaster.DANGER);
                        }else if(result.equals("3")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_email) + "", true, Toaster.DANGER);
                        }else if(result.equals("4")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_mobile) + "", true, Toaster.DANGER);
                        }
                    } catch (Exception e) {
                        // Any database exception is only logged, so the user gets no feedback and
                        // the form stays open.
                        e.printStackTrace();
                    }
                }
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password is not checked here because its layout is hidden whenever the Update
                // button is visible.
                if(!Validation.isValid(Validation.BLANK_CHECK, name.getText().toString())){
                    name.setError(getResources().getString(R.string.fullname_error) + "");
                }else if(!Validation.isValid(Validation.EMAIL, email.getText().toString())){
                    email.setError(getResources().getString(R.string.email_error) + "");
                }else if(!Validation.isValid(Validation.UKMOBILE, mobile.getText().toString())){
                    mobile.setError(getResources().getString(R.string.mobile_error) + "");
                }else{
                    try {
                        // supervisor_id comes from the record loaded in type "1" mode. The
                        // password is not passed, so an update never touches it.
                        String result = db.ServiceProviderUpdate(supervisor_id, name.getText().toString(),
                                email.getText().toString(), mobile.getText().toString(),
                                address.getText().toString(), archive_transection_type, footer.getText().toString());
                        // Same result-code mapping as signup, except that "0" shows the
                        // serviceProvidorReg_error message through Toaster.
                        if(result.equals("0")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_error) + "", true, Toaster.DANGER);
                        }if(result.equals("1")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_update_success) + "", true, Toaster.SUCCESS);
                            finish();
                        }else  if(result.equals("2")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_name) + "", true, Toaster.DANGER);
                        }else if(result.equals("3")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_email) + "", true, Toaster.DANGER);
                        }else if(result.equals("4")){
                            Toaster.show(SupervisorResgistationActivity.this, getResources().getString(R.string.serviceProvidorReg_mobile) + "", true, Toaster.DANGER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Scrollable
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        // The body is padded by header height plus action bar height, so the first field starts
        // below the header overlay and the toolbar.
        this.mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);

        View mBody = findViewById(R.id.body);
        mBody.setPadding(0, this.mFlexibleSpaceHeight + getActionBarSize(), 0, 0);
        mFlexibleSpaceView.getLayoutParams().height = this.mFlexibleSpaceHeight + getActionBarSize() ;
        // Runs after layout, when the title and toolbar have real heights. Before that,
        // getHeight() returns 0 and the scale math would divide by zero.
        ScrollUtils.addOnGlobalLayoutListener(mTitleView, new Runnable() {
            @Override
            public void run() {
                updateFlexibleSpaceText(scrollView.getCurrentScrollY());
            }
        });
        this.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
		try {
			Intent i = getIntent();
			// If the extra is missing, type becomes null and the equals call below throws. The
			// outer catch swallows that, and the screen stays in its signup layout.
			type = i.getStringExtra("type");
			if(type.equals("1")){
				String supervisor_idx = i.getStringExtra("id");
				// quotes are doubled so the id cannot break out of the SQL literal
				Cursor updateCursr = db.getData("select * from " + DBHelper.USER + " where type=2 and id='"+String.valueOf(supervisor_idx).replace("'", "''")+"'");
				try {
                // The id filter should match at most one row. If nothing matches, the form stays
                // in signup mode with the Submit button.
                if (updateCursr.getCount() > 0) {
                    mTitleView.setText("Profile");
					while(updateCursr.moveToNext()){
						// Only the edit mode keeps the id, because only the Update path needs it.
						supervisor_id = "" + updateCursr.getString(updateCursr.getColumnIndex("id"));
						name.setText("" + updateCursr.getString(updateCursr.getColumnIndex("name")));
						email.setText("" + updateCursr.getString(updateCursr.getColumnIndex("email")));
						mobile.setText("" + updateCursr.getString(updateCursr.getColumnIndex("mobile")));
						address.setText("" + updateCursr.getString(updateCursr.getColumnIndex("address")));
						footer.setText("" + updateCursr.getString(updateCursr.getColumnIndex("footer")));

                        // check the data is 1 for yes else no
                        if (updateCursr.getString(updateCursr.getColumnIndex("archive_transection")).equals("1")) {
                            archive_transection_type = "1";
                            yes.setChecked(true);
                            no.setChecked(false);
                        }else{
                            archive_transection_type = "0";
                            no.setChecked(true);
                            yes.setChecked(false);
                        }

						// Turns the signup layout into the edit layout: password hidden, Update
						// shown, Submit hidden.
						signup_password_layout.setVisibility(View.GONE);
						update.setVisibility(View.VISIBLE);
						signup.setVisibility(View.GONE);
					}
				}
				} finally {
					updateCursr.close();
				}
			}else if(type.equals("0")){
				// Read-only mode: the row is looked up by the UID stored in preferences, not by an
				// intent extra, so it always shows the signed-in user.
				Cursor updateCursr = db.getData("select * from " + DBHelper.USER + " where type=2 and id='"+String.valueOf(myPreferences.getPreferences(MyPreferences.UID)).replace("'", "''")+"'");
				try {
				if (updateCursr.getCount() > 0) {
                    mTitleView.setText("Profile");
					while(updateCursr.moveToNext()){
						name.setText("" + updateCursr.getString(updateCursr.getColumnIndex("name")));
						email.setText("" + updateCursr.getString(updateCursr.getColumnIndex("email")));
						mobile.setText("" + updateCursr.getString(updateCursr.getColumnIndex("mobile")));
						address.setText("" + updateCursr.getString(updateCursr.getColumnIndex("address")));
						footer.setText("" + updateCursr.getString(updateCursr.getColumnIndex("footer")));

                        // check the data is 1 for yes else no
                        if (updateCursr.getString(updateCursr.getColumnIndex("archive_transection")).equals("1")) {
                            archive_transection_type = "1";
                            yes.setChecked(true);
                            no.setChecked(false);
                        }else{
                            archive_transection_type = "0";
                            no.setChecked(true);
                            yes.setChecked(false);
                        }
                        // Makes the radio buttons unclickable so the archive choice can't be
                        // changed in this mode.
                        no.setClickable(false);
                        yes.setClickable(false);
						signup_password_layout.setVisibility(View.GONE);
						// No action button is left visible here; only Cancel and the Up arrow
						// leave the screen.
						update.setVisibility(View.GONE);
						signup.setVisibility(View.GONE);
					}
					
					// Disable all form fields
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
				} finally {
					updateCursr.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Reads the theme's actionBarSize attribute in pixels, or returns -1 if it has no dimension.
     * The TypedArray is recycled before returning, as the framework requires.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        a.recycle();
        return actionBarSize;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes the screen, the same as Cancel.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        updateFlexibleSpaceText(scrollY);
    }

    /**
     * Required by ObservableScrollViewCallbacks. Touch-down and release need no handling here.
     */
    @Override
    public void onDownMotionEvent() {

    }
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }
    /**
     * Recomputes the header from the scroll offset alone, so it can be called at any time and
     * gives the same result for the same scrollY.
     */
    private void updateFlexibleSpaceText(int scrollY) {
        // Translate overlay
        ViewHelper.setTranslationY(mFlexibleSpaceView, -scrollY);

        // Clamps scrollY to 0..mFlexibleSpaceHeight, so the title stops changing once the header
        // has fully collapsed.
        int clampedScrollY = (int) ScrollUtils.getFloat(scrollY, 0, mFlexibleSpaceHeight);
        // Extra scale at the top, relative to the toolbar height. For example, a 200 px header
        // with a 56 px toolbar gives (200-56)/56 ≈ 2.57.
        float maxScaleDelta = (float) (mFlexibleSpaceHeight - mToolbarView.getHeight()) / mToolbarView.getHeight();
        float flexibleRange = mFlexibleSpaceHeight;

        // Scale title text
        ViewHelper.setPivotX(mTitleView, 0);
        ViewHelper.setPivotY(mTitleView, 0);
        // Goes linearly from maxScaleDelta+1 at scroll 0 to 1 at full collapse. With the numbers
        // above: about 3.57 at scrollY 0, about 2.29 at 100, and 1.0 at 200 or more.
        float titleScale = maxScaleDelta * (flexibleRange - clampedScrollY) / flexibleRange + 1;
        ViewHelper.setScaleX(mTitleView, titleScale);
        ViewHelper.setScaleY(mTitleView, titleScale);

        // Translate title text
        float maxTitleTranslationY = mToolbarView.getHeight() + mFlexibleSpaceHeight - (int) (mTitleView.getHeight() * titleScale);
        // Shrinks to 0 as the scroll nears the header height. In the example: 185 px at scrollY 0,
        // about 92 at 100, and 0 at 200, where the title sits in the toolbar.
        int titleTranslationY = (int) (maxTitleTranslationY * (flexibleRange - clampedScrollY) / flexibleRange);
        ViewHelper.setTranslationY(mTitleView, titleTranslationY);
    }
}
