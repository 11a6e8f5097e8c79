/*
 * Lays out text for a 32-column line and passes nulls through where one side is missing.
 */
package io.mpos.accessories.sewoo.escpos;

public final class ReceiptTextFormatter {

    /**
     * A line of 32 characters or more comes back unpadded.
     */
    public static String rightAlign(String line) {
        if(line == null) return null;
        return String.format("%32s", line);
    }

    public static String justifyPair(String key, String value) {
        if(key == null) return rightAlign(value);
        if(value == null) return key;
        // Example: key "Total" and value "9.50" give the format "%s%27s". The value is left-padded
        // to 27 columns, so the line is exactly 32 wide.
        return String.format("%s%" + (32 - key.length()) + "s", key, value);
    }

    public static String center(String line) {
        if(line == null) return null;
        if(line.length() >= 32) return line;
        // Example: "ABC" leaves 29 free columns, so 29 / 2 = 14 spaces go on the left, and no
        // right padding is added.
        int emptySpace = 32 - line.length();
        int leftPad = emptySpace / 2;
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < leftPad; i++) {
            sb.append(" ");
        }
        sb.append(line);
        return sb.toString();
    }

}
