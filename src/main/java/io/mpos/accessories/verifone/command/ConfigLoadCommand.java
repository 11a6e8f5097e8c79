/*
 * Handler that sends EmvEnableDisableCommand.enable() by default and parses each reply as an
 * AckResponse, mirroring ConfigCommand, which differs only in sending disable().
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.EmvEnableDisableCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AckResponse;

public class ConfigLoadCommand extends ResponseHandler {

    public ConfigLoadCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * The reply type is the same AckResponse that ConfigCommand uses, so enable and disable
     * replies can be read alike.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new AckResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return EmvEnableDisableCommand.enable();
    }
}
