/*
 * Typed view of the DISPLAY TEXT answer: wrap hands the generic response and the builder's CLA and
 * INS to answerTo, and the class adds no accessors.
 */
package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.builders.DisplayTextRequestBuilder;

/** The answer to DISPLAY TEXT. */
public class MiuraResponseDisplayText extends MiuraResponse {

    protected MiuraResponseDisplayText(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseDisplayText wrap(MiuraResponse response) {
        return new MiuraResponseDisplayText(answerTo(response, DisplayTextRequestBuilder.CLA, DisplayTextRequestBuilder.INS));
    }
}
