/*
 * Handler that parses replies as EncryptionKeysResponse and has no default command, so the command
 * it pairs with must come from elsewhere.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.EncryptionKeysResponse;

public class DataRequiredCommand extends ResponseHandler {

    public DataRequiredCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Delegates to buildResponse so a subclass can change the reply type by overriding that
     * narrower-typed method alone.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Throws on every call rather than building a command without its data.
     */
    @Override
    protected VerifoneCommand createCommand() {
        throw new UnsupportedOperationException("Not able to create a default command as a valid data parameter is required.");
    }

    protected EncryptionKeysResponse buildResponse(byte[] data) {
        return new EncryptionKeysResponse(data);
    }
}
