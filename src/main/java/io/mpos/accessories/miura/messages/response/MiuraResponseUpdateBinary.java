/*
 * Typed view of the UPDATE BINARY answer: wrap passes the generic response and the builder's CLA
 * and INS to answerTo, and any data is read through MiuraResponse.
 */
package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.builders.UpdateBinaryRequestBuilder;

/** The answer to UPDATE BINARY. */
public class MiuraResponseUpdateBinary extends MiuraResponse {

    protected MiuraResponseUpdateBinary(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseUpdateBinary wrap(MiuraResponse response) {
        return new MiuraResponseUpdateBinary(answerTo(response, UpdateBinaryRequestBuilder.CLA, UpdateBinaryRequestBuilder.INS));
    }
}
