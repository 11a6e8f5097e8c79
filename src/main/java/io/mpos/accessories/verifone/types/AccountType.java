/*
 * Maps each account type to a fixed byte code, rising by 0x10 from DEFAULT at 0x00 to CREDIT at
 * 0x30.
 */
package io.mpos.accessories.verifone.types;

public enum AccountType {
    DEFAULT((byte) 0x00),
    SAVINGS((byte) 0x10),
    CHEQUE_DEBIT((byte) 0x20),
    CREDIT((byte) 0x30);

    private byte value;

    AccountType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
