package io.mpos.paymentdetails;

/**
 * The stages of PIN entry, from the start through wrong tries to completion.
 */
public enum PinInformationStatus {
    STARTED, UPDATED, INCORRECT, LAST_TRY, COMPLETED
}
