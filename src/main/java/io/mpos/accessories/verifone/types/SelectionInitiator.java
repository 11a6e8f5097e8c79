/*
 * Names who must choose the application, merchant or customer, and turns a byte back into the
 * matching constant.
 */
package io.mpos.accessories.verifone.types;

public enum SelectionInitiator {
    MERCHANT_HAS_TO_SELECT((byte) 0x00),
    CUSTOMER_HAS_TO_SELECT((byte) 0x01);

    private byte value;

    SelectionInitiator(byte value) {
        this.value = value;
    }

    public static SelectionInitiator fromValue(byte value) {
        // Only 0 and 1 are accepted, and any other byte throws IllegalArgumentException instead of
        // returning null.
        switch (value) {
            case 0 :
                return MERCHANT_HAS_TO_SELECT;
            case 1 :
                return CUSTOMER_HAS_TO_SELECT;
            default:
                throw new IllegalArgumentException("Unrecognized byte value.");
        }
    }
}
