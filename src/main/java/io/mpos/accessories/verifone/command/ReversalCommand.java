/*
 * Handler that reads replies as StatusResponse and offers no default command, since the command it
 * serves needs a data parameter.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.StatusResponse;

public class ReversalCommand extends ResponseHandler {

    public ReversalCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new StatusResponse(data);
    }

    /**
     * Throws on every call, so any path that falls back to the default command fails with
     * UnsupportedOperationException.
     */
    @Override
    protected VerifoneCommand createCommand() {
        throw new UnsupportedOperationException("Not able to create a default command, since this kind of command requires a data parameter!");
    }
}
