/*
 * Handler that sends a GetStatusCommand by default and turns each reply into a
 * VerifoneBatteryStateResponse, so status replies are read for battery state through the
 * buildResponse hook.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.GetStatusCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneBatteryStateResponse;

public class LoadCommand extends ResponseHandler {

    public LoadCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Widened to AbstractVerifoneResponse for the base class, while buildResponse keeps the
     * battery-state type for subclasses.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new GetStatusCommand();
    }

    protected VerifoneBatteryStateResponse buildResponse(byte[] data) {
        return new VerifoneBatteryStateResponse(data);
    }
}
