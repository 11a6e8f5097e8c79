package io.mpos.transactionprovider;

import io.mpos.errors.MposError;

/** State of a transaction process: {@link TransactionProcessDetailsState} and its details. */
public interface TransactionProcessDetails {
    <T extends Enum> T getState();
    <T extends Enum> T getStateDetails();
    String[] getInformation();
    MposError getError();
}
