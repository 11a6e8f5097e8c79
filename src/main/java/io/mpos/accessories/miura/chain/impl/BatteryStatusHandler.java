/*
 * Requests the battery status once and keeps turning unsolicited battery-change messages into
 * callbacks. sendRequest writes a status request. processResponse accepts either the direct reply
 * or an unsolicited change, maps the raw state byte to an AccessoryBatteryState and passes level
 * and state to the callback. Only the first successful reply goes to onBatteryStatus, guarded by
 * statusReported, while every successful change goes to onBatteryStatusChanged. onError forwards
 * to the callback, as the handler is built with a null chain listener.
 */
package io.mpos.accessories.miura.chain.impl;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.BatteryStatusCallback;
import io.mpos.accessories.miura.messages.request.BatteryStatusRequest;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseBatteryStatus;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedBatteryStatusChanged;
import io.mpos.shared.errors.DefaultMposError;

public final class BatteryStatusHandler extends ChainHandler {

    /**
     * May be null; every use checks it first, so results are then dropped.
     */
    private final BatteryStatusCallback callback;

    /**
     * Becomes true after the first successful direct reply, after which later replies are ignored,
     * so onBatteryStatus fires at most once; a failed reply leaves it false.
     */
    private boolean statusReported = false;

    public BatteryStatusHandler(MiuraPaymentAccessory accessory, BatteryStatusCallback callback) {
        super(accessory, null);
        this.callback = callback;
    }

    @Override
    public final void onError(DefaultMposError error) {
        if (callback != null) {
            callback.onError(this, error);
        }
    }

    @Override
    public final Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraUnsolicitedBatteryStatusChanged.class, MiuraResponseBatteryStatus.class};
    }

    /**
     * Nothing to cancel: abort is empty and prepareAbort answers false.
     */
    @Override
    public final void abort() {
    }

    @Override
    public final boolean prepareAbort() {
        return false;
    }

    @Override
    public final void sendRequest() {
        // false is passed to the request builder as given; the built message is serialized to
        // bytes and written straight to the accessory.
        accessory.sendData(new BatteryStatusRequest(false).build().serialize());
    }

    @Override
    public final void processResponse(MiuraResponse response) {
        AccessoryBatteryState batteryState;
        if (response instanceof MiuraUnsolicitedBatteryStatusChanged) {
            MiuraUnsolicitedBatteryStatusChanged wrapped = (MiuraUnsolicitedBatteryStatusChanged) response;
            // A failed unsolicited change is serialized and dropped; unlike the direct reply, no
            // error is reported for it.
            if (!isSuccessResponse(response)) {
                wrapped.serialize();
                return;
            }

            // State byte mapping: 0xFF gives CRITICAL, 0x00 UNPLUGGED, 0x01 CHARGING, 0x02 FULL,
            // while 0x42 and any unlisted value stay UNKNOWN; e.g. a byte of 0x02 yields FULL.
            // (byte) 0xFF is -1, so it matches a byte holding 0xFF.
            batteryState = AccessoryBatteryState.UNKNOWN;
            switch (wrapped.getBatteryState()) {
                case (byte) 0xFF:
                    batteryState = AccessoryBatteryState.CRITICAL;
                    break;
                case 0x00:
                    batteryState = AccessoryBatteryState.UNPLUGGED;
                    break;
                case 0x01:
                    batteryState = AccessoryBatteryState.CHARGING;
                    break;
                case 0x02:
                    batteryState = AccessoryBatteryState.FULL;
                    break;
                case 0x42:
                    batteryState = AccessoryBatteryState.UNKNOWN;
                    break;
                default:
            }
            new StringBuilder("got of a level of ").append(wrapped.getBatteryLevel()).append(" and state ").append(batteryState);

            if (callback != null) {
                callback.onBatteryStatusChanged(wrapped.getBatteryLevel(), batteryState);
            }

        } else if (!statusReported) {
            // Reached only while no status has been reported; once statusReported is set, any
            // non-change response is dropped here.
            if (response instanceof MiuraResponseBatteryStatus) {
                MiuraResponseBatteryStatus wrapped = (MiuraResponseBatteryStatus) response;
                // A failed reply is reported as an error and leaves statusReported false, so a
                // later successful reply can still be delivered.
                if (!isSuccessResponse(response)) {
                    wrapped.serialize();
                    reportError();
                    return;
                }

                // Same mapping as for the unsolicited change: 0xFF CRITICAL, 0x00 UNPLUGGED, 0x01
                // CHARGING, 0x02 FULL, everything else UNKNOWN.
                batteryState = AccessoryBatteryState.UNKNOWN;
                switch (wrapped.getBatteryState()) {
                    case (byte) 0xFF:
                        batteryState = AccessoryBatteryState.CRITICAL;
                        break;
                    case 0x00:
                        batteryState = AccessoryBatteryState.UNPLUGGED;
                        break;
                    case 0x01:
                        batteryState = AccessoryBatteryState.CHARGING;
                        break;
                    case 0x02:
                        batteryState = AccessoryBatteryState.FULL;
                        break;
                    case 0x42:
                        batteryState = AccessoryBatteryState.UNKNOWN;
                        break;
                    default:
                }

                // Set before calling back, so the flag is already true while the callback runs.
                statusReported = true;
                if (callback != null) {
                    callback.onBatteryStatus(wrapped.getBatteryLevel(), batteryState);
                }
            }
        }
    }
}
