/*
 * Checks the current password, the new one and its repeat on the device, then sends the current
 * and new passwords with the stored user id. When the server replies, the screen shows the reply's
 * text and closes. The progress dialog opened before the request is closed by both onSuccess and
 * onFailure.
 */
package com.ixbelia.myaccounttab;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the restaurant partner's login password with action "StoreChangePassword"; the new
 * password is typed twice.
 */
public class ChangePasswordScreen extends BaseActivity implements ServerListener {

    EditText oldPasswordEditText, newPasswordEditText, confirmPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_screen);
        setActionBarTitle("Change Password");
        showBackArrow();
        oldPasswordEditText = findViewById(R.id.oldPassword);
        newPasswordEditText = findViewById(R.id.newPassword);
        confirmPasswordEditText = findViewById(R.id.confirmPassword);
        findViewById(R.id.changePasswordSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passwords are not trimmed, so spaces count as characters, and a password
                // made only of spaces passes the empty check.
                String oldPassword = oldPasswordEditText.getText().toString(), newPassword = newPasswordEditText.getText().toString();
                if (oldPassword.isEmpty()) {
                    toast("Please enter your current password");
                } else if (newPassword.isEmpty()) {
                    toast("Please enter a new password");
                } else if (!newPassword.equals(confirmPasswordEditText.getText().toString())) {
                    toast("Passwords do not match");
                } else if (checkInternet()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "StoreChangePassword");
                    params.put("user_id", LoginSession.getInstance(ChangePasswordScreen.this).getuserid());
                    params.put("old_password", oldPassword);
                    params.put("new_password", newPassword);
                    showProgressDialog();
                    ServerRequest.getInstance(ChangePasswordScreen.this).createRequest(ChangePasswordScreen.this, params, RequestID.REQ_CHANGE_PASSWORD);
                } else {
                    noInternetAlertDialog();
                }
            }
        });
    }

    /**
     * Shows the reply through String.valueOf and closes the screen; only a successful reply closes
     * it.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {
        hideProgressDialog();
        toast(String.valueOf(result));
        finish();
    }

    /**
     * Leaves the screen open with the typed values, so the user can correct them and tap save
     * again.
     */
    @Override
    public void onFailure(String errorMessage, RequestID id) {
        hideProgressDialog();
        toast(errorMessage);
    }
}
