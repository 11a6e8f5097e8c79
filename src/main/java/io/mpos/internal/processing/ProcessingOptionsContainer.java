/*
 * Holds what the gateway sent: one SourceOption per payment source, plus processing flags and
 * gateway feature flags. A scheme's option is made on first request as a copy of its source's
 * option and then cached, so a caller can change one scheme's option without touching the source
 * or other schemes. Support checks combine both levels: the source must have an option that is
 * allowed, and the scheme's option must be allowed too. Several interface methods are aliases of
 * these checks.
 */
package io.mpos.internal.processing;

import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The gateway's answer on what may be processed: options per source, refined per scheme, plus the
 * processing and gateway-feature flags. A source without an option is not supported.
 */
public class ProcessingOptionsContainer implements io.mpos.internal.options.ProcessingOptionsContainer {
    private final Map<PaymentDetailsSource, SourceOption> sourceOptions = new EnumMap<PaymentDetailsSource, SourceOption>(PaymentDetailsSource.class);
    /**
     * Keyed by the string forms of scheme and source; a scheme printing as A on a source printing
     * as B gives the key "A/B".
     */
    private final Map<String, SourceOption> schemeSourceOptions = new HashMap<String, SourceOption>();
    private final EnumSet<SourceOption.ProcessingOption> processingOptions = EnumSet.noneOf(SourceOption.ProcessingOption.class);
    private final EnumSet<SourceOption.GatewayFeatureOption> gatewayFeatureOptions = EnumSet.noneOf(SourceOption.GatewayFeatureOption.class);

    public void addProcessingOption(SourceOption.ProcessingOption option) { processingOptions.add(option); }
    public void addGatewayFeatureOption(SourceOption.GatewayFeatureOption option) { gatewayFeatureOptions.add(option); }
    public Set<SourceOption.GatewayFeatureOption> getGatewayFeatureOptions() { return gatewayFeatureOptions; }
    @Override public Set<SourceOption.ProcessingOption> getProcessingOptions() { return processingOptions; }
    /**
     * Same live set as getProcessingOptions, so changes through either are seen by both.
     */
    @Override public Set<SourceOption.ProcessingOption> getOptions() { return processingOptions; }

    @Override
    public boolean isUsMagstripeWorkflowEnabled() {
        return processingOptions.contains(SourceOption.ProcessingOption.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT);
    }

    public void setSourceOption(PaymentDetailsSource source, SourceOption option) {
        sourceOptions.put(source, option);
    }

    /** The option of this scheme on this source; made from the source's option on first use. */
    public SourceOption getSchemeSourceOption(PaymentDetailsScheme scheme, PaymentDetailsSource source) {
        String key = scheme + "/" + source;
        SourceOption option = schemeSourceOptions.get(key);
        // Each entry is created once. A later setSourceOption for the same source does not change
        // scheme options already made.
        if (option == null) {
            SourceOption sourceOption = sourceOptions.get(source);
            // If the source has no option, the copy is a fresh default, which is BLOCKED, so
            // isSupported stays false for it.
            option = sourceOption != null ? new SourceOption(sourceOption) : new SourceOption();
            schemeSourceOptions.put(key, option);
        }
        return option;
    }

    @Override
    public SourceOption getSourceOption(PaymentDetailsScheme scheme, PaymentDetailsSource source) {
        return getSchemeSourceOption(scheme, source);
    }

    @Override
    public boolean isSourceSupported(PaymentDetailsSource source) {
        SourceOption option = sourceOptions.get(source);
        // A missing source and a BLOCKED source both count as unsupported.
        return option != null && option.isAllowed();
    }

    @Override
    public boolean hasSource(PaymentDetailsSource source) {
        return isSourceSupported(source);
    }

    @Override
    public boolean continueAfterIdentification(PaymentDetailsScheme scheme, PaymentDetailsSource source) {
        return isSupported(scheme, source);
    }

    @Override
    public boolean isPaymentDetailsSourceEnabled(PaymentDetailsSource source) {
        return isSourceSupported(source);
    }

    @Override
    public boolean isSupported(PaymentDetailsScheme scheme, PaymentDetailsSource source) {
        // The && short-circuits, so an unsupported source does not create a cached scheme entry.
        return isSourceSupported(source) && getSchemeSourceOption(scheme, source).isAllowed();
    }

    @Override
    public boolean isDefaultCvmRequired(PaymentDetailsScheme scheme, PaymentDetailsSource source) {
        // This also creates the scheme entry if needed. For a source with no option, the default
        // method DEFAULT makes the result true.
        return getSchemeSourceOption(scheme, source).getCustomerVerificationMethod() == SourceOption.CustomerVerificationMethod.DEFAULT;
    }
}
