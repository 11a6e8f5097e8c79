// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served): a PayPal Here card reader. No
// reader is attached here: the host places one in DeviceManager.nearby; the reader keeps every charge it
// was asked to take (charges) and approves it for the signed-in merchant under a new transaction number.
package com.paypal.paypalretailsdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PaymentDevice {
    public interface PaymentCallback {
        void paid(RetailSDKException error, String transactionNumber);
    }

    final String id;
    public final List<String> charges = new ArrayList<>();

    public PaymentDevice(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Takes amount in currency from the card presented; fails when no merchant is signed in. */
    public void takePayment(BigDecimal amount, String currency, PaymentCallback callback) {
        charges.add(amount.toPlainString() + " " + currency);
        if (RetailSDK.merchant == null) {
            callback.paid(new RetailSDKException("No merchant is initialized"), null);
        } else {
            callback.paid(null, UUID.randomUUID().toString().substring(0, 12).toUpperCase());
        }
    }

    @Override
    public String toString() {
        return id;
    }
}
