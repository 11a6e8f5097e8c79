/*
 * Manages one TCP link to a host and port: connect starts a ConnectThread, whose onSocketConnected
 * callback hands the socket to a new ConnectedThread that reads data and passes it to the listener
 * through forwardData. When the reader reports the link lost, onConnectionLost cancels both
 * threads, marks the state unavailable and calls connect again with reconnecting set, so the new
 * ConnectThread keeps retrying. Every state change and error is sent to the listener. Until
 * setListener is called, and after resetListener, that listener is a shared one that only logs.
 */
package io.mpos.comlinks.tcp.session;

import io.mpos.comlinks.tcp.state.ConnectionState;
import io.mpos.comlinks.tcp.threads.ConnectCallback;
import io.mpos.comlinks.tcp.threads.ConnectThread;
import io.mpos.comlinks.tcp.threads.ConnectedCallback;
import io.mpos.comlinks.tcp.threads.ConnectedThread;
import io.mpos.errors.MposError;
import io.mpos.shared.helper.Log;

import java.net.Socket;

import static io.mpos.comlinks.tcp.state.ConnectionState.CONNECTED;
import static io.mpos.comlinks.tcp.state.ConnectionState.CONNECTED_UNAVAILABLE;
import static io.mpos.comlinks.tcp.state.ConnectionState.CONNECTING;
import static io.mpos.comlinks.tcp.state.ConnectionState.DISCONNECTED;
import static io.mpos.comlinks.tcp.state.ConnectionState.DISCONNECTING;
import static io.mpos.comlinks.tcp.state.ConnectionState.IDLE;

/**
 * DefaultTcpIo
 * Connects to a device over TCP, forwards incoming data to the listener
 * and reconnects when the connection is lost.
 */
public class DefaultTcpIo implements ConnectCallback , ConnectedCallback, TcpIo {

    private static final String TAG = "DefaultTcpIo";

    private String host;

    private int port;
    private ConnectionState state;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private String address;
    private boolean reconnecting;
    private TcpIoListener listener;
    /**
     * Shared by every instance; it only logs, so callbacks that arrive while no real listener is
     * attached are dropped.
     */
    private static TcpIoListener defaultListener = new TcpIoListener() {
        @Override
        public void onStateChanged(ConnectionState state) {
            Log.d(TAG, "defaultListener:onStateChanged --- No listener Attached");
        }

        @Override
        public void onError(MposError error) {
            Log.d(TAG, "defaultListener:onIncomingDataError --- No listener Attached");
        }

        @Override
        public void onIncomingData(byte[] dataIn) {
            Log.d(TAG, "defaultListener:onIncomingData --- No listener Attached");
        }
    };

    public DefaultTcpIo(String address, int port) {
        this.host = address;
        this.port = port;
        // Kept only for getAddress and logging; for example host "pos" and port 4000 give
        // "pos:4000".
        this.address = this.host + ":" + port;
        this.state = IDLE;
        this.reconnecting = false;
        this.listener = defaultListener;
    }

    /**
     * The listener is called on whichever thread changes the state, so it can run on the connect
     * or reader thread as well as the caller's.
     */
    private void setState(ConnectionState state) {
        this.state = state;
        listener.onStateChanged(state);
    }

    /**
     * Runs on the ConnectThread's thread through onSocketConnected. Any leftover threads are
     * cancelled so only the new reader uses a socket. CONNECTED is set last, so write accepts data
     * only once the reader exists.
     */
    private synchronized void startConnectedThread(Socket socket) {
        Log.d(TAG, "connected");
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectedThread = new ConnectedThread(socket, this);
        connectedThread.start();
        setState(CONNECTED);
    }

    @Override
    public void connect() {
        // The pending connect thread is cancelled only while CONNECTING. An existing reader is
        // always cancelled, so a fresh connect never leaves two readers on the link.
        if (state == CONNECTING) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // The reconnecting flag decides whether the new thread tries once or loops with a
        // 15-second pause. This class never clears the flag after the first loss.
        connectThread = new ConnectThread( host, port, reconnecting, this);
        connectThread.start();
        setState(CONNECTING);
    }

    @Override
    public void setListener(TcpIoListener listener) {
        this.listener = listener;
    }

    //  Receive error and send to listener
    @Override
    public void onError(MposError error) {
        listener.onError(error);
    }

    @Override
    public void onSocketConnected(Socket socket) {
        // The reference is cleared first because ConnectThread.cancel closes its socket, which is
        // now the connected one. Otherwise startConnectedThread would close the socket it is about
        // to read from.
        connectThread = null;
        startConnectedThread( socket);
    }

    @Override
    public void write(byte[] dataOut) {

        ConnectedThread r;
        // The reader reference is taken under the lock and used outside it, so a slow write does
        // not hold the lock. Data passed while not CONNECTED is silently dropped.
        synchronized (this) {
            if (state != CONNECTED) return;
            r = connectedThread;
        }
        r.write(dataOut);
    }

    @Override
    public void disconnect() {
        setState(DISCONNECTING);
        Log.d(TAG, "disconnect");
        // The reader is cancelled before the connect thread. Its cancelled flag makes the read
        // exception end quietly instead of calling onConnectionLost and starting a reconnect.
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        setState(DISCONNECTED);
    }

    @Override
    public void reportError(MposError error) {
        listener.onError(error);
    }

    @Override
    public void forwardData(byte[] data) {
        listener.onIncomingData(data);
    }

    @Override
    public void resetListener() {
        listener = defaultListener;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void onConnectionLost() {
        Log.i(TAG, "lost connection to device=" + address);
        // Runs on the reader thread. The state field is set without notifying, and the listener
        // hears CONNECTED_UNAVAILABLE only after both threads are cancelled. Connect then
        // publishes CONNECTING.
        state = CONNECTED_UNAVAILABLE;
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        listener.onStateChanged(CONNECTED_UNAVAILABLE);
        // Must be set before connect so the new ConnectThread retries until cancelled instead of
        // giving up after one attempt.
        reconnecting = true;
        connect();
    }

}
