/*
 * Handler for EMV transaction replies that, unlike its siblings, builds no command of its own and
 * hands back whatever the inherited getCommand() yields.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;

/**
 * Parses responses as {@link VerifoneE105EmvTransactionResponse} and uses the command provided by the base handler.
 */
public class DefaultCommand extends ResponseHandler {

    public DefaultCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Returns the inherited getCommand() value unchanged, so what gets sent depends entirely on
     * the base handler's state.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return getCommand();
    }

    /**
     * Protected and typed as VerifoneE105EmvTransactionResponse so subclasses can override it and
     * still work with the concrete type.
     */
    protected VerifoneE105EmvTransactionResponse buildResponse(byte[] data) {
        return new VerifoneE105EmvTransactionResponse(data);
    }
}
