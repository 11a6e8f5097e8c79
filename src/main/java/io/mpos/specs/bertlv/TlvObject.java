/*
 * Base of all TLV objects: subclasses supply only getValue, and serialize writes tag, length and
 * value from it, so a ConstructedTlv's items are written recursively. deserialize parses through
 * TLVHelper.
 */
package io.mpos.specs.bertlv;

import java.util.Arrays;

/** A BER-TLV data object: tag bytes and value bytes. */
public abstract class TlvObject {
    protected final byte[] tag;

    protected TlvObject(byte[] tag) {
        this.tag = tag;
    }

    public byte[] getTagBytes() { return tag; }

    public boolean hasThisTag(byte[] otherTag) { return Arrays.equals(tag, otherTag); }

    /** A constructed object holds other objects; its tag has bit 6 of the first byte set. */
    public boolean isConstructed() { return (tag[0] & 0x20) != 0; }

    public boolean isPrimitive() { return !isConstructed(); }

    public abstract byte[] getValue();

    public byte[] serialize() {
        byte[] value = getValue();
        byte[] length = encodeLength(value.length);
        byte[] out = new byte[tag.length + length.length + value.length];
        System.arraycopy(tag, 0, out, 0, tag.length);
        System.arraycopy(length, 0, out, tag.length, length.length);
        System.arraycopy(value, 0, out, tag.length + length.length, value.length);
        return out;
    }

    public static TlvObject deserialize(byte[] data) {
        TlvObject[] objects = TLVHelper.deserializeFlatTlvObjects(data);
        // Empty input gives null, and objects after the first are discarded.
        return objects.length == 0 ? null : objects[0];
    }

    /**
     * Short form below 128, else 81 plus one byte, else 82 plus two bytes, e.g. 127 gives 7F, 200
     * gives 81 C8 and 300 gives 82 01 2C.
     */
    static byte[] encodeLength(int length) {
        if (length < 0x80) return new byte[]{(byte) length};
        if (length <= 0xFF) return new byte[]{(byte) 0x81, (byte) length};
        return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
    }
}
