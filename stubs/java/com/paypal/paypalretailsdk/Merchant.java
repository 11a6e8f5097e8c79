// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served): the signed-in merchant.
package com.paypal.paypalretailsdk;

public class Merchant {
    final String emailAddress;
    String referrerCode;

    Merchant(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }
}
