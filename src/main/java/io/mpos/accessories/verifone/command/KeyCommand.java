/*
 * Handler whose default command is EmvCapkeyStoreKeyCommand.first() and whose replies are parsed
 * into HashWithCounterResponse through an overridable buildResponse hook.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.EmvCapkeyStoreKeyCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.HashWithCounterResponse;

public class KeyCommand extends ResponseHandler {

    public KeyCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return buildResponse(data);
    }

    /**
     * Only first() is produced here; no other form of EmvCapkeyStoreKeyCommand comes from this
     * handler's default.
     */
    @Override
    protected VerifoneCommand createCommand() {
        return EmvCapkeyStoreKeyCommand.first();
    }

    /**
     * Overriding this in a subclass changes the type parseResponse returns.
     */
    protected HashWithCounterResponse buildResponse(byte[] data) {
        return new HashWithCounterResponse(data);
    }
}
