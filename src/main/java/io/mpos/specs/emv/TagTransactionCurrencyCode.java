package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 5F2A, transaction currency code (n3, ISO 4217 number). */
public final class TagTransactionCurrencyCode {
    public static final byte[] TAG_BYTES = {(byte) 0x5F, (byte) 0x2A};

    private TagTransactionCurrencyCode() {
    }

    /** "978" gives 09 78. */
    public static PrimitiveTlv create(String isoNumber) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(isoNumber, 2)); }
}
