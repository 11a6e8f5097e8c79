package com.ixbelia;

/**
 * ESC/POS commands sent to Wi-Fi printers. The arrays are shared: callers patch the last byte
 * (the argument) in place before each send.
 */
public class Command {

    private static final byte ESC = 0x1B, GS = 0x1D;

    /** ESC @: reset the printer. */
    public static byte[] ESC_Init = new byte[]{ESC, '@'};

    /** ESC a n: alignment, n 0 left, 1 centre, 2 right. */
    public static byte[] ESC_Align = new byte[]{ESC, 'a', 0x00};

    /** GS ! n: character size, high nibble width, low nibble height. */
    public static byte[] GS_ExclamationMark = new byte[]{GS, '!', 0x00};

    /** GS V m n: feed n lines and cut (m 66). */
    public static byte[] GS_V_m_n = new byte[]{GS, 'V', 'B', 0x00};
}
