/*
 * Handler whose default command is a SmartcardActivateCommand and whose every reply is parsed as a
 * VerifoneDeviceInfoResponse, so code reading its result gets the device info type.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SmartcardActivateCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneDeviceInfoResponse;

public class EchoCommand extends ResponseHandler {

    public EchoCommand(VerifoneE105PaymentAccessory accessory, ChainStep chainStep) {
        super(accessory, chainStep);
    }

    /**
     * There is no buildResponse hook here, so the reply type can only be changed by overriding
     * this method.
     */
    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] data) {
        return new VerifoneDeviceInfoResponse(data);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new SmartcardActivateCommand();
    }
}
