/*
 * Drives a card-present transaction: start stores the transaction and listener and runs card
 * detection. Detection either fails at once, goes straight to a contactless payment, or runs a
 * resolve-card phase that waits for a card. A successful card resolution feeds the detected
 * details into the payment workflow that ProviderHelper selects. That workflow's callbacks either
 * loop back (alternative card, fallback, start over) or end the transaction through the base
 * outcome helpers. Each phase installs itself through setStepAndInteraction, so lifecycle calls
 * always reach the active phase.
 */
package io.mpos.transaction.workflow;

import io.mpos.accessory.workflow.AccessoryWorkflowContract;
import io.mpos.core.processing.resolvecard.DefaultResolveCardWorkflow;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.core.processing.resolvecard.UpgradeTarget;
import io.mpos.quickchip.PaymentWorkflowListener;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.accessories.PaymentAccessoryRequirement;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessCancelUpgradeFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.ProviderHelper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.accessory.processing.ProcessingOptionsContainer;
import io.mpos.accessory.processing.option.ProcessingOption;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

public class DefaultTransactionWorkflow extends BaseTransactionWorkflow {

    /**
     * Log tag shared by every message in this class.
     */
    private final String tag = "DefaultTransactionWorkflow";

    public DefaultTransactionWorkflow(DefaultProvider provider) {
        super(provider);
    }

    /**
     * Runs card resolution from the given state and maps its result: cancel aborts, failure fails,
     * and success hands the detected details to the payment workflow.
     */
    private void startResolveCardWorkflow(ResolveCardState cardState) {
        Log.i(tag, "starting resolve card workflow with state: " + cardState);
        DefaultResolveCardWorkflow workflow = new DefaultResolveCardWorkflow(getProvider(), transaction);
        workflow.setCardState(cardState);

        // The interaction is null here, so continueWithAction responses are ignored while cards
        // are being resolved.
        setStepAndInteraction(workflow, null);
        workflow.start(new GenericOperationSuccessCancelUpgradeFailureListener<DefaultTransaction, DefaultPaymentDetails>() {
            @Override
            public void onOperationCancel(DefaultTransaction source) {
                abortTransaction();
            }

            @Override
            public void onOperationUpgrade(DefaultTransaction source, UpgradeTarget upgradeTarget) {
                // Only a CONTACTLESS target switches to a contactless payment; any other target is
                // only logged, and the transaction stays open without a new phase.
                if (upgradeTarget == UpgradeTarget.CONTACTLESS) {
                    startContactlessPayment();
                } else {
                    Log.e(tag, "got upgrade from detect card without target");
                }
            }

            @Override
            public void onOperationFailure(DefaultTransaction source, MposError mposError) {
                failTransaction(mposError);
            }

            @Override
            public void onOperationSuccess(DefaultTransaction source, DefaultPaymentDetails paymentDetails) {
                startPaymentWorkflow(paymentDetails);
            }
        });
    }

