// Stand-in for the Verifone iJack message library (com.verifone.vmf.ijack.IJackMessageBlock): one
// frame on the audio link, laid out as NAD, PCB, LEN, INF, LRC (ISO 7816-3 block frame); PCB bit
// 0x20 says more blocks of the same message follow; LRC is the XOR of all bytes before it.
package com.verifone.vmf.ijack;

import java.util.Arrays;

public class IJackMessageBlock {
    static final int MORE = 0x20;

    private final byte[] data;

    public IJackMessageBlock(byte[] data) {
        this.data = data;
    }

    static IJackMessageBlock of(byte[] inf, boolean more) {
        byte[] frame = new byte[inf.length + 4];
        frame[1] = (byte) (more ? MORE : 0);
        frame[2] = (byte) inf.length;
        System.arraycopy(inf, 0, frame, 3, inf.length);
        frame[frame.length - 1] = lrc(frame, frame.length - 1);
        return new IJackMessageBlock(frame);
    }

    private static byte lrc(byte[] bytes, int count) {
        byte lrc = 0;
        for (int i = 0; i < count; i++) lrc ^= bytes[i];
        return lrc;
    }

    public byte[] getData() {
        return data;
    }

    /** The LRC matches the bytes before it. */
    public boolean isValid() {
        return data.length >= 4 && lrc(data, data.length - 1) == data[data.length - 1];
    }

    /** All LEN bytes of INF are there. */
    public boolean isComplete() {
        return data.length >= 4 && data.length == (data[2] & 0xFF) + 4;
    }

    boolean hasMore() {
        return (data[1] & MORE) != 0;
    }

    byte[] getInf() {
        return Arrays.copyOfRange(data, 3, data.length - 1);
    }
}
