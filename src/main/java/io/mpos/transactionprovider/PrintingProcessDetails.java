/*
 * State, finer state details, information lines and any error of printing.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;

public interface PrintingProcessDetails {
    PrintingProcessDetailsState getState();
    PrintingProcessDetailsStateDetails getStateDetails();
    String[] getInformation();
    MposError getError();
}
