package io.mpos.accessories.miura.messages.response;

import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.helper.ByteHelper;

/**
 * A message from the PED: its data and the two status bytes that end it. A solicited response
 * carries the CLA and INS of the command it answers; an unsolicited one carries none. The typed
 * responses are made from it by their static wrap(MiuraResponse), which throws when the message
 * is not of that type.
 */
public class MiuraResponse {

    /** getSWCode() of a command that completed normally (SW1 SW2 = 90 00). */
    public static final int SW_CODE_SUCCESS = 0x10;

    private final byte cla;
    private final byte ins;
    private final boolean unsolicited;
    private final byte[] data;
    private final byte sw1;
    private final byte sw2;

    /** The body is the frame's information field: the data followed by SW1 SW2. */
    public MiuraResponse(byte cla, byte ins, boolean unsolicited, byte[] body) {
        this.cla = cla;
        this.ins = ins;
        this.unsolicited = unsolicited;
        int dataLength = Math.max(0, body.length - 2);
        this.data = new byte[dataLength];
        System.arraycopy(body, 0, data, 0, dataLength);
        this.sw1 = body.length >= 2 ? body[body.length - 2] : 0;
        this.sw2 = body.length >= 2 ? body[body.length - 1] : 0;
    }

    protected MiuraResponse(MiuraResponse response) {
        this(response.cla, response.ins, response.unsolicited, response.serialize());
    }

    public boolean isUnsolicited() { return unsolicited; }
    public byte[] getData() { return data; }
    public byte getSw1() { return sw1; }
    public byte getSw2() { return sw2; }

    /** SW_CODE_SUCCESS for 90 00, otherwise SW1 SW2 as one number (e.g. 0x9F41). */
    public int getSWCode() {
        if (sw1 == (byte) 0x90 && sw2 == 0x00) {
            return SW_CODE_SUCCESS;
        }
        return ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
    }

    /** The body again: data, SW1, SW2. */
    public byte[] serialize() {
        return ByteHelper.append(data, new byte[]{sw1, sw2});
    }

    /** The value of the first TLV object with that tag, looked for inside templates too; null if none. */
    public byte[] findValue(byte[] tag) {
        return findIn(tag, data);
    }

    /** The value of the first TLV object with that tag in the TLV data, templates included; null if none. */
    protected static byte[] findIn(byte[] tag, byte[] tlvData) {
        TlvObject[] objects;
        try {
            objects = TLVHelper.deserializeFlatTlvObjects(tlvData);
        } catch (RuntimeException e) {
            return null; // not TLV encoded
        }
        for (TlvObject object : objects) {
            if (object.hasThisTag(tag)) {
                return object.getValue();
            }
            if (object.isConstructed()) {
                byte[] value = findIn(tag, object.getValue());
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /** The response itself if it answers the command CLA INS, else IllegalArgumentException. */
    protected static MiuraResponse answerTo(MiuraResponse response, int cla, int ins) {
        if (response.unsolicited || response.cla != (byte) cla || response.ins != (byte) ins) {
            throw new IllegalArgumentException("not an answer to " + ByteHelper.toHexShortString(new byte[]{(byte) cla, (byte) ins}));
        }
        return response;
    }

    /** The response itself if it is unsolicited and holds the tag, else IllegalArgumentException. */
    protected static MiuraResponse unsolicitedWith(MiuraResponse response, byte[] tag) {
        if (!response.unsolicited || response.findValue(tag) == null) {
            throw new IllegalArgumentException("not an unsolicited message with " + ByteHelper.toHexShortString(tag));
        }
        return response;
    }

    /** The first byte of the tag's value, or the fallback when the tag is absent or empty. */
    protected byte byteOf(byte[] tag, byte fallback) {
        byte[] value = findValue(tag);
        return value == null || value.length == 0 ? fallback : value[0];
    }

    @Override
    public String toString() {
        return "MiuraResponse{" + (unsolicited ? "unsolicited" : "answer to " + ByteHelper.toHexShortString(new byte[]{cla, ins}))
                + ", data=" + ByteHelper.toHexShortString(data) + ", sw=" + ByteHelper.toHexShortString(new byte[]{sw1, sw2}) + '}';
    }
}
