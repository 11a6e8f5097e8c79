/*
 * Connection states sent to listeners; all returns a copy of the constants array.
 */
package io.mpos.comlinks.tcp.state;

public enum ConnectionState {

    IDLE,
    CONNECTING,
    CONNECTED,
    CONNECTED_BUSY,
    CONNECTED_UNAVAILABLE,
    DISCONNECTING,
    DISCONNECTED;

    public static ConnectionState[] all() {
        return values().clone();
    }

}
