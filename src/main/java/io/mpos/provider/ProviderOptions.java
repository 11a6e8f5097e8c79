/*
 * Holds the provider mode, the merchant identifier and secret key, and the supported transaction
 * actions. All four are set once in the constructor and only read afterwards.
 */
package io.mpos.provider;

import io.mpos.transactions.TransactionAction;

import java.util.EnumSet;

/** The merchant credentials and the mode a provider works in. */
public class ProviderOptions {
    private final ProviderMode providerMode;
    private final String merchantIdentifier;
    private final String merchantSecretKey;
    private final EnumSet<TransactionAction> supportedActions;

    public ProviderOptions(ProviderMode providerMode, String merchantIdentifier, String merchantSecretKey, EnumSet<TransactionAction> supportedActions) {
        this.providerMode = providerMode;
        this.merchantIdentifier = merchantIdentifier;
        this.merchantSecretKey = merchantSecretKey;
        // The EnumSet is stored as given, so later changes the caller makes to it also show
        // through getSupportedActions.
        this.supportedActions = supportedActions;
    }

    public ProviderMode getProviderMode() { return providerMode; }
    public String getMerchantIdentifier() { return merchantIdentifier; }
    public String getMerchantSecretKey() { return merchantSecretKey; }
    public EnumSet<TransactionAction> getSupportedActions() { return supportedActions; }
}
