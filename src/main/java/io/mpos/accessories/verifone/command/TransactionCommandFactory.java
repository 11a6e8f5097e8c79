/*
 * Handler that starts an EMV transaction for the transaction it holds and tells two kinds of reply
 * apart: data with a valid application-selection header becomes an ApplicationSelectionCallback,
 * anything else an ApplicationsResponse.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.callback.response.ApplicationSelectionCallback;
import io.mpos.accessories.verifone.protocol.command.EmvStartTransactionCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.ApplicationsResponse;
import io.mpos.shared.transactions.DefaultTransaction;

public class TransactionCommandFactory extends ResponseHandler {
    /**
     * Set once in the constructor and read only by createCommand.
     */
    private final DefaultTransaction transaction;

    public TransactionCommandFactory(VerifoneE105PaymentAccessory accessory, ChainStep chainStep, DefaultTransaction transaction) {
        super(accessory, chainStep);
        this.transaction = transaction;
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        // Application selection callbacks are recognized by their header
        if (ApplicationSelectionCallback.hasValidHeader(data)) {
            return new ApplicationSelectionCallback(data);
        } else {
            return new ApplicationsResponse(data);
        }
    }

    @Override
    protected VerifoneCommand createCommand() {
        // Reads the accessory's locale at call time, so a locale change made before this call
        // shows up in the command; the third argument is always null here.
        return new EmvStartTransactionCommand(accessory.getLocale(), transaction, null);
    }
}
