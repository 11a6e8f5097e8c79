/*
 * Base of parsed Verifone answers. The constructor splits a raw frame into the APDU result code,
 * the EMV status code and the payload. Subclasses decide isSuccess and can collect data items by
 * overriding parsePrimitive and calling parseObjects.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TlvObject;

public abstract class AbstractVerifoneResponse {
    private final ApduStatus resultCode;
    private final EmvStatus statusCode;
    private final byte[] data;

    public AbstractVerifoneResponse(byte[] bytes) {
        // A frame shorter than two bytes gets NOT_RECOGNIZED for each missing code.
        this.resultCode = bytes.length > 0 ? ApduStatus.fromCode(bytes[0]) : ApduStatus.NOT_RECOGNIZED;
        this.statusCode = bytes.length > 1 ? EmvStatus.fromCode(bytes[1]) : EmvStatus.NOT_RECOGNIZED;

        // The payload is everything after the two codes, so {r, s, A, B} leaves {A, B}. A frame of
        // two bytes or fewer leaves an empty array, never null.
        if (bytes.length > 2) {
            this.data = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, data, 0, data.length);
        } else {
            this.data = new byte[] {};
        }
    }

    protected void parsePrimitive(PrimitiveTlv primitiveTlv) {
    }

    /**
     * Depth-first walk: primitives go to parsePrimitive, which is empty here, and constructed
     * objects recurse into their items.
     */
    protected void parseObjects(TlvObject[] tlvObjects) {
        for (TlvObject current : tlvObjects) {
            if (current.isPrimitive()) {
                parsePrimitive((PrimitiveTlv) current);
            } else if (current.isConstructed()) {
                ConstructedTlv constructed = (ConstructedTlv) current;
                parseObjects(constructed.getItems().toArray(new TlvObject[constructed.getItems().size()]));
            }
        }
    }

    public abstract boolean isSuccess();

    public ApduStatus getResultCode() {
        return resultCode;
    }

    public EmvStatus getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data.clone();
    }

    public MposError toMposError() {
        return new DefaultMposError(ErrorType.ACCESSORY_ERROR, "[" + resultCode.getCode() + ", " + statusCode.getCode() + "]");
    }

    /**
     * The hash combines only the two codes, so responses that differ only in data hash alike.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 37 * result + getResultCode().hashCode();

        result = 37 * result + getStatusCode().hashCode();

        return result;
    }
}
