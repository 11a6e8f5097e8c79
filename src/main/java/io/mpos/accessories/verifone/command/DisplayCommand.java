/*
 * Handler that switches card-detect mode off through CardDetectModeCommand.off() and reads replies
 * as ConfirmResponse; StatusCheckCommand has the same shape but sends on().
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.CardDetectModeCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.ConfirmResponse;

public class DisplayCommand extends ResponseHandler {

    public DisplayCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Routes through buildResponse so a subclass that overrides that method changes what this
     * returns.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Only the off() variant differs from StatusCheckCommand.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return CardDetectModeCommand.off();
    }

    protected ConfirmResponse buildResponse(byte[] data) {
        return new ConfirmResponse(data);
    }
}
