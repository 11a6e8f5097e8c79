package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.builders.ReadBinaryRequestBuilder;

/** The answer to READ BINARY: its data is the chunk read. */
public class MiuraResponseReadBinary extends MiuraResponse {

    protected MiuraResponseReadBinary(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseReadBinary wrap(MiuraResponse response) {
        return new MiuraResponseReadBinary(answerTo(response, ReadBinaryRequestBuilder.CLA, ReadBinaryRequestBuilder.INS));
    }
}
