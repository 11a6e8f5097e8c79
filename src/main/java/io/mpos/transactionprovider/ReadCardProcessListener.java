package io.mpos.transactionprovider;

import io.mpos.transactions.CardDetails;

public interface ReadCardProcessListener {
    void onStatusChanged(CardProcess process, CardProcessDetails details);
    void onCompleted(CardProcess process, CardDetails cardDetails, CardProcessDetails details);
}
