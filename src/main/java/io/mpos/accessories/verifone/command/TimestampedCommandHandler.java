/*
 * The time is read when createCommand runs, which happens on the first execute with no command
 * set, and later executes resend that same value. Replies parse as VerifoneEmptyResponse, so what
 * follows depends only on registered steps or the fallback.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SetDateTimeCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneEmptyResponse;

/**
 * Handler that sends a command carrying the current time to the accessory.
 */
public class TimestampedCommandHandler extends ResponseHandler {

    public TimestampedCommandHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler) {
        super(accessory, fallbackHandler);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] response) {
        return new VerifoneEmptyResponse(response);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new SetDateTimeCommand(System.currentTimeMillis());
    }
}
