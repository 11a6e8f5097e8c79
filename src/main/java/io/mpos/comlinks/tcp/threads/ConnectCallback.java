/*
 * Receives a ConnectThread's connection errors and its connected socket.
 */
package io.mpos.comlinks.tcp.threads;

import io.mpos.errors.MposError;

import java.net.Socket;

public interface ConnectCallback {
    public void onError(MposError error);
    public void onSocketConnected( Socket socket);
}
