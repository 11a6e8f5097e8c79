/*
 * Handler built around a CardDetectTimeoutCommand constructed with 500L, which reads replies as
 * CardDetectionResponse and, on a successful reply, calls execute() again instead of passing the
 * reply on; only unsuccessful replies reach the inherited handleResponse.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.CardDetectTimeoutCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.CardDetectionResponse;

public class TimeoutAwareCommand extends ResponseHandler {

    public TimeoutAwareCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    public void handleResponse(byte[] data) {

        // The reply is parsed here only to test isSuccess(); the parsed object is not stored.
        CardDetectionResponse response = buildResponse(data);
        if(response.isSuccess()) {
            // A success leads straight to execute(), so successive successful replies keep calling
            // execute() and never reach the base handler.
            execute();
        }
        else{
          // The raw bytes, not the parsed object, are passed on, so the base handling starts again
          // from the data.
          super.handleResponse(data);
        }
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new CardDetectTimeoutCommand(500L);
    }

    protected CardDetectionResponse buildResponse(byte[] data) {
        return new CardDetectionResponse(data);
    }
}
