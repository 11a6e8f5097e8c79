package io.mpos.shared.communicationmodules;

import io.mpos.accessories.AccessoryConnectionState;

/** Receives what a communication module hears from its accessory. */
public interface CommunicationDelegate {
    void connectionStateChanged(AccessoryConnectionState connectionState);
    void onIncomingData(byte[] data);
}
