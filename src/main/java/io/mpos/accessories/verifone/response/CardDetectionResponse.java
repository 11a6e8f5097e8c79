/*
 * Reads the reply that reports a detected card. A non-empty payload is deserialized as flat
 * BER-TLV, and the masked account number, cardholder name, track-2 data (sredData), track-2 KSN
 * (sredKsn) and service code are picked out by tag. Whether the card counts as magnetic stripe or
 * chip follows from the presence of a payload alone, not from any parsed field. Success depends
 * only on the result code, while equality compares both the result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.tlv.CardholderNameTlv;
import io.mpos.accessories.verifone.tlv.PanRecognitionTlv;
import io.mpos.accessories.verifone.tlv.ServiceCodeTlv;
import io.mpos.accessories.verifone.tlv.Track2DataTlv;
import io.mpos.accessories.verifone.tlv.Track2KsnTlv;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;

public class CardDetectionResponse extends AbstractVerifoneResponse {
    private String maskedAccountNumber;
    private String cardholderName;
    private String sredData;
    private String sredKsn;
    private String serviceCode;

    public CardDetectionResponse(byte[] buffer) {
        super(buffer);
        if (getData().length > 0) {
            parseObjects(TLVHelper.deserializeFlatTlvObjects(getData()));
        }
    }

    public static CardDetectionResponse ok() {
        return new CardDetectionResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    /**
     * The three empty factories build from the same zero-length array and so carry identical
     * contents; they differ only in name.
     */
    public static CardDetectionResponse empty() {
        return new CardDetectionResponse(new byte[]{});
    }

    public static CardDetectionResponse unknownEmpty() {
        return new CardDetectionResponse(new byte[]{});
    }

    public static CardDetectionResponse blankEmpty() {
        return new CardDetectionResponse(new byte[]{});
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv primitiveTlv) {
        if (primitiveTlv.hasThisTag(PanRecognitionTlv.tag)) {
            this.maskedAccountNumber = PanRecognitionTlv.fromTlv(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(CardholderNameTlv.tag)) {
            this.cardholderName = CardholderNameTlv.fromTlv(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(Track2DataTlv.tag)) {
            this.sredData = Track2DataTlv.fromTlv(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(Track2KsnTlv.tag)) {
            this.sredKsn = Track2KsnTlv.fromTlv(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(ServiceCodeTlv.tag)) {
            this.serviceCode = ServiceCodeTlv.fromTlv(primitiveTlv).getValueAsString();
        }
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof CardDetectionResponse) {
            CardDetectionResponse that = (CardDetectionResponse) obj;

            // Unlike isSuccess, equality also requires the status codes to match.
            if (!this.getResultCode().equals(that.getResultCode())) {
                return false;
            } else if (!this.getStatusCode().equals(that.getStatusCode())) {
                return false;
            }

            return true;
        }

        return false;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getSredData() {
        return sredData;
    }

    public String getSredKsn() {
        return sredKsn;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public AbstractCardProcessingModule.CardType getCardType() {
        // Any payload at all, even one without a PAN tag, is reported as MAGSTRIPE, and an empty
        // payload is reported as ICC.
        return getData().length > 0 ? AbstractCardProcessingModule.CardType.MAGSTRIPE : AbstractCardProcessingModule.CardType.ICC;
    }

    @Override
    public String toString() {
        // The SRED data and KSN strings are joined into one field with no separator, and fields
        // that were never set print as "null".
        return "VerifoneE105CardDetectionResponse{" +
                "cardType='" + getCardType() + "'" +
                "mMaskedAccountNumber='" + maskedAccountNumber + '\'' +
                ", mCardholderName='" + cardholderName + '\'' +
                ", mSredData='" + sredData + sredKsn + '\'' +
                ", mServiceCode='" + serviceCode + '\'' +
                '}';
    }
}