    /**
     * Merges the given details into the transaction's existing details rather than replacing them,
     * then selects a workflow for the transaction. The method is re-entered with the new details
     * when an alternative card is presented.
     */
    private void startPaymentWorkflow(DefaultPaymentDetails paymentDetails) {
        Log.i(tag, "starting payment workflow after card detection");

        DefaultPaymentDetails details = getTransaction().getPaymentDetails();
        details.applyOtherPaymentDetails(paymentDetails);

        AccessoryWorkflowContract paymentWorkflow = ProviderHelper.getPaymentWorkflowForTransaction(provider, getTransaction());

        // Without a matching workflow, the status is set to ERROR with a terminal error code
        // before failing, so the listener sees status details consistent with the failure.
        if (paymentWorkflow == null) {
            transaction.setStatus(TransactionStatus.ERROR);
            transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            failTransaction(new DefaultMposError(ErrorType.INTERNAL_INCONSISTENCY, "no appropriate payment workflow found."));
            return;
        }
        // The payment workflow acts as both step and interaction, so action responses from
        // continueWithAction reach it.
        setStepAndInteraction(paymentWorkflow, paymentWorkflow);

        paymentWorkflow.setListener(new PaymentWorkflowListener() {

            @Override
            public void onAlternativeCardPresented(PaymentDetails paymentDetails) {
                Log.t(tag, "internal payment workflow returned alternative card presented");
                startPaymentWorkflow((DefaultPaymentDetails) paymentDetails);
            }

            @Override
            public void onStartOver(Transaction transaction) {
                Log.t(tag, "internal payment workflow requested a start over");

                handleStartOver();
            }

            @Override
            public void onFallback(Transaction transaction, ResolveCardState cardState) {
                Log.t(tag, "internal payment workflow returned fallback");
                // A fallback restarts card resolution in the state that the payment workflow
                // supplies.
                startResolveCardWorkflow(cardState);
            }

            @Override
            public void onTransactionAborted(Transaction transaction) {
                Log.t(tag, "internal payment workflow returned aborted");
                abortTransaction();
            }

            @Override
            public void onTransactionActionRequired(Transaction transaction, TransactionAction transactionAction, TransactionActionSupport transactionActionSupport) {
                Log.t(tag, "internal payment workflow returned action required");
                notifyActionRequired(transactionAction, transactionActionSupport);
            }

            @Override
            public void onTransactionApproved(Transaction transaction) {
                Log.t(tag, "internal payment workflow returned approved");
                approveTransaction();
            }

            @Override
            public void onTransactionDeclined(Transaction transaction) {
                Log.t(tag, "internal payment workflow returned declined");
                // A decline that carries ERROR status is reported as a failure with a
                // SERVER_UNAVAILABLE error instead of as a decline.
                if (transaction.getStatus() == TransactionStatus.ERROR) {
                    MposError error = new DefaultMposError(ErrorType.SERVER_UNAVAILABLE, "Processing gateway was not able to go online for online authorization");
                    failTransaction(error);
                } else {
                    declineTransaction();
                }
            }

            @Override
            public void onTransactionFailure(Transaction transaction, MposError mposError) {
                Log.t(tag, "internal payment workflow returned failure");
                failTransaction(mposError);
            }
        });
    }

    /**
     * The refund check runs first, so a refund on an accessory without REFUND support fails before
     * any card is requested.
     */
    private void startCardDetection() {
        boolean refundSupported = transaction.getAccessory().getPaymentAccessoryFeatures().contains(PaymentAccessoryFeatures.REFUND);
        if (transaction.getType() == TransactionType.REFUND && !refundSupported) {
            failTransaction(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "This accessory does not support card present refunds."));
            return;
        }

        ProcessingOptionsContainer cont = provider.getResourceHandler().getProcessingOptionsContainer();
        // Contactless counts as enabled if either NFC source is enabled; the accessory must also
        // list NFC for the contactless branch.
        boolean contactlessSupported = cont.isPaymentDetailsSourceEnabled(PaymentDetailsSource.NFC_ICC) ||
                cont.isPaymentDetailsSourceEnabled(PaymentDetailsSource.NFC_MAGSTRIPE);
        boolean accessorySupportsNfc = transaction.getAccessory().getPaymentAccessoryFeatures().contains(PaymentAccessoryFeatures.NFC);

