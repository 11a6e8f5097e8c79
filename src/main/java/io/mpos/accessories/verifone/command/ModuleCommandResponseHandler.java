/*
 * Sends a system turn-on command by default and parses replies as VerifoneLimitsResponse. Built
 * with a ModuleResultListener, it becomes its own fallback, so any reply without a registered next
 * step arrives in processResponse and reaches that listener as success or as the response's
 * MposError. Built with a fallback step, the listener stays null and processResponse just forwards
 * to that step.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.SystemTurnOnCommand;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.modules.ModuleResultListener;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;

public class ModuleCommandResponseHandler extends ResponseHandler implements ChainStep {

    private ModuleResultListener module;

    public ModuleCommandResponseHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler) {
        super(accessory, fallbackHandler);
    }

    public ModuleCommandResponseHandler(final VerifoneE105PaymentAccessory accessory, ModuleResultListener module) {
        super(accessory, null);
        this.module = module;
        // Replaces the null passed to super with this object, so the base handleResponse fallback
        // path calls this class's processResponse.
        this.fallbackHandler = this;
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if(module == null) {
            fallbackHandler.processResponse(response);
        } else {
            if(response.isSuccess()) {
                module.onModuleResult(accessory);
            } else {
                module.onModuleResult(accessory, response.toMposError());
            }

        }
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] response) {
        return parseModuleResponse(response);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return SystemTurnOnCommand.create();
    }

    protected VerifoneLimitsResponse parseModuleResponse(byte[] response) {
        return new VerifoneLimitsResponse(response);
    }
}
