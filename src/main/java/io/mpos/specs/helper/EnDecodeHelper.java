/*
 * Text and byte conversions using the standard charsets, plus a hex shortcut through ByteHelper.
 */
package io.mpos.specs.helper;

import java.nio.charset.StandardCharsets;

public final class EnDecodeHelper {
    private EnDecodeHelper() {
    }

    public static byte[] toAscii(String text) {
        // Characters outside ASCII become '?' instead of failing.
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static String fromAscii(byte[] data) {
        // Bytes above 7F decode as the replacement character.
        return new String(data, StandardCharsets.US_ASCII);
    }

    public static String fromISOLatin1(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /** The bytes written as hex digits: "A0000000031010" stays the bytes A0 00 00 ... */
    public static byte[] toHex(String hexDigits) {
        return ByteHelper.fromHexString(hexDigits);
    }
}
