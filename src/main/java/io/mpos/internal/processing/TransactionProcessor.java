package io.mpos.internal.processing;

import io.mpos.provider.Provider;

/** Base of the gateway implementations kept inside the SDK (the mock gateway). */
public abstract class TransactionProcessor extends io.mpos.core.processors.TransactionProcessor {
    public TransactionProcessor(Provider provider) {
        super(provider);
    }
}
