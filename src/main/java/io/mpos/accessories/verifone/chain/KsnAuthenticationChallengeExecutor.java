/*
 * Sends the first system-authentication step and returns a challenge that carries both a session
 * key and a key serial number. execute wraps a SystemAuthStep1Command over the stored bytes in a
 * DataResponseHandler that calls back into processResponse. On success the handler's stored
 * response is read as a KeysResponse: its session key is encoded into the challenge and its serial
 * number becomes the KSN. Failures pass the response's error to the listener. execute must run
 * first, because processResponse reads the handler field it sets.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.DataResponseHandler;
import io.mpos.accessories.verifone.protocol.command.SystemAuthStep1Command;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.KeysResponse;
import io.mpos.shared.accessories.AuthenticationChallenge;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.specs.helper.ByteHelper;

public class KsnAuthenticationChallengeExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final GenericOperationSuccessFailureListener listener;
    private final byte[] data;
    private DataResponseHandler ksnStep;

    public KsnAuthenticationChallengeExecutor(VerifoneE105PaymentAccessory accessory, GenericOperationSuccessFailureListener listener, byte[] data) {
        this.accessory = accessory;
        this.listener = listener;
        // The array is cloned so the bytes sent are fixed when the executor is built, whatever the
        // caller does with its array afterwards.
        this.data = data.clone();
    }

    @Override
    public void execute() {
        ksnStep = new DataResponseHandler(accessory, this);
        ksnStep.setCommand(new SystemAuthStep1Command(data));
        ksnStep.execute();
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {

        if(response.isSuccess()) {
            final KeysResponse keysResponse = (KeysResponse) ksnStep.getResponse();
            final AuthenticationChallenge authenticationChallenge = new AuthenticationChallenge();
            authenticationChallenge.setAndEncodeData(keysResponse.getSessionKey());
            // The serial number bytes are turned into hex by ByteHelper and then upper-cased. The
            // KSN therefore always has capital hex digits, whatever case the helper returns.
            authenticationChallenge.setKsn(ByteHelper.toHexShortString(keysResponse.getSerialNumber()).toUpperCase());
            listener.onOperationSuccess(accessory, authenticationChallenge);
        } else {
            listener.onOperationFailure(accessory, response.toMposError());
        }
    }

}
