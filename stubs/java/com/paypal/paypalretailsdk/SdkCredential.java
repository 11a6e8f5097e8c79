// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served): the environment and access
// token a merchant signs in with, plus the address that renews the token.
package com.paypal.paypalretailsdk;

public class SdkCredential {
    final String environment, accessToken;
    String refreshUrl;

    public SdkCredential(String environment, String accessToken) {
        this.environment = environment;
        this.accessToken = accessToken;
    }

    public void setTokenRefreshCredentials(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }
}
