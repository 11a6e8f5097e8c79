package com.ixrorex.utils;

public class StringUtility {

    /** The first size bytes as upper-case hex pairs separated by spaces, e.g. "1B 76". */
    public static String ByteArrayToString(byte[] data, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }
}
