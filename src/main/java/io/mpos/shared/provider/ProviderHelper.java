/*
 * Static factories that pick a processor implementation by provider mode, and a payment workflow
 * by transaction type and payment source. MOCK mode yields the classes from io.mpos.mock.gateway
 * and every other mode yields the default ones. The charge workflow choice also reads flags from
 * the provider's ResourceHandler processing options. The private constructor keeps the class from
 * being instantiated.
 */
package io.mpos.shared.provider;

import io.mpos.mock.gateway.MockAccessoryProcessor;
import io.mpos.mock.gateway.MockAccountProcessor;
import io.mpos.mock.gateway.MockTransactionProcessor;
import io.mpos.mock.gateway.MockTransactionQuery;
import io.mpos.core.processors.AccessoryProcessor;
import io.mpos.core.processors.AccountProcessor;
import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.TransactionProcessor;
import io.mpos.core.processors.TransactionQueryProcessor;
import io.mpos.payworks.processing.DefaultAccessoryProcessor;
import io.mpos.payworks.processing.DefaultAccountProcessor;
import io.mpos.core.processors.backend.DefaultTransactionProcessor;
import io.mpos.core.processors.backend.DefaultTransactionQueryProcessor;
import io.mpos.core.processing.options.ProcessingOption;
import io.mpos.accessory.workflow.AccessoryWorkflowContract;
import io.mpos.quickchip.ChipCardRefundWorkflow;
import io.mpos.quickchip.NfcChargeWorkflow;
import io.mpos.quickchip.NfcRefundWorkflow;
import io.mpos.quickchip.PaymentEmvChargeWorkflow;
import io.mpos.quickchip.PaymentMagstripeChargeWorkflow;
import io.mpos.quickchip.PaymentMagstripeRefundWorkflow;
import io.mpos.quickchip.QuickChipIccWorkflow;
import io.mpos.quickchip.UsMagstripeWorkflow;
import io.mpos.transaction.workflow.DefaultTransactionWorkflow;
import io.mpos.transaction.workflow.TransactionWorkflow;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.transactions.DefaultTransaction;

public class ProviderHelper {

    private static final String LOG_TAG = "ProviderHelper";

    private ProviderHelper() {

    }

