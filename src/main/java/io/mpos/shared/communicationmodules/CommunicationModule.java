/*
 * Base for accessory links: subclasses implement connect, disconnect and sending, and report state
 * through setConnectionState, which forwards only real changes to the delegate. The connection
 * type is read from the parameters once, at construction. The state starts as DISCONNECTED and is
 * volatile, so getConnectionState on any thread sees the latest write.
 */
package io.mpos.shared.communicationmodules;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.parameters.AccessoryParameters;

/**
 * The link to an accessory (TCP, Bluetooth, mock, ...). A change of the connection state is told to
 * the delegate given on connect.
 */
public abstract class CommunicationModule {
    protected final AccessoryParameters mAccessoryParameters;
    protected AccessoryConnectionType mConnectionType;
    protected volatile AccessoryConnectionState mConnectionState = AccessoryConnectionState.DISCONNECTED;
    protected CommunicationDelegate mDelegate;

    public CommunicationModule(AccessoryParameters accessoryParameters) {
        mAccessoryParameters = accessoryParameters;
        // The parameters are dereferenced immediately, so a null accessoryParameters throws a
        // NullPointerException here.
        mConnectionType = accessoryParameters.getAccessoryConnectionType();
    }

    public abstract void connect(CommunicationDelegate delegate, SuccessFailureListener listener);

    public abstract void disconnect(SuccessFailureListener listener);

    public abstract void sendData(byte[] data);

    /**
     * By default the flag is ignored and the bytes go through the one-argument send; subclasses
     * override this to use it.
     */
    public void sendData(byte[] data, boolean expectElectronicTransaction) {
        sendData(data);
    }

    public void setDelegate(CommunicationDelegate delegate) {
        mDelegate = delegate;
    }

    public AccessoryParameters getAccessoryParameters() {
        return mAccessoryParameters;
    }

    public AccessoryConnectionType getConnectionType() {
        return mConnectionType;
    }

    public AccessoryConnectionState getConnectionState() {
        return mConnectionState;
    }

    protected void setConnectionState(AccessoryConnectionState connectionState) {
        // The states are compared before assigning, so setting CONNECTED twice in a row notifies
        // the delegate once; the field is written either way, and with no delegate set the change
        // is only stored.
        boolean changed = mConnectionState != connectionState;
        mConnectionState = connectionState;
        if (changed && mDelegate != null) {
            mDelegate.connectionStateChanged(connectionState);
        }
    }
}
