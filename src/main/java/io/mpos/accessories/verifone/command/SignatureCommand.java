/*
 * Handler that sends an EmvGetConfigCommand by default and wraps each reply as a ValueResponse,
 * with parseResponse routed through buildResponse so a subclass can change the reply type.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.EmvGetConfigCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.ValueResponse;

public class SignatureCommand extends ResponseHandler {

    public SignatureCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * A new command object is created on every call, so no command state carries over between
     * sends.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return new EmvGetConfigCommand();
    }

    protected ValueResponse buildResponse(byte[] data) {
        return new ValueResponse(data);
    }
}
