/*
 * Typed view of the CARD STATUS answer: wrap passes the generic response and the request's CLA and
 * INS to answerTo, and this class reads nothing itself.
 */
package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.request.CardStatusRequest;

/** The answer to CARD STATUS. */
public class MiuraResponseCardStatus extends MiuraResponse {

    protected MiuraResponseCardStatus(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseCardStatus wrap(MiuraResponse response) {
        return new MiuraResponseCardStatus(answerTo(response, CardStatusRequest.CLA, CardStatusRequest.INS));
    }
}
