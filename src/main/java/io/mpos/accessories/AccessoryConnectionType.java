/*
 * The kinds of link over which an accessory can be reached.
 */
package io.mpos.accessories;

public enum AccessoryConnectionType {
    UNKNOWN, AUDIO_JACK, EXTERNAL_ACCESSORY, SERIAL_PORT, TCP, BONJOUR
}
