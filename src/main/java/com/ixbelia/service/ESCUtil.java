package com.ixbelia.service;

/**
 * ESC/POS commands sent raw to the built-in printer.
 */
public class ESCUtil {

    public static final byte ESC = 0x1B, GS = 0x1D;

    /** ESC E 1: bold on. */
    public static byte[] boldOn() {
        return new byte[]{ESC, 0x45, 0x01};
    }

    /** ESC E 0: bold off. */
    public static byte[] boldOff() {
        return new byte[]{ESC, 0x45, 0x00};
    }

    /** GS V 66 0: feed to the cutter and cut. */
    public static byte[] cutPaper() {
        return new byte[]{GS, 0x56, 0x42, 0x00};
    }
}
