package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 9C, transaction type (n2: 00 goods and services, 20 refund). */
public final class TagTransactionType {
    public static final byte[] TAG_BYTES = {(byte) 0x9C};

    private TagTransactionType() {
    }

    public static PrimitiveTlv create(String type) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(type, 1)); }
}
