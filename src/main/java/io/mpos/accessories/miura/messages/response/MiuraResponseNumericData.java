package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.chain.NumberInputHandler;

/** The answer to GET NUMERIC DATA: the digits typed (tag DFA208, ASCII). */
public class MiuraResponseNumericData extends MiuraResponse {

    protected MiuraResponseNumericData(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseNumericData wrap(MiuraResponse response) {
        return new MiuraResponseNumericData(answerTo(response, NumberInputHandler.CLA, NumberInputHandler.INS));
    }

    /** The digits typed, null when the answer has none. */
    public String getDigits() {
        byte[] digits = findValue(NumberInputHandler.TAG_NUMBER);
        return digits == null ? null : new String(digits, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
