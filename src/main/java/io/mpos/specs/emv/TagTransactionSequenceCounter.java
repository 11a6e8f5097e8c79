/*
 * Builds tag 9F41 as four BCD bytes, e.g. 42 gives 00 00 00 42; a null counter has no digits and
 * gives all zeros.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 9F41, transaction sequence counter (n4-8). */
public final class TagTransactionSequenceCounter {
    public static final byte[] TAG_BYTES = {(byte) 0x9F, (byte) 0x41};

    private TagTransactionSequenceCounter() {
    }

    public static PrimitiveTlv create(Integer counter) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(String.valueOf(counter), 4)); }
}
