/*
 * Mutable card data for a transaction, with every field filled through a setter after
 * construction. The one exception is the magstripe information: only the second constructor sets
 * it, and it has no setter.
 */
package io.mpos.shared.transactions;

import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.transactions.CardDetails;

public class DefaultCardDetails implements CardDetails {
    private String cardNumber;
    private String maskedCardNumber;
    /**
     * Expiry month and year default to 0 until set; the setters store any int without checking its
     * range.
     */
    private int expiryMonth;
    private int expiryYear;
    private String track2;
    private String track3;
    private MagstripeInformation magstripeInformation;

    public DefaultCardDetails() {
    }

    /**
     * Card number, masked number, expiry and tracks still start null or 0 here.
     */
    public DefaultCardDetails(MagstripeInformation magstripeInformation) {
        this.magstripeInformation = magstripeInformation;
    }

    public MagstripeInformation getMagstripeInformation() { return magstripeInformation; }
    @Override public String getCardNumber() { return cardNumber; }
    @Override public String getMaskedCardNumber() { return maskedCardNumber; }
    @Override public int getExpiryMonth() { return expiryMonth; }
    @Override public int getExpiryYear() { return expiryYear; }
    @Override public String getTrack2() { return track2; }
    @Override public String getTrack3() { return track3; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public void setMaskedCardNumber(String maskedCardNumber) { this.maskedCardNumber = maskedCardNumber; }
    public void setExpiryMonth(int expiryMonth) { this.expiryMonth = expiryMonth; }
    public void setExpiryYear(int expiryYear) { this.expiryYear = expiryYear; }
    public void setTrack2(String track2) { this.track2 = track2; }
    public void setTrack3(String track3) { this.track3 = track3; }
}
