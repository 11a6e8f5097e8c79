/*
 * Receives state changes, errors and incoming byte chunks, often on background connection threads.
 */
package io.mpos.comlinks.tcp.session;

import io.mpos.comlinks.tcp.state.ConnectionState;
import io.mpos.errors.MposError;

public interface TcpIoListener {
        void onStateChanged(ConnectionState state);

        void onError(MposError error);

        void onIncomingData(byte[] dataIn);
}
