/*
 * Represents a block frame made of prologue bytes NAD, PCB and LEN, an information field INF, and
 * a trailing LRC that is the XOR of every preceding byte. The public constructor checks INF and
 * fills in LEN and LRC. deserialize splits raw bytes, rebuilds the frame through that constructor
 * and rejects a received LRC that does not match the recomputed one, while serialize writes the
 * fields back in the same order. createUnsafeIsoBlockFrame bypasses all checks and leaves LEN and
 * LRC at 0.
 */
package io.mpos.specs.iso7816;

import io.mpos.specs.helper.ByteHelper;

import java.nio.ByteBuffer;

public class IsoBlockFrame {

    private byte nad;
    private byte pcb;
    private byte len;
    private byte[] inf;
    private byte lrc;

    public IsoBlockFrame(byte nad, byte pcb, byte[] inf) {
        if(inf == null) {
            throw new IllegalArgumentException("The INF field must not be null!");
        }
        if(inf.length > 255) {
            throw new IllegalArgumentException("The INF field is too long. It is expected to be less than 256 bytes long.");
        }

        this.nad = nad;
        this.pcb = pcb;
        this.len = (byte) inf.length;
        this.inf = inf;
        this.lrc = computeLrc();
    }

    /**
     * A null INF becomes an empty array so serialize can still read its length.
     */
    private IsoBlockFrame(byte nad, byte pcb, byte[] inf, boolean noCheck) {
        if(inf == null) {
            inf = new byte[0];
        }

        this.nad = nad;
        this.pcb = pcb;
        this.len = 0;
        this.inf = inf;
        this.lrc = 0;
    }

    /**
     * Example: NAD 0x00, PCB 0x00 and INF {0x01, 0x02} give LEN 0x02 and LRC 0x02 ^ 0x01 ^ 0x02 =
     * 0x01, serialized as 00 00 02 01 02 01. This must run after nad, pcb, len and inf are
     * assigned.
     */
    private byte computeLrc() {
        byte lrc = 0;
        lrc = (byte) (lrc ^ this.nad);
        lrc = (byte) (lrc ^ this.pcb);
        lrc = (byte) (lrc ^ this.len);
        for(int i = 0; i < this.inf.length; i++) {
            lrc = (byte) (lrc ^ this.inf[i]);
        }
        return lrc;
    }

    public static IsoBlockFrame createUnsafeIsoBlockFrame(byte nad, byte pcb, byte[] inf) {
        return new IsoBlockFrame(nad, pcb, inf, true);
    }

    /**
     * A frame with an empty INF is 4 bytes, so shorter input is rejected. Otherwise the total must
     * be exactly LEN plus the four framing bytes, for example 6 bytes for LEN 2.
     */
    public static IsoBlockFrame deserialize(byte[] buffer) {

        if(buffer.length < 4) {
            throw new IllegalArgumentException("The raw array is not long enough.");
        }

        byte nad = buffer[0];
        byte pcb = buffer[1];
        int len = ByteHelper.signedByteToUnsigned(buffer[2]);
        if ((buffer.length) != (len+4)) {
            throw new IllegalArgumentException("The LEN field information is not correct. Got "+buffer.length+" bytes in total, but the LEN field is "+len+"(+4)");
        }
        byte[] inf = new byte[len];
        System.arraycopy(buffer, 3, inf, 0, inf.length);
        byte lrc = buffer[buffer.length-1];
        IsoBlockFrame frame = new IsoBlockFrame(nad, pcb, inf);
        byte lrcCalculated = frame.getLrc();
        if(lrc != lrcCalculated) {
            throw new IllegalArgumentException("The LRC field is not correct!"+lrc+"!="+lrcCalculated);
        }

        return frame;
    }

    public byte[] getInf() {
        return inf;
    }

    public byte getLen() {
        return len;
    }

    public byte getLrc() {
        return lrc;
    }

    public byte getNad() {
        return nad;
    }

    public byte getPcb() {
        return pcb;
    }

    public byte[] serialize() {
        ByteBuffer buffer = ByteBuffer.allocate(this.inf.length+4);
        buffer.put(nad);
        buffer.put(pcb);
        buffer.put(len);
        buffer.put(inf);
        buffer.put(lrc);
        return buffer.array();
    }

    @Override
    public String toString() {
        return "IsoBlockFrame{" +
                "nad=" + ByteHelper.toHexString(nad) +
                ", pcb=" + ByteHelper.toHexString(pcb) +
                ", len=" + ByteHelper.toHexString(len) +
                ", inf=" + ByteHelper.toHexString(inf) +
                ", lrc=" + ByteHelper.toHexString(lrc) +
                '}';
    }

}
