/*
 * Simulates an accessory link without hardware. Connect and disconnect each wait the configured
 * short delay on a Bolts background thread, then set the connection state and report to the
 * listener. The result of connect comes from the accessory connection behavior in
 * DefaultMockConfiguration's current instance, which is read after the delay. Disconnect always
 * succeeds. Listener callbacks run on that background thread.
 */
package io.mpos.mock.defaults;

import bolts.Task;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;

import java.util.concurrent.Callable;

public class AccessoryMockCommunicationModule extends CommunicationModule {

    public AccessoryMockCommunicationModule(AccessoryParameters accessoryParameters) {
        super(accessoryParameters);
    }

    //=============================================
    // START CommunicationModule Methods
    //=============================================

    @Override
    public void connect(final CommunicationDelegate communicationDelegate, final SuccessFailureListener listener) {
        // Returns at once and the returned task is not kept, so an exception thrown inside call,
        // such as InterruptedException from the sleep, ends the attempt with neither callback run.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
                MockConfiguration.AccessoryConnectionBehavior behaviour = DefaultMockConfiguration.getInstance().getAccessoryConnectionBehavior();

                // A null behaviour makes this switch throw NullPointerException; any value without
                // a case below leaves the state unchanged and calls no listener method.
                switch (behaviour) {
                    case SUCCESS: {
                        // In every branch the connection state is updated before the listener is
                        // called.
                        setConnectionState(AccessoryConnectionState.CONNECTED);
                        listener.onSuccess(null);
                        break;
                    }
                    case BUSY: {
                        setConnectionState(AccessoryConnectionState.DISCONNECTED);
                        listener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_BUSY,
                                "Mock AccessortConnectionBehaviour.BUSY"));
                        break;
                    }
                    case NOT_FOUND: {
                        setConnectionState(AccessoryConnectionState.DISCONNECTED);
                        listener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND, "Mock AccessortConnectionBehaviour.NOT_FOUND"));
                        break;
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void disconnect(final SuccessFailureListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {
                Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
                // Disconnect ignores the configured connection behavior: after the delay it always
                // reports DISCONNECTED and success.
                setConnectionState(AccessoryConnectionState.DISCONNECTED);
                listener.onSuccess(null);
                return null;
            }
        });
    }

    @Override
    public void sendData(byte[] data) {

    }
}
