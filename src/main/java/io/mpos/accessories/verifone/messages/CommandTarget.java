package io.mpos.accessories.verifone.messages;

/**
 * First byte of a command frame the SDK builds itself: which part of the reader it is for. A
 * callback answer goes back with the callback response code 0x92 (see ApduStatus).
 */
public enum CommandTarget {
    SYSTEM((byte) 0x10),
    CARD_DETECT((byte) 0x20),
    CALLBACK((byte) 0x92);

    private final byte code;

    CommandTarget(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
