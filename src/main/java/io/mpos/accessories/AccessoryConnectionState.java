/*
 * Stages of an accessory's link; MiuraDisplayModule shows text only when CONNECTED.
 */
package io.mpos.accessories;

public enum AccessoryConnectionState {
    DISCONNECTED, CONFIGURING_COMMUNICATION_LINK, CONNECTED_BUT_UNAVAILABLE, CONNECTED
}
