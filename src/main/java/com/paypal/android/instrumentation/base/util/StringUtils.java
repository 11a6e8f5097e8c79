package com.paypal.android.instrumentation.base.util;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Utility for String operations
 * 
 */

public final class StringUtils {

    /**
     * One digest instance is shared by every hash call. It stays null if MD5 is unavailable on the
     * platform.
     */
    public static MessageDigest md5;

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        }
    }

    /**
     * Utility class with only static methods; not to be instantiated.
     * 
     * @throws IllegalAccessException
     */
    private StringUtils() throws IllegalAccessException {
        throw new IllegalAccessException("Do not call utility class constructor");
    }

    /**
     * Note: This implementation logic completely depends on the underlying MD5 implementation of the
     * native Java platform.
     * 
     * @param str
     *            the input string.
     * @return md5 hashed string.
     */
    public static synchronized String hash(String str) {

        // getBytes() uses the platform default charset, so hashes of non-ASCII text depend on it.
        final byte[] data = str.getBytes();
        md5.update(data);

        // digest() also resets the digest, so the next call starts from a clean state.
        return toHex(md5.digest());
    }

    private static String toHex(byte[] data) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            // High nibble first, then low. The mask after >>> discards sign-extension bits, e.g.
            // byte 0xAB gives "ab".
            sb.append(HEXITS.charAt((data[i] >>> 4) & 0x0F));
            sb.append(HEXITS.charAt((data[i]) & 0x0F));
        }

        return sb + "";
    }

    private static final String HEXITS = "0123456789abcdef";

    public static String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            // OR with 0x100 forces three hex digits and substring keeps the last two. For example,
            // 0x05 becomes "105" and then "05".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * 
     * @param hexText
     *            A string of two-digit hex codes.
     * @return the string made of the characters those codes denote.
     */
    public static String convertHexToString(String hexText) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Reads two characters at a time, and a trailing odd character is ignored. For example,
        // "4142" gives "AB".
        for (int i = 0; i < hexText.length() - 1; i += 2) {
            int decval = Integer.parseInt(hexText.substring(i, i + 2), 16);
            sb.append((char) (decval));
            sb2.append(decval);
        }
        return sb.toString();
    }

    public static final byte[] hexStringToByteArray(final String hex, final String hexSeparator) {

        if ("".equals(hexSeparator)) {
            int i = 0;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Stops while at least three characters remain, and the last one or two are parsed
            // after the loop. "0a1f" gives {0x0a, 0x1f}. An empty hex throws
            // NumberFormatException.
            for (i = 0; (i + 2) < hex.length(); i += 2) {
                outStream.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            outStream.write(Integer.parseInt(hex.substring(i), 16));
            return outStream.toByteArray();
        } else {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            int prev = 0, after = 0;
            // prev skips exactly one character past each separator, so the separator must be one
            // character long. For example, "0a:1f" with ":" gives {0x0a, 0x1f}.
            while ((after = hex.indexOf(hexSeparator, ++after)) != -1) {
                outStream.write(Integer.parseInt(hex.substring(prev, after), 16));
                prev = after + 1;
            }
            outStream.write(Integer.parseInt(hex.substring(prev), 16));

            return outStream.toByteArray();
        }
    }

    /**
     * @param str
     *            the string to check; it is trimmed before its length is checked
     * @return true if the string is null or its trimmed length is 0, else returns false.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param str
     *            the string to check; it is trimmed before its length is checked
     * @return true if the string is not null and its trimmed length is above 0, else returns false. Opposite of
     *         isEmpty
     */
    public static boolean isNotEmpty(String str) {
        if (str == null || str.trim().length() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param one
     *            string which has to be compared.
     * @param two
     *            string which has to compare.
     * @return the boolean value for comparison of two strings, null being treated as empty.
     */
    public static boolean areEqual(String one, String two) {
        return emptyIfNull(one).equals(emptyIfNull(two));
    }

    public static String cleanHTML(String str) {
        try {
            if (str != null) {
                // Non-greedy, so each <...> tag is removed separately and the text between tags is
                // kept. For example, "<b>x</b>" gives "x".
                str = str.replaceAll("\\<.*?\\>", "");
            }
        } catch (Exception ex) {
        }
        return str;
    }

    public static String encodeParam(String name, String value) {
        if (value == null) {
            return "";
        }

        // A null value yields "" so the parameter is omitted. The leading '&' lets results be
        // concatenated onto an existing query. The name is not encoded, and the one-argument
        // encode uses the platform default charset.
        return "&" + name + "=" + URLEncoder.encode(value);
    }

    public static List<String> intersectStringList(List<String> first, List<String> second) {
        List<String> output = new ArrayList<String>();
        // Keeps first's order and duplicates. An element is added once per equal element in
        // second.
        for (int i = 0; i < first.size(); ++i) {
            String tmp = first.get(i);
            for (int j = 0; j < second.size(); ++j) {
                if (tmp.compareTo(second.get(j)) == 0) {
                    output.add(tmp);
                }
            }

        }
        return output;
    }

    /**
     * Items are appended via their string form, so a null item becomes "null".
     */
    public static String join(List<?> list, char separator) {
        if (list.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            builder.append(item).append(separator);
        }
        // Delete final separator character.
        return builder.deleteCharAt(builder.length() - 1).toString();

    }

    public static boolean hasSpecialCharacters(String phrase) {
        // Any character outside ASCII letters and digits counts, including spaces and accented
        // letters. An empty phrase returns false.
        Pattern pattern = Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(phrase);

        return matcher.find();
    }

    public static boolean isPrefixFor(String testPrefix, String test) {
        // A whitespace-only prefix or test counts as empty and returns false.
        if (isEmpty(testPrefix) || isEmpty(test)) {
            return false;
        }
        if (testPrefix.length() > test.length()) {
            return false;
        }
        String substring = test.substring(0, testPrefix.length());
        return testPrefix.equals(substring);
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        // CHECKSTYLE:OFF
        return isEmpty(value) ? defaultValue : value;
        // CHECKSTYLE:ON
    }

    public static String trimIfNotNull(String value) {
        // CHECKSTYLE:OFF
        return value != null ? value.trim() : null;
        // CHECKSTYLE:ON
    }

    public static String defaultIfNotValid(boolean isValidValue, String value, String defaultValue) {
        // CHECKSTYLE:OFF
        return !isValidValue ? defaultValue : value;
        // CHECKSTYLE:ON
    }

    /**
     * 
     * @param value
     *            A simple Java String.
     * @return the string, or a 0-length string if it is null.
     */
    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

}
