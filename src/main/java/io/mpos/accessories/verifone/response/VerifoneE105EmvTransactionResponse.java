/*
 * Holds the outcome of an EMV card transaction reply. The constructor splits the payload into a
 * flat TLV list, and through the inherited parseObjects each primitive reaches parsePrimitive,
 * which copies card and encryption fields into this object. Secured card data and their KSNs sit
 * in parallel three-slot arrays, which the joined getters flatten into semicolon-separated lists.
 * The AAC, ARQC and TC lists are built lazily from the raw data by parseItems on first request,
 * then cached. Each fromCodeE* factory builds a two-byte canned reply that pairs ApduStatus.OK
 * with one EmvStatus code.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.tlv.ApplicationPreferredNameTlv;
import io.mpos.accessories.verifone.tlv.EncryptedPinDataTlv;
import io.mpos.accessories.verifone.tlv.EncryptedPinKsnTlv;
import io.mpos.accessories.verifone.tlv.IccPanTlv;
import io.mpos.accessories.verifone.tlv.SecuredAppExpiryDateTlv;
import io.mpos.accessories.verifone.tlv.SecuredPanKsnTlv;
import io.mpos.accessories.verifone.tlv.SecuredPanTlv;
import io.mpos.accessories.verifone.tlv.Track2DataTlv;
import io.mpos.accessories.verifone.tlv.Track2KsnTlv;
import io.mpos.shared.helper.EmvHelper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.emv.TagAmountAuthorized;
import io.mpos.specs.emv.TagApplicationPrimaryAccountNumberSequenceNumber;
import io.mpos.specs.emv.TagCardholderName;
import io.mpos.specs.emv.TagCardholderVerificationMethodResults;
import io.mpos.specs.emv.TagDedicatedFileName;
import io.mpos.specs.helper.ByteHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class VerifoneE105EmvTransactionResponse extends AbstractVerifoneResponse {


    /**
     * Raw value bytes of the dedicated-file-name tag, kept unconverted.
     */
    private byte[] applicationIdentifier;
    private String applicationName;
    private String panSequenceNumber;
    private String maskedPan;
    /**
     * Slot 0 holds the secured PAN, slot 1 the secured expiry date and slot 2 the track 2 data. A
     * slot whose tag never arrived stays null.
     */
    private String[] sredData = new String[3];
    /**
     * Uses the same indexing as sredData. Slots 0 and 1 both take the secured-PAN KSN, and slot 2
     * takes the track 2 KSN.
     */
    private String[] sredKsn = new String[3];
    private String pinData;
    private String pinKsn;
    private String cardholderName;
    /**
     * Stays UNKNOWN unless the cardholder-verification-method results tag is present.
     */
    private PaymentDetailsCustomerVerificationDetailed customerVerificationDetailed = PaymentDetailsCustomerVerificationDetailed.UNKNOWN;
    /**
     * aacData, arqcData and tcData stay null until their getters run, so toString prints null for
     * them before that.
     */
    private TlvObject[] aacData;
    private TlvObject[] arpcData;
    private TlvObject[] arqcData;
    private TlvObject amountAuthorized;
    private Object[] tcData;

    public VerifoneE105EmvTransactionResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);

        // An empty payload skips TLV parsing, so every field keeps its initial value.
        if (getData().length > 0) {
            parseObjects(TLVHelper.deserializeFlatTlvObjects(getData()));
        }
    }

    /**
     * These factories all set ApduStatus.OK and vary only the EMV status: TC here, then AAC, AAR
     * and CVM below.
     */
    public static VerifoneE105EmvTransactionResponse fromCodeE3() {
        return new VerifoneE105EmvTransactionResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_TC.getCode()});
    }

    public static VerifoneE105EmvTransactionResponse fromCodeE4() {
        return new VerifoneE105EmvTransactionResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_AAC.getCode()});
    }

    public static VerifoneE105EmvTransactionResponse fromCodeE5() {
        return new VerifoneE105EmvTransactionResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_AAR.getCode()});
    }

    public static VerifoneE105EmvTransactionResponse fromCodeE9() {
        return new VerifoneE105EmvTransactionResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_CVM.getCode()});
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv tlv) {
        if (tlv.hasThisTag(TagDedicatedFileName.TAG_BYTES)) {
            this.applicationIdentifier = tlv.getValue();
        }
        if (tlv.hasThisTag(ApplicationPreferredNameTlv.tag)) {
            this.applicationName = ApplicationPreferredNameTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(IccPanTlv.tag)) {
            this.maskedPan = IccPanTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(SecuredPanTlv.tag)) {
            this.sredData[0] = SecuredPanTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(SecuredAppExpiryDateTlv.tag)) {
            this.sredData[1] = SecuredAppExpiryDateTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(SecuredPanKsnTlv.tag)) {
            this.sredKsn[0] = SecuredPanKsnTlv.fromTlv(tlv).getValueAsString();
            // The same KSN fills slots 0 and 1, so the PAN and expiry entries in sredData each
            // have a KSN at the same index.
            this.sredKsn[1] = SecuredPanKsnTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(Track2DataTlv.tag)) {
            this.sredData[2] = Track2DataTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(Track2KsnTlv.tag)) {
            this.sredKsn[2] = Track2KsnTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(TagApplicationPrimaryAccountNumberSequenceNumber.TAG_BYTES)) {
            // The raw value (as hex) and the converted text are written to the trace log. The
            // conversion goes through the EMV tag wrapper.
            Log.t("VerifoneE105EMVTransactionResponse", "##extracting pan sequence number, raw value " + ByteHelper.toHexShortString(tlv.getValue()));
            this.panSequenceNumber = TagApplicationPrimaryAccountNumberSequenceNumber.wrap(tlv).getValueAsString() + "";
            Log.t("VerifoneE105EMVTransactionResponse", "##resulting in: " + panSequenceNumber);
        }
        if (tlv.hasThisTag(TagAmountAuthorized.TAG_BYTES)) {
            // Kept as the whole TLV rather than just its value, so callers get the tag along with
            // the value.
            this.amountAuthorized = tlv;
        }
        if (tlv.hasThisTag(TagCardholderVerificationMethodResults.TAG_BYTES)) {
            this.customerVerificationDetailed = EmvHelper.getCustomerVerificationDetailedFromTag(TagCardholderVerificationMethodResults.wrap(tlv));
        }
        if (tlv.hasThisTag(EncryptedPinDataTlv.tag)) {
            this.pinData = EncryptedPinDataTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(EncryptedPinKsnTlv.tag)) {
            this.pinKsn = EncryptedPinKsnTlv.fromTlv(tlv).getValueAsString();
        }
        if (tlv.hasThisTag(TagCardholderName.TAG_BYTES)) {
            this.cardholderName = TagCardholderName.wrap(tlv).getValueAsString();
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
        if (obj == null || !(obj instanceof VerifoneE105EmvTransactionResponse)) {
            return false;
        }

        VerifoneE105EmvTransactionResponse that = (VerifoneE105EmvTransactionResponse) obj;

        // Only the result code is compared here, while the sibling response classes also compare
        // the status code. hashCode below uses the same single field, so equal objects hash alike.
        return this.getResultCode().equals(that.getResultCode());
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The result is 17 * 37 = 629 plus the hash of the result code.
        result = 37 * result + getResultCode().hashCode();
        return result;
    }


    /**
     * Appends each non-null slot followed by ';' and then drops the final ';'. For example, {"A",
     * null, "C"} gives "A;C", and all-null slots give "".
     */
    public String getSredDataJoined() {
        String result = "";
        for (String data : sredData) {
            if (data != null) {
                result += data + ";";
            }
        }
        if (result.endsWith(";"))
            result = result.substring(0, result.length() - 1);
        return result;
    }


    /**
     * Joined the same way as getSredDataJoined. The two lists line up entry for entry only when
     * the same slots are filled in both arrays.
     */
    public String getSredKsnJoined() {
        String result = "";
        for (String data : sredKsn) {
            if (data != null) {
                result += data + ";";
            }
        }
        if (result.endsWith(";"))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Returns slot 0, the secured PAN, or null if that tag was absent.
     */
    public String getFirstSredData() {
        return sredData[0];
    }

    public String getFirstSredKsn() {
        return sredKsn[0];
    }

    public String getPanSequenceNumber() {
        return panSequenceNumber;
    }

    /**
     * The first call parses the raw data and caches the result. Each call returns a shallow copy
     * of the array, so callers can reorder it without touching the cache, but they share the
     * TlvObject elements.
     */
    public TlvObject[] getAacData() {
        if (aacData == null) {
            this.aacData = parseItems();
        }
        return aacData.clone();
    }

    /**
     * Builds the same list as getAacData from the same data, cached in a separate field.
     */
    public TlvObject[] getArqcData() {
        if (arqcData == null) {
            this.arqcData = parseItems();
        }
        return arqcData.clone();
    }


    public TlvObject getAmountAuthorized() {
        return amountAuthorized;
    }


    /**
     * Same list as the other lazy getters, typed as Object[].
     */
    public Object[] getTcData() {
        if (tcData == null) {
            this.tcData = parseItems();
        }
        return tcData.clone();
    }


    /**
     * If the payload is one constructed TLV, its children are used; otherwise the top-level
     * objects are used. Either list then passes through TLVHelper.stripAllTagsWithClass with class
     * value 3 before it is returned.
     */
    protected TlvObject[] parseItems() {
        TlvObject[] baseLevelObjects = TLVHelper.deserializeFlatTlvObjects(getData());
        if (1 == baseLevelObjects.length && baseLevelObjects[0].isConstructed()) {
            // single tlv folding everything inside
            ConstructedTlv baseTlv = (ConstructedTlv) baseLevelObjects[0];
            return TLVHelper.stripAllTagsWithClass(new ArrayList<>(baseTlv.getItems()), (byte) 3);
        }

        return TLVHelper.stripAllTagsWithClass(TLVHelper.deserializeFlatTlvObjects(getData()), (byte) 3);
    }

    public PaymentDetailsCustomerVerificationDetailed getCustomerVerificationDetailed() {
        return customerVerificationDetailed;
    }


    /**
     * PIN data, PIN KSN and the cardholder name are left out of this text.
     */
    @Override
    public String toString() {
        return "VerifoneE105EMVTransactionResponse{" +
                "mApplicationIdentifier=" + ByteHelper.toHexShortString(applicationIdentifier) +
                ", mApplicationName='" + applicationName + '\'' +
                ", mMaskedPAN='" + maskedPan + '\'' +
                ", mSREDData='" + Arrays.toString(sredData) + '\'' +
                ", mSREDKSN='" + Arrays.toString(sredKsn) + '\'' +
                ", mPANSequenceNumber='" + panSequenceNumber + '\'' +
                ", mCustomerVerificationDetailed=" + customerVerificationDetailed +
                ", mAACData=" + Arrays.toString(aacData) +
                ", mARPCData=" + Arrays.toString(arpcData) +
                ", mARQCData=" + Arrays.toString(arqcData) +
                ", mAmountAuthorized=" + amountAuthorized +
                ", mTCData=" + Arrays.toString(tcData) +
                '}';
    }

    public String getPinData() {
        return pinData;
    }

    public String getPinKsn() {
        return pinKsn;
    }

    public String getCardholderName() {
        return cardholderName;
    }
}
