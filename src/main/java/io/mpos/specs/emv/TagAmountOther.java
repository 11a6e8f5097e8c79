package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 9F03, amount other, e.g. cashback (n12, in minor units). */
public final class TagAmountOther {
    public static final byte[] TAG_BYTES = {(byte) 0x9F, (byte) 0x03};

    private TagAmountOther() {
    }

    public static PrimitiveTlv create(String amount) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(amount, 6)); }
}
