package io.mpos.specs.emv;

import io.mpos.specs.helper.ByteHelper;

/** EMV format n: decimal digits packed two per byte, right aligned, padded with leading zeros. */
final class Bcd {
    private Bcd() {
    }

    /** The digits of text (other characters dropped, e.g. "1,234.50" gives 123450) in length bytes. */
    static byte[] of(String text, int length) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder();
        for (int i = digits.length(); i < 2 * length; i++) sb.append('0');
        sb.append(digits);
        return ByteHelper.fromHexString(sb.substring(sb.length() - 2 * length));
    }
}
