package io.mpos.core.options;

import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

/** What the gateway allows per card scheme and source, as the payment workflows ask it. */
public interface ProcessingOptionsContainer {
    boolean isSourceSupported(PaymentDetailsSource source);
    boolean hasSource(PaymentDetailsSource source);
    boolean isDefaultCvmRequired(PaymentDetailsScheme scheme, PaymentDetailsSource source);
    SourceOption getSourceOption(PaymentDetailsScheme scheme, PaymentDetailsSource source);
}
