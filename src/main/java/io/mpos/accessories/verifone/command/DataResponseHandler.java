/*
 * Generic command handler whose replies are parsed as KeysResponse objects and routed by the base
 * ResponseHandler to a registered step or the fallback.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.KeysResponse;

public class DataResponseHandler extends ResponseHandler {
    // there is no default command; a command has to be set via setCommand before execution.
    public DataResponseHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler) {
        super(accessory, fallbackHandler);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] response) {
        return parseDataResponse(response);
    }

    /**
     * Calling execute before setCommand ends here with UnsupportedOperationException, because
     * execute asks for a default only when no command is stored.
     */
    @Override
    protected VerifoneCommand createCommand() {
        throw new UnsupportedOperationException("Not able to create a default command as a valid data parameter is required.");
    }

    protected KeysResponse parseDataResponse(final byte[] response) {
        return new KeysResponse(response);
    }
}
