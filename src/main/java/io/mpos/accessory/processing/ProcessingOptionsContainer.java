package io.mpos.accessory.processing;

import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

import java.util.Set;

/** What the gateway allows, as the accessory workflows ask it. */
public interface ProcessingOptionsContainer {
    boolean isPaymentDetailsSourceEnabled(PaymentDetailsSource source);
    boolean isSupported(PaymentDetailsScheme scheme, PaymentDetailsSource source);
    Set<io.mpos.internal.processing.SourceOption.ProcessingOption> getProcessingOptions();
}
