/*
 * Gives typed getters and setters over chip fields kept under fixed "icc." keys in the map that a
 * DefaultPaymentDetails returns from getData, so the values live in that map rather than in the
 * wrapper. Every setter goes through put, which turns null into removal. Merging copies in another
 * wrapper's non-null fields; its IccInformation is either adopted or handed to this side's own
 * mergeWithIccInformation. The expiry getters cut month and year out of the IccInformation's
 * YYMMDD date.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.specs.bertlv.TlvObject;

import java.util.Map;

/** Reads and writes the chip data kept in a payment details' data map. */
public class PaymentDetailsIccWrapper {
    /**
     * Each key names one entry in the data map; the magstripe and signature wrappers keep their
     * values under "magstripe." and "signature." keys in the same way.
     */
    private static final String ICC_INFORMATION = "icc.information";
    private static final String APPLICATION_IDENTIFIER = "icc.aid";
    private static final String APPLICATION_NAME = "icc.applicationName";
    private static final String DATA_ARQC = "icc.arqc";
    private static final String DATA_ARPC = "icc.arpc";
    private static final String DATA_AAC = "icc.aac";
    private static final String DATA_TC = "icc.tc";
    private static final String TRANSACTION_SEQUENCE_NUMBER = "icc.tsn";

    /**
     * The map returned by getData, held for the wrapper's whole life; the wrapper keeps no other
     * state.
     */
    private final Map<String, Object> data;

    public PaymentDetailsIccWrapper(DefaultPaymentDetails paymentDetails) {
        this.data = paymentDetails.getData();
    }

    public PaymentDetailsIccWrapper(PaymentDetails paymentDetails) {
        // Casts to DefaultPaymentDetails, so any other PaymentDetails implementation throws
        // ClassCastException here.
        this((DefaultPaymentDetails) paymentDetails);
    }

    private void put(String key, Object value) {
        // A null value removes the key instead of storing null, so a cleared field leaves no entry
        // and its getter returns null.
        if (value == null) data.remove(key); else data.put(key, value);
    }

    /**
     * Each getter casts whatever is stored under its key, so a value of another type put there by
     * other code throws ClassCastException on read.
     */
    public IccInformation getIccInformation() { return (IccInformation) data.get(ICC_INFORMATION); }
    public void setIccInformation(IccInformation iccInformation) { put(ICC_INFORMATION, iccInformation); }
    public byte[] getApplicationIdentifier() { return (byte[]) data.get(APPLICATION_IDENTIFIER); }
    public void setApplicationIdentifier(byte[] aid) { put(APPLICATION_IDENTIFIER, aid); }
    public String getApplicationName() { return (String) data.get(APPLICATION_NAME); }
    public void setApplicationName(String name) { put(APPLICATION_NAME, name); }
    public TlvObject[] getDataArqc() { return (TlvObject[]) data.get(DATA_ARQC); }
    public void setDataArqc(TlvObject[] tlv) { put(DATA_ARQC, tlv); }
    public TlvObject[] getDataArpc() { return (TlvObject[]) data.get(DATA_ARPC); }
    public void setDataArpc(TlvObject[] tlv) { put(DATA_ARPC, tlv); }
    public TlvObject[] getDataAac() { return (TlvObject[]) data.get(DATA_AAC); }
    public void setDataAac(TlvObject[] tlv) { put(DATA_AAC, tlv); }
    public Object[] getDataTc() { return (Object[]) data.get(DATA_TC); }
    public void setDataTc(Object[] tlv) { put(DATA_TC, tlv); }
    public String getTransactionSequenceNumber() { return (String) data.get(TRANSACTION_SEQUENCE_NUMBER); }
    public void setTransactionSequenceNumber(String tsn) { put(TRANSACTION_SEQUENCE_NUMBER, tsn); }

    public String getCardSequenceNumber() {
        // Gives null when no IccInformation is stored.
        return getIccInformation() == null ? null : getIccInformation().getCardSequenceNumber();
    }

    /** Month of the expiration date (YYMMDD), or null. */
    public String getApplicationExpiryDateMonth() {
        // Example: for an expiration date of "251231", substring(2, 4) gives "12". A missing date,
        // or one shorter than 4 characters, gives null.
        String date = getIccInformation() == null ? null : getIccInformation().getExpirationDate();
        return date != null && date.length() >= 4 ? date.substring(2, 4) : null;
    }

    public String getApplicationExpiryDateYear() {
        String date = getIccInformation() == null ? null : getIccInformation().getExpirationDate();
        // Example: for "251231", substring(0, 2) gives "25". Only 2 characters are needed here, so
        // "25" alone already yields a year but no month.
        return date != null && date.length() >= 2 ? date.substring(0, 2) : null;
    }

    /** Takes over what the other holds; chip information is merged field by field. */
    public void mergeWithPaymentDetailsICCWrapper(PaymentDetailsIccWrapper other) {
        // Returns early for null, and for a wrapper over the very same map object, so nothing is
        // copied onto itself.
        if (other == null || other.data == data) return;
        // For the plain fields, each non-null value of the other overwrites this side's value.
        // Keys absent on the other side leave this side's values in place.
        for (String key : new String[]{APPLICATION_IDENTIFIER, APPLICATION_NAME, DATA_ARQC, DATA_ARPC, DATA_AAC, DATA_TC, TRANSACTION_SEQUENCE_NUMBER}) {
            if (other.data.get(key) != null) data.put(key, other.data.get(key));
        }
        // If only the other side has IccInformation, that same object is stored here, so both maps
        // then refer to one instance. If both sides have one, the other's is merged into this
        // side's object instead.
        if (other.getIccInformation() != null) {
            if (getIccInformation() == null) setIccInformation(other.getIccInformation());
            else getIccInformation().mergeWithIccInformation(other.getIccInformation());
        }
    }
}
