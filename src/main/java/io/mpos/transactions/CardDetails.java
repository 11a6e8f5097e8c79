/*
 * Getters for the card number, masked number, expiry month and year, and tracks 2 and 3.
 */
package io.mpos.transactions;

public interface CardDetails {
    String getCardNumber();
    String getMaskedCardNumber();
    int getExpiryMonth();
    int getExpiryYear();
    String getTrack2();
    String getTrack3();
}
