/*
 * Turns a reply that carries ASCII text fields in BER-TLV form into four strings. The constructor
 * parses the payload only when it has more than two data bytes. parseTlvs reads the payload as one
 * TLV and passes each primitive to storeField, which stores the value according to its tag byte.
 * Fields that are absent stay null.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.helper.EnDecodeHelper;

public class VerifoneAsciiDataResponse extends AbstractVerifoneResponse {

    private String headline;
    private String subline;
    private String referenceNumber;
    private String footer;

    public VerifoneAsciiDataResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
        // A payload of two bytes or fewer is left unparsed, so all four getters return null.
        if (getData().length > 2) {
            parseTlvs();
        }
    }

    public static VerifoneAsciiDataResponse fromCodeZero() {
        return new VerifoneAsciiDataResponse((new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()}));
    }

    /**
     * Decodes the value as ASCII and trims surrounding whitespace. Only the first tag byte is
     * compared. Unknown tags are dropped, and a repeated tag overwrites the earlier value.
     */
    private void storeField(PrimitiveTlv primitiveTlv) {
        String value = EnDecodeHelper.fromAscii(primitiveTlv.getValue()).trim();

        if ((byte) 0xc2 == primitiveTlv.getTagBytes()[0]) {
            headline = value;
        } else if ((byte) 0xc3 == primitiveTlv.getTagBytes()[0]) {
            subline = value;
        } else if ((byte) 0xc1 == primitiveTlv.getTagBytes()[0]) {
            // Hyphens are removed, so "12-34-56" is stored as "123456".
            referenceNumber = value.replace("-", "");
        } else if ((byte) 0xc0 == primitiveTlv.getTagBytes()[0]) {
            footer = value;
        }
    }

    private void parseTlvs() {
        // The whole payload must be a single TLV. A primitive TLV holds one field; a constructed
        // TLV holds the fields as its children.
        TlvObject tlvObject = TlvObject.deserialize(getData());

        if (tlvObject.isPrimitive()) {
            storeField((PrimitiveTlv) tlvObject);
        } else {
            ConstructedTlv baseTlv = (ConstructedTlv) tlvObject;
            for (TlvObject child : baseTlv.getItems()) {
                // Each child is cast to PrimitiveTlv, so a nested constructed child throws
                // ClassCastException.
                storeField((PrimitiveTlv) child);
            }
        }
    }

    public String getHeadline() {
        return headline;
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    public String getSubline() {
        return subline;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof VerifoneAsciiDataResponse)) {
            return false;
        }

        VerifoneAsciiDataResponse that = (VerifoneAsciiDataResponse) obj;

        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getFooter() {
        return footer;
    }
}
