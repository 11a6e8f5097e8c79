/*
 * Initializes the accessory with two commands in a row and reports plain success or failure.
 * execute runs the callback-transaction step first and moves on to the timestamped command only
 * when the first step answers with the empty abort response registered as its next-step key.
 * processResponse reads no data from either step. It only checks isSuccess and forwards the
 * outcome or the response's error to the listener.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.CallbackTransactionCommand;
import io.mpos.accessories.verifone.command.TimestampedCommandHandler;
import io.mpos.accessories.verifone.response.AbortResponse;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.shared.accessories.modules.listener.SystemInitializeListener;

public class SystemInitializeExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final SystemInitializeListener listener;

    public SystemInitializeExecutor(VerifoneE105PaymentAccessory accessory, SystemInitializeListener listener) {
        this.accessory = accessory;
        this.listener = listener;
    }

    @Override
    public void execute() {

        //Commands
        final CallbackTransactionCommand i20Step = new CallbackTransactionCommand(accessory, this);
        // Both steps are locals, since processResponse never reads their stored responses.
        final TimestampedCommandHandler i34Step = new TimestampedCommandHandler(accessory, this);

        //Chaining
        i20Step.addNextStep(AbortResponse.empty(), i34Step);

        //Execution
        i20Step.execute();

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
