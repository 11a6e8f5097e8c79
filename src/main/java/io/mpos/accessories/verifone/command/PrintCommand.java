/*
 * Handler that sends a CardDetectTimeoutCommand built with its no-argument constructor and reads
 * replies as CardDetectionResponse; TimeoutAwareCommand uses the same pair but passes 500L and
 * reacts to success itself.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.CardDetectTimeoutCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.CardDetectionResponse;

public class PrintCommand extends ResponseHandler {

    public PrintCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Unlike TimeoutAwareCommand, no argument is passed, so whatever default that constructor has
     * applies.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return new CardDetectTimeoutCommand();
    }

    protected CardDetectionResponse buildResponse(byte[] data) {
        return new CardDetectionResponse(data);
    }
}
