/*
 * Signs a user in against the local user table and opens the dashboard. onCreate inflates the
 * layout, binds the views, and then creates the DBHelper and MyPreferences that the login handler
 * uses. On a valid form, the handler blanks the previous user's preference keys, looks up a row
 * matching the name and password, copies its columns into preferences, and starts
 * DashboardActivity in a fresh task. With no match, it shows an error toast and empties the
 * password field. The sign-up button opens the registration screen.
 */
package com.ixbelia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.loginEmail)
    EditText loginEmail;
    @BindView(R.id.loginPassword)
    EditText loginPassword;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.loginSignBtn)
    Button loginSignBtn;
    @BindView(R.id.loginForgotPassword)
    TextView loginForgotPassword;
    @BindView(R.id.loginMainLayout)
    LinearLayout loginMainLayout;
    MyPreferences myPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the display awake while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must follow setContentView, because binding looks up the view ids in the inflated
        // layout.
        ButterKnife.bind(this);
        db = new DBHelper(this);
        myPreferences = new MyPreferences(this);

        // Both fields follow the same pattern: a highlighted background and the soft keyboard on
        // focus, and the plain background on blur.
        loginEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    loginEmail.setBackgroundResource(R.drawable.edittextview_selected_background);
                    showKeyboardWithFocus(loginEmail, LoginActivity.this);
                }else {
                    loginEmail.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }

            }
        });

        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    loginPassword.setBackgroundResource(R.drawable.edittextview_selected_background);
                    showKeyboardWithFocus(loginPassword, LoginActivity.this);
                }else {
                    loginPassword.setBackgroundResource(R.drawable.edittextview_unselected_background);
                }

            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and each returns on failure, so only one error is shown
                // at a time. The name is only checked for being non-blank, while the password must
                // pass the Validation.PASSWORD rule.
                if (!Validation.isValid(Validation.BLANK_CHECK, loginEmail.getText().toString())) {
                    loginEmail.setError("" + getResources().getString(R.string.fullname_error));
                    return;
                }
               else if (!Validation.isValid(Validation.PASSWORD, loginPassword.getText().toString())) {
                    loginPassword.setError("" + getResources().getString(R.string.password_error));
                    return;
                }

                else {
                    try {
                        // the previous user's keys go; the device's setup and the restaurant partner's session stay
                        for (String key : new String[]{MyPreferences.UID, MyPreferences.UNAME, MyPreferences.UTYPE, MyPreferences.UTYPE_SLUG,
                                MyPreferences.UAddress, MyPreferences.Footer, MyPreferences.superviser_islogin, MyPreferences.admin_islogin}) {
                            // The keys are blanked before the query runs, so a failed or throwing
                            // lookup still leaves no user stored.
                            myPreferences.setPreferences(key, "");
                        }

                    // sqlEscapeString wraps each value in single quotes and doubles any quotes
                    // inside it, so the typed text is compared as a literal. For example, O'Neil
                    // becomes 'O''Neil'.
                    Cursor cursor = db.getData("select * from "+DBHelper.USER+" where name="+ DatabaseUtils.sqlEscapeString(loginEmail.getText().toString())+" and password="+ DatabaseUtils.sqlEscapeString(loginPassword.getText().toString()));
                    if (cursor.getCount()>0){
                        // Each matching row overwrites the same keys and starts the dashboard, so
                        // the values of the last row read are the ones that remain.
                        while (cursor.moveToNext()) {
                            myPreferences.setPreferences(MyPreferences.UID,  cursor.getString(cursor.getColumnIndex("id")));
                            myPreferences.setPreferences(MyPreferences.UNAME,  cursor.getString(cursor.getColumnIndex("name")));
                            myPreferences.setPreferences(MyPreferences.UTYPE,  cursor.getString(cursor.getColumnIndex("type")));
                            myPreferences.setPreferences(MyPreferences.UTYPE_SLUG,  cursor.getString(cursor.getColumnIndex("type_slug")));
                            myPreferences.setPreferences(MyPreferences.UAddress,  cursor.getString(cursor.getColumnIndex("address")));
                            myPreferences.setPreferences(MyPreferences.Footer,  cursor.getString(cursor.getColumnIndex("footer")));
                            Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this screen and everything
                            // beneath it from the back stack, so Back on the dashboard does not
                            // return to the login form.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }
                    }else{
                        Toaster.show(LoginActivity.this, "User name or password wrong",true,Toaster.DANGER);
                        // Only the password is cleared; the typed name stays so the user can
                        // retry.
                        loginPassword.setText("");
                    }
                    // Reached on both branches, so the cursor is closed whether or not a row
                    // matched, as long as nothing above threw.
                    cursor.close();





                    }catch (Exception e){
                        // Any exception from the lookup or the preference writes is printed, and
                        // the screen stays as it is.
                        e.printStackTrace();
                    }
                }



            }
        });

        loginSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ServiceProvidorRegisterActivity.class);
                // This screen is not finished, so Back from registration returns to the login
                // form.
                intent.putExtra("type","0");
                startActivity(intent);

            }
        });
    }


    /**
     * Same steps as GlobalElements.showKeyboardWithFocus: focus the view, ask the input method to
     * show the keyboard, and mark the window's soft input as visible. Exceptions are printed and
     * ignored.
     */
    public static void showKeyboardWithFocus(final View view, final Activity activity){
        try {
            view.requestFocus();
            InputMethodManager imgr = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared last but assigned in onCreate before any listener can run, so the login handler
     * always sees a DBHelper.
     */
    DBHelper db;
}
