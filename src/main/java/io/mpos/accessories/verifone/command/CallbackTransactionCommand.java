package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.AbortTransactionCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AbortResponse;
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * A command that invokes a given transaction callback when it has received a processed response.
 *
 * Its responses are always parsed as an {@link AbortResponse}.
 */
public class CallbackTransactionCommand extends ResponseHandler implements ChainStep {
    /**
     * This stays null with the two-argument constructor, and processResponse then forwards every
     * response to the fallback handler.
     */
    private CardProcessingAbortTransactionListener listener;
    private DefaultTransaction transaction;

    /**
     * Constructs a command without a listener, so processed responses are passed on to the fallback handler.
     *
     * @param accessory The underlying payment accessory.
     * @param chainStep The chain step this command is embedded in.
     */
    public CallbackTransactionCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Constructs a command that reports processed responses to the given listener.
     */
    public CallbackTransactionCommand(VerifoneE105PaymentAccessory accessory, CardProcessingAbortTransactionListener listener, DefaultTransaction transaction){
        super(accessory, null);
        this.listener = listener;
        this.transaction = transaction;
        // This handler is its own fallback and has no chain step. Results reach the caller only
        // through the listener.
        fallbackHandler = this;
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        // Without a listener, nothing is reported here and the fallback handler decides what
        // happens next.
        if(listener == null){
            fallbackHandler.processResponse(response);
        }
        else if(response.isSuccess()){
            // Success and failure both report the transaction given at construction. Failure also
            // passes the error derived from the response.
            listener.success(accessory, transaction);
        }
        else{
            listener.failure(accessory, transaction, response.toMposError());
        }
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new AbortResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        // Every run sends an abort-transaction command, whichever constructor was used.
        return new AbortTransactionCommand();
    }
}
