/*
 * Asks the PED for its device information with RESET DEVICE, P1 00, and keeps it as accessory
 * details. sendRequest sends the bare command. processResponse reacts only to the device
 * information answer. A failed answer takes the error path and leaves the details null. A
 * successful one fills in the details before the chain listener is told of the success, so the
 * listener can read them through the getter.
 */
package io.mpos.accessories.miura.chain.impl;

import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseDeviceInfo;
import io.mpos.shared.accessories.DefaultAccessoryDetails;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.specs.iso7816.ApduCommand;

/**
 * Reads who the PED is (RESET DEVICE, P1 00: a soft reset that only reports the device
 * information) and keeps it as the accessory details: serial number, OS and MPI versions.
 */
public final class DeviceInfoHandler extends ChainHandler {

    public static final byte CLA = (byte) 0xD0;
    public static final byte INS = (byte) 0x00;

    /**
     * Set only by a successful answer; an error leaves it null.
     */
    private DefaultAccessoryDetails accessoryDetails;

    public DeviceInfoHandler(MiuraPaymentAccessory accessory, SimpleCallback listener) {
        super(accessory, listener);
    }

    /** The details read, null until the PED has answered. */
    public DefaultAccessoryDetails getAccessoryDetails() {
        return accessoryDetails;
    }

    @Override
    protected void onError(DefaultMposError error) {
        if (chainListener != null) {
            chainListener.onError(this, error);
        }
    }

    @Override
    public Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraResponseDeviceInfo.class};
    }

    @Override
    public void sendRequest() {
        // A command with no data: P1 P2 00 00 and Le FF.
        accessory.sendData(new MiuraRequest(new ApduCommand(CLA, INS, (byte) 0x00, (byte) 0x00, (byte) 0xFF)).serialize());
    }

    @Override
    public void processResponse(MiuraResponse response) {
        // Other message types are ignored and the handler keeps waiting.
        if (!(response instanceof MiuraResponseDeviceInfo)) {
            return;
        }
        if (!isSuccessResponse(response)) {
            reportError();
            return;
        }
        MiuraResponseDeviceInfo info = (MiuraResponseDeviceInfo) response;
        // The OS and MPI versions are looked up by the "-OS" and "-MPI" keys; the type is always
        // MIURA_SHUTTLE, whatever the PED reports.
        accessoryDetails = new DefaultAccessoryDetails(info.getSerialNumber(), info.getVersion("-OS"), info.getVersion("-MPI"),
                AccessoryType.MIURA_SHUTTLE.name());
        // The details are stored before this call, so the listener finds them set.
        if (chainListener != null) {
            chainListener.onSuccess(this);
        }
    }
}
