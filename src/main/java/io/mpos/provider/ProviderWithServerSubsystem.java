package io.mpos.provider;

import io.mpos.transactions.parameters.TransactionParameters;

/** A provider that also talks to the payment gateway on its own (register before a card is read). */
public interface ProviderWithServerSubsystem extends Provider {
    void registerTransaction(TransactionParameters transactionParameters);
}
