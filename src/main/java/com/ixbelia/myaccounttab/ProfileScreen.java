/*
 * Prefills three fields from the values My Account passes, checks the trimmed edits on the device,
 * then sends them with the stored user id. Success shows the server's text and closes the screen,
 * while failure keeps it open for another try. The progress dialog shown before the request is
 * closed by both callbacks.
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
 * Edits the restaurant partner's profile that My Account shows (extras "name", "email", "phone")
 * and sends it with action "EditStoreDetail".
 */
public class ProfileScreen extends BaseActivity implements ServerListener {

    EditText nameEditText, emailEditText, phoneEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen);
        setActionBarTitle("Edit Profile");
        showBackArrow();
        nameEditText = findViewById(R.id.profileName);
        emailEditText = findViewById(R.id.profileEmail);
        phoneEditText = findViewById(R.id.profilePhone);
        nameEditText.setText(getIntent().getStringExtra("name"));
        emailEditText.setText(getIntent().getStringExtra("email"));
        phoneEditText.setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.profileSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces counts as empty, and stray
                // spaces around the email do not fail validEmail.
                String name = nameEditText.getText().toString().trim(), email = emailEditText.getText().toString().trim(),
                        phone = phoneEditText.getText().toString().trim();
                // The checks run in field order and stop at the first failure, so only one toast
                // shows per tap; the internet check comes last, so a bad field is reported without
                // any network.
                if (name.isEmpty()) {
                    toast("Please enter your name");
                } else if (!validEmail(email)) {
                    toast("Please enter a valid email");
                } else if (phone.isEmpty()) {
                    toast("Please enter your mobile number");
                } else if (checkInternet()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "EditStoreDetail");
                    params.put("user_id", LoginSession.getInstance(ProfileScreen.this).getuserid());
                    params.put("name", name);
                    params.put("email", email);
                    // The phone goes under the key "mobile", the same key ProfileDetails reads
                    // from the store details reply.
                    params.put("mobile", phone);
                    showProgressDialog();
                    ServerRequest.getInstance(ProfileScreen.this).createRequest(ProfileScreen.this, params, RequestID.REQ_EDIT_PROFILE);
                } else {
                    noInternetAlertDialog();
                }
            }
        });
    }

    /**
     * Closes without calling setResult, so the edited values reach other screens only through the
     * server.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {
        hideProgressDialog();
        toast(String.valueOf(result));
        finish();
    }

    @Override
    public void onFailure(String errorMessage, RequestID id) {
        hideProgressDialog();
        toast(errorMessage);
    }
}
