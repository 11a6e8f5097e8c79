/*
 * Gives typed access to the magstripe information and scheme name stored under "magstripe." keys
 * in a DefaultPaymentDetails' data map. Setting null removes the entry. Merging takes over the
 * other side's non-null scheme name and adopts or merges its MagstripeInformation.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetails;

import java.util.Map;

/** Reads and writes the magstripe data kept in a payment details' data map. */
public class PaymentDetailsMagstripeWrapper {
    private static final String MAGSTRIPE_INFORMATION = "magstripe.information";
    private static final String SCHEME_NAME = "magstripe.schemeName";

    private final Map<String, Object> data;

    public PaymentDetailsMagstripeWrapper(DefaultPaymentDetails paymentDetails) {
        this.data = paymentDetails.getData();
    }

    public PaymentDetailsMagstripeWrapper(PaymentDetails paymentDetails) {
        // Casts to DefaultPaymentDetails, so any other PaymentDetails implementation throws
        // ClassCastException.
        this((DefaultPaymentDetails) paymentDetails);
    }

    public MagstripeInformation getMagstripeInformation() { return (MagstripeInformation) data.get(MAGSTRIPE_INFORMATION); }

    public void setMagstripeInformation(MagstripeInformation information) {
        if (information == null) data.remove(MAGSTRIPE_INFORMATION); else data.put(MAGSTRIPE_INFORMATION, information);
    }

    public String getSchemeName() { return (String) data.get(SCHEME_NAME); }

    public void setSchemeName(String name) {
        if (name == null) data.remove(SCHEME_NAME); else data.put(SCHEME_NAME, name);
    }

    public void mergeWithPaymentDetailsMagstripeWrapper(PaymentDetailsMagstripeWrapper other) {
        // Null, or a wrapper over the same map object, leaves everything unchanged.
        if (other == null || other.data == data) return;
        if (other.getSchemeName() != null) setSchemeName(other.getSchemeName());
        // If this side has no information, the other's object itself is stored, so both maps share
        // it. Otherwise it goes to this side's mergeWithMagstripeInformation.
        if (other.getMagstripeInformation() != null) {
            if (getMagstripeInformation() == null) setMagstripeInformation(other.getMagstripeInformation());
            else getMagstripeInformation().mergeWithMagstripeInformation(other.getMagstripeInformation());
        }
    }
}
