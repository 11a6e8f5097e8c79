/*
 * Typed view of the KEYBOARD STATUS answer: wrap passes the generic response and the request's CLA
 * and INS to answerTo, with no accessors of its own.
 */
package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.request.KeyboardStatusRequest;

/** The answer to KEYBOARD STATUS. */
public class MiuraResponseKeyboardStatus extends MiuraResponse {

    protected MiuraResponseKeyboardStatus(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseKeyboardStatus wrap(MiuraResponse response) {
        return new MiuraResponseKeyboardStatus(answerTo(response, KeyboardStatusRequest.CLA, KeyboardStatusRequest.INS));
    }
}
