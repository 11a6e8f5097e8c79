/*
 * Holds a tag and its value bytes. getValue returns the stored array itself, and both string forms
 * show hex, e.g. toString gives 9F02=000000001250.
 */
package io.mpos.specs.bertlv;

import io.mpos.specs.helper.ByteHelper;

public class PrimitiveTlv extends TlvObject {
    private final byte[] value;

    public PrimitiveTlv(byte[] tag, byte[] value) {
        super(tag);
        this.value = value;
    }

    @Override
    public byte[] getValue() { return value; }

    public String getValueAsString() { return ByteHelper.toHexShortString(value); }

    @Override
    public String toString() {
        return ByteHelper.toHexShortString(tag) + "=" + ByteHelper.toHexShortString(value);
    }
}
