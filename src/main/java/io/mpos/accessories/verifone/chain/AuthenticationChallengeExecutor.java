/*
 * Sends the second system-authentication step to the accessory and turns its reply into an
 * authentication challenge for the listener. execute wraps a SystemAuthStep2Command over the
 * stored bytes in a DataRequiredCommand, and that command reports back to processResponse on this
 * object. On success the command's stored response is read as encryption keys and its data is
 * encoded into the challenge. On failure the response's error goes to the listener. execute must
 * run first, because processResponse reads the command it keeps in the executor field.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.DataRequiredCommand;
import io.mpos.accessories.verifone.protocol.command.SystemAuthStep2Command;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.EncryptionKeysResponse;
import io.mpos.shared.accessories.AuthenticationChallenge;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;

public class AuthenticationChallengeExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final GenericOperationSuccessFailureListener listener;
    private DataRequiredCommand executor;
    private final byte[] data;

    public AuthenticationChallengeExecutor(VerifoneE105PaymentAccessory accessory, GenericOperationSuccessFailureListener listener, byte[] data) {
        this.accessory = accessory;
        this.listener = listener;
        // The array is cloned, so later changes to the caller's array cannot alter the bytes sent
        // when execute runs.
        this.data = data.clone();
    }

    @Override
    public void execute() {
        executor = new DataRequiredCommand(accessory, this);
        executor.setCommand(new SystemAuthStep2Command(data));
        executor.execute();
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {

        if (response.isSuccess()) {
            // The keys come from the command's stored response, not from the response argument,
            // and are cast to EncryptionKeysResponse.
            final EncryptionKeysResponse keysResponse = (EncryptionKeysResponse) executor.getResponse();
            final AuthenticationChallenge authenticationChallenge = new AuthenticationChallenge();
            authenticationChallenge.setAndEncodeData(keysResponse.getData());
            listener.onOperationSuccess(accessory, authenticationChallenge);
        } else {
            listener.onOperationFailure(accessory, response.toMposError());
        }
    }

}
