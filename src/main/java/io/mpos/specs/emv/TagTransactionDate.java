/*
 * Builds tag 9A from date text as three BCD bytes.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** EMV tag 9A, transaction date (n6, YYMMDD). */
public final class TagTransactionDate {
    public static final byte[] TAG_BYTES = {(byte) 0x9A};

    private TagTransactionDate() {
    }

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMdd", Locale.US);

    /**
     * Non-digits are dropped and the last six digits kept, so text from DATE_FORMAT fits exactly.
     */
    public static PrimitiveTlv create(String date) { return new PrimitiveTlv(TAG_BYTES, Bcd.of(date, 3)); }
}
