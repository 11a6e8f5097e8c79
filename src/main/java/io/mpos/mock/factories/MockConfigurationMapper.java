/*
 * Turns a MockConfiguration into a ProcessingOptionsContainer that describes what the mocked
 * gateway supports. buildPaymentOptions reads every setting once, then passes each gateway feature
 * and workflow behavior through the two private mapping helpers, adding only the values they map.
 * Next it marks every payment details source as allowed or blocked. Only after the processing
 * options are in the container does it decide whether to write a no-CVM limit for magstripe
 * sources, so that check relies on the steps before it.
 */
package io.mpos.mock.factories;

import io.mpos.mock.MockConfiguration;
import io.mpos.internal.processing.ProcessingOptionsContainer;
import io.mpos.internal.processing.SourceOption;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

import java.math.BigDecimal;
import java.util.EnumSet;

public class MockConfigurationMapper {
    /**
     * Only QUICK_CHIP and US_MAGSTRIPE have counterparts. Any other behavior yields null, which
     * buildPaymentOptions reads as nothing to add.
     */
    private SourceOption.ProcessingOption toWorkflowOption(MockConfiguration.ProcessingWorkflowBehavior option) {
        SourceOption.ProcessingOption returnedOption = null;
        switch (option) {
            case QUICK_CHIP:
                returnedOption = SourceOption.ProcessingOption.QUICK_CHIP;
                break;
            case US_MAGSTRIPE:
                returnedOption = SourceOption.ProcessingOption.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT;
                break;
            default:
                break;
        }

        return returnedOption;
    }

    /**
     * READ_LOYALTY_CARD is the single mapped feature. Every other value returns null and the
     * caller drops it.
     */
    private SourceOption.GatewayFeatureOption toGatewayFeatureOption(MockConfiguration.GatewayFeature feature) {
        SourceOption.GatewayFeatureOption returnedOption = null;
        switch (feature) {
            case READ_LOYALTY_CARD:
                returnedOption = SourceOption.GatewayFeatureOption.READ_LOYALTY_CARD;
                break;
            default:
                break;
        }

        return returnedOption;
    }

    /**
     * Walks all PaymentDetailsSource values, not just the allowed ones, so each source gets an
     * explicit state: ALLOWED when it is in the set, BLOCKED otherwise. An empty set therefore
     * blocks every source.
     */
    private void applyAllowedSources(ProcessingOptionsContainer container,
                                     EnumSet<PaymentDetailsSource> allowedSources) {
        for (PaymentDetailsSource source : PaymentDetailsSource.values()) {
            SourceOption sourceOption;
            SourceOption.AllowanceState allowanceState = allowedSources.contains(source) ? SourceOption.AllowanceState.ALLOWED
                                                                                         : SourceOption.AllowanceState.BLOCKED;
            // A new SourceOption is built on each iteration, so sources never share one mutable
            // option object.
            sourceOption = new SourceOption();
            sourceOption.setAllowanceState(allowanceState);
            container.setSourceOption(source, sourceOption);
        }
    }


    public ProcessingOptionsContainer buildPaymentOptions(MockConfiguration configuration) {
        EnumSet<MockConfiguration.GatewayFeature> supportedGatewayFeatures;
        EnumSet<PaymentDetailsSource> gatewayProcessingOptionsAllowedSources;
        EnumSet<MockConfiguration.ProcessingWorkflowBehavior> processingWorkflowBehaviors;
        BigDecimal noCvmLimit;
        PaymentDetailsScheme paymentDetailsScheme;
        MockConfiguration.PaymentAccessorySource paymentAccessorySource;
        ProcessingOptionsContainer container;

        supportedGatewayFeatures = configuration.getSupportedGatewayFeatures();
        gatewayProcessingOptionsAllowedSources = configuration.getGatewayProcessingOptionsAllowedSources();
        processingWorkflowBehaviors = configuration.getProcessingWorkflowBehaviors();
        noCvmLimit = configuration.getNoCvmLimit();
        paymentDetailsScheme = configuration.getPaymentDetailsScheme();
        paymentAccessorySource = configuration.getPaymentAccessorySource();
        container = new ProcessingOptionsContainer();

        // Iterating an EnumSet never yields null, so the switch in the helper is never handed a
        // null selector here.
        for(MockConfiguration.GatewayFeature gatewayFeature : supportedGatewayFeatures) {
            SourceOption.GatewayFeatureOption gatewayFeatureOption = toGatewayFeatureOption(gatewayFeature);
            if (gatewayFeatureOption != null) {
                container.addGatewayFeatureOption(gatewayFeatureOption);
            }
        }

        for(MockConfiguration.ProcessingWorkflowBehavior workflowBehavior : processingWorkflowBehaviors) {
            SourceOption.ProcessingOption processingOption = toWorkflowOption(workflowBehavior);
            if (processingOption != null) {
                container.addProcessingOption(processingOption);
            }
        }

        // Sets an option for every source, whatever features or workflow options were added above.
        applyAllowedSources(container, gatewayProcessingOptionsAllowedSources);

        // For the US magstripe workflow, the no-CVM limit applies to magstripe and magstripe fallback
        if (container.getProcessingOptions().contains(SourceOption.ProcessingOption.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT)) {
            // The limit is written only when the US magstripe option was added above and the
            // accessory is MAGSTRIPE. For example, with US_MAGSTRIPE configured, accessory
            // MAGSTRIPE and a limit of 25, the configured scheme's MAGNETIC_STRIPE and
            // MAGNETIC_STRIPE_FALLBACK options both get 25. Any other accessory leaves them
            // untouched.
            if (paymentAccessorySource == MockConfiguration.PaymentAccessorySource.MAGSTRIPE) {
                container.getSchemeSourceOption(paymentDetailsScheme, PaymentDetailsSource.MAGNETIC_STRIPE).setNoCvmLimit(noCvmLimit);
                container.getSchemeSourceOption(paymentDetailsScheme, PaymentDetailsSource.MAGNETIC_STRIPE_FALLBACK).setNoCvmLimit(noCvmLimit);
            }
        }

        return container;
    }

}
