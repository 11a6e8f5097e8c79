/*
 * Handler that sends a SmartcardDetectCommand by default and parses every reply as a
 * TransactionResponse through buildResponse, so results arrive typed as transaction responses.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SmartcardDetectCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.TransactionResponse;

public class ResetCommand extends ResponseHandler {

    public ResetCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Returns through buildResponse, which keeps the choice of reply type in one place.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new SmartcardDetectCommand();
    }

    /**
     * Protected and narrowly typed so subclasses can substitute a TransactionResponse subtype
     * while parseResponse stays unchanged.
     */
    protected TransactionResponse buildResponse(byte[] data) {
        return new TransactionResponse(data);
    }
}
