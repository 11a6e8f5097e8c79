/*
 * Typed view of the PED's ABORT answer: wrap hands the generic response, with the ABORT builder's
 * CLA and INS, to answerTo and adds no accessors.
 */
package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.builders.AbortRequestBuilder;

/** The answer to ABORT. */
public class MiuraResponseAbort extends MiuraResponse {

    protected MiuraResponseAbort(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseAbort wrap(MiuraResponse response) {
        return new MiuraResponseAbort(answerTo(response, AbortRequestBuilder.CLA, AbortRequestBuilder.INS));
    }
}
