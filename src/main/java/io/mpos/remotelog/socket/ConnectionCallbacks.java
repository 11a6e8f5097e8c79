/*
 * Callbacks for a live connection: when it opens, receives a message, fails, closes or gets a
 * pong.
 */
package io.mpos.remotelog.socket;

import io.mpos.errors.MposError;

/** Events of a live connection. */
public interface ConnectionCallbacks {
    void onOpen();

    <T> void onMessage(T message);

    void onFailure(MposError error);

    void onClose();

    void onPong();
}
