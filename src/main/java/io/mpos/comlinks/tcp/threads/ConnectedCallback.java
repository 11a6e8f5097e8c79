package io.mpos.comlinks.tcp.threads;

import io.mpos.errors.MposError;

/**
 * Called from the ConnectedThread's reader loop.
 */
public interface ConnectedCallback {
    void forwardData(byte[] data);

    void reportError(MposError error);

    void onConnectionLost();
}
