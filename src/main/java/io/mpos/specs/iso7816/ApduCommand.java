/*
 * Models a short ISO 7816 command APDU: a fixed header of CLA, INS, P1 and P2, optional data whose
 * length becomes Lc, and an optional expected length Le. The constructors differ only in which
 * optional parts they set, and data always goes through setData so the 255-byte limit is checked.
 * getType derives one of four cases from whether lc and le are nonzero. serialize uses that case
 * to decide which of Lc, data and Le follow the header.
 */
package io.mpos.specs.iso7816;

import java.nio.ByteBuffer;

public class ApduCommand {

    private final byte cla;
    private final byte ins;
    private final byte p1;
    private final byte p2;
    /**
     * Lc and Le stay 0 unless set. A zero in either field is how getType recognizes missing data
     * or no expected response, so an le of 0 means serialize writes no Le byte.
     */
    private byte lc = 0;
    private byte[] data = null;
    private byte le = 0;

    /**
     * The APDU command contains no data and a response is expected.
     */
    public static final int TYPE_NODATA_RESPONSE = 2;

    /**
     * The APDU command contains data and a response is expected.
     */
    public static final int TYPE_DATA_RESPONSE = 4;

    /**
     * The APDU command contains no data and no response is expected.
     */
    public static final int TYPE_NODATA_NORESPONSE = 1;

    /**
     * The APDU command contains data and no response is expected.
     */
    public static final int TYPE_DATA_NORESPONSE = 3;

    public ApduCommand(byte cla, byte ins, byte p1, byte p2) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
    }

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.le = le;
    }

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte[] data) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        setData(data);
    }

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte[] data, byte le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        setData(data);
        this.le = le;
    }

    /**
     * Stores the caller's array by reference and sets lc to its length cast to a byte. Lengths 128
     * to 255 become negative bytes but are still nonzero, so getType still counts them as data. An
     * empty array leaves lc at 0, so the command serializes as if it had no data.
     */
    private void setData(byte[] data) {
        if (data.length > 255) {
            throw new RuntimeException("The data is too long. Only up to 255 bytes are accepted by the " +
                    "'normal' short ApduCommand standard. The extended LC fields are not supported.");
        } else {
            this.data = data;
            this.lc = (byte)data.length;
        }
    }

    public byte getCla() {
        return cla;
    }

    public byte[] getData() {
        return data;
    }

    public byte getIns() {
        return ins;
    }

    public byte getLc() {
        return lc;
    }

    public byte getLe() {
        return le;
    }

    public byte getP1() {
        return p1;
    }

    public byte getP2() {
        return p2;
    }

    public int getType() {
        boolean hasData = lc != 0;
        boolean expectsResponse = le != 0;
        if (hasData) {
            return (expectsResponse == true) ? TYPE_DATA_RESPONSE : TYPE_DATA_NORESPONSE;
        } else {
            return (expectsResponse == true) ? TYPE_NODATA_RESPONSE : TYPE_NODATA_NORESPONSE;
        }
    }

    /**
     * Example: data {0xA0, 0x01, 0x02} with le 0x10 gives TYPE_DATA_RESPONSE and a 6 + 3 = 9 byte
     * result: CLA, INS, P1, P2, 0x03, the three data bytes, then 0x10. Buffer sizes are computed
     * from data.length, so each allocation exactly fits the bytes put into it.
     */
    public byte[] serialize() {
        int type = getType();

        ByteBuffer buffer;
        switch(type) {
            case TYPE_NODATA_NORESPONSE:
                buffer = ByteBuffer.allocate(4);
                buffer.put(cla);
                buffer.put(ins);
                buffer.put(p1);
                buffer.put(p2);
                break;
            case TYPE_DATA_NORESPONSE:
                buffer = ByteBuffer.allocate(5 + data.length);
                buffer.put(cla);
                buffer.put(ins);
                buffer.put(p1);
                buffer.put(p2);
                buffer.put(lc);
                buffer.put(data);
                break;
            case TYPE_NODATA_RESPONSE:
                buffer = ByteBuffer.allocate(5);
                buffer.put(cla);
                buffer.put(ins);
                buffer.put(p1);
                buffer.put(p2);
                buffer.put(le);
                break;
            case TYPE_DATA_RESPONSE:
                buffer = ByteBuffer.allocate(6 + data.length);
                buffer.put(cla);
                buffer.put(ins);
                buffer.put(p1);
                buffer.put(p2);
                buffer.put(lc);
                buffer.put(data);
                buffer.put(le);
                break;
            default:
                throw new RuntimeException("Cannot serialize due to invalid type: " + type);
        }

        return buffer.array();
    }

}
