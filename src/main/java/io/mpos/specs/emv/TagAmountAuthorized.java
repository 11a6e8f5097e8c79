package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 9F02, amount authorised (n12, in minor units). */
public final class TagAmountAuthorized {
    public static final byte[] TAG_BYTES = {(byte) 0x9F, (byte) 0x02};

    private TagAmountAuthorized() {
    }

    /** From the amount as formatted for its currency, e.g. "12.50" gives 00 00 00 00 12 50. */
    public static PrimitiveTlv create(String amount) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(amount, 6)); }
}
