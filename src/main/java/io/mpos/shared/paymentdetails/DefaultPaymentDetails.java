/*
 * Holds the details of one card payment: scheme, source, customer verification, fallback flag and
 * reason, and a map of further data. Card data is reached through PaymentDetailsIccWrapper or
 * PaymentDetailsMagstripeWrapper built over this object, and sourceHasICCData decides which one
 * applies. applyOtherPaymentDetails overwrites this object with another's values, while
 * mergeWithPaymentDetails fills only unknown source and scheme and passes card data to the
 * matching wrapper.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.paymentdetails.PaymentDetailsCustomerVerification;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.provider.CardHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultPaymentDetails implements PaymentDetails {

    /**
     * Single get and put calls are synchronized. getData returns this live map, so callers and
     * applyOtherPaymentDetails write into it directly.
     */
    private Map<String, Object> mData = Collections.synchronizedMap(new HashMap<String,Object>());
    private PaymentDetailsScheme mScheme;
    private PaymentDetailsSource mSource;
    private PaymentDetailsCustomerVerificationDetailed mCustomerVerificationDetailed;
    private PaymentDetailsFallbackReason mFallbackReason;
    private boolean mFallback;
    
    /**
     * Every enum field starts at UNKNOWN, so the UNKNOWN checks in mergeWithPaymentDetails let
     * later details fill them in. The fallback flag stays false.
     */
    public DefaultPaymentDetails() {
        super();
        mScheme = PaymentDetailsScheme.UNKNOWN;
        mSource = PaymentDetailsSource.UNKNOWN;
        mCustomerVerificationDetailed = PaymentDetailsCustomerVerificationDetailed.UNKNOWN;
        mFallbackReason = PaymentDetailsFallbackReason.UNKNOWN;
    }

    DefaultPaymentDetails(PaymentDetailsScheme scheme, PaymentDetailsSource source, PaymentDetailsCustomerVerificationDetailed customerVerification) {
        mScheme = scheme;
        mSource = source;
        mCustomerVerificationDetailed = customerVerification;
    }

    /**
     * Source, scheme and verification are copied from other without checks, so null or UNKNOWN
     * values there replace known ones here. The fallback flag and reason are not copied. Data
     * entries are added key by key: a key present in both maps takes other's value, and a key only
     * here stays.
     */
    public void applyOtherPaymentDetails(DefaultPaymentDetails other) {
        mSource = other.getSource();
        mScheme = other.getScheme();
        mCustomerVerificationDetailed = other.getCustomerVerificationDetailed();
        Map<String,Object> otherData = other.getData();
        // The three fields above are already copied by this point; a null map only skips the entry
        // copy.
        if (otherData == null) {
            return;
        }
        Set<String> otherKeys = otherData.keySet();
        for (String key : otherKeys) {
            mData.put(key, otherData.get(key));
        }
    }

    @Override
    public PaymentDetailsCustomerVerification getCustomerVerification() {
        if (mCustomerVerificationDetailed != null) {
            return mCustomerVerificationDetailed.getCustomerVerification();
        }
        return null;
    }
    
    public PaymentDetailsCustomerVerificationDetailed getCustomerVerificationDetailed() {
        return mCustomerVerificationDetailed;
    }

    public Map<String,Object> getData() {
        return mData;
    }

    public PaymentDetailsFallbackReason getFallbackReason() {
        return mFallbackReason;
    }
    
    @Override
    public String getMaskedAccountNumber() {
        // Switching on a null enum throws NullPointerException, so a null source returns null
        // first.
        if (mSource == null) {
            return null;
        }
        switch(mSource) {
            // The contactless magnetic stripe source is read through the ICC wrapper, matching
            // sourceHasICCData. The stored masked number is passed to CardHelper for receipt
            // formatting.
            case ICC:
            case NFC_ICC:
            case NFC_MAGSTRIPE:
                PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(this);
                if (iccWrapper.getIccInformation() == null) {
                    return null;
                }
                return CardHelper.maskedAccountNumberForReceiptFromAccountNumber(iccWrapper.getIccInformation().getMaskedAccountNumber());
            case MAGNETIC_STRIPE:
            case MAGNETIC_STRIPE_FALLBACK:
                PaymentDetailsMagstripeWrapper magstripeWrapper = new PaymentDetailsMagstripeWrapper(this);
                if (magstripeWrapper.getMagstripeInformation() == null) {
                    return null;
                }
                return CardHelper.maskedAccountNumberForReceiptFromAccountNumber(magstripeWrapper.getMagstripeInformation().getMaskedAccountNumber());
            case UNKNOWN:
            default:
                return null;
        }  
    }
    
    @Override
    public PaymentDetailsScheme getScheme() {
        return mScheme;
    }
    
    @Override
    public PaymentDetailsSource getSource() {
        return mSource;
    }

    public boolean isFallback() {
        return mFallback;
    }

    /**
     * The argument must be a DefaultPaymentDetails; any other PaymentDetails implementation fails
     * the cast with ClassCastException.
     */
    public void mergeWithPaymentDetails(PaymentDetails paymentDetails) {
        DefaultPaymentDetails paymentDetailsCasted = (DefaultPaymentDetails)paymentDetails;
        // A value is taken only while this side is still UNKNOWN, so a known value is kept. A null
        // value here is never replaced either.
        if (paymentDetailsCasted.getSource() != null && mSource == PaymentDetailsSource.UNKNOWN) {
            mSource = paymentDetailsCasted.getSource();
        }
        if (paymentDetailsCasted.getScheme() != null && mScheme == PaymentDetailsScheme.UNKNOWN) {
            mScheme = paymentDetailsCasted.getScheme();
        }
        // Unlike source and scheme, any non-null verification from the other side overwrites the
        // current one.
        if (paymentDetailsCasted.getCustomerVerificationDetailed() != null) {
            mCustomerVerificationDetailed = paymentDetailsCasted.getCustomerVerificationDetailed();
        }
        // This check runs after the source update above. For example, an UNKNOWN source merged
        // with NFC_ICC details becomes NFC_ICC and the ICC wrappers are merged. A source that is
        // still UNKNOWN or null takes the magnetic stripe branch.
        if (sourceHasICCData()) {
            PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(this);
            iccWrapper.mergeWithPaymentDetailsICCWrapper(new PaymentDetailsIccWrapper(paymentDetailsCasted));
        } else {
            PaymentDetailsMagstripeWrapper magstripeWrapper = new PaymentDetailsMagstripeWrapper(this);
            magstripeWrapper.mergeWithPaymentDetailsMagstripeWrapper(new PaymentDetailsMagstripeWrapper(paymentDetailsCasted));
        }
    }

    public void setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed customerVerification) {
        mCustomerVerificationDetailed = customerVerification;
    }

    public void setFallback(boolean fallback) {
        mFallback = fallback;
    }

    public void setFallbackReason(PaymentDetailsFallbackReason fallbackReason) {
        mFallbackReason = fallbackReason;
    }

    public void setScheme(PaymentDetailsScheme scheme) {
        mScheme = scheme;
    }
    
    public void setSource(PaymentDetailsSource source) {
        mSource = source;
    }

    /**
     * The three sources here are the ones getMaskedAccountNumber reads through the ICC wrapper.
     * equals is called on the constants, so a null source gives false.
     */
    public boolean sourceHasICCData() {
        return PaymentDetailsSource.ICC.equals(mSource) || PaymentDetailsSource.NFC_ICC.equals(mSource) || PaymentDetailsSource.NFC_MAGSTRIPE.equals(mSource);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DefaultPaymentDetails{");
        sb.append("type=").append(mScheme);
        sb.append(", mSource=").append(mSource);
        sb.append(", mCustomerVerificationDetailed=").append(mCustomerVerificationDetailed);
        sb.append(", mData=").append(mData);
        sb.append('}');
        return sb.toString();
    }
}
