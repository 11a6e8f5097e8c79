/*
 * Listens for unsolicited device status changes without sending anything. sendRequest immediately
 * reports success to the chain listener. processResponse answers each status change by calling the
 * device status callback with AccessoryState.UNKNOWN, whatever the status fields contain. Errors
 * go to the chain listener, not to the device status callback.
 */
package io.mpos.accessories.miura.chain.impl;

import io.mpos.accessories.AccessoryState;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.DeviceStatusCallback;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedDeviceStatusChanged;
import io.mpos.shared.errors.DefaultMposError;

public final class DeviceStatusHandler extends ChainHandler {

    /**
     * May be null; it is checked before each status callback.
     */
    private final DeviceStatusCallback callback;

    public DeviceStatusHandler(MiuraPaymentAccessory accessory, SimpleCallback listener, DeviceStatusCallback callback) {
        super(accessory, listener);
        this.callback = callback;
    }

    @Override
    protected final void onError(DefaultMposError error) {
        // Errors go to the chain listener; when that is null the error is dropped.
        if (chainListener != null) {
            chainListener.onError(this, error);
        }
    }

    @Override
    public final Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraUnsolicitedDeviceStatusChanged.class};
    }

    @Override
    public final void abort() {
    }

    @Override
    public final boolean prepareAbort() {
        return false;
    }

    @Override
    public final void sendRequest() {
        // nothing is sent; the handler only listens for unsolicited status changes
        if (chainListener != null) {
            chainListener.onSuccess(this);
        }
    }

    @Override
    public final void processResponse(MiuraResponse response) {
        if (response instanceof MiuraUnsolicitedDeviceStatusChanged) {
            // Every matching message is serialized before its fields are read.
            response.serialize();
            MiuraUnsolicitedDeviceStatusChanged wrapped = (MiuraUnsolicitedDeviceStatusChanged) response;
            new StringBuilder("statusCode=").append(wrapped.getStatusCode()).append(", statusText=").append(wrapped.getStatusText()).append(", pinEntryStatus=").append(wrapped.getPinEntryStatus()).append(", pinDigits=").append(wrapped.getPinDigits());
            if (callback != null) {
                // The reported state is always UNKNOWN; the status code, text and PIN fields read
                // above do not affect it.
                callback.onDeviceStatus(AccessoryState.UNKNOWN);
            }
        }
    }
}
