/*
 * Maps a one-byte APDU status code, read from a response, to a named constant. Each constant
 * carries its byte, and fromCode scans them to turn a received byte back into a constant.
 */
package io.mpos.accessories.verifone.messages;

public enum ApduStatus {

    OK((byte) 0x90),
    EMV_ERROR((byte) 0x94),
    TAG_ERROR((byte) 0x62),
    TAG_LEN_ERROR((byte) 0x63),
    EXECUTION_ERROR((byte) 0x64),
    EXECUTION_ABORTED((byte) 0x65),
    EXECUTION_TIMEOUT((byte) 0x66),
    MSG_LENGTH_ERROR((byte) 0x67),
    UNKNOWN_INS((byte) 0x6D),
    UNKNOWN_CLA((byte) 0x6E),
    STANDARD_SYSTEM_ERROR((byte) 0x6F),
    CALLBACK_COMMAND((byte) 0x91),
    CALLBACK_RESPONSE((byte) 0x92),
    PIN_DIGITS_0((byte) 0x98),
    PIN_DIGITS_1((byte) 0x99),
    PIN_DIGITS_2((byte) 0x9A),
    PIN_DIGITS_3((byte) 0x9B),
    PIN_DIGITS_4((byte) 0x9C),
    PIN_DIGITS_5((byte) 0x9D),
    PIN_DIGITS_6((byte) 0x9E),
    NOT_RECOGNIZED((byte) 0xFF);

    private byte code;

    private ApduStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear scan in declaration order. Any byte without a constant yields NOT_RECOGNIZED, and
     * 0xFF matches NOT_RECOGNIZED directly.
     */
    public static ApduStatus fromCode(byte code) {
        for (ApduStatus status : copyValues()) {
            if(code == status.getCode()) {
                return status;
            }
        }
        return NOT_RECOGNIZED;
    }

    /**
     * Returns a copy of the constant array for fromCode to iterate.
     */
    public static ApduStatus[] copyValues() {
        return values().clone();
    }
}
