/*
 * Holds data from a magnetic stripe read: masked account number, service code, SRED and PIN data
 * with KSN values, masked track 2, up to three unencrypted tracks, cardholder name, raw track 2
 * bytes and the track format. The two constructors that take arguments derive the scheme through
 * CardHelper. They use the scheme to choose the format and to build the service code with
 * MagstripeServiceCodeFactory. mergeWithMagstripeInformation combines two reads by copying
 * non-null fields.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.internal.servicecode.EmptyServiceCode;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.provider.CardHelper;

public class MagstripeInformation {

    /**
     * In parseFormat, an American Express masked track 2 at least this long counts as ISO.
     */
    private static final int AMEX_ISO_TRACK_LENGTH = 37;

    /**
     * The track 2 constructor parses the service code only from ISO tracks.
     */
    public enum Format {
        ISO,
        ANSI
    }

    private String mMaskedAccountNumber;
    private MagstripeServiceCode mServiceCode;
    private String mSredData;
    private String mSredKSN;
    private String mPinData;
    private String mPinKSN;
    private String mMaskedTrack2;
    private String mUnencryptedTrack1;
    private String mUnencryptedTrack2;
    private String mUnencryptedTrack3;
    private String mCardholderName;
    private Format mFormat;

    private byte[] mRawTrack2;

    /**
     * Every field is left null, including the format and the service code.
     */
    public MagstripeInformation() {
        super();
    }

    /**
     * The account number is masked before the scheme is derived from it, and the format is always
     * ISO here. A null service code string gives an EmptyServiceCode, so the service code is never
     * null after this constructor.
     */
    public MagstripeInformation(String maskedAccountNumber, String serviceCodeStr) {
        super();
        mMaskedAccountNumber = CardHelper.maskAccountNumber(maskedAccountNumber);
        PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(mMaskedAccountNumber, true);
        mFormat = Format.ISO;
        mServiceCode = serviceCodeStr != null ? MagstripeServiceCodeFactory.build(scheme, serviceCodeStr) : new EmptyServiceCode();
    }

    /**
     * Each step depends on the one before it. The masked track yields the account number, the
     * number yields the scheme, and the scheme and track length yield the format. The format then
     * decides whether a service code is parsed.
     */
    public MagstripeInformation(String maskedTrack2) {
        super();
        mMaskedTrack2 = CardHelper.maskTrack2Data(maskedTrack2);
        mMaskedAccountNumber = CardHelper.parseAccountNumberFromTrack2(mMaskedTrack2);
        PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(mMaskedAccountNumber, true);
        mFormat = parseFormat(scheme, mMaskedTrack2);
        // The service code can only be parsed from ISO formatted tracks
        mServiceCode = Format.ISO == mFormat ? MagstripeServiceCodeFactory.build(scheme, CardHelper.parseServiceCodeFromTrack2(mMaskedTrack2)) : new EmptyServiceCode();
    }

    /**
     * Only American Express can give ANSI; every listed scheme and any unlisted one fall to ISO.
     * For example, an American Express track of length 35 is ANSI and one of length 37 is ISO. A
     * null scheme throws NullPointerException from the switch.
     */
    private Format parseFormat(PaymentDetailsScheme scheme, String maskedTrack2) {
        Format format;
        switch(scheme) {
            case AMERICAN_EXPRESS:
                // American Express tracks shorter than the ISO length are ANSI formatted
                if (maskedTrack2.length() < AMEX_ISO_TRACK_LENGTH) {
                    format = Format.ANSI;
                } else {
                    format = Format.ISO;
                }
                break;
            case DINERS:
            case DISCOVER:
            case DISCOVER_COMMON_DEBIT:
            case MAESTRO:
            case MASTERCARD:
            case MASTERCARD_COMMON_DEBIT:
            case UNION_PAY:
            case VISA:
            case VISA_COMMON_DEBIT:
            case VISA_ELECTRON:
            case JCB:
            case VISA_INTERLINK:
            case GH_LINK:
            case UNKNOWN:
                format = Format.ISO;
                break;
            default:
                format = Format.ISO;
                break;
        }
        return format;
    }

    public String getCardholderName() {
        return mCardholderName;
    }

    public String getMaskedAccountNumber() {
        return mMaskedAccountNumber;
    }

    public String getMaskedTrack2() {
        return mMaskedTrack2;
    }

    public String getPinData() {
        return mPinData;
    }

    public String getPinKSN() {
        return mPinKSN;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it are seen here.
     */
    public byte[] getRawTrack2() {
        return mRawTrack2;
    }

    public MagstripeServiceCode getServiceCode() {
        return mServiceCode;
    }

    public String getSredData() {
        return mSredData;
    }

    public String getSredKSN() {
        return mSredKSN;
    }

    public String getUnencryptedTrack1() {
        return mUnencryptedTrack1;
    }

    public String getUnencryptedTrack2() {
        return mUnencryptedTrack2;
    }

    public String getUnencryptedTrack3() {
        return mUnencryptedTrack3;
    }

    /**
     * Non-null fields of the other object replace those here, and nulls never clear a value. The
     * format and the raw track 2 bytes are not merged. An EmptyServiceCode is a non-null object,
     * so it replaces an existing service code.
     */
    public void mergeWithMagstripeInformation(MagstripeInformation magstripeInformation) {
        if (magstripeInformation == null) {
            return;
        }
        if (magstripeInformation.mMaskedAccountNumber != null) {
            this.mMaskedAccountNumber = magstripeInformation.mMaskedAccountNumber;
        }
        if (magstripeInformation.mServiceCode != null) {
            this.mServiceCode = magstripeInformation.mServiceCode;
        }
        if (magstripeInformation.mSredData != null) {
            this.mSredData = magstripeInformation.mSredData;
        }
        if (magstripeInformation.mSredKSN != null) {
            this.mSredKSN = magstripeInformation.mSredKSN;
        }
        if (magstripeInformation.mPinData != null) {
            this.mPinData = magstripeInformation.mPinData;
        }
        if (magstripeInformation.mPinKSN != null) {
            this.mPinKSN = magstripeInformation.mPinKSN;
        }
        if (magstripeInformation.mMaskedTrack2 != null) {
            this.mMaskedTrack2 = magstripeInformation.mMaskedTrack2;
        }
        if (magstripeInformation.mUnencryptedTrack1 != null) {
            this.mUnencryptedTrack1 = magstripeInformation.mUnencryptedTrack1;
        }
        if (magstripeInformation.mUnencryptedTrack2 != null) {
            this.mUnencryptedTrack2 = magstripeInformation.mUnencryptedTrack2;
        }
        if (magstripeInformation.mUnencryptedTrack3 != null) {
            this.mUnencryptedTrack3 = magstripeInformation.mUnencryptedTrack3;
        }
        if (magstripeInformation.mCardholderName != null) {
            this.mCardholderName = magstripeInformation.mCardholderName;
        }
    }

    /**
     * The name is stored as given, without the trimming IccInformation applies.
     */
    public void setCardholderName(String cardholderName) {
        mCardholderName = cardholderName;
    }

    public void setMaskedAccountNumber(String maskedAccountNumber) {
        mMaskedAccountNumber = maskedAccountNumber;
    }

    public void setMaskedTrack2(String maskedTrack2) {
        mMaskedTrack2 = maskedTrack2;
    }

    public void setPinData(String pinData) {
        mPinData = pinData;
    }

    public void setPinKSN(String pinKsn) {
        mPinKSN = pinKsn;
    }

    /**
     * Keeps a reference to the given array rather than a copy.
     */
    public void setRawTrack2(byte[] rawTrack2) {
        mRawTrack2 = rawTrack2;
    }

    public void setServiceCode(MagstripeServiceCode serviceCode) {
        mServiceCode = serviceCode;
    }

    public void setSredData(String sredData) {
        mSredData = sredData;
    }

    public void setSredKSN(String sredKsn) {
        mSredKSN = sredKsn;
    }

    public void setUnencryptedTrack1(String unencryptedTrack1) {
        mUnencryptedTrack1 = unencryptedTrack1;
    }

    public void setUnencryptedTrack2(String unencryptedTrack2) {
        mUnencryptedTrack2 = unencryptedTrack2;
    }

    public void setUnencryptedTrack3(String unencryptedTrack3) {
        mUnencryptedTrack3 = unencryptedTrack3;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MagstripeInformation{");
        sb.append("mMaskedAccountNumber='").append(mMaskedAccountNumber).append('\'');
        sb.append(", mServiceCode=").append(mServiceCode);
        sb.append(", mSredData='").append(mSredData).append('\'');
        sb.append(", mSredKSN='").append(mSredKSN).append('\'');
        sb.append(", mPinData='").append(mPinData).append('\'');
        sb.append(", mPinKSN='").append(mPinKSN).append('\'');
        sb.append(", mMaskedTrack2='").append(mMaskedTrack2).append('\'');
        sb.append(", mUnencryptedTrack1='").append(mUnencryptedTrack1).append('\'');
        sb.append(", mUnencryptedTrack2='").append(mUnencryptedTrack2).append('\'');
        sb.append(", mUnencryptedTrack3='").append(mUnencryptedTrack3).append('\'');
        sb.append(", mCardholderName='").append(mCardholderName).append('\'');
        sb.append(", mFormat=").append(mFormat).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
