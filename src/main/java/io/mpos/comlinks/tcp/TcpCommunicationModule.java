/*
 * Bridges the accessory layer and a TCP session. connect, disconnect and sendData are forwarded to
 * the session, and the session's callbacks come back here as connection states, errors and
 * incoming bytes. The listener given to connect is kept until the first CONNECTED or the first
 * error, whichever comes first, and only that one callback receives it.
 */
package io.mpos.comlinks.tcp;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.comlinks.tcp.session.DefaultTcpIo;
import io.mpos.comlinks.tcp.session.TcpIo;
import io.mpos.comlinks.tcp.session.TcpIoListener;
import io.mpos.comlinks.tcp.state.ConnectionState;
import io.mpos.errors.MposError;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.helper.Log;

/**
 * Link to an accessory at the remote and port of the parameters. The first connect attempt decides
 * the connect listener's outcome; a connection lost later is reconnected by the session.
 */
public class TcpCommunicationModule extends CommunicationModule implements TcpIoListener {

    private static final String TAG = "TcpCommunicationModule";

    private final TcpIo tcpIo;
    /**
     * Written in connect and emptied by takeConnectListener, both under this object's lock. It is
     * null once the pending connect has an outcome.
     */
    private SuccessFailureListener connectListener;

    public TcpCommunicationModule(AccessoryParameters accessoryParameters) {
        super(accessoryParameters);
        // The session and its remote and port are fixed when the module is constructed.
        tcpIo = new DefaultTcpIo(accessoryParameters.getTcpRemote(), accessoryParameters.getTcpPort());
    }

    @Override
    public void connect(CommunicationDelegate delegate, SuccessFailureListener listener) {
        setDelegate(delegate);
        synchronized (this) {
            connectListener = listener;
        }
        // The module registers itself before connecting, so the session's first state change or
        // error already has a listener to reach.
        tcpIo.setListener(this);
        tcpIo.connect();
    }

    @Override
    public void disconnect(SuccessFailureListener listener) {
        // Because the listener is removed right after disconnecting, the state is set here rather
        // than left to onStateChanged.
        tcpIo.disconnect();
        tcpIo.resetListener();
        setConnectionState(AccessoryConnectionState.DISCONNECTED);
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    @Override
    public void sendData(byte[] data) {
        tcpIo.write(data);
    }

    /** The listener of a pending connect, handed out once. */
    private synchronized SuccessFailureListener takeConnectListener() {
        SuccessFailureListener listener = connectListener;
        connectListener = null;
        return listener;
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        switch (state) {
            case CONNECTED:
                setConnectionState(AccessoryConnectionState.CONNECTED);
                // Only the first CONNECTED after connect finds a listener. If the link drops and
                // reconnects later, CONNECTED is reported again, but that only updates the state
                // and calls no onSuccess.
                SuccessFailureListener listener = takeConnectListener();
                if (listener != null) {
                    listener.onSuccess(null);
                }
                break;
            case CONNECTED_UNAVAILABLE:
                setConnectionState(AccessoryConnectionState.CONNECTED_BUT_UNAVAILABLE);
                break;
            case DISCONNECTED:
                setConnectionState(AccessoryConnectionState.DISCONNECTED);
                break;
            // Any other session state leaves the accessory state unchanged.
            default:
                break;
        }
    }

    /** Fails a pending connect; errors of later reconnect attempts are only logged. */
    @Override
    public void onError(MposError error) {
        // onStateChanged empties the same slot, so an error before CONNECTED ends the connect as
        // failed, and a later CONNECTED then updates only the state.
        SuccessFailureListener listener = takeConnectListener();
        if (listener != null) {
            listener.onFailure(error);
        } else {
            Log.w(TAG, "error on " + tcpIo.getAddress() + ": " + error);
        }
    }

    @Override
    public void onIncomingData(byte[] dataIn) {
        // Incoming bytes are dropped while no delegate is set.
        if (mDelegate != null) {
            mDelegate.onIncomingData(dataIn);
        }
    }
}
