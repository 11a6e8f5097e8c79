package io.mpos.internal.processing;

import io.mpos.provider.Provider;

/** Base of the query processors kept inside the SDK (the mock gateway). */
public abstract class TransactionQueryProcessor extends io.mpos.core.processors.TransactionQueryProcessor {
    public TransactionQueryProcessor(Provider provider) {
        super(provider);
    }
}
