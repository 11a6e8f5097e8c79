/*
 * Runs a card payment read from the magnetic stripe as a chain of callbacks, where each step
 * starts the next when its prompt, operation or selection finishes. Start shows a processing
 * prompt. Then the card scheme is resolved from the masked account number and checked against the
 * processing options, and the service code decides between asking for chip insertion, refusing the
 * card or continuing. The cardholder verification comes from the processing options or from a
 * credit/debit choice by shopper or merchant, and debit above the source's amount limit asks for
 * online PIN. After the payment operation approves, a signature or identification may be requested
 * before finalizing, while creditSelected and the verification stored in the payment details carry
 * the choices between steps.
 */
package io.mpos.quickchip;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessory.workflow.listener.MerchantSelectionListener;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.accessory.workflow.listener.VerificationListener;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.accessory.processing.ProcessingOptionsContainer;
import io.mpos.accessory.processing.option.CvmType;
import io.mpos.accessory.processing.option.ProcessingOption;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.modules.listener.InteractionCreditDebitSelectionListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.math.BigDecimal;

/**
 * 
 * Payment workflow for US magstripe transactions.
 * 
 */
public class UsMagstripeWorkflow extends AbstractPaymentWorkflow {
    private static final String LOG_TAG = "USMagstripeWorkflow";