        ResolveCardState state;
        if (contactlessSupported && accessorySupportsNfc) {
    	    // Example: both NFC checks pass and the local configuration does not ask for the
    	    // upgrade screen, so startContactlessPayment runs and no resolve-card phase starts. If
    	    // the upgrade screen is on and manual activation is required, the reader waits for a
    	    // card but allows a contactless upgrade, which returns through onOperationUpgrade.
    	    if (DefaultProvider.getProviderLocalConfiguration().isShowNFCUpgradeScreen() && isManualNfcActivationRequired()) {
                Log.d(tag, "Waiting for manual NFC activation");
                state =  ResolveCardState.WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE;
            } else {
                startContactlessPayment();
                return;
            }
        } else {
            state = ResolveCardState.WAITING_FOR_CARD;
        }
        startResolveCardWorkflow(state);
    }

    /**
     * Fresh details with the NFC_ICC source are merged into the transaction's details before the
     * payment workflow is selected.
     */
    private void startContactlessPayment() {
        DefaultPaymentDetails details = new DefaultPaymentDetails();
        details.setSource(PaymentDetailsSource.NFC_ICC);
        startPaymentWorkflow(details);
    }

    /**
     * Manual activation is required only if the accessory lists MANUAL_NFC_ACTIVATION and the
     * processing options contain NFC_ENABLE_REQUIRES_INTERACTION; either one alone yields false.
     */
    private boolean isManualNfcActivationRequired() {
        Log.d(tag, "Evaluating manual activation requirement");

        AbstractPaymentAccessory accessory = getTransaction().getAccessory();
        ProcessingOptionsContainer cont = getProvider().getResourceHandler().getProcessingOptionsContainer();

        boolean manualActivationSupported = accessory.getPaymentAccessoryRequirements().contains(PaymentAccessoryRequirement.MANUAL_NFC_ACTIVATION);
        Log.d(tag, "Accessory supports manual activation: " + manualActivationSupported);

        boolean manualActivationRequiredProcessingOption = cont.getProcessingOptions().contains(ProcessingOption.NFC_ENABLE_REQUIRES_INTERACTION);
        Log.d(tag, "Backend forces manual activation: " + manualActivationRequiredProcessingOption);

        boolean manualActivationRequired = manualActivationSupported && manualActivationRequiredProcessingOption;
        Log.d(tag, "Therefore manual activation required: " + manualActivationRequired);

        return manualActivationRequired;
    }

    /**
     * Chooses where a start-over goes from the source of the transaction's current payment
     * details.
     */
    private void handleStartOver() {
        Log.d(tag, "Evaluating start over handling");

        AbstractPaymentAccessory accessory = getTransaction().getAccessory();
        ProcessingOptionsContainer cont = getProvider().getResourceHandler().getProcessingOptionsContainer();

        PaymentDetailsSource source = getTransaction().getPaymentDetails().getSource();
        // Any source other than the two NFC sources, including null, counts as not coming from
        // NFC.
        boolean comingFromNfcWorkflow = source == PaymentDetailsSource.NFC_ICC || source == PaymentDetailsSource.NFC_MAGSTRIPE;

        Log.d(tag, "Coming from NFC workflow: " + comingFromNfcWorkflow);

        if (!comingFromNfcWorkflow) {
            Log.d(tag, "Starting over normally");
            startCardDetection();
            return;
        }

        boolean accessoryIsContactlessOnlyCertified = accessory.getPaymentAccessoryRequirements().contains(PaymentAccessoryRequirement.CONTACTLESS_ONLY_WORKAROUND);
        Log.d(tag, "Accessory contactless only certified: " + accessoryIsContactlessOnlyCertified);

        if (!accessoryIsContactlessOnlyCertified) {
            Log.d(tag, "Starting over normally, interface switch will be reported by other means");
            startCardDetection();
            return;
        }

        // This is reached only for an NFC source on an accessory that lists
        // CONTACTLESS_ONLY_WORKAROUND.
        boolean backendForcesRetry = cont.getProcessingOptions().contains(ProcessingOption.NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD);
        Log.d(tag, "Backend forces try other card instead of insert/swipe: " + backendForcesRetry);

        // Example: an NFC_MAGSTRIPE source on such an accessory with the option absent skips card
        // detection and waits in the plain WAITING_FOR_CARD state, which offers no contactless
        // upgrade.
        if (backendForcesRetry) {
            Log.d(tag, "Starting over normally, forced by the backend");
            startCardDetection();
        } else {
            Log.d(tag, "Deviating from recommended workflow, triggering 'insert/swipe' card (our default behavior)");
            startResolveCardWorkflow(ResolveCardState.WAITING_FOR_CARD);
        }
    }

    @Override
    public void start(DefaultTransaction defaultTransaction, TransactionListener transactionListener) {
        // The transaction and listener are stored before detection because detection reads the
        // transaction and may end it at once, as with an unsupported refund.
        setTransaction(defaultTransaction);
        setListener(transactionListener);
        startCardDetection();
    }
}
