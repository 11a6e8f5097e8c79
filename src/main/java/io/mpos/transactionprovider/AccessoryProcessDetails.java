/*
 * Progress of an accessory process: state, finer state details, information lines and any error.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;

public interface AccessoryProcessDetails {
    AccessoryProcessDetailsState getState();
    AccessoryProcessDetailsStateDetails getStateDetails();
    String[] getInformation();
    MposError getError();
}
