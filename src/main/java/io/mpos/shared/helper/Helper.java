package io.mpos.shared.helper;

import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

public final class Helper {
    public static final long MILLISECONDS_PER_MINUTE = 60 * 1000L;

    private Helper() {
    }

    public static String createRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static String encodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** A copy of exactly size entries: cut, or filled up with null. A null array gives size nulls. */
    public static String[] ensureStringArrayWithSize(String[] array, int size) {
        return array == null ? new String[size] : Arrays.copyOf(array, size);
    }

    /** The character repeated count times. */
    public static String fillStringWithCharacter(int count, String character) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(character);
        }
        return sb.toString();
    }
}
