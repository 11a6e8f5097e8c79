/*
 * Holds data read from a card chip: masked account number, card sequence number, expiration date,
 * SRED and PIN data with their KSN values, masked track 2 and cardholder name. Values are set
 * field by field or through the five-argument constructor and combined with
 * mergeWithIccInformation. Two objects are equal by value across all nine fields.
 */
package io.mpos.shared.paymentdetails;

public class IccInformation {
    /**
     * These fields are protected, so code in this package and subclasses can write them directly,
     * which bypasses the trimming in setCardholderName.
     */
    protected String mMaskedAccountNumber;
    protected String mCardSequenceNUmber;
    protected String mExpirationDate;
    protected String mSredData;
    protected String mSredKSN;
    protected String mPinData;
    protected String mPinKSN;
    protected String mMaskedTrack2;
    protected String mCardholderName;

    public IccInformation() {
        super();
    }

    /**
     * Only the five given fields are filled. PIN data, PIN KSN, masked track 2 and cardholder name
     * stay null until they are set or merged.
     */
    public IccInformation(String maskedPan, String cardSequenceNumber, String iccExpirationDate, String sredData, String sredKsn) {
        super();
        mMaskedAccountNumber = maskedPan;
        mCardSequenceNUmber = cardSequenceNumber;
        mExpirationDate = iccExpirationDate;
        mSredData = sredData;
        mSredKSN = sredKsn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain IccInformation, even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        IccInformation that = (IccInformation) o;

        // Each check treats two nulls as equal and a null against a non-null value as different.
        // All nine fields must match for equality.
        if (mCardSequenceNUmber != null ? !mCardSequenceNUmber.equals(that.mCardSequenceNUmber) : that.mCardSequenceNUmber != null)
            return false;
        if (mCardholderName != null ? !mCardholderName.equals(that.mCardholderName) : that.mCardholderName != null)
            return false;
        if (mExpirationDate != null ? !mExpirationDate.equals(that.mExpirationDate) : that.mExpirationDate != null)
            return false;
        if (mMaskedAccountNumber != null ? !mMaskedAccountNumber.equals(that.mMaskedAccountNumber) : that.mMaskedAccountNumber != null)
            return false;
        if (mMaskedTrack2 != null ? !mMaskedTrack2.equals(that.mMaskedTrack2) : that.mMaskedTrack2 != null)
            return false;
        if (mPinData != null ? !mPinData.equals(that.mPinData) : that.mPinData != null) return false;
        if (mPinKSN != null ? !mPinKSN.equals(that.mPinKSN) : that.mPinKSN != null) return false;
        if (mSredData != null ? !mSredData.equals(that.mSredData) : that.mSredData != null)
            return false;
        if (mSredKSN != null ? !mSredKSN.equals(that.mSredKSN) : that.mSredKSN != null) return false;

        return true;
    }

    public String getCardSequenceNumber() {
        return mCardSequenceNUmber;
    }

    public String getCardholderName() {
        return mCardholderName;
    }

    public String getExpirationDate() {
        return mExpirationDate;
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

    public String getSredData() {
        return mSredData;
    }

    public String getSredKSN() {
        return mSredKSN;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals, each null counting as 0, so equal objects hash
        // equally. If only the masked account number is set, with string hash h, the eight later
        // steps each multiply by 31, giving h times 31 to the eighth power with int overflow
        // wrapping. If every field is null, the result is 0.
        int result = mMaskedAccountNumber != null ? mMaskedAccountNumber.hashCode() : 0;
        result = 31 * result + (mCardSequenceNUmber != null ? mCardSequenceNUmber.hashCode() : 0);
        result = 31 * result + (mExpirationDate != null ? mExpirationDate.hashCode() : 0);
        result = 31 * result + (mSredData != null ? mSredData.hashCode() : 0);
        result = 31 * result + (mSredKSN != null ? mSredKSN.hashCode() : 0);
        result = 31 * result + (mPinData != null ? mPinData.hashCode() : 0);
        result = 31 * result + (mPinKSN != null ? mPinKSN.hashCode() : 0);
        result = 31 * result + (mMaskedTrack2 != null ? mMaskedTrack2.hashCode() : 0);
        result = 31 * result + (mCardholderName != null ? mCardholderName.hashCode() : 0);
        return result;
    }

    /**
     * Only non-null fields are copied from the other object, so a merge can add or replace values
     * but never clears one. A null argument changes nothing. Copied cardholder names are not
     * trimmed again.
     */
    public void mergeWithIccInformation(IccInformation iccInformation) {
        if (iccInformation == null) {
            return;
        }
        if (iccInformation.mMaskedAccountNumber != null) {
            this.mMaskedAccountNumber = iccInformation.mMaskedAccountNumber;
        }
        if (iccInformation.mCardSequenceNUmber != null) {
            this.mCardSequenceNUmber = iccInformation.mCardSequenceNUmber;
        }
        if (iccInformation.mExpirationDate != null) {
            this.mExpirationDate = iccInformation.mExpirationDate;
        }
        if (iccInformation.mSredData != null) {
            this.mSredData = iccInformation.mSredData;
        }
        if (iccInformation.mSredKSN != null) {
            this.mSredKSN = iccInformation.mSredKSN;
        }
        if (iccInformation.mPinData != null) {
            this.mPinData = iccInformation.mPinData;
        }
        if (iccInformation.mPinKSN != null) {
            this.mPinKSN = iccInformation.mPinKSN;
        }
        if (iccInformation.mMaskedTrack2 != null) {
            this.mMaskedTrack2 = iccInformation.mMaskedTrack2;
        }
        if (iccInformation.mCardholderName != null) {
            this.mCardholderName = iccInformation.mCardholderName;
        }
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        mCardSequenceNUmber = cardSequenceNumber;
    }

    public void setCardholderName(String cardholderName) {
        // Surrounding whitespace is trimmed, so " A B " is stored as "A B". A null value is stored
        // as null.
        mCardholderName = cardholderName != null?cardholderName.trim() :cardholderName;
    }

    public void setExpirationDate(String iccExpirationDate) {
        mExpirationDate = iccExpirationDate;
    }

    public void setMaskedAccountNumber(String maskedPan) {
        mMaskedAccountNumber = maskedPan;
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

    public void setSredData(String sredData) {
        mSredData = sredData;
    }

    public void setSredKSN(String sredKsn) {
        mSredKSN = sredKsn;
    }

    /**
     * Prints all nine fields in declaration order, each in quotes, with null fields printed as
     * null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IccInformation{");
        sb.append("mMaskedAccountNumber='").append(mMaskedAccountNumber).append('\'');
        sb.append(", mCardSequenceNUmber='").append(mCardSequenceNUmber).append('\'');
        sb.append(", mExpirationDate='").append(mExpirationDate).append('\'');
        sb.append(", mSredData='").append(mSredData).append('\'');
        sb.append(", mSredKSN='").append(mSredKSN).append('\'');
        sb.append(", mPinData='").append(mPinData).append('\'');
        sb.append(", mPinKSN='").append(mPinKSN).append('\'');
        sb.append(", mMaskedTrack2='").append(mMaskedTrack2).append('\'');
        sb.append(", mCardholderName='").append(mCardholderName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