    public static AccessoryProcessor createAccessoryProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider,
                                                              ProviderOptions providerOptions) {
        AccessoryProcessor accessoryProcessor = null;
        // Java still matches MOCK by its own label even though default is written first. So only
        // MOCK gets the mock processor, and every other mode, including modes added later, gets
        // DefaultAccessoryProcessor. A null mode makes the switch throw NullPointerException.
        switch (providerOptions.getProviderMode()) {
            default:
                accessoryProcessor = new DefaultAccessoryProcessor(deviceInformation, serviceContext, provider, providerOptions);
                break;
            case MOCK:
                accessoryProcessor = new MockAccessoryProcessor(provider);
                break;
        }
        return accessoryProcessor;
    }

    /**
     * Takes the mode directly rather than from ProviderOptions. It builds DefaultAccountProcessor
     * with a new ServiceContext of its own, and the mock receives only the mode.
     */
    public static AccountProcessor createAccountProcessor(DeviceInformation deviceInformation, AssetsLoader assetsLoader,
                                                          ProviderMode providerMode) {
        AccountProcessor accountProcessor = null;
        switch (providerMode) {
            default:
                accountProcessor = new DefaultAccountProcessor(deviceInformation, new ServiceContext(), assetsLoader, providerMode);
                break;
            case MOCK:
                accountProcessor = new MockAccountProcessor(providerMode);
                break;
        }
        return accountProcessor;
    }

    public static TransactionProcessor createTransactionProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext,
                                                                  Provider provider, ProviderOptions providerOptions) {
        TransactionProcessor transactionProcessor = null;
        // Same mode rule as the accessory processor: MOCK gives MockTransactionProcessor with only
        // the provider, and any other mode gives the default processor with all four arguments.
        switch (providerOptions.getProviderMode()) {
            default:
                transactionProcessor = new DefaultTransactionProcessor(deviceInformation, serviceContext, provider,
                        providerOptions);
                break;
            case MOCK:
                transactionProcessor = new MockTransactionProcessor(provider);
                break;
        }
        return transactionProcessor;
    }

    public static TransactionQueryProcessor createTransactionQueryProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext,
                                                                            Provider provider, ProviderOptions providerOptions) {
        TransactionQueryProcessor transactionQueryProcessor = null;
        // Same mode rule again: MOCK gives MockTransactionQuery, and any other mode gives the
        // default query processor.
        switch (providerOptions.getProviderMode()) {
            default:
                transactionQueryProcessor = new DefaultTransactionQueryProcessor(deviceInformation, serviceContext, provider, providerOptions);
                break;
            case MOCK:
                transactionQueryProcessor = new MockTransactionQuery(provider);
                break;
        }
        return transactionQueryProcessor;
    }

    /**
     * Builds a new workflow on each call and checks no mode, so mock mode also gets
     * DefaultTransactionWorkflow.
     */
    public static TransactionWorkflow createTransactionWorkflow(DefaultProvider defaultProvider) {
        return new DefaultTransactionWorkflow(defaultProvider);
    }

    /**
     * Chip uses QuickChipIccWorkflow when QUICK_CHIP is among the processing options, otherwise
     * PaymentEmvChargeWorkflow. Stripe and its fallback use UsMagstripeWorkflow when that flag is
     * on, otherwise PaymentMagstripeChargeWorkflow. Both contactless sources share
     * NfcChargeWorkflow, and any other source returns null. The chip and stripe branches need the
     * processing options container to be set, since ResourceHandler resets it to null when
     * provider options change.
     */
    private static AccessoryWorkflowContract getPaymentWorkflowForChargeTransaction(DefaultProvider defaultProvider, DefaultTransaction defaultTransaction) {
        AccessoryWorkflowContract specificWorkflow = null;
        switch (defaultTransaction.getPaymentDetails().getSource()) {
            case ICC:
                if (defaultProvider.getResourceHandler().getProcessingOptionsContainer().getProcessingOptions().contains(ProcessingOption.QUICK_CHIP)) {
                    specificWorkflow = new QuickChipIccWorkflow(defaultProvider, defaultTransaction);
                } else {
                    specificWorkflow = new PaymentEmvChargeWorkflow(defaultProvider, defaultTransaction);
                }
                break;
            case MAGNETIC_STRIPE:
            case MAGNETIC_STRIPE_FALLBACK:
                if (defaultProvider.getResourceHandler().getProcessingOptionsContainer().isUsMagstripeWorkflowEnabled()) {
                    specificWorkflow = new UsMagstripeWorkflow(defaultProvider, defaultTransaction);
                } else {
                    specificWorkflow = new PaymentMagstripeChargeWorkflow(defaultProvider, defaultTransaction);
                }
                break;
            case NFC_ICC:
            case NFC_MAGSTRIPE:
                specificWorkflow = new NfcChargeWorkflow(defaultProvider, defaultTransaction);
                break;
            default:
                break;
        }
        return specificWorkflow;
    }

    /**
     * Refund selection reads no processing options. Chip, stripe including fallback, and both
     * contactless sources each map to one refund workflow, and any other source returns null.
     */
    private static AccessoryWorkflowContract getPaymentWorkflowForRefundTransaction(DefaultProvider defaultProvider, DefaultTransaction defaultTransaction) {
        AccessoryWorkflowContract specificWorkflow = null;
        switch (defaultTransaction.getPaymentDetails().getSource()) {
            case ICC:
                specificWorkflow = new ChipCardRefundWorkflow(defaultProvider, defaultTransaction);
                break;
            case MAGNETIC_STRIPE:
            case MAGNETIC_STRIPE_FALLBACK:
                specificWorkflow = new PaymentMagstripeRefundWorkflow(defaultProvider, defaultTransaction);
                break;
            case NFC_ICC:
            case NFC_MAGSTRIPE:
                specificWorkflow = new NfcRefundWorkflow(defaultProvider, defaultTransaction);
                break;
            default:
                break;
        }
        return specificWorkflow;
    }

    public static long getTimeoutAfterConnectFailure(AccessoryConnectionType type) {
        long timeout;
        // Audio jack and serial port get 500. Every other type gets 0, including types that reach
        // the default label.
        switch (type) {
            case AUDIO_JACK:
            case SERIAL_PORT:
                timeout = 500;
                break;
            case BONJOUR:
            case EXTERNAL_ACCESSORY:
            case TCP:
            case UNKNOWN:
            default:
                timeout = 0;
        }
        return timeout;
    }


    /**
     * Charges and preauthorizations share the charge selection and refunds use the refund
     * selection. Any other transaction type returns null, as does an unsupported source, so
     * callers must handle a missing workflow.
     */
    public static AccessoryWorkflowContract getPaymentWorkflowForTransaction(DefaultProvider provider, DefaultTransaction defaultTransaction) {
        AccessoryWorkflowContract specificWorkflow = null;

        switch (defaultTransaction.getType()) {
            case CHARGE:
            case PREAUTHORIZE:
                specificWorkflow = getPaymentWorkflowForChargeTransaction(provider, defaultTransaction);
                break;
            case REFUND:
                specificWorkflow = getPaymentWorkflowForRefundTransaction(provider, defaultTransaction);
                break;
            default:
                break;
        }

        return specificWorkflow;
    }

}
