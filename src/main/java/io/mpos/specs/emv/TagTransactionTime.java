/*
 * Builds tag 9F21 from time text as three BCD bytes.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** EMV tag 9F21, transaction time (n6, HHMMSS). */
public final class TagTransactionTime {
    public static final byte[] TAG_BYTES = {(byte) 0x9F, (byte) 0x21};

    private TagTransactionTime() {
    }

    /**
     * HH is the 24-hour clock, so the six digits it yields fit create directly.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HHmmss", Locale.US);

    public static PrimitiveTlv create(String time) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(time, 3)); }
}
