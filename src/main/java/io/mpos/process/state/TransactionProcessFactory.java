/*
 * Builds the startable process object that matches a request, sharing one provider, accessory
 * module and process tracker across every process it creates. createTransactionProcess chooses by
 * the parameters' type between a card-not-present refund and a card-present charge.
 * createBasicProcess chooses between a refund and a capture that take no accessory, and
 * createAccessoryProcess builds a card-present process from a transaction identifier alone. A type
 * that a choosing method does not handle throws an MposRuntimeException carrying
 * PARAMETER_INVALID.
 */
package io.mpos.process.state;

import io.mpos.process.CardNotPresentRefundTransactionProcess;
import io.mpos.process.RefundTransactionProcess;
import io.mpos.process.CardPresentTransactionProcess;
import io.mpos.process.CaptureTransactionProcess;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.parameters.TransactionParameters;

public class TransactionProcessFactory {

    public Provider provider;
    public DefaultAccessoryModule accessoryModule;
    public ProcessTracker processTracker;

    public TransactionProcessFactory(Provider provider, DefaultAccessoryModule accessoryModule, ProcessTracker processTracker) {
        this.provider = provider;
        this.accessoryModule = accessoryModule;
        this.processTracker = processTracker;
    }

    /**
     * Both branches cast the provider to ProviderWithServerSubsystem, so a provider without it
     * fails with ClassCastException; a null transactionParameters fails at getParametersType.
     */
    public StartableTransactionProcess createTransactionProcess(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters,
                                                                TransactionProcessParameters processParameters,
                                                                TransactionProcessWithRegistrationListener listener) {
        switch (transactionParameters.getParametersType()) {
            // REFUND here gives a CardNotPresentRefundTransactionProcess with accessory parameters
            // and a registration listener, while createBasicProcess turns the same type into a
            // RefundTransactionProcess.
            case REFUND:
                return new CardNotPresentRefundTransactionProcess(
                        (ProviderWithServerSubsystem) provider, accessoryModule, processTracker,
                        transactionParameters, accessoryParameters, processParameters, listener
                );
            case CHARGE:
                // The trailing null fills the transaction identifier slot that
                // createAccessoryProcess fills instead.
                return new CardPresentTransactionProcess(
                        (ProviderWithServerSubsystem) provider, accessoryModule, processTracker,
                        transactionParameters, accessoryParameters, processParameters, listener, null
                );
            // CAPTURE and every other type are rejected here; the message names the type.
            default:
                throw new MposRuntimeException(
                        new DefaultMposError(ErrorType.PARAMETER_INVALID, "Cannot create a process for " + transactionParameters.getParametersType() + " TransactionParameters!")
                );
        }
    }

    /**
     * Uses the provider without the cast, and passes no accessory module or process parameters.
     */
    public StartableTransactionProcess createBasicProcess(TransactionParameters transactionParameters,
                                                          BasicTransactionProcessListener listener) {
        switch (transactionParameters.getParametersType()) {
            case REFUND:
                return new RefundTransactionProcess(provider, processTracker, transactionParameters, listener);
            case CAPTURE:
                return new CaptureTransactionProcess(provider, processTracker, transactionParameters, listener);
            default:
                throw new MposRuntimeException(
                        new DefaultMposError(ErrorType.PARAMETER_INVALID, "Cannot create a process for " + transactionParameters.getParametersType() + " TransactionParameters!")
                );
        }
    }

    public StartableTransactionProcess createAccessoryProcess(String transactionId, AccessoryParameters accessoryParameters,
                                                              TransactionProcessParameters processParameters,
                                                              TransactionProcessListener listener) {
        // Same constructor as the CHARGE branch, but with transactionParameters null and the
        // identifier in the last slot, so the process gets only the identifier to go on.
        return new CardPresentTransactionProcess(
                (ProviderWithServerSubsystem) provider, accessoryModule, processTracker,
                null, accessoryParameters, processParameters, listener, transactionId
        );
    }

}
