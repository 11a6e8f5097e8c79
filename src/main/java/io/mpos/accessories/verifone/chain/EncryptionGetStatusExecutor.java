/*
 * Asks the accessory for the state of its PIN, SRED and E2E keys and reports all three in one
 * EncryptionDetails. execute wires a chain: a module command runs first, then KSN queries for PED,
 * SRED and E2E, each paired through addNextStep with the code-zero response that leads to it.
 * Every step uses this object as its callback. On success processResponse reads the three KSN
 * commands' stored responses from the fields, not from its argument. Any unsuccessful response
 * goes straight to the listener's failure with that response's error.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.ModuleCommandResponseHandler;
import io.mpos.accessories.verifone.command.UpdateCommand;
import io.mpos.accessories.verifone.protocol.command.GetKsnCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneEncryptionDetailsResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.modules.listener.EncryptionGetStatusListener;

public class EncryptionGetStatusExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final EncryptionGetStatusListener listener;
    /**
     * The three KSN commands are fields because processResponse reads their stored responses after
     * the chain runs. They stay null until execute has run.
     */
    private UpdateCommand sredState;
    private UpdateCommand genericState;
    private UpdateCommand pinState;

    public EncryptionGetStatusExecutor(VerifoneE105PaymentAccessory accessory, EncryptionGetStatusListener listener) {
        this.accessory = accessory;
        this.listener = listener;
    }

    @Override
    public void execute() {

        //Commands
        final ModuleCommandResponseHandler moduleStep = new ModuleCommandResponseHandler(accessory, this);
        pinState = new UpdateCommand(accessory, this);
        pinState.setCommand(GetKsnCommand.createPed());
        sredState = new UpdateCommand(accessory, this);
        sredState.setCommand(GetKsnCommand.createSred());
        genericState = new UpdateCommand(accessory, this);
        genericState.setCommand(GetKsnCommand.createE2e());
        //Chaining
        moduleStep.addNextStep(VerifoneLimitsResponse.fromCodeZero(), pinState);
        pinState.addNextStep(VerifoneEncryptionDetailsResponse.fromCodeZero(), sredState);
        sredState.addNextStep(VerifoneEncryptionDetailsResponse.fromCodeZero(), genericState);
        //Execution
        moduleStep.execute();

    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if(response.isSuccess()){
            final EncryptionDetails encryptionDetails = new EncryptionDetails();
            // Each cast assumes the matching KSN command stored a
            // VerifoneEncryptionDetailsResponse. Only the state of each response is copied into
            // the details.
            encryptionDetails.setPinState(((VerifoneEncryptionDetailsResponse) pinState.getResponse()).getEncryptionDetailsState());
            encryptionDetails.setSredState(((VerifoneEncryptionDetailsResponse) sredState.getResponse()).getEncryptionDetailsState());
            encryptionDetails.setGenericState(((VerifoneEncryptionDetailsResponse) genericState.getResponse()).getEncryptionDetailsState());
            listener.success(accessory, encryptionDetails);
        } else {
            listener.failure(accessory, response.toMposError());
        }
    }

}
