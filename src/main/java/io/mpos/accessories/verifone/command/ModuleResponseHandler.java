/*
 * Counterpart for powering off: default command SystemTurnOffCommand, replies parsed as
 * VerifoneStatusResponse, and results reported to a PowerOffListener as success or as failure
 * carrying the response's MposError.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SystemTurnOffCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.modules.PowerOffListener;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneStatusResponse;

public class ModuleResponseHandler extends ResponseHandler implements ChainStep {

    private PowerOffListener module;

    public ModuleResponseHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler) {
        super(accessory, fallbackHandler);
    }

    public ModuleResponseHandler(final VerifoneE105PaymentAccessory accessory, PowerOffListener module) {
        super(accessory, null);
        this.module = module;
        // Pointing the fallback at itself makes unrouted replies land in processResponse; with the
        // other constructor the listener stays null and processResponse forwards to the given step
        // instead.
        this.fallbackHandler = this;
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if(module == null) {
            fallbackHandler.processResponse(response);
        } else {
            if(response.isSuccess()) {
                module.success(accessory);
            } else {
                module.failure(accessory, response.toMposError());
            }

        }
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] response) {
        return parseModuleResponse(response);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new SystemTurnOffCommand();
    }

    protected VerifoneStatusResponse parseModuleResponse(byte[] response) {
        return new VerifoneStatusResponse(response);
    }
}
