/*
 * Parses the terminal's reply about card applications. When the payload is not empty, it is
 * deserialized as a flat sequence of BER-TLV objects, and each primitive is matched against a set
 * of tags. Identifier and label tags accumulate into lists, so several candidate applications
 * survive; every other tag sets a single field that a later occurrence overwrites. Success needs
 * both the OK result code and the EMV_OK status code, but equality and hashing look only at the
 * result code.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.tlv.ApplicationNameTlv;
import io.mpos.accessories.verifone.tlv.ApplicationPreferredNameTlv;
import io.mpos.accessories.verifone.tlv.IssuerCodeTableTlv;
import io.mpos.accessories.verifone.tlv.PreferredLanguageTlv;
import io.mpos.accessories.verifone.tlv.SelectedAidNameTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.emv.TagApplicationIdentifier;
import io.mpos.specs.emv.TagApplicationLabel;
import io.mpos.specs.emv.TagDedicatedFileName;
import io.mpos.specs.helper.EnDecodeHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplicationsResponse extends AbstractVerifoneResponse {
    /**
     * The four tag arrays are two-byte tags compared against each TLV's tag, and the parser stores
     * their values without interpreting them.
     */
    private static final byte[] TAG_RAW_VALUE = new byte[]{(byte) 0xdf, 0x62};
    private static final byte[] TAG_FIRST_BYTE = new byte[]{(byte) 0xdf, 0x63};
    private static final byte[] TAG_SECOND_BYTE = new byte[]{(byte) 0xdf, 0x4e};
    private static final byte[] TAG_APPLICATION_IDENTIFIER = new byte[]{(byte) 0xdf, 0x04};
    private byte[] dedicatedFileName;
    private String applicationLabel;
    private String applicationName;
    private byte issuerCodeTableIndex;
    private byte[] applicationPreferredName;
    private String language;
    private byte[] rawValue;
    private byte firstByte;
    private byte secondByte;
    private String selectedAidName;
    /**
     * Filled in TLV order with one entry per label tag seen, while applicationLabel keeps only the
     * last one.
     */
    private List applicationLabels = new ArrayList();
    private List applicationIdentifiers = new ArrayList();

    public ApplicationsResponse(byte[] bytes) {
        super(bytes);

        // An empty payload skips deserialization, leaving both lists empty and every other field
        // null or zero.
        if (getData().length > 0) {
            parseObjects(TLVHelper.deserializeFlatTlvObjects(getData()));
        }
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv primitiveTlv) {
        if (primitiveTlv.hasThisTag(TAG_APPLICATION_IDENTIFIER)) {
            // The identifier value is wrapped as an application identifier before it becomes a
            // string, unlike the tag values stored raw further down.
            applicationIdentifiers.add(TagApplicationIdentifier.create(primitiveTlv.getValue()).getValueAsString());
        }

        if (primitiveTlv.hasThisTag(TagApplicationLabel.TAG_BYTES)) {
            applicationLabels.add(TagApplicationLabel.wrap(primitiveTlv).getValueAsString());
        }

        if (primitiveTlv.hasThisTag(TagDedicatedFileName.TAG_BYTES)) {
            this.dedicatedFileName = TagDedicatedFileName.wrap(primitiveTlv).getValue();
        }

        if (primitiveTlv.hasThisTag(TagApplicationLabel.TAG_BYTES)) {
            this.applicationLabel = TagApplicationLabel.wrap(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(ApplicationNameTlv.tag)) {
            this.applicationName = ApplicationNameTlv.fromTlv(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(IssuerCodeTableTlv.tag)) {
            this.issuerCodeTableIndex = IssuerCodeTableTlv.fromTlv(primitiveTlv).getIssuerCodeTableIndex();
        }

        if (primitiveTlv.hasThisTag(ApplicationPreferredNameTlv.tag)) {
            this.applicationPreferredName = ApplicationPreferredNameTlv.fromTlv(primitiveTlv).getValue();
        }

        if (primitiveTlv.hasThisTag(PreferredLanguageTlv.tag)) {
            this.language = PreferredLanguageTlv.fromTlv(primitiveTlv).getValueAsString();
        }

        if (primitiveTlv.hasThisTag(TAG_RAW_VALUE)) {
            this.rawValue = primitiveTlv.getValue();
        }

        if (primitiveTlv.hasThisTag(TAG_FIRST_BYTE)) {
            // Only the first value byte is kept, so this tag's value must hold at least one byte.
            this.firstByte = primitiveTlv.getValue()[0];
        }

        if (primitiveTlv.hasThisTag(TAG_SECOND_BYTE)) {
            this.secondByte = primitiveTlv.getValue()[0];
        }

        if (primitiveTlv.hasThisTag(SelectedAidNameTlv.tag)) {
            this.selectedAidName = SelectedAidNameTlv.fromTlv(primitiveTlv).getValueAsString();
        }
    }

    public byte[] getDedicatedFileName() {
        return dedicatedFileName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    @Override
    public boolean isSuccess() {
        // Both codes must match, so a reply with the OK result but any other status code is not a
        // success, unlike the other responses here, which check only the result code.
        return ApduStatus.OK == getResultCode() &&
                EmvStatus.EMV_OK == (getStatusCode());
    }

    public byte getIssuerCodeTableIndex() {
        return issuerCodeTableIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof ApplicationsResponse) {
            ApplicationsResponse that = (ApplicationsResponse) obj;

            if (!this.getResultCode().equals(that.getResultCode())) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Gives 37 * 17 + h = 629 + h, where h is the result code's hash, which keeps hashing
        // consistent with equals comparing only the result code.
        int result = 17;

        result = 37 * result + getResultCode().hashCode();

        return result;
    }

    public byte[] getApplicationPreferredName() {
        return applicationPreferredName;
    }

    public String getApplicationPreferredNameAsString() {
        // Decodes the stored bytes as ISO-8859-1 text on each call, while
        // getApplicationPreferredName still exposes the raw bytes.
        return EnDecodeHelper.fromISOLatin1(applicationPreferredName);
    }
}
