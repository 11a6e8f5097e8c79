package io.mpos.accessories.sewoo.comlinks;

import io.mpos.errors.MposError;

/** What BluetoothConnector reports about the printer link. */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onError(MposError error);
}
