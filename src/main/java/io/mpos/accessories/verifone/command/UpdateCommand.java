/*
 * Handler that parses replies as VerifoneEncryptionDetailsResponse and has no default command, so
 * the concrete command must be chosen elsewhere.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneEncryptionDetailsResponse;

public class UpdateCommand extends ResponseHandler {

    public UpdateCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        // Always throws UnsupportedOperationException instead of picking a command, so relying on
        // the default fails straight away.
        throw new UnsupportedOperationException("Not able to create default command, caller should use one of factory methods to specify a concrete command.");
    }

    /**
     * Subclasses override this to return a different encryption-details type while parseResponse
     * stays as it is.
     */
    protected VerifoneEncryptionDetailsResponse buildResponse(byte[] data) {
        return new VerifoneEncryptionDetailsResponse(data);
    }
}
