package io.mpos.transactionprovider;

import io.mpos.transactions.CardDetails;

public interface ReadCardProcessListener {
    void onStatusChanged(CardProcess process, CardProcessDetails details);
    void onCompleted(CardProcess process, CardDetails cardDetails, CardProcessDetails details);
    /** Completion reported without card details (the card process state reporter). */
    default void onCompleted(CardProcess process, CardProcessDetails details) {
        onCompleted(process, null, details);
    }
}
