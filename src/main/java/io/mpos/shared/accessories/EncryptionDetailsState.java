/*
 * The state of one accessory key kind: not yet loaded, loaded, or failed.
 */
package io.mpos.shared.accessories;

public enum EncryptionDetailsState {
    NOT_INITIALIZED, READY, ERROR
}
