// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served): finds and connects the card
// reader. Readers in range are the host's part (nearby); the last one connected is remembered.
package com.paypal.paypalretailsdk;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {
    public interface ConnectionCallback {
        void connection(RetailSDKException error, PaymentDevice device);
    }

    public final List<PaymentDevice> nearby = new ArrayList<>();
    PaymentDevice active, lastActive;

    public void searchAndConnect(ConnectionCallback callback) {
        if (RetailSDK.merchant == null) {
            callback.connection(new RetailSDKException("No merchant is initialized"), null);
        } else if (nearby.isEmpty()) {
            callback.connection(new RetailSDKException("No card reader found"), null);
        } else {
            active = lastActive = nearby.get(0);
            callback.connection(null, active);
        }
    }

    /** Reports (null, null) when no reader was connected before or it is out of range. */
    public void connectToLastActiveReader(ConnectionCallback callback) {
        active = lastActive != null && nearby.contains(lastActive) ? lastActive : null;
        callback.connection(null, active);
    }

    public PaymentDevice getActiveReader() {
        return active;
    }
}
