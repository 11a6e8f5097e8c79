/*
 * Handler whose default command disables EMV via EmvEnableDisableCommand.disable() and whose
 * replies are read as AckResponse; ConfigLoadCommand is its counterpart that sends enable() with
 * the same response type.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.EmvEnableDisableCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AckResponse;

public class ConfigCommand extends ResponseHandler {

    public ConfigCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new AckResponse(data);
    }

    /**
     * Returning the disable variant is the one thing that distinguishes this handler from
     * ConfigLoadCommand.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return EmvEnableDisableCommand.disable();
    }
}
