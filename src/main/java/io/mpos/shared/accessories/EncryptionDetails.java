/*
 * Holds one state for each of the three key kinds and reports the accessory ready only when all
 * three are ready.
 */
package io.mpos.shared.accessories;

/** Whether the accessory's generic, PIN and SRED keys are loaded. */
public class EncryptionDetails {
    /**
     * Every state starts at NOT_INITIALIZED, so a newly created instance is not ready.
     */
    private EncryptionDetailsState genericState = EncryptionDetailsState.NOT_INITIALIZED;
    private EncryptionDetailsState pinState = EncryptionDetailsState.NOT_INITIALIZED;
    private EncryptionDetailsState sredState = EncryptionDetailsState.NOT_INITIALIZED;

    public EncryptionDetails() {
    }

    /**
     * The arguments are taken in the order generic, PIN, SRED.
     */
    public EncryptionDetails(EncryptionDetailsState genericState, EncryptionDetailsState pinState, EncryptionDetailsState sredState) {
        this.genericState = genericState;
        this.pinState = pinState;
        this.sredState = sredState;
    }

    public EncryptionDetailsState getGenericState() { return genericState; }
    public void setGenericState(EncryptionDetailsState genericState) { this.genericState = genericState; }
    public EncryptionDetailsState getPinState() { return pinState; }
    public void setPinState(EncryptionDetailsState pinState) { this.pinState = pinState; }
    public EncryptionDetailsState getSredState() { return sredState; }
    public void setSredState(EncryptionDetailsState sredState) { this.sredState = sredState; }

    /**
     * A single NOT_INITIALIZED or ERROR makes this false. For example, READY, READY, ERROR gives
     * false, and AbstractPaymentAccessory then lists SECURITY as needing an update.
     */
    public boolean isReady() {
        return genericState == EncryptionDetailsState.READY && pinState == EncryptionDetailsState.READY && sredState == EncryptionDetailsState.READY;
    }
}
