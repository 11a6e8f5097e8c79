/*
 * Handler whose default command is EmvAppGetConfigCommand.first() and whose replies are wrapped as
 * HashResponse, with buildResponse as the hook a subclass overrides to change that type.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.EmvAppGetConfigCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.HashResponse;

public class ReceiptCommand extends ResponseHandler {

    public ReceiptCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Only the first() form is produced here, so any other form must be given to the handler
     * separately.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return EmvAppGetConfigCommand.first();
    }

    protected HashResponse buildResponse(byte[] data) {
        return new HashResponse(data);
    }
}
