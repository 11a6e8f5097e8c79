package io.mpos.internal.servicecode;

import io.mpos.shared.paymentdetails.MagstripeServiceCode;

/** No service code known: nothing is indicated. */
public class EmptyServiceCode extends MagstripeServiceCode {
    public EmptyServiceCode() {
        super(null);
    }
}
