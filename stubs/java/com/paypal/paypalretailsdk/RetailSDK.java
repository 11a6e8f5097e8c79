// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served). Signing in is PayPal's part:
// the host's sign-in service issues an access token for an account (registerAccount); initializeMerchant
// accepts a credential carrying such a token. Callbacks come on the caller's thread.
package com.paypal.paypalretailsdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RetailSDK {
    public interface AppState {
        Activity getCurrentActivity();

        boolean getIsTabletMode();
    }

    public interface MerchantInitializedCallback {
        void merchantInitialized(RetailSDKException error, Merchant merchant);
    }

    static final Map<String, String> accounts = new HashMap<>();
    static AppState appState;
    static Merchant merchant;
    static DeviceManager deviceManager;

    /** Host's part: the sign-in service issued accessToken for the merchant with this e-mail. */
    public static void registerAccount(String accessToken, String email) {
        accounts.put(accessToken, email);
    }

    public static void initialize(Context context, AppState state, AppInfo info) throws RetailSDKException {
        appState = state;
        if (deviceManager == null) deviceManager = new DeviceManager();
    }

    public static void initializeMerchant(SdkCredential credential, MerchantInitializedCallback callback) {
        String email = credential.accessToken == null ? null : accounts.get(credential.accessToken);
        merchant = email == null ? null : new Merchant(email);
        callback.merchantInitialized(email == null ? new RetailSDKException("Invalid access token") : null, merchant);
    }

    public static DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
