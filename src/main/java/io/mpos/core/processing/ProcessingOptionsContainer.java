package io.mpos.core.processing;

import io.mpos.internal.processing.SourceOption;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

import java.util.Set;

/** The gateway's processing options for the current transaction, as the provider keeps them. */
public interface ProcessingOptionsContainer extends io.mpos.core.options.ProcessingOptionsContainer,
        io.mpos.accessory.processing.ProcessingOptionsContainer {
    Set<SourceOption.ProcessingOption> getOptions();

    boolean isUsMagstripeWorkflowEnabled();
    /** Whether processing goes on once the card is identified as this scheme on this source. */
    boolean continueAfterIdentification(PaymentDetailsScheme scheme, PaymentDetailsSource source);
}
