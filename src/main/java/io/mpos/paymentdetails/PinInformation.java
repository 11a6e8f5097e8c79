package io.mpos.paymentdetails;

/**
 * Reports PIN entry progress as a digit count and a status.
 */
public interface PinInformation {
    int getDigits();
    PinInformationStatus getStates();
}
