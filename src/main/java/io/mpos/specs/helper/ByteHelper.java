/*
 * Byte and hex conversions shared by the TLV and tag classes. Each method builds a new array or
 * string, and no method keeps state beyond the fixed digit table.
 */
package io.mpos.specs.helper;

import java.io.ByteArrayOutputStream;

public final class ByteHelper {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteHelper() {
    }

    public static byte[] append(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    public static byte[] fromHexString(String hex) {
        // Spaces are removed first, so "9F 02" and "9F02" both give 9F 02. A trailing odd digit is
        // ignored, and a non-hex pair throws NumberFormatException.
        String s = hex.replace(" ", "");
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /** Hex digits without separators, e.g. "9F02". */
    public static String toHexShortString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The mask removes the sign extension from the shift, so byte 0x9F gives 9 and F
            // instead of a negative index.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** Hex digits separated by spaces, e.g. "9F 02". */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** One byte as two hex digits, e.g. "0A". */
    public static String toHexString(byte b) {
        return toHexString(new byte[]{b});
    }

    public static int signedByteToUnsigned(byte b) {
        return b & 0xFF;
    }

    public static byte[] intTo24BitArray(int value) {
        // Keeps the low three bytes, big endian, e.g. 300 gives 00 01 2C.
        return new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The big-endian bytes of value without leading zero bytes (at least one byte). */
    public static byte[] intToStrippedByteArray(int value) {
        int n = 4;
        // Drops leading zero bytes but keeps at least one, e.g. 300 gives 01 2C and 0 gives 00; a
        // negative value keeps all four.
        while (n > 1 && ((value >> ((n - 1) * 8)) & 0xFF) == 0) {
            n--;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (value >> ((n - 1 - i) * 8));
        }
        return result;
    }
}
