/*
 * Reads a PIN entry reply. When data is present, the constructor has parseParts split it into a
 * pin block and a KSN, both kept as hex text; without data, both stay null. Two helpers recognise
 * an aborted or timed-out entry from the result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.specs.helper.ByteHelper;

public class VerifonePinEntryResponse extends AbstractVerifoneResponse {


    /**
     * Hex text of data bytes 0 to 7, set only when the payload is non-empty.
     */
    private String pinBlock; // the pin/block
    private String ksn; // the KSN


    public VerifonePinEntryResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);

        if (getData().length > 0) {
            parseParts();
        }
    }

    public static VerifonePinEntryResponse fromCodeZero() {
        return new VerifonePinEntryResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    /**
     * Takes data bytes 0 to 7 as the pin block and bytes 8 to 17 as the KSN. Bytes after 17 are
     * ignored. Fewer than 18 bytes makes System.arraycopy throw IndexOutOfBoundsException out of
     * the constructor.
     */
    private void parseParts() {
        byte[] pinBlock = new byte[8];
        System.arraycopy(getData(), 0, pinBlock, 0, 8);
        this.pinBlock = ByteHelper.toHexShortString(pinBlock);

        byte[] ksn = new byte[10];
        System.arraycopy(getData(), 8, ksn, 0, 10);
        this.ksn = ByteHelper.toHexShortString(ksn);
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    public String getPinBlock() {
        return pinBlock;
    }


    public String getKsn() {
        return ksn;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof VerifonePinEntryResponse)) {
            return false;
        }

        VerifonePinEntryResponse that = (VerifonePinEntryResponse) obj;

        if (this.getResultCode().equals(that.getResultCode()) &&
                (this.getStatusCode().equals(that.getStatusCode()))
                ) {
            return true;
        }

        return false;
    }

    /**
     * True only for an ApduStatus.EXECUTION_ERROR result combined with an EmvStatus.PIN_ABORT
     * status. isPinTimedOut does the same check with PIN_TIMEOUT.
     */
    public boolean isPinAborted() {
        return getResultCode().equals(ApduStatus.EXECUTION_ERROR) &&
                getStatusCode().equals(EmvStatus.PIN_ABORT);
    }

    public boolean isPinTimedOut() {
        return getResultCode().equals(ApduStatus.EXECUTION_ERROR) &&
                getStatusCode().equals(EmvStatus.PIN_TIMEOUT);
    }
}
