/*
 * Handler that requests configuration with a GetConfigCommand by default and decodes replies as
 * VerifoneAsciiDataResponse through a protected buildResponse hook.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.GetConfigCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneAsciiDataResponse;

public class PinCommand extends ResponseHandler {

    public PinCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Delegates so a subclass that overrides buildResponse alone changes the reply type without
     * touching this method.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new GetConfigCommand();
    }
    /**
     * Returns the concrete ASCII data type so subclass code can use it without a cast.
     */
    protected VerifoneAsciiDataResponse buildResponse(byte[] data) {
        return new VerifoneAsciiDataResponse(data);
    }
}
