/*
 * Handler sending SmartcardToggleCommand.disable() by default and parsing replies as
 * VerifoneOperationResponse; ShutdownCommand is identical except that it sends enable().
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SmartcardToggleCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneOperationResponse;

public class InitCommand extends ResponseHandler {

    public InitCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new VerifoneOperationResponse(data);
    }

    /**
     * The disable() variant is what sets this handler apart from ShutdownCommand, which shares its
     * response type.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return SmartcardToggleCommand.disable();
    }
}
