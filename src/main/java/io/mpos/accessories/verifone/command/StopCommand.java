/*
 * Handler that sends PedToggleCommand.enable() by default and reads replies as
 * VerifoneAcknowledgementResponse, making it the enable counterpart of StartCommand.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.PedToggleCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneAcknowledgementResponse;

public class StopCommand extends ResponseHandler {

    public StopCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Delegates to buildResponse so a subclass changes the reply type in one place.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Differs from StartCommand only in using enable() here.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return PedToggleCommand.enable();
    }

    protected VerifoneAcknowledgementResponse buildResponse(byte[] data) {
        return new VerifoneAcknowledgementResponse(data);
    }
}
