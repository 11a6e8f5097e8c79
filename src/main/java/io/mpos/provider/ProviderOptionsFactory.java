/*
 * Creates ProviderOptions by passing the four arguments straight to its constructor, unchecked and
 * in the same order, so callers can obtain options through an instance.
 */
package io.mpos.provider;

import io.mpos.transactions.TransactionAction;

import java.util.EnumSet;

public class ProviderOptionsFactory {
    public ProviderOptions createProviderOptions(ProviderMode providerMode, String merchantIdentifier, String merchantSecretKey,
                                                 EnumSet<TransactionAction> supportedActions) {
        return new ProviderOptions(providerMode, merchantIdentifier, merchantSecretKey, supportedActions);
    }
}
