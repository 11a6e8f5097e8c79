/*
 * Handler that issues a smartcard deactivate command as its default and reads every reply to it as
 * a VerifoneGenericResponse; the accessory and chain step go unchanged to ResponseHandler.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SmartcardDeactivateCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneGenericResponse;

public class AbortCommand extends ResponseHandler {

    public AbortCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * Each raw reply is wrapped with no header check first, unlike TransactionCommandFactory,
     * which looks at the bytes before choosing a type.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new VerifoneGenericResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new SmartcardDeactivateCommand();
    }
}