    /**
     * Credit is assumed until a shopper or merchant choice, or an accessory without PIN support,
     * sets it. checkProcessingOptions reads it to choose signature for credit or the amount limit
     * check for debit.
     */
    private boolean creditSelected = true;
    
    
    public UsMagstripeWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
    }
    
    
    
    /**
     * Reached only from checkPinSupport, when the accessory is PIN ready and the merchant
     * selection option is not set.
     */
    private void askShopperCreditDebitSelection() {
        Log.t(LOG_TAG, "asking shopper for credit/debit selection");
        final PaymentAccessory accessory = this.transaction.getAccessory();
        
        // The transaction state moves to AWAITING_CREDIT_DEBIT_SELECTION before the accessory
        // request, so the state reflects the pending prompt while the shopper decides.
        this.transaction.propagateStateChange(TransactionState.AWAITING_CREDIT_DEBIT_SELECTION);
        
        accessory.getInteractionModule().requestCreditDebitSelection(new InteractionCreditDebitSelectionListener() {
            @Override
            public void success(Accessory accessory, TransactionActionCreditDebitSelectionResponse.Type type) {
                Log.t(LOG_TAG, "shopper selected : " + type);
                // Any type other than CREDIT counts as debit.
                UsMagstripeWorkflow.this.creditSelected = (type==TransactionActionCreditDebitSelectionResponse.Type.CREDIT);
             
                checkProcessingOptions();
            }

            @Override
            public void failure(Accessory accessory, MposError error) {
                // A failed request aborts the whole transaction, while a shopper cancel ends it
                // with ABORTED_SHOPPER_ABORTED.
                abortTransaction();
            }

            @Override
            public void aborted(Accessory accessory) {
                cancelWithStatus(TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED);
            }
        });
        
        
    }

    /**
     * Credit always takes signature. For debit, the limit of the scheme/source option is compared
     * with the amount: with a limit of 50.00, an amount of 50.00 gives compareTo 0 and no
     * verification, while 50.01 gives 1 and online PIN. compareTo ignores scale, so 50.0 and 50.00
     * count as equal.
     */
    private void checkProcessingOptions() {
        final DefaultPaymentDetails paymentDetails = this.transaction.getPaymentDetails();
        
        if (this.creditSelected) {
            paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.SIGNATURE);
            executePayment();
        }
        else {
            Log.t(LOG_TAG, "checking processingOptions for scheme " + paymentDetails.getScheme() + ", using source " + paymentDetails.getSource());
            BigDecimal maxAmount = this.processingOptions.getSourceOption(paymentDetails.getScheme(), paymentDetails.getSource()).getLimit();
            
            if (this.transaction.getAmount().compareTo(maxAmount)<=0) {
                // amount does not exceed the max amount, no verification required
                paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
                executePayment();
            }
            else {
                // amount is higher than max amount, online PIN required
                paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE);

                requestOnlinePin();
            }
        }

    }
    
    /**
     * Requests online PIN entry if the customer verification requires a PIN. If the accessory is not ready for
     * PIN entry, the card is not supported.
     */
    private void requestOnlinePin() {
        Log.t(LOG_TAG, "getOnlinePin");
        // requiresPin reads the customer verification of the payment details; when that does not
        // call for a PIN, the flow goes straight to payment.
        if (!PaymentWorkflowHelper.requiresPin(this.transaction)) {
            Log.t(LOG_TAG, "no PIN required, continuing with execute");
            executePayment();
            return;
        }
        
        // If a PIN is needed but the accessory's PIN state is not READY, card resolution stops as
        // CARD_NOT_SUPPORTED rather than falling back to signature.
        if (!PaymentWorkflowHelper.isPinReady(this.transaction.getAccessory())) {
            Log.t(LOG_TAG, "accessory does not support online pin");
            stopWithState(ResolveCardState.CARD_NOT_SUPPORTED);
            return;
        }
        
        Log.t(LOG_TAG, "online pin required, requesting now");
        // The new PIN operation replaces the stored operation and is only then started. Each
        // callback continues the chain: entry pays, an error fails with a terminal error, and a
        // cancel calls cancelPinEntry.
        operation = operationFactory().createPinOperation(transaction, provider, true, new PaymentProcessorListener() {

            /**
             * After the user enters the PIN, execute the transaction
             */
            @Override
            public void onPinEntered() {
                executePayment();
            }

            @Override
            public void onError(MposError error) {
                failWithStatus(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }

            @Override
            public void onPinCancelled() {
                cancelPinEntry();
            }
            
            /**
             * The user bypassed the online pin entry, continue with signature.
             */
            @Override
            public void onPinBypassed() {
                Log.d(LOG_TAG, "pin bypassed by user, now falling back to signature");
                // The stored verification is switched to SIGNATURE before paying, the same value a
                // credit choice sets.
                transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.SIGNATURE);
                executePayment();
            }
        });
        operation.start();
    }

    /**
     * Executes the payment
     */
    private void executePayment() {
        Log.t(LOG_TAG, "execute");
        // as soon as we start the payment, we're in the middle of it
        setPhase(WorkflowPhase.IN_PAYMENT);
        // Approval leads to post-payment verification, whereas onCompleted completes the
        // transaction directly without it. Both error callbacks turn the error into status codes
        // through toStatusCodes.
        operation = operationFactory().createPaymentOperation(transaction, provider, this, new PaymentProcessorListener() {

            @Override
            public void onTransactionUpdated(DefaultTransaction previousTransaction, DefaultTransaction updatedTransaction) {
                // no need to react on this special step
            }            
            
            @Override
            public void onApproved() {
                postPaymentVerification();
            }
            
            @Override
            public void onCompleted() {
                completeTransaction();
            }
            
            @Override
            public void onError(MposError error) {
                failWithStatus(toStatusCodes(error, transaction));
            }
            
            @Override
            public void onExecutionError(MposError error) {
                failWithStatus(toStatusCodes(error, transaction));
            }
            
            @Override
            public void onAborted() {
                abortTransaction();
            }
            
        });
        operation.start();
    }

    /**
     * Signature is checked first, so a transaction that needs both signature and identification
     * gets only the signature step before finalizing.
     */
    private void postPaymentVerification() {
        setPhase(WorkflowPhase.POST_PAYMENT);
        
        if (PaymentWorkflowHelper.requiresSignature(this.transaction)) {
            requestSignature();
        }
        else if (PaymentWorkflowHelper.requiresIdentification(this.transaction)) {
            requestIdentification();
        }
        else {
            // neither signature nor identification required, just finalize 
            finalizeTransaction();
        }

        
    }
    
    /**
     * Requests a signature from the user.
     */
    private void requestSignature() {
        Log.t(LOG_TAG, "requestSignature");        

        // Both verification operations go on to finalizeTransaction when the result is verified.
        operation = operationFactory().createSignatureOperation(this.transaction, this.provider, this, new VerificationListener() {

            @Override
            public void onVerified(boolean verified) {
                Log.t(LOG_TAG, "signature verified=" + verified);
                if (verified) {
                    // continue with finalize
                    finalizeTransaction();
                } else {
                    // signature not verified, the merchant aborts the transaction
                    DefaultMposError error = new DefaultMposError(ErrorType.TRANSACTION_ABORTED, "transaction aborted by merchant");
                    // The abort error is stored on the transaction before it is cancelled with
                    // ABORTED_MERCHANT_ABORTED, so the transaction carries the cause.
                    transaction.setError(error);
                    cancelWithStatus(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
                }
            }

        }, new PaymentProcessorListener() {

            @Override
            public void onError(MposError error) {
                // An error from the signature operation aborts the transaction rather than failing
                // it with a status.
                abortTransaction();
            }

        });
        operation.start();
    }

    /**
     * Requests identification of the customer.
     */
    private void requestIdentification() {
        Log.t(LOG_TAG, "requestIdentification");        

        operation = operationFactory().createIdentificationOperation(this.transaction, this.provider, this, new VerificationListener() {

            @Override
            public void onVerified(boolean verified) {
                // A failed identification declines rather than aborts: it finishes with
                // DECLINED_CARD_OR_TERMINAL_DECLINED, unlike a rejected signature, which cancels.
                if (verified) {
                    // continue with finalize
                    finalizeTransaction();
                } else {
                    // identification could not be verified, decline the transaction
                    finishWithStatus(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
                }
            }
        }, new PaymentProcessorListener() {

            @Override
            public void onError(MposError error) {
                abortTransaction();
            }

        });
        operation.start();
    }

    /**
     * Performs the finalize operation of the transaction.
     */
    private void finalizeTransaction() {
        Log.t(LOG_TAG, "finalize");
        setPhase(WorkflowPhase.POST_PAYMENT);
        // Abort reports the error already stored on the transaction; an operation error calls
        // completeWithError without passing on the error it received.
        operation = operationFactory().createFinalizeOperation(this.transaction, this.provider, this, new PaymentProcessorListener() {

            @Override
            public void onCompleted() {
                completeTransaction();
            }

            @Override
            public void onAborted() {
                failWithError(transaction.getError());
            }

            @Override
            public void onError(MposError error) {
                completeWithError();
            }

        });
        operation.start();
    }
    
    
    
    /**
     * True when the provider's processing options contain the flag that has the merchant, not the
     * shopper, choose credit or debit.
     */
    private boolean isMerchantSelectionRequired() {
        return this.provider.getResourceHandler().getProcessingOptionsContainer().getOptions().contains(ProcessingOption.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT);
    }
    
    /**
     * Shows the PROCESSING_TRANSACTION prompt with no substitutions and resolves the card only
     * after the device confirms. A display failure ends the transaction with a terminal error, and
     * the card is never resolved.
     */
    private void checkAccessoryDisplay() {
        PaymentWorkflowHelper.displayText(this.transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt prompt) {
                resolveCardScheme();
            }
            
            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                failWithStatus(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    /**
     * Resolves the card scheme from the account number and checks whether it is supported for this transaction.
     */
    private void resolveCardScheme() {
        
        // The logged scheme is the one set before this method resolves it again below.
        Log.i(LOG_TAG, "card was resolved to: " + this.transaction.getPaymentDetails().getScheme() + ", now evaluating if supported");
        /**
         * FIRST SCHEME RESOLVING ATTEMPT
         */

        // check if the card is supported
        // iff yes: continue
        // iff no: resolve the scheme again and retry
        final ProcessingOptionsContainer cardFilter = ((DefaultProvider) this.transaction.getProvider()).getResourceHandler().getProcessingOptionsContainer();
        final DefaultPaymentDetails paymentDetails = this.transaction.getPaymentDetails();
        final PaymentDetailsMagstripeWrapper details = new PaymentDetailsMagstripeWrapper(paymentDetails);
        final String maskedIin = details.getMagstripeInformation().getMaskedAccountNumber();

        // The scheme is resolved from the masked account number with the flag set to true and
        // written both into the payment details and as the wrapper's scheme name. It is then
        // checked against the provider's processing options for that scheme and the card source.
        final PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(maskedIin, true);
        paymentDetails.setScheme(scheme);
        details.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(scheme));

        if (cardFilter.isSupported(paymentDetails.getScheme(), paymentDetails.getSource())) {
            checkServiceCode();
        }
        else {
            /**
             * SECOND SCHEME RESOLVING ATTEMPT
             */
            // card not supported with this combination, check if the alternatively resolved scheme matches
            final PaymentDetailsScheme alternativeScheme = CardHelper.schemeForAccountNumber(maskedIin, false);
            // Second try with the same number and the flag set to false. The details keep
            // whichever scheme was tried last, so after a refusal they hold this alternative
            // scheme.
            paymentDetails.setScheme(alternativeScheme);
            details.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(alternativeScheme));

            if (cardFilter.isSupported(paymentDetails.getScheme(), paymentDetails.getSource())) {
                checkServiceCode();
            }
            else {
                Log.i(LOG_TAG, "card is not supported, reverting back");
                stopWithState(ResolveCardState.CARD_NOT_SUPPORTED);
            }
        }
    }

    /**
     * Checks the card's service code: a card with a chip has to be inserted unless this is a fallback,
     * and goods/services have to be allowed.
     */
    private void checkServiceCode() {
        ResolveCardState state;

        final MagstripeInformation magstripeInformation = new PaymentDetailsMagstripeWrapper(this.transaction.getPaymentDetails()).getMagstripeInformation();
        final DefaultPaymentDetails paymentDetails = this.transaction.getPaymentDetails();

        // When the scheme's container limits service code checks, the goods/services condition
        // below passes without the service code allowing it.
        final PaymentDetailsSchemesContainer schemesContainer = new PaymentDetailsSchemesContainer(paymentDetails.getScheme());
        
        Log.t(LOG_TAG, "checking service code availability");
        // Without a service code the card is refused. With one, chip insertion is required only
        // when all three hold: the code indicates a chip, the details are not a fallback, and ICC
        // is among the accepted sources; otherwise the goods/services check decides.
        if (magstripeInformation.getServiceCode() != null) {

            Log.t(LOG_TAG, "service code is " + magstripeInformation.getServiceCode().toString());
            // a chip card has to be inserted, unless this is a fallback or ICC is not available
            Log.t(LOG_TAG, "checking for icc on card");
            if (magstripeInformation.getServiceCode().serviceCodeIndicatesChipPresent() 
                    && paymentDetails.isFallback() == false
                    && this.processingOptions.hasSource(PaymentDetailsSource.ICC)) {

                Log.i(LOG_TAG, "card has a chip, insert required");
                
                state = ResolveCardState.INSERT_REQUIRED;
            } else {
                
                Log.t(LOG_TAG, "checking for good/services");
                // check if goods/services are allowed
                if (schemesContainer.isMagstripeLimitServiceCodeChecks() 
                        || magstripeInformation.getServiceCode().serviceCodeIndicatesGoodsAndServicesAllowed()) {

                    // When the service code shows no chip but the details are marked fallback, the
                    // source is switched to MAGNETIC_STRIPE. This happens before
                    // selectCardholderVerification, whose option lookup uses the source.
                    if (!magstripeInformation.getServiceCode().serviceCodeIndicatesChipPresent()) {
                        // no chip on card, a fallback is marked as pure magstripe transaction
                        if (paymentDetails.isFallback()) {
                            Log.i(LOG_TAG, "card does not have a chip but we thought this was a magstripe fallback; setting to pure magstripe instead");
                            this.transaction.getPaymentDetails().setSource(PaymentDetailsSource.MAGNETIC_STRIPE);
                        }
                    }
                    
                    selectCardholderVerification();
                    // This return skips stopWithState; every other branch reaches it with the
                    // state it chose.
                    return;
                }
                else {
                    // goods and services are not allowed
                    Log.i(LOG_TAG, "goods/services are not allowed");
                    state = ResolveCardState.CARD_NOT_SUPPORTED;
                }
            }
        } else {
            // no service code at all found
            Log.i(LOG_TAG, "no service code found on card, other card required");
            state = ResolveCardState.CARD_NOT_SUPPORTED;
        }

        stopWithState(state);
    }

    /**
     * Selects the customer verification from the processing options for the card's scheme and source.
     */
    private void selectCardholderVerification() {
        
        final DefaultPaymentDetails paymentDetails = this.transaction.getPaymentDetails();
        
        Log.t(LOG_TAG, "checking processingOptions for scheme " + paymentDetails.getScheme() + ", using source " + paymentDetails.getSource());
        // The CVM type comes from the same scheme/source option that checkProcessingOptions uses
        // for its limit.
        CvmType option = this.processingOptions.getSourceOption(paymentDetails.getScheme(), paymentDetails.getSource()).getCvmType();

        Log.t(LOG_TAG, "cvm is " + option);
        
        PaymentDetailsCustomerVerificationDetailed result = null;
        // DEFAULT and PIN continue through their own calls and return early, while SIGNATURE and
        // NONE set the result and pay. Any other CVM type returns with nothing set and no next
        // step started.
        switch (option) {
        case DEFAULT:
            checkPinSupport();
            return;
            
        case SIGNATURE:
            result = PaymentDetailsCustomerVerificationDetailed.SIGNATURE;
            break;
            
        case PIN:
            paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE);
            requestOnlinePin();
            return;
            
        case NONE:
            result = PaymentDetailsCustomerVerificationDetailed.NONE;
            break;

        default:
            return;
        }

        paymentDetails.setCustomerVerificationDetailed(result);
        executePayment();
    }


    /**
     * If the accessory supports online PIN, asks for a credit/debit selection; otherwise continues as credit.
     */
    private void checkPinSupport() {
        // if pin is not supported by the accessory, use credit
        if (!PaymentWorkflowHelper.isPinReady(this.transaction.getAccessory())) {
            // Without a READY PIN state, credit is forced, so checkProcessingOptions picks
            // signature.
            Log.t(LOG_TAG, "accessory doesn't support online PIN");
            this.creditSelected = true;
            checkProcessingOptions();
        }
        else {
            // With the PIN ready, the processing option decides whether the merchant or the
            // shopper makes the choice.
            if (isMerchantSelectionRequired()) {
                askMerchantCreditDebitSelection();
            }
            else {
                askShopperCreditDebitSelection();
            }
        }
    }

    /**
     * Allows the merchant to select between "credit" or "debit".
     */
    private void askMerchantCreditDebitSelection() {
        Log.t(LOG_TAG, "asking merchant for credit/debit selection");
        // Both merchant choices set creditSelected and re-enter checkProcessingOptions, the same
        // continuation the shopper path uses; an operation error aborts.
        this.operation = operationFactory().createCreditDebitOperation(this.transaction, this.provider, this, new MerchantSelectionListener() {

            @Override
            public void onCreditSelected() {
                Log.t(LOG_TAG, "merchant selected credit");
                
                UsMagstripeWorkflow.this.creditSelected = true;
             
                checkProcessingOptions();
            }

            @Override
            public void onDebitSelected() {
                Log.t(LOG_TAG, "merchant selected debit");
                
                UsMagstripeWorkflow.this.creditSelected = false;
             
                checkProcessingOptions();
            }

        }, new PaymentProcessorListener() {

            @Override
            public void onError(MposError error) {
                abortTransaction();
            }

        });
        operation.start();
    }

    @Override
    protected void start() {
        Log.t(LOG_TAG, "starting...");
        this.transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
        
        // set to an initial state that does not enforce signature/pin
        this.transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
        
        // Every later step is started from the display callback of this prompt.
        checkAccessoryDisplay();
    }
}
