/*
 * State, finer state details, information lines and any error of a card process.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;

public interface CardProcessDetails {
    CardProcessDetailsState getState();
    CardProcessDetailsStateDetails getStateDetails();
    String[] getInformation();
    MposError getError();
}
