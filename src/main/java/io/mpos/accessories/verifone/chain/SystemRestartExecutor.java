/*
 * Each run builds fresh turn-off and turn-on steps, and both report back to processResponse on
 * this executor. processResponse only checks isSuccess and forwards success or the response's
 * error to the listener. No response data is read, so the executor keeps nothing in fields between
 * execute and processResponse.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.ModuleCommandResponseHandler;
import io.mpos.accessories.verifone.command.ModuleResponseHandler;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneStatusResponse;
import io.mpos.shared.accessories.modules.listener.SystemRestartListener;

/**
 * Restarts through two module commands. The turn-on step follows only when the first returns a
 * code-zero status response.
 */
public class SystemRestartExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final SystemRestartListener listener;

    public SystemRestartExecutor(VerifoneE105PaymentAccessory accessory, SystemRestartListener listener) {
        this.accessory = accessory;
        this.listener = listener;
    }

    @Override
    public void execute() {

        // The steps are new local objects on every execute call, so repeated restarts share no
        // step state.
        final ModuleResponseHandler turnOffStep = new ModuleResponseHandler(accessory, this);
        final ModuleCommandResponseHandler turnOnStep = new ModuleCommandResponseHandler(accessory, this);
        turnOffStep.addNextStep(VerifoneStatusResponse.fromCodeZero(), turnOnStep);
        turnOffStep.execute();

    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if(response.isSuccess()){
            listener.success(accessory);
        } else {
            listener.failure(accessory, response.toMposError());
        }
    }

}
