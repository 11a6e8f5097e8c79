// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served): the error its calls report.
package com.paypal.paypalretailsdk;

public class RetailSDKException extends Exception {
    public RetailSDKException(String message) {
        super(message);
    }
}
