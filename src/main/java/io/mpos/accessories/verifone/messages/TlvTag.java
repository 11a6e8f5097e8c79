package io.mpos.accessories.verifone.messages;

/**
 * One-byte tags that frame command payloads: TLV is the constructed template holding the command's
 * data objects, COL an empty primitive that asks for all values.
 */
public enum TlvTag {
    TLV((byte) 0xE0),
    COL((byte) 0xD1);

    private final byte code;

    TlvTag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public byte getTag() {
        return code;
    }
}
